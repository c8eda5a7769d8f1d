/*
 * Makes a click behave like the back action on the WhatsApp screen by calling its onBackPressed,
 * so the activity's own back handling decides the result.
 */
package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.WhatsAppActivity;

public class WhatsAppBackClickListener implements View.OnClickListener {

    public final WhatsAppActivity activity;

    public WhatsAppBackClickListener(WhatsAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
