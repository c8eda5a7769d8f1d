/*
 * Click handler that opens a URL with an ACTION_VIEW intent, first dismissing its dialog unless
 * dismissFlag is "1" or the activity is finishing.
 */
package app.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

public final class OpenUrlListener implements View.OnClickListener {
    public final Activity activity;
    public final String dismissFlag;
    public final Dialog dialog;
    public final String url;

    public OpenUrlListener(Activity activity, String dismissFlag, Dialog dialog, String url) {
        this.activity = activity;
        this.dismissFlag = dismissFlag;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        // With dismissFlag "1" the dialog stays open, but the intent below is started either way.
        if (!activity.isFinishing() && !dismissFlag.equals("1")) {
            dialog.dismiss();
        }
        try {
            startActivityLogged(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the intent, the user sees a long toast instead of the
            // exception reaching the click handler.
            Toast.makeText(activity, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Logs the call through the SafeDK Logger, then starts the intent; a null intent is logged but
     * not started.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
