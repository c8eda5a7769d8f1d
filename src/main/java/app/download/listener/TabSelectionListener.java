/*
 * Maps the three tabs of the downloads screen, in position order, to the in-progress, completed
 * and vault child fragments, and records the tab last opened in pinState. Each case hides the
 * other two fragments, shows one, and resets vaultUnlocked and the selection state. The vault tab
 * is gated: when a PIN is required, the tab bar is moved back to the tab stored in pinState and a
 * verification screen is started for a result under pinRequestCode.
 */
package app.download.listener;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.helpers.LocaleHelper;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;

import com.google.android.material.tabs.TabLayout;
import com.safedk.android.utils.Logger;

/**
 * Switches the visible child fragment when a tab is chosen. Only onTabSelected acts; the other
 * two callbacks are empty.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final DownloadsFragment fragment;

    public TabSelectionListener(DownloadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                try {
                    // pinState is the tab the vault case falls back to when a PIN check is needed.
                    fragment.pinState = 0;
                    fragment.vaultUnlocked = false;
                    // The in-progress tab hides all four toolbar buttons; delete, grid and vault
                    // keep their space (INVISIBLE), while select-all collapses (GONE).
                    fragment.deleteButton.setVisibility(View.INVISIBLE);
                    fragment.gridTileButton.setVisibility(View.INVISIBLE);
                    fragment.selectAllButton.setVisibility(View.GONE);
                    fragment.vaultButton.setVisibility(View.INVISIBLE);
                    LocaleHelper.hideFragment(fragment.fragmentManager, fragment.vaultFragment);
                    LocaleHelper.hideFragment(fragment.fragmentManager, fragment.completedFragment);
                    LocaleHelper.showFragment(fragment.fragmentManager, fragment.progressFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    fragment.pinState = 1;
                    fragment.vaultUnlocked = false;
                    // Unlike position 0, the buttons are not set here directly; the fragment's
                    // exitSelectionMode is called instead.
                    fragment.exitSelectionMode();
                    LocaleHelper.hideFragment(fragment.fragmentManager, fragment.vaultFragment);
                    LocaleHelper.hideFragment(fragment.fragmentManager, fragment.progressFragment);
                    LocaleHelper.showFragment(fragment.fragmentManager, fragment.completedFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (fragment.isPinRequired()) {
                        // The tab bar goes back to the last opened tab before the PIN screen
                        // opens, and vaultUnlocked is left false.
                        fragment.tabLayout.getTabAt(fragment.pinState).select();
                        // The result returns to the fragment under pinRequestCode; this branch
                        // never unlocks the vault itself.
                        startActivityForResultSafely(fragment, new Intent(fragment.getActivity(),
                                SetPinActivity.class).putExtra("isVerify", true), fragment.pinRequestCode);
                    } else {
                        fragment.pinState = 2;
                        // Reached only when no PIN is required, so the vault opens without the
                        // verification screen.
                        fragment.vaultUnlocked = true;
                        fragment.exitSelectionMode();
                        LocaleHelper.hideFragment(fragment.fragmentManager, fragment.completedFragment);
                        LocaleHelper.hideFragment(fragment.fragmentManager, fragment.progressFragment);
                        LocaleHelper.showFragment(fragment.fragmentManager, fragment.vaultFragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starting from the fragment sends the result back to that fragment; a null intent is ignored
     * after the call is logged.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
