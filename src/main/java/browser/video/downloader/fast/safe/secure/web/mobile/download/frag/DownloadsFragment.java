/*
 * Runs the downloads screen: a header with delete, select-all, grid/list and vault icons sits
 * above three tabs, and the in-progress, finished and vault child fragments are all added to one
 * container and then shown or hidden. The click and tab listeners are given this fragment and work
 * on its public fields. The refresh and exit-selection methods set icon visibility from whether
 * the active list has items, and vaultUnlocked decides which list that is. Entering the vault can
 * require a PIN check, which onResume launches and onActivityResult handles. One native ad is
 * requested from Google or AppLovin, and onDestroyView releases whatever ad objects were kept.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download.frag;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.download.listener.AdMobFailureListener;
import app.download.listener.DeleteToggleListener;
import app.download.listener.GridListToggleListener;
import app.download.listener.NativeAdListener;
import app.download.listener.NativeAdLoadedListener;
import app.download.listener.SelectAllListener;
import app.download.listener.TabSelectionListener;
import app.download.listener.VaultToggleListener;
import app.common.helpers.PrefsManager;

public class DownloadsFragment extends MainFragment implements MainActivity.BackHandler {
    /**
     * Set only by the one-argument constructor and passed to the in-progress child. It stays null
     * when the no-argument constructor is used, which is the form the platform calls when it
     * recreates a fragment.
     */
    public Activity hostActivity;
    public DownloadsCompleted completedFragment;
    public DownloadsInProgress progressFragment;
    public VaultFragment vaultFragment;
    public ImageView deleteButton;
    public ImageView gridTileButton;
    public TextView titleView;
    /**
     * handleBackPressed reads selectionMode to decide what Back does. exitSelectionMode clears it
     * together with multiSelect.
     */
    public boolean selectionMode = false;
    public boolean multiSelect = false;
    /**
     * Decides which list drives icon visibility: the vault adapter's items when true, and the
     * downloaded files otherwise.
     */
    public boolean vaultUnlocked = false;
    public ImageView selectAllButton;
    /**
     * The same code starts the PIN check and identifies its result in onActivityResult.
     */
    public int pinRequestCode = 1212;
    public TabLayout tabLayout;
    /**
     * Starts at 1, so onResume asks for the PIN only once something has set this to 2.
     */
    public int pinState = 1;
    public AdLoader adLoader;
    public FrameLayout adContainer;
    public NativeAdView nativeAdView;
    public NativeAd nativeAd;
    public MaxAd maxAd;
    public MaxNativeAdLoader maxNativeAdLoader;
    /**
     * Filled from the stored HomeData JSON in onViewCreated. The ad setup and populateNativeAd
     * read ad unit IDs and the button color from it.
     */
    public ResponseModel responseModel;
    public ImageView vaultButton;
    public FragmentManager fragmentManager;

    public DownloadsFragment() {}

    public DownloadsFragment(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloads, container, false);
    }

    @Override
    public void handleBackPressed() {
        try {
            // While items are being selected, Back only leaves selection mode. Otherwise the
            // screen is closing, and back handling goes back to the page under it.
            if (selectionMode) {
                exitSelectionMode();
            } else {
                AppController.instance.backHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three icons use INVISIBLE, so they keep their space in the header. Select-all uses GONE, so
     * its space collapses.
     */
    public void hideActionIcons() {
        try {
            deleteButton.setVisibility(View.INVISIBLE);
            gridTileButton.setVisibility(View.INVISIBLE);
            selectAllButton.setVisibility(View.GONE);
            vaultButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the title and flags first, then restores the icons for whichever list is active. For
     * example, with vaultUnlocked true and an empty vault adapter, the delete and vault icons
     * become INVISIBLE and the grid toggle stays hidden. Any exception, such as a child view not
     * yet bound, is printed and the remaining steps are skipped.
     */
    public final void exitSelectionMode() {
        try {
            updateTitle(0);
            selectionMode = false;
            multiSelect = false;
            deleteButton.setImageResource(R.drawable.ic_delete);
            // The vault icon image follows the lock state, so it is correct again once selection
            // ends.
            vaultButton.setImageResource(vaultUnlocked ? R.drawable.ic_unlock : R.drawable.ic_vault);
            selectAllButton.setVisibility(View.GONE);
            if (vaultUnlocked) {
                gridTileButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(vaultFragment.adapter.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                vaultButton.setVisibility(vaultFragment.adapter.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Turning off adapter selection and clearing select-all removes any check marks
                // left in the list.
                vaultFragment.adapter.setSelectionMode(false, false);
                vaultFragment.setAllSelected(false);
            } else {
                // One check drives all three icons, so with no downloaded files the delete, vault
                // and grid icons are all hidden together.
                boolean isListNotEmpty = AppUtils.hasDownloadedFiles(getActivity());
                deleteButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                vaultButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                gridTileButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                completedFragment.content.adapter.setSelectionMode(false, false);
                completedFragment.setAllSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions must hold: a non-empty stored VaultPin, and the ShouldAskPin flag, which
     * defaults to false. onActivityResult clears the flag after a successful check, so no prompt
     * appears again until the flag is set back to true.
     */
    public boolean isPinRequired() {
        return PrefsManager.getInstance().getString("VaultPin").length() > 0 && PrefsManager.getInstance().preferences.getBoolean("ShouldAskPin", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen prompts again for as long as
        // pinState is 2 and a PIN is required.
        if (pinState == 2 && isPinRequired()) {
            startActivityForResultLogged(this, new Intent(getActivity(), SetPinActivity.class).putExtra("isVerify", true), pinRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled check are ignored, so the selected tab stays as it
        // was.
        if (requestCode == pinRequestCode && resultCode == Activity.RESULT_OK) {
            // PIN verified: open the vault tab
            PrefsManager.getInstance().putBoolean("ShouldAskPin", false);
            // Index 2 is the vault tab because onViewCreated adds the tabs in the order progress,
            // finished, vault.
            tabLayout.getTabAt(2).select();
        }
    }

    /**
     * Unlike refreshVaultIcons, this leaves the vault icon alone in vault mode and always shows
     * the grid toggle, even when vaultUnlocked is true.
     */
    public void refreshActionIcons() {
        try {
            if (vaultUnlocked) {
                deleteButton.setVisibility(vaultFragment.adapter.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean isListNotEmpty = AppUtils.hasDownloadedFiles(getActivity());
                deleteButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                vaultButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
            }
            deleteButton.setImageResource(R.drawable.ic_delete);
            gridTileButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same list choice as exitSelectionMode but does not touch the selection state. It
     * also swaps the vault icon image to match vaultUnlocked, and shows the grid toggle only in
     * the non-vault branch.
     */
    public void refreshVaultIcons() {
        try {
            if (vaultUnlocked) {
                deleteButton.setVisibility(vaultFragment.adapter.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                vaultButton.setVisibility(vaultFragment.adapter.items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean isListNotEmpty = AppUtils.hasDownloadedFiles(getActivity());
                deleteButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                vaultButton.setVisibility(isListNotEmpty ? View.VISIBLE : View.INVISIBLE);
                gridTileButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setImageResource(R.drawable.ic_delete);
            vaultButton.setImageResource(vaultUnlocked ? R.drawable.ic_unlock : R.drawable.ic_vault);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count above zero gives, for example, 3 followed by the localized selected word. Zero or a
     * negative count falls back to the Downloads title.
     */
    public void updateTitle(int count) {
        if (count > 0) {
            titleView.setText(count + " " + getString(R.string.selected));
        } else {
            titleView.setText(getString(R.string.downloads));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation. A missing or malformed value makes the ad code below fail
        // inside its try blocks.
        responseModel = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        completedFragment = new DownloadsCompleted();
        progressFragment = new DownloadsInProgress(this.hostActivity);
        vaultFragment = new VaultFragment();
        fragmentManager = getChildFragmentManager();
        // All three children share one container and are switched by hide and show, so each keeps
        // its state across tab changes. The finished list is the one shown first.
        LocaleHelper.addFragment(fragmentManager, progressFragment, R.id.fragmentContainer, "Progress");
        LocaleHelper.addFragment(fragmentManager, completedFragment, R.id.fragmentContainer, "Finished");
        LocaleHelper.addFragment(fragmentManager, vaultFragment, R.id.fragmentContainer, "Vault");
        LocaleHelper.hideFragment(fragmentManager, vaultFragment);
        LocaleHelper.hideFragment(fragmentManager, progressFragment);
        LocaleHelper.showFragment(fragmentManager, completedFragment);
        selectAllButton = getView().findViewById(R.id.ivSelectAll);
        selectAllButton.setOnClickListener(new SelectAllListener(this));
        gridTileButton = getView().findViewById(R.id.ivGridTileView);
        gridTileButton.setOnClickListener(new GridListToggleListener(this));
        // A GridOrList value of 0 shows the list icon, and any other value shows the grid icon.
        gridTileButton.setImageResource((PrefsManager.getInstance().preferences.getInt("GridOrList", 0) == 0) ? R.drawable.ic_list : R.drawable.ic_photo_grid);
        LocaleHelper.applyHeaderStyle(getActivity(), getView().findViewById(R.id.head));
        getView().findViewById(R.id.imBack).setVisibility(View.INVISIBLE);
        titleView = getView().findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.downloads));
        vaultButton = getView().findViewById(R.id.ivVault);
        vaultButton.setOnClickListener(new VaultToggleListener(this));
        deleteButton = getView().findViewById(R.id.btn_delete_history);
        deleteButton.setOnClickListener(new DeleteToggleListener(this));
        // This fragment is registered as the back handler, so back presses reach handleBackPressed.
        AppController.instance.backHandler = this;
        // theme_color defaults to 0, which as a color int is fully transparent.
        this.getView().findViewById(R.id.viewSep).setBackgroundColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
        tabLayout = getView().findViewById(R.id.tabLayout);
        tabLayout.removeAllTabs();
        // A minus sign on a state attribute means "not in that state". The first row therefore
        // matches unselected tabs and the second matches selected ones, and the colors array lines
        // up row by row.
        int[][] states = {
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };

        int[] colors = {
                Color.parseColor("#aaaaaa"),
                PrefsManager.getInstance().preferences.getInt("theme_color", 0)
        };

        ColorStateList myColorStateList = new ColorStateList(states, colors);
        tabLayout.setSelectedTabIndicatorColor(PrefsManager.getInstance().preferences.getInt("theme_color", 0));
        tabLayout.setTabTextColors(myColorStateList);
        // The tabs are added at the fixed positions 0, 1 and 2. The tab indices used elsewhere in
        // this class depend on that order.
        TabLayout.Tab tabOne = tabLayout.newTab(), tabTwo = tabLayout.newTab(), tabThree = tabLayout.newTab();
        tabOne.setText(getString(R.string.progress));
        tabLayout.addTab(tabOne, 0);
        tabTwo.setText(getString(R.string.finished));
        tabLayout.addTab(tabTwo, 1);
        tabThree.setText(getString(R.string.vault));
        tabLayout.addTab(tabThree, 2);
        // Adding the first tab auto-selects it before this listener exists. Selecting tab 1
        // afterwards means the listener sees the switch to the finished tab.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        tabLayout.getTabAt(1).select();
        // The tooltip points at the vault icon and is offered only when downloaded files exist,
        // which matches when that icon is visible.
        if (AppUtils.hasDownloadedFiles(getActivity()))
            AppUtils.showTooltip(getActivity(), false, 1000, "VAULT_ICON", vaultButton, getString(R.string.media_vault), getString(R.string.showcase_vault), getString(R.string.showcase_got_it), null);
        // Google native ads take priority. AppLovin is tried only when Google native ads are
        // disabled, so at most one loader is created here.
        if (AppUtils.isGoogleNativeEnabled()) {
            try {
                // isPurchased defaults to false, so the ad loads unless a purchase has been
                // recorded.
                if (!(Boolean.valueOf(PrefsManager.getInstance().preferences.getBoolean("isPurchased", false))).booleanValue()) {
                    // A random ID is picked from the configured list each time. Loaded ads go to
                    // NativeAdLoadedListener and failures go to AdMobFailureListener.
                    this.adLoader = new AdLoader.Builder(getActivity(), AppUtils.getRandomItem(responseModel.getGoogoleNativeID()))
                            .forNativeAd(new NativeAdLoadedListener(DownloadsFragment.this)).withAdListener(new AdMobFailureListener(DownloadsFragment.this))
                            .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
                    this.adLoader.loadAd(new AdRequest.Builder().build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppUtils.isAppLovinEnabled()) {
            try {
                if (!(Boolean) PrefsManager.getInstance().preferences.getBoolean("isPurchased", false)) {
                    // Loading is asynchronous: results arrive in NativeAdListener, which gets this
                    // fragment so it can store the ad and fill the container.
                    maxNativeAdLoader = new MaxNativeAdLoader(responseModel.getLovinSmallNativeID(), getActivity());
                    maxNativeAdLoader.setNativeAdListener(new NativeAdListener(this));
                    maxNativeAdLoader.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers each asset view before filling it, because the getters return what the setters
     * registered. A missing body or call-to-action becomes INVISIBLE, keeping its space, and a
     * missing icon becomes GONE. setNativeAd runs after the assets are filled, and the container
     * is cleared so the new view replaces any earlier one. df.nativeAdView must already be
     * inflated.
     */
    public static void populateNativeAd(DownloadsFragment df, FrameLayout adContainer, NativeAd nativeAd) {
        df.nativeAdView.setMediaView(
                df.nativeAdView.findViewById(R.id.ad_media));
        df.nativeAdView.setHeadlineView(
                df.nativeAdView.findViewById(R.id.ad_headline));
        df.nativeAdView.setBodyView(
                df.nativeAdView.findViewById(R.id.ad_body));
        Button b = df.nativeAdView.findViewById(R.id.ad_call_to_action);
        // The button tint comes from the server-provided color in responseModel.
        AppUtils.tintButton(b, df.responseModel.getAdBtncolor());
        df.nativeAdView.setCallToActionView(
                b);
        df.nativeAdView.setIconView(
                df.nativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) df.nativeAdView.getHeadlineView())
                .setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            df.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            df.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) df.nativeAdView.getBodyView())
                    .setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            df.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            df.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) df.nativeAdView.getCallToActionView())
                    .setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            df.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) df.nativeAdView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            df.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        df.nativeAdView.setNativeAd(nativeAd);
        adContainer.removeAllViews();
        adContainer.addView(df.nativeAdView);
    }

    @Override
    public void onDestroy() {
        try {
            // Removes any fragment tagged Downloads from the parent FragmentManager before this
            // fragment is destroyed. Failures, for example when the fragment is no longer
            // attached, are printed and ignored.
            Fragment oldFrag = getFragmentManager().findFragmentByTag("Downloads");
            if (oldFrag != null)
                getFragmentManager().beginTransaction().remove(oldFrag).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Each ad object is released only if it was kept, and each field is nulled so a later
            // call does not destroy it twice.
            if (nativeAdView != null) {
                nativeAdView.removeAllViews();
                nativeAdView.destroy();
                nativeAdView = null;
                adContainer.setVisibility(View.GONE);
                adContainer = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            // An AppLovin ad is destroyed through the loader that produced it, so both must be
            // present.
            if (maxAd != null && maxNativeAdLoader != null) {
                maxNativeAdLoader.destroy(maxAd);
                maxAd = null;
                adContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the call and then starts the activity for a result. A null intent returns early without
     * starting anything.
     */
    public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
