/*
 * Implements the dialog on-show callback with an empty body, so showing a dialog does nothing.
 */
package app.permission;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {

    @Override
    public void onShow(DialogInterface dialog) {
    }
}
