/*
 * Shows the selectable languages as rows, each with a radio icon that reflects the item's selected
 * flag. A tap acts on LanguageSelectionActivity's languages list, reached through the listener
 * cast to LanguageClickHandler. It makes the tapped entry the only selected one, redraws the list,
 * and stores the chosen code and name on the activity and in the static selectedPosition. It then
 * tints the apply button grey or white by comparing the choice with the saved language code.
 */
package app.download.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.LanguageSelectionActivity;

import app.browser.model.LanguageItem;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter {

    public Context context;
    public LanguageClickListener listener;
    public ArrayList<LanguageItem> items;

    public LanguageAdapter(Context context, ArrayList<LanguageItem> items, LanguageClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder vm = (LanguageViewHolder) holder;
        LanguageItem item = items.get(position);
        try {
            vm.name.setText(item.name);
            // Both icon states are set explicitly, so a recycled row never keeps another item's
            // checked icon.
            vm.checkIcon.setImageResource(item.selected ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
            // The theme tint is reapplied after the image is set on every bind.
            LocaleHelper.applyThemeTint(context, vm.checkIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_languages, parent, false);
        return new LanguageViewHolder(v);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView checkIcon;
        public TextView name;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.ivChecked);
            name = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LanguageClickListener clickListener = LanguageAdapter.this.listener;
            // The layout position, the row as drawn on screen, indexes the activity's languages
            // list directly.
            int layoutPosition = getLayoutPosition();
            LanguageSelectionActivity.LanguageClickHandler handler = (LanguageSelectionActivity.LanguageClickHandler) clickListener;
            try {
                // Clearing every flag first leaves exactly one selected item. If row 0 was
                // selected and row 2 is tapped, only row 2 ends up true.
                for (int i = 0; i < handler.activity.languages.size(); i++) {
                    handler.activity.languages.get(i).selected = false;
                }
                handler.activity.languages.get(layoutPosition).selected = true;
                // A full redraw refreshes the old and the new radio icon together.
                handler.activity.languageAdapter.notifyDataSetChanged();
                LanguageSelectionActivity activity = handler.activity;
                activity.selectedLanguageCode = activity.languages.get(layoutPosition).code;
                activity.selectedLanguageName = activity.languages.get(layoutPosition).name;
                LanguageSelectionActivity.selectedPosition = layoutPosition;
                // Grey out the apply button while the choice equals the saved language (English when none is saved)
                String savedCode = PrefsManager.getInstance().getString("selectedLanguageCode");
                String chosenCode = activity.languages.get(LanguageSelectionActivity.selectedPosition).code;
                // Traces: saved "fr" and chosen "fr" gives grey. Saved empty and chosen "en" gives
                // grey. Saved empty and chosen "de" gives white. Saved "fr" and chosen "en" gives
                // white.
                if (!savedCode.equals(chosenCode)) {
                    if (savedCode.length() <= 0 && chosenCode.equals("en")) {
                        activity.applyButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));
                    } else {
                        activity.applyButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    }
                } else {
                    activity.applyButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty marker type; onClick casts it to LanguageSelectionActivity.LanguageClickHandler.
     */
    public interface LanguageClickListener {
    }
}
