/*
 * Shows promoted apps as cards, each with a background image, an icon, a title, action-button text
 * and a star rating. Both images go through Glide with one shared transform: a center crop, then
 * rounded corners. Only the action button reacts to taps. It reads the URL from MoreAppsActivity's
 * moreApps list at the same position, reached through the listener cast to MoreAppsClickHandler,
 * and opens it with an ACTION_VIEW intent. A blank URL makes the tap do nothing.
 */
package app.download.list;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MoreAppsActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.MoreAppsItem;

import app.common.helpers.AppUtils;

import com.safedk.android.utils.Logger;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    public List<MoreAppsItem> items;
    public Context context;
    /**
     * Built once and shared by every bind, so the transform is not recreated per row.
     */
    public RequestOptions requestOptions = new RequestOptions();
    public MoreAppsClickListener listener;

    public MoreAppsAdapter(List<MoreAppsItem> items, Context context, MoreAppsClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // transform returns the options to use, so its result is assigned back.
        // MultiTransformation applies its parts in order: the image is cropped to fill the view,
        // then its corners are rounded by dim_5 pixels.
        requestOptions = requestOptions.transform(new MultiTransformation<>(
                new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelSize(R.dimen.dim_5))));
    }

    @Override
    public int getItemCount() {
        // items is used directly here, so it must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreAppsViewHolder vm = (MoreAppsViewHolder) holder;
        try {
            // A blank URL clears the image, so a recycled row shows no other app's image. Width
            // and height read 0 until the view has been laid out.
            if (!AppUtils.isBlank(items.get(position).getBgImage())) {
                (Glide.with(context)
                        .asBitmap()
                        .load(items.get(position).getBgImage())
                        .override(vm.background.getWidth(), vm.background.getHeight()))
                        .apply(requestOptions).into(vm.background);
            } else {
                Glide.with(context).clear(vm.background);
            }

            if (!AppUtils.isBlank(items.get(position).getIcone())) {
                (Glide.with(context)
                        .asBitmap()
                        .load(items.get(position).getIcone())
                        .override(vm.icon.getWidth(), vm.icon.getHeight()))
                        .apply(requestOptions).into(vm.icon);
            } else {
                Glide.with(context).clear(vm.icon);
            }

            // Title and button text come straight from the item. The catch covers all setters, so
            // a bad rating leaves earlier fields already updated.
            vm.title.setText(items.get(position).getTitle());
            vm.actionButton.setText(items.get(position).getBtnName());
            // The rating arrives as text. Float.parseFloat throws on null or non-numeric text, and
            // the catch then leaves the stars as they were.
            vm.ratingBar.setRating(Float.parseFloat(items.get(position).getRating()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context, not the parent's. attachToRoot is false because
        // RecyclerView adds the card itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_more_apps, parent, false);
        return new MoreAppsViewHolder(v);
    }

    public class MoreAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public Button actionButton;
        public ImageView icon, background;
        public RatingBar ratingBar;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvAppName);
            icon = itemView.findViewById(R.id.ivIcon);
            background = itemView.findViewById(R.id.ivBackground);
            actionButton = itemView.findViewById(R.id.btnAction);
            // The listener is attached only to the button, so taps elsewhere on the card do
            // nothing.
            actionButton.setOnClickListener(this);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }

        @Override
        public void onClick(View v) {
            MoreAppsClickListener clickListener = MoreAppsAdapter.this.listener;
            // The layout position indexes the activity's moreApps list, which must match items in
            // order.
            int layoutPosition = getLayoutPosition();
            MoreAppsActivity.MoreAppsClickHandler handler = (MoreAppsActivity.MoreAppsClickHandler) clickListener;
            if (!AppUtils.isBlank(handler.activity.moreApps.get(layoutPosition).getUrl())) {
                Uri uri = Uri.parse(handler.activity.moreApps.get(layoutPosition).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened activity out of the history stack once the user
                // leaves it. NEW_DOCUMENT with MULTIPLE_TASK starts it as a new task each time
                // instead of reusing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // A failed start, such as no app able to handle the URI, is printed and the tap
                // has no effect.
                try {
                    safedkStartActivity(handler.activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Logs the call for SafeDK before starting the activity
        public static void safedkStartActivity(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            // A null intent is logged but not started.
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * An empty marker type; onClick casts it to MoreAppsActivity.MoreAppsClickHandler.
     */
    public interface MoreAppsClickListener {
    }
}
