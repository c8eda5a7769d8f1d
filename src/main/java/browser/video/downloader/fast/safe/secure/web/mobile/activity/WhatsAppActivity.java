/*
 * Shows a one-page screen of WhatsApp videos inside a ViewPager, with a single native ad above it
 * from either the Google or the AppLovin SDK, chosen by AppUtils flags. onCreate parses the cached
 * "HomeData" JSON into a ResponseModel and starts at most one ad loader. It then builds the pager
 * with one WhatsappVideoFragment. The loaders' listeners receive this activity and work through
 * its public fields, and populateNativeAd fills the Google ad view and places it in the
 * placeholder. The ad objects held in these fields are destroyed in onStop, but only once the
 * activity is finishing or being recreated.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.fragments.WhatsappVideoFragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.ui.listeners.WhatsAppAdListener;
import app.ui.listeners.WhatsAppNativeAdListener;
import app.ui.listeners.WhatsAppBackClickListener;
import app.ui.listeners.WhatsAppMaxNativeAdListener;
import app.download.list.TabPagerAdapter;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class WhatsAppActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView imageBack;
    public TextView titleText;

    /**
     * Set to this activity in both onCreate and onResume. onCreate takes the pager adapter's
     * fragment manager from it.
     */
    public WhatsAppActivity activityRef;

    /**
     * Read by populateNativeAd, which needs it set and inflated with the ad_* child ids before
     * that call. Destroyed and cleared in onStop.
     */
    public NativeAdView nativeAdView;
    public NativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public AdLoader adLoader;

    /**
     * The AppLovin loader and the ad it delivered are kept as a pair, because onStop can destroy
     * the ad only through this loader.
     */
    public MaxNativeAdLoader maxNativeAdLoader;
    public MaxAd maxAd;
    public TextView loadingText;
    /**
     * Remote config parsed from the "HomeData" preference at the start of onCreate. It supplies
     * the AppLovin small native unit id.
     */
    public ResponseModel homeData;

    /**
     * Wraps the base context in the saved language before attachment, so resources load in that
     * locale. An empty code falls back to "en". Any exception while reading or applying the code
     * leaves the original context in place.
     */
    @Override
    public void attachBaseContext(Context base) {
        try {
            String languageCode = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (languageCode.length() == 0) languageCode = "en";
            base = LocaleHelper.setLocale(base, languageCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyNightMode(this);
        setContentView(R.layout.activity_whatsapp);

        homeData = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        loadingText = findViewById(R.id.lblLoadingAds);
        // Both views are looked up before any loader starts, since the ad listeners receive this
        // activity and the branches below hide loadingText.
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Google is checked first, so when both flags are on only the Google loader runs. With
        // neither flag on, no ad is requested and the loading label is hidden.
        if (AppUtils.isGoogleNativeEnabled()) {
            // The native unit id is picked at random from the config's list, which is parsed again
            // from preferences here rather than taken from homeData.
            adLoader = new AdLoader.Builder(this, AppUtils.getRandomItem(new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class).getGoogoleNativeID()))
                    .forNativeAd(new WhatsAppNativeAdListener(WhatsAppActivity.this))
                    .withAdListener(new WhatsAppAdListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else if (AppUtils.isLovinNativeEnabled()) {
            try {
                // When "isPurchased" is true no AppLovin request is made. A failure while creating
                // or starting the loader hides the loading label.
                if (!Boolean.valueOf(PrefsManager.getInstance().preferences.getBoolean("isPurchased", false))) {
                    maxNativeAdLoader = new MaxNativeAdLoader(homeData.getLovinSmallNativeID(), this);
                    maxNativeAdLoader.setNativeAdListener(new WhatsAppMaxNativeAdListener(this));
                    maxNativeAdLoader.loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingText.setVisibility(View.GONE);
            }
        } else {
            loadingText.setVisibility(View.GONE);
        }


        activityRef = WhatsAppActivity.this;
        LocaleHelper.applyHeaderStyle(this, findViewById(R.id.head));
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // Only one page is added below, so the tab strip stays hidden.
        tabLayout.setVisibility(View.GONE);
        imageBack = findViewById(R.id.imBack);
        titleText = findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.whatsapp_videos));

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches RESUMED, and
        // other pages stop at STARTED.
        TabPagerAdapter adapter = new TabPagerAdapter(activityRef.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        WhatsappVideoFragment fragment = new WhatsappVideoFragment();
        String title = getResources().getString(R.string.videos);
        // fragments and titles are appended in pairs so that index i of each describes the same
        // page.
        adapter.fragments.add(fragment);
        adapter.titles.add(title);
        viewPager.setAdapter(adapter);

        imageBack.setOnClickListener(new WhatsAppBackClickListener(WhatsAppActivity.this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pointed back at this instance on every resume as well as in onCreate.
        activityRef = WhatsAppActivity.this;
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Ads are released only when the activity finishes or a configuration change replaces
            // it. A plain stop, such as going to the background, keeps the loaded ad for when the
            // user returns.
            if (isFinishing() || isChangingConfigurations()) {
                // The ad view is taken off screen and destroyed before the Google ad itself, and
                // the placeholder is hidden and dropped along with it.
                if (nativeAdView != null) {
                    nativeAdView.removeAllViews();
                    nativeAdView.destroy();
                    nativeAdView = null;
                    adPlaceholder.setVisibility(View.GONE);
                    adPlaceholder = null;
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                // The AppLovin ad is released only when its loader is also present, since
                // destruction goes through the loader.
                if (maxAd != null) {
                    if (maxNativeAdLoader != null) {
                        maxNativeAdLoader.destroy(maxAd);
                        maxAd = null;
                        adPlaceholder = null;
                    }
                }
            }
        } catch (Exception e) {
            // Errors during release are logged and not rethrown, so onStop still returns normally.
            e.printStackTrace();
        }
    }


    // Binds the loaded native ad to the activity's ad view and shows it in the placeholder.
    public static void populateNativeAd(WhatsAppActivity activity, FrameLayout adPlaceholder, NativeAd nativeAd) {
        // Each asset view is registered on the ad view first, because the getters below read those
        // same views back to fill them.
        NativeAdView nativeAdView = activity.nativeAdView;
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));


        Button button = activity.nativeAdView.findViewById(R.id.ad_call_to_action);
        // The button color is the config's adBtncolor value, read from a fresh parse of the
        // "HomeData" preference.
        String btnColorStr = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class).getAdBtncolor();
        AppUtils.tintButton(button, btnColorStr);
        activity.nativeAdView.setCallToActionView(button);


        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) activity.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing optional asset is made INVISIBLE rather than GONE, so its space is kept and
        // the layout does not shift.
        if (nativeAd.getBody() == null) {
            activity.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            activity.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) activity.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            activity.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            activity.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) activity.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {
            activity.nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) activity.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            activity.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled, so the SDK binds the ad to
        // the views set above.
        activity.nativeAdView.setNativeAd(nativeAd);

        // Clearing the placeholder first keeps at most one ad view in it if this runs again.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(activity.nativeAdView);

    }

}
