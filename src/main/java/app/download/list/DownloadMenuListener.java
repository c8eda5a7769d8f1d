/*
 * Handles the actions of a downloaded item's popup menu: delete, share, rename, show location and
 * add to vault. Each instance is built for one file and the list position it had when the menu
 * opened, and it changes the adapter's items, notifications and selection map through the
 * adapter's public fields. Delete and rename change the file on disk first and touch the list row
 * only if that succeeded. Adding to the vault first needs a stored PIN, then records the item in
 * the adapter's selection and, after a short delay, hands over to the completed-downloads
 * fragment.
 */
package app.download.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;
import app.common.helpers.RenameDialog;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.CompletedContentCallback;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.model.MediaDetails;

import java.io.File;

/**
 * Holds only the four final fields set at construction, so one listener serves exactly one menu
 * opening for one file.
 */
public class DownloadMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadsAdapter adapter;
    public final PopupMenu menu;
    public final File file;
    /**
     * Position captured when the menu was opened; removal, lookup and replacement all use it
     * unchanged, so it must still point at this file's row when the chosen action runs.
     */
    public final int position;

    public DownloadMenuListener(DownloadsAdapter adapter, File file, int position, PopupMenu menu) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Delete is checked first; every other id except add_to_vault is handled in the block
        // below, and add_to_vault falls through to the PIN check.
        int id = menuItem.getItemId();

        if (id == R.id.download_delete) {
            try {
                // Confirmation dialog with Yes and No buttons; nothing happens to the file until
                // Yes is pressed.
                AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).setMessage(adapter.context.getString(R.string.do_you_want_to_delete_this_media)).setPositiveButton(adapter.context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Only a successful delete changes the list; on failure the row stays and
                        // a toast explains it.
                        if (AppUtils.deleteFile(file.getAbsolutePath())) {
                            // Removing from items and then calling notifyItemRemoved with the same
                            // index keeps the RecyclerView in step with the list.
                            adapter.items.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Removing the last row tells the listener, which must be a
                            // CompletedContentCallback, that the list is now empty.
                            if (adapter.items.isEmpty()) {
                                ((CompletedContentCallback) adapter.listener).onListEmpty();
                            }
                            // setPackage limits the DOWNLOAD_MEDIA_LIST_CHANGED broadcast to
                            // receivers inside this app's own package.
                            adapter.context.sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                        } else {
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.unable_to_delete_this_media), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(adapter.context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
                // Dialog buttons exist only once the dialog is shown, so they are styled in onShow
                // and not right after create(). If theme_color was never saved, its colour falls back
                // to 0.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.context.getColor(R.color.dark_gray));
                    }
                });
                alertDialog.show();
                return true;
            } catch (Exception e) {
                // Any failure while building or showing the dialog is printed, and the click is
                // still reported as handled.
                e.printStackTrace();
                return true;
            }
        }
        if (id != R.id.add_to_vault) {
            if (id == R.id.download_share) {
                LocaleHelper.shareFile(AppUtils.getDownloadPath() + "/" + file.getName(), adapter.context, "video/*");
                return true;
            }
            if (id == R.id.download_rename) {
                // A menu opened for a holder without an adapter position has nothing to rename, so
                // the click is consumed and ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return true;
                }
                // The rename dialog starts with the current name; only its callbacks are supplied
                // here.
                new RenameDialog(adapter.context, file.getName()) {
                    @Override
                    public void onRename(String fileName) {
                        // An unchanged name skips cleaning and numbering, so the file is renamed
                        // to its own name.
                        if (!file.getName().equals(fileName)) {
                            // The extension is everything from the last dot in the file name, dot
                            // included; a name without a dot has none.
                            String extension = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "";
                            // Keep only safe characters, then add a counter until the name is free
                            String baseName = fileName.replaceAll("[^\\w ()'!\\[\\]\\-]", "").trim();
                            // Only word characters, spaces, parentheses, apostrophes, exclamation
                            // marks, square brackets and hyphens survive the filter; the result is
                            // cut to 127 characters, or becomes "video" if nothing is left.
                            // Example: "my:clip?" for "a.mp4" gives "myclip".
                            if (baseName.length() > 127) {
                                baseName = baseName.substring(0, 127);
                            } else if (baseName.equals("")) {
                                baseName = "video";
                            }
                            // First try the plain name; if "clip.mp4" and "clip 1.mp4" both exist
                            // in the download folder, the loop ends at "clip 2.mp4".
                            File candidate = new File(AppUtils.getDownloadPath(), baseName + extension);
                            StringBuilder uniqueName = new StringBuilder(baseName);
                            int counter = 0;
                            while (candidate.exists()) {
                                counter++;
                                // Starting again from baseName each round keeps the result as
                                // "clip 2" rather than piling counters up like "clip 1 2".
                                uniqueName = new StringBuilder(baseName);
                                uniqueName.append(" ");
                                uniqueName.append(counter);
                                candidate = new File(AppUtils.getDownloadPath(), uniqueName.toString() + extension);
                            }
                            // With no clash uniqueName still equals baseName, so the result is
                            // simply baseName plus extension.
                            fileName = uniqueName.append(extension).toString();
                        }
                        // The target always sits in the download folder, whichever folder the file
                        // is in now.
                        File renamedFile = new File(AppUtils.getDownloadPath() + "/" + fileName);
                        // If the file is already gone, nothing is renamed and no message is shown.
                        if (file.exists()) {
                            if (file.renameTo(renamedFile)) {
                                // The same MediaDetails object gets the new name and path, then is
                                // stored back and its row rebound.
                                MediaDetails mediaDetails = adapter.items.get(position);
                                mediaDetails.setName(renamedFile.getName());
                                mediaDetails.setPath(renamedFile.getAbsolutePath());
                                adapter.items.set(position, mediaDetails);
                                adapter.notifyItemChanged(position);
                            } else {
                                Toast.makeText(adapter.context, adapter.context.getString(R.string.unable_to_rename_file), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                };
                return true;
            }
            if (id == R.id.download_location) {
                try {
                    // Shows the file's absolute path; Copy puts it on the clipboard as plain text,
                    // OK just closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).setTitle(adapter.context.getString(R.string.download_location)).setMessage(file.getAbsolutePath()).setPositiveButton(adapter.context.getString(R.string.copy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // A clipboard failure is only printed and gives no toast.
                            try {
                                ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", file.getAbsolutePath()));
                                AppUtils.showToast(adapter.context, adapter.context.getString(R.string.copied));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(adapter.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.context.getColor(R.color.dark_gray));
                        }
                    });
                    alertDialog.show();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            // Ids this listener does not know are left unhandled by returning false.
            return false;
        }
        // A stored VaultPin of length zero sends the user to set a PIN; any other value goes
        // straight to the vault move.
        if (PrefsManager.getInstance().getString("VaultPin").length() <= 0) {
            // No vault PIN yet: ask the user to set one first
            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).setTitle("").setMessage(adapter.context.getString(R.string.in_order_to_add_media_into_vault)).setPositiveButton(adapter.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // isSetNew true is passed to SetPinActivity when it starts from here.
                    adapter.context.startActivity(new Intent(adapter.context, SetPinActivity.class).putExtra("isSetNew", true));
                }
            }).create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(adapter.context.getColor(R.color.dark_gray));
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
                }
            });
            alertDialog.show();
        } else {
            try {
                // The item is put into the same selection map the checkboxes fill, keyed by its
                // position, before the vault step runs.
                adapter.selectedItems.put(Integer.valueOf(position), adapter.items.get(position));
                // The menu is closed before the delayed vault step starts.
                menu.dismiss();
                // After 300 ms on this thread's Handler, the parent DownloadsFragment is reached
                // through the callback's fragment and its completedFragment runs addToVault; any
                // failure along that cast chain is printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((DownloadsFragment) ((CompletedContentCallback) adapter.listener).fragment.getParentFragment()).completedFragment.addToVault();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both vault paths, with or without a PIN, report the click as handled.
        return true;
    }
}
