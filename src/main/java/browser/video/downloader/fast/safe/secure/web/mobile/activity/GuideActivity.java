/*
 * Shows a how-to-download guide with two embedded YouTube players, one per tab, under a header
 * that appears only in portrait. onCreate wires the views, starts loading both videos and adds the
 * two tabs. The tab listener then swaps which player view is visible, pausing one player and
 * playing the other through the YouTubePlayer fields that each view's onReady callback fills. Back
 * navigation may first show an interstitial, depending on the stored HomeData JSON, and goes back
 * through the superclass once the ad closes.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

public class GuideActivity extends AppCompatActivity {

    /**
     * Filled asynchronously by each player view's onReady callback and null until then; the tab
     * listener's calls on them sit in try blocks for that reason.
     */
    public YouTubePlayer feedYouTubePlayer, normalYouTubePlayer;
    /**
     * Header bar whose visibility follows orientation: visible in portrait, gone otherwise.
     */
    public LinearLayout headLayout;

    public YouTubePlayerView feedPlayer, normalPlayer;
    public TabLayout tabLayout;

    /**
     * Wraps the base context with the locale stored under selectedLanguageCode, using English when
     * the stored code is empty. If reading the preference or applying the locale throws, the
     * exception is printed and the unmodified context is attached, so the screen still opens.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        try {

            String lang = PrefsManager.getInstance().getString("selectedLanguageCode");
            if (lang.length() == 0){
                lang = "en";
            }
            newBase = LocaleHelper.setLocale(newBase, lang);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(newBase);
    }


    /**
     * HomeData is parsed again on each back press, so a configuration saved after the screen
     * opened still applies. In the ad branches the activity goes back only when the listener's
     * onAdClosed runs. GuideActivity.super is needed there because inside the anonymous listener a
     * plain super would refer to the listener's own superclass.
     */
    @Override
    public void onBackPressed() {
        try {
            ResponseModel model = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData"), ResponseModel.class);

            // Back type "1" needs the Google ad flag and "2" the AppLovin flag. Any other value,
            // or a null type, goes straight back.
            if (AppUtils.isGoogleAdEnabled() &&
                    model.getIsBackAdsInterstitial() != null && model.getIsBackAdsInterstitial().equals("1")) {
                AdManager.showInterstitialOrCallback(this, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        GuideActivity.super.onBackPressed();
                    }
                });
            } else if (AppUtils.isAppLovinEnabled() &&
                    model.getIsBackAdsInterstitial() != null && model.getIsBackAdsInterstitial().equals("2")) {
                AdManager.showInterstitialThenCallback(this, new AdManager.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        GuideActivity.super.onBackPressed();
                    }
                });
            } else {
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a configuration change reaches the live activity instead of recreating it, and
     * re-applies the same portrait-only header rule that onCreate uses.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        headLayout.setVisibility((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyNightMode(GuideActivity.this);
        setContentView(R.layout.activity_guide);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.how_to_download));

        headLayout = findViewById(R.id.head);
        LocaleHelper.applyHeaderStyle(this, headLayout);

        // The initial header state comes from the current orientation; for example, opening in
        // landscape hides the header at once.
        int orientation = getResources().getConfiguration().orientation;

        headLayout.setVisibility((orientation == Configuration.ORIENTATION_PORTRAIT) ? View.VISIBLE : View.GONE);

        ImageView imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        try {
            // Adding the view as a lifecycle observer lets it receive the activity's lifecycle
            // events. Its listener loads the feed video from second 0 as soon as the player
            // reports ready.
            feedPlayer = findViewById(R.id.youtubePlayerViewFeed);
            getLifecycle().addObserver(feedPlayer);

            feedPlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    try {
                        feedYouTubePlayer = youTubePlayer;
                        feedYouTubePlayer.loadVideo("EUTCAj9iYWk", 0f);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            normalPlayer = findViewById(R.id.youtubePlayerViewNormal);
            getLifecycle().addObserver(normalPlayer);
            // The second video is loaded and then paused immediately, so it waits at its start
            // until its tab is chosen and the listener calls play.
            normalPlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    try {
                        normalYouTubePlayer = youTubePlayer;
                        normalYouTubePlayer.loadVideo("2SEHX3AwMUg", 0f);
                        normalYouTubePlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }


        // Separator and tab colors come from the stored theme_color; when no value is saved, the
        // default 0 is a fully transparent color.
        findViewById(R.id.viewSep).setBackgroundColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
        findViewById(R.id.viewSep).setBackgroundColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.removeAllTabs();

        // A minus sign before an attribute matches when that state is absent. The first row
        // therefore covers unselected tabs, which get grey, and the second covers the selected
        // tab, which gets the theme color.
        int[][] states = new int[][]
                {
                        new int[]{-android.R.attr.state_selected},
                        new int[]{android.R.attr.state_selected}
                };
        int[] colors = new int[]
                {
                        Color.parseColor("#aaaaaa"),
                        PrefsManager.getInstance().prefs.getInt("theme_color", 0)
                };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tabLayout.setSelectedTabIndicatorColor(PrefsManager.getInstance().prefs.getInt("theme_color", 0));
        tabLayout.setTabTextColors(colorStateList);

        TabLayout.Tab first = tabLayout.newTab();
        TabLayout.Tab second = tabLayout.newTab();

        first.setText("From Feed");
        // The third argument selects a tab only when it is the first one added. The list is empty
        // after removeAllTabs, so From Feed is selected. From Other is added when the count is
        // already 1, so it is not.
        tabLayout.addTab(first, 0, tabLayout.getTabCount() == 0);

        second.setText("From Other");
        tabLayout.addTab(second, 1, tabLayout.getTabCount() == 0);

        // Switches which player is shown and playing when a tab is selected
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case hides the other view and pauses the other player before playing the
                // chosen one, so only one video plays at a time. Position 0 is From Feed and
                // position 1 is From Other.
                switch (tab.getPosition()) {
                    case 0:
                        try {
                            feedPlayer.setVisibility(View.VISIBLE);
                            normalPlayer.setVisibility(View.GONE);

                            normalYouTubePlayer.pause();
                            feedYouTubePlayer.play();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            feedPlayer.setVisibility(View.GONE);
                            normalPlayer.setVisibility(View.VISIBLE);

                            feedYouTubePlayer.pause();
                            normalYouTubePlayer.play();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Register the listener only once
        tabLayout.addOnTabSelectedListener(tabListener);

        tabLayout.getTabAt(0).select();
    }
}
