package app.common.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

/**
 * Shows at once a dialog with the current name to edit. OK hands a non-empty new name to
 * onRename; closing the dialog in any way calls onDismiss.
 */
public abstract class RenameDialog implements DialogInterface.OnDismissListener {
    public final AlertDialog dialog;

    public RenameDialog(Context context, String currentName) {
        final EditText nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setText(currentName);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(nameField)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    String newName = nameField.getText().toString().trim();
                    if (!newName.isEmpty()) {
                        onRename(newName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public abstract void onRename(String newName);

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
