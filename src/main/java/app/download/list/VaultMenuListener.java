/*
 * Handles the vault row popup menu for one record, captured with the position it had when the menu
 * opened. Delete asks for confirmation, then removes the encrypted file and preview, the database
 * row and the list entry. It tells the fragment when the list becomes empty. Remove-from-vault
 * adds the record to the shared selection, dismisses the menu and later asks the vault fragment,
 * reached through its parent downloads fragment, to process the selection. Unknown menu ids return
 * false.
 */
package app.download.list;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.browser.model.DownloadRecord;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;

import java.io.File;

public class VaultMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final VaultAdapter adapter;
    public final DownloadRecord item;
    /**
     * Not refreshed before removal, so it names the row as it stood when the menu opened.
     */
    public final int position;
    public final PopupMenu menu;

    public VaultMenuListener(VaultAdapter adapter, DownloadRecord item, int position, PopupMenu menu) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The parameter shadows the item field, so the record is reached as
        // VaultMenuListener.this.item.
        int itemId = item.getItemId();
        if (itemId == R.id.download_delete) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(adapter.context).
                        setMessage(adapter.context.getString(R.string.do_you_want_to_delete_this_vault_media)).
                        setPositiveButton(adapter.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Two files are removed per entry: the encrypted copy and its
                                // preview.
                                File enPath = new File(VaultMenuListener.this.item.encryptedPath);
                                File thumbnailPath = new File(VaultMenuListener.this.item.previewPath);
                                // Both files must be gone before the database row and list entry
                                // go; one already missing counts as deleted. The && skips the
                                // second deletion when the first fails. Any failure leaves the row
                                // in place and shows a toast.
                                if ((AppUtils.deleteFile(enPath.getAbsolutePath()) || !enPath.exists())
                                        && (AppUtils.deleteFile(thumbnailPath.getAbsolutePath()) || !thumbnailPath.exists())) {
                                    // No decryption runs first and onItemRemoved is not called;
                                    // only onAllRemoved fires, and only once the list is empty.
                                    adapter.database.deleteVaultItem(VaultMenuListener.this.item.id);
                                    adapter.items.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    if (adapter.items.isEmpty())
                                        ((VaultFragment.AdapterCallback) adapter.callback).onAllRemoved();
                                } else
                                    Toast.makeText(adapter.context, adapter.context.getString(R.string.unable_to_delete_this_media), Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(adapter.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                // Styling waits for onShow, because the dialog's buttons are not available from
                // getButton until the dialog is shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                        // The positive button uses the stored theme color, or 0 when none is
                        // saved.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.context.getColor(R.color.dark_gray));
                    }
                });
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Reports the click as handled even when building the dialog threw.
            return true;
        } else if (itemId == R.id.remove_from_vault) {
            // removeSelected acts on the whole selection, so this record joins any rows already
            // selected.
            adapter.selectedItems.put(position, this.item);
            this.menu.dismiss();
            // Handler() uses the calling thread's looper, here the UI thread, so the removal runs
            // there 300 ms after the popup is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed cast or a missing parent is printed, and then nothing is
                        // removed.
                        VaultFragment fragment = ((VaultFragment.AdapterCallback) adapter.callback).fragment;
                        ((DownloadsFragment) fragment.getParentFragment()).vaultFragment.removeSelected();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 300);
            return true;
        }
        return false;
    }
}
