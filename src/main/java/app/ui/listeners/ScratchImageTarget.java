/*
 * Glide target for the scratch card's cover bitmap. On success it closes the progress dialog, sets
 * the bitmap as the card's scratch layer and shows the scratch dialog; on failure it only closes
 * the progress dialog.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import in.myinnos.androidscratchcard.ScratchCard;

public class ScratchImageTarget extends CustomTarget<Bitmap> {
    public final MainActivity activity;
    public final ProgressDialog dialog;
    public final ScratchCard card;

    public ScratchImageTarget(MainActivity activity, ProgressDialog dialog, ScratchCard card) {
        this.activity = activity;
        this.dialog = dialog;
        this.card = card;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        try {
            this.dialog.dismiss();
            // The drawable is built with the activity's resources so its density matches the
            // screen, and it is set before the dialog is shown, so the dialog opens with the cover
            // already in place.
            this.card.setScratchDrawable(new BitmapDrawable(this.activity.getResources(), bitmap));
            // scratchDialog must already exist; if it is null, the exception is caught after the
            // progress dialog has closed.
            this.activity.scratchDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without its card image the scratch card is not shown, and the wait ends.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        this.dialog.dismiss();
    }

    /**
     * Left empty, so clearing this target changes nothing on the card.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }
}
