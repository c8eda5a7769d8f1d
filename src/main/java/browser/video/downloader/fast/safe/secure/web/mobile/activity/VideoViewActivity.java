/*
 * Displays a media file passed as the "url" extra. Paths ending in ".jpg" in any case are shown as
 * an image through Glide, and everything else plays in a CustomVideoView with a
 * CustomMediaController. onCreate also starts a native ad load, trying Google first and otherwise
 * AppLovin MAX, skipped once purchased, and shows an interstitial. populateNativeAd fills
 * nativeAdView from a Google NativeAd. The lifecycle methods pause and resume playback,
 * onBackPressed releases the player and deletes vault files, and onStop frees ad objects when the
 * activity is finishing.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;
import browser.video.downloader.fast.safe.secure.web.mobile.view.CustomMediaController;
import browser.video.downloader.fast.safe.secure.web.mobile.view.CustomVideoView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import app.ui.listeners.VideoViewAdFailureListener;
import app.ui.listeners.VideoViewAdListener;
import app.ui.listeners.VideoViewNativeAdLoadedListener;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import com.bumptech.glide.Glide;
import app.storage.prefs.core.PrefsStore;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity {

    public CustomVideoView videoView;
    public ImageView imageView;
    public FrameLayout videoFoundContainer;
    /**
     * Path or URI string from the "url" extra. Its lower-cased ending decides image versus video,
     * and for vault items it is the file deleted on back.
     */
    public String videoUrl;
    /**
     * Ad state that onStop releases, only while the activity is finishing.
     */
    public NativeAdView nativeAdView;
    public NativeAd nativeAd;
    public AdLoader adLoader;
    public ResponseModel homeData;
    public FrameLayout adContainer;
    public MaxNativeAdLoader maxNativeAdLoader;
    public MaxAd maxAd;
    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String lng = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lng.length() == 0) {
                lng = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }

    /**
     * Runs the default back handling first, then releases a player that is still playing. When the
     * launching intent has the "isFromVault" key, whose value is never read, the shown file is
     * deleted and "VaultLastPlayedFile" is reset to an empty string. Any exception, for example
     * from an intent with no extras, is printed and swallowed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            if (videoView.isPlaying()) {
                videoView.release(true);
            }
            if (getIntent().getExtras().containsKey("isFromVault")) {
                AppUtils.deleteFile(videoUrl);
                PrefsStore prefs = PrefsManager.getInstance().prefs;
                PrefsStore.Editor editor = prefs.new Editor();
                editor.putString("VaultLastPlayedFile", "");
                editor.apply();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses when the player is playing or merely visible, so playback stops whenever the screen
     * is left; exceptions are printed and ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (videoView.isPlaying() || videoView.getVisibility() == View.VISIBLE) {
                videoView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restarts playback on return whenever the video view is visible, whether or not it was
     * playing before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyNightMode(VideoViewActivity.this);
        setContentView(R.layout.activity_videoview);

        // Cached home configuration JSON; the AppLovin native ID below is read from it.
        homeData = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);
        // Google native ads take precedence, and AppLovin MAX is tried only when Google native is
        // disabled. Both are skipped once "isPurchased" is true.
        if (AppUtils.isGoogleNativeEnabled()) {
            if (!Boolean.valueOf(PrefsManager.getInstance().prefs.getBoolean("isPurchased", false))) {
                // A random ID is taken from the configured Google native ID list. Loaded ads go to
                // VideoViewNativeAdLoadedListener and failures go to VideoViewAdFailureListener,
                // and both receive this activity.
                adLoader = new AdLoader.Builder(this, AppUtils.getRandomItem(new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class).getGoogoleNativeID())).forNativeAd(new VideoViewNativeAdLoadedListener(this)).withAdListener(new VideoViewAdFailureListener(this)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } else if (AppUtils.isLovinNativeEnabled()) {
            try {
                if (!Boolean.valueOf(PrefsManager.getInstance().prefs.getBoolean("isPurchased", false))) {
                    maxNativeAdLoader = new MaxNativeAdLoader(homeData.getLovinNativeID(), this);
                    maxNativeAdLoader.setNativeAdListener(new VideoViewAdListener(this));
                    maxNativeAdLoader.loadAd();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        AdManager.showInterstitial(this);

        // All view setup sits in one try block. A missing "url" extra makes videoUrl null, which
        // aborts the remaining setup, and the exception is printed instead of crashing the screen.
        try {
            videoUrl = getIntent().getStringExtra("url");
            imageView = findViewById(R.id.ivImage);
            videoFoundContainer = findViewById(R.id.videoFoundTV);

            // The image and video containers are exclusive. For "photo.JPG" the image view shows
            // and the video container hides, while "clip.mp4" and even "photo.jpeg" take the video
            // path.
            imageView.setVisibility(videoUrl.toLowerCase().endsWith(".jpg") ? View.VISIBLE : View.GONE);
            videoFoundContainer.setVisibility(videoUrl.toLowerCase().endsWith(".jpg") ? View.GONE : View.VISIBLE);
            ((TextView) findViewById(R.id.tvTitle)).setText("");
            findViewById(R.id.imBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            // The header's delete-history button is reused here as a share button.
            ImageView btn = findViewById(R.id.btn_delete_history);
            btn.setImageResource(R.drawable.ic_share);

            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Shares the original extra with an image or video MIME type, chosen by
                        // the same ".jpg" test.
                        if (videoUrl.toLowerCase().endsWith(".jpg")) {
                            LocaleHelper.shareFile(getIntent().getStringExtra("url"), VideoViewActivity.this, "image/*");
                        } else {
                            LocaleHelper.shareFile(getIntent().getStringExtra("url"), VideoViewActivity.this, "video/*");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            LocaleHelper.applyHeaderStyle(this,findViewById(R.id.head));

            // Looked up in both cases, so onPause and onResume can query it even when an image is
            // shown.
            videoView = findViewById(R.id.videoFoundView);
            if (!videoUrl.toLowerCase().endsWith(".jpg")) {
                CustomMediaController mediaController = findViewById(R.id.mediaFoundController);
                // The controller's toggle button follows the controller's own toggleButtonVisible
                // flag.
                mediaController.toggleButton.setVisibility(mediaController.toggleButtonVisible ? View.VISIBLE : View.GONE);
                videoView.setMediaController(mediaController);
                // Video plays from Uri.parse on the raw string, whereas the image branch treats
                // the string as a local File path.
                Uri uri = Uri.parse(getIntent().getStringExtra("url"));
                videoView.setVideoURI(uri);
                videoView.start();
            } else {
                Glide.with(this).load(Uri.fromFile(new File(videoUrl))).fitCenter().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a Google NativeAd into the activity's nativeAdView, which must already be set because
     * every step uses it. Asset views are found by id, and the call-to-action button is tinted
     * with the configured colour. A missing body, call-to-action or icon is made INVISIBLE, so the
     * layout keeps its space. setNativeAd registers the ad with the view, and then the container's
     * old children are replaced by this single view.
     */
    public static void populateNativeAd(VideoViewActivity videoViewActivity, FrameLayout frameLayout, NativeAd nativeAd) {

        videoViewActivity.nativeAdView.setMediaView(videoViewActivity.nativeAdView.findViewById(R.id.ad_media));
        videoViewActivity.nativeAdView.setHeadlineView(videoViewActivity.nativeAdView.findViewById(R.id.ad_headline));
        videoViewActivity.nativeAdView.setBodyView(videoViewActivity.nativeAdView.findViewById(R.id.ad_body));

        Button callToActionView = videoViewActivity.nativeAdView.findViewById(R.id.ad_call_to_action);
        AppUtils.tintButton(callToActionView, new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class).getAdBtncolor());
        videoViewActivity.nativeAdView.setCallToActionView(callToActionView);

        videoViewActivity.nativeAdView.setIconView(videoViewActivity.nativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) videoViewActivity.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            videoViewActivity.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            videoViewActivity.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) videoViewActivity.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            videoViewActivity.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            videoViewActivity.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) videoViewActivity.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            videoViewActivity.nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) videoViewActivity.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon()
                    .getDrawable());
            videoViewActivity.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        videoViewActivity.nativeAdView.setNativeAd(nativeAd);
        frameLayout.removeAllViews();
        frameLayout.addView(videoViewActivity.nativeAdView);
    }
    /**
     * Frees ad resources only when the activity is finishing, not on an ordinary stop. Google ad
     * views and ads are destroyed and nulled. A MAX ad is destroyed through its loader, which
     * needs both maxAd and maxNativeAdLoader to be set, and errors are printed and ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (isFinishing()) {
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
                if (maxAd != null && maxNativeAdLoader != null) {
                    maxNativeAdLoader.destroy(maxAd);
                    maxAd = null;
                    adContainer = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
