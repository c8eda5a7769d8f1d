/*
 * Click handler that dismisses the dialog and then finishes the activity; when the activity is
 * already finishing, a tap does neither.
 */
package app.common.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class ExitDialogListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public ExitDialogListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
            this.activity.finish();
        }
    }
}
