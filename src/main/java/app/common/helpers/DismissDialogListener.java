/*
 * Click handler that dismisses the given dialog, but only while the activity is not finishing, so
 * a tap during teardown does nothing.
 */
package app.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public DismissDialogListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
