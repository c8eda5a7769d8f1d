/*
 * Click handler for the vault button. When a vault PIN is stored, it toggles the fragment's
 * selectionMode, and what happens on leaving the mode with items picked depends on the list: the
 * completed list passes them to addToVault, while the open vault list calls removeSelected. The
 * button shows ic_done while selecting and otherwise ic_unlock or ic_vault, depending on
 * vaultUnlocked. With no stored PIN, selection never starts; a dialog opens instead, and its OK
 * button starts the PIN setup screen.
 */
package app.download.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.common.helpers.PrefsManager;
import app.download.list.DownloadsAdapter;
import app.download.list.VaultAdapter;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsCompleted;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;

import com.safedk.android.utils.Logger;

public class VaultToggleListener implements View.OnClickListener {
    public final DownloadsFragment fragment;

    public VaultToggleListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only a stored pin of one or more characters enables the toggle; otherwise the dialog
            // below is shown.
            if (PrefsManager.getInstance().getString("VaultPin").length() > 0) {
                fragment.selectionMode = !fragment.selectionMode;
                // Delete is GONE while selecting, and select-all appears in its place.
                fragment.deleteButton.setVisibility(fragment.selectionMode ? View.GONE : View.VISIBLE);
                fragment.selectAllButton.setVisibility(fragment.selectionMode ? View.VISIBLE : View.GONE);
                // The grid/list button stays INVISIBLE whenever the vault is open, whatever the
                // mode.
                fragment.gridTileButton.setVisibility(fragment.vaultUnlocked ? View.INVISIBLE : View.VISIBLE);

                if (fragment.vaultUnlocked) {
                    fragment.vaultButton.setImageResource(!fragment.selectionMode ?
                            R.drawable.ic_unlock : R.drawable.ic_done);
                    VaultFragment vaultFragment = fragment.vaultFragment;
                    boolean selectionMode = fragment.selectionMode;
                    try {
                        // leaving selection mode acts on the items picked so far
                        if (!selectionMode && vaultFragment.adapter.selectedItems.size() > 0) {
                            // Runs before the adapter's flag is changed, so the adapter is still
                            // in selection mode while the picked vault items are handled.
                            vaultFragment.removeSelected();
                        }
                        VaultAdapter adapter = vaultFragment.adapter;
                        adapter.selectionMode = selectionMode;
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    fragment.vaultButton.setImageResource(!fragment.selectionMode ?
                            R.drawable.ic_vault : R.drawable.ic_done);
                    DownloadsCompleted completedFragment = fragment.completedFragment;
                    boolean selectionMode = fragment.selectionMode;
                    try {
                        // leaving selection mode acts on the items picked so far
                        if (!selectionMode && completedFragment.content.adapter.selectedItems.size() > 0) {
                            // Example: pick 3 finished downloads and tap again; selectionMode
                            // flips to false, the size check sees 3, and addToVault runs before
                            // the list redraws without selection.
                            completedFragment.addToVault();
                        }
                        DownloadsAdapter adapter = completedFragment.content.adapter;
                        adapter.selectionMode = selectionMode;
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else {
                // The dialog has an empty title and a positive button only.
                final AlertDialog alert = new AlertDialog.Builder(fragment.getActivity()).setTitle("")
                        .setMessage(fragment.getString(R.string.in_order_to_add_media_into_vault))
                        .setPositiveButton(fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Opens the PIN screen with the isSetNew extra, in contrast to the
                                // isVerify extra the vault tab sends; selection mode is not
                                // started by this click.
                                startActivitySafely(fragment, new Intent(fragment.getActivity(), SetPinActivity.class)
                                        .putExtra("isSetNew", true));
                            }
                        }).create();
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Styling waits for onShow because the dialog's buttons are only built
                        // once it is shown. The positive colour comes from the theme_color
                        // preference, with 0 when it is unset.
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.getActivity().getColor(R.color.dark_gray));
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().
                                prefs.getInt("theme_color", 0));
                    }
                });
                alert.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the activity from the fragment; a null intent returns after the log line and starts
     * nothing.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
