/*
 * Exercises MainActivity through the views a user taps, starting from AppRun.mainScreen with the
 * local config server answering. It covers speed-dial tiles, the search bars and their
 * suggestions, bookmarks, recent visits and downloads, private and night mode, the bottom menu,
 * rating prompts, exit paths, the scratch card, the spin wheel and the first-run prompts. Tests
 * write preferences in PrefsManager before building a screen to steer which dialogs appear.
 * Toasts, dialogs and started Intents are read back through Robolectric shadows, and closes swaps
 * in a SecurityManager so an exit can be observed without ending the JVM.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

import guide.overlay.showcase.view.ShowcasePrefs;
import guide.overlay.showcase.view.ShowcaseView;

import app.browser.model.MediaEntry;
import browser.storage.BookmarkDatabase;
import browser.storage.HistoryDatabase;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.AppRun;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.async.models.ResponseModel;

/** The main screen's jobs, through the views a user taps. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Returns the index of the first speed-dial entry with this name, or -1 when there is none;
     * the deletion checks use -1 to prove an entry is gone.
     */
    private static int position(MainActivity main, String name) {
        for (int i = 0; i < main.speedDialList.size(); i++) {
            if (main.speedDialList.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Recording today as the card's last shown date keeps the once-a-day scratch card from coming
     * between a tile tap and its page.
     */
    private static void noScratchCardToday() {
        PrefsManager.getInstance().putString("scratchCardShownDate1", AppUtils.getCurrentDate());
    }

    @Test
    public void speedDialTilesOpenTheirSites() throws Exception {
        MainActivity main = AppRun.mainScreen();
        noScratchCardToday();
        // A plain tile opens its link in the current tab's first page.
        AppRun.tapRow(main.rvSites, position(main, "Veoh"));
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://www.veoh.com", main.currentBrowser().pages.get(0).currentUrl);

        // This tile does not load in a tab: it hands its link, on the local server's /page/news,
        // to another app with ACTION_VIEW.
        AppRun.tapRow(main.rvSites, position(main, "News"));
        Intent sponsored = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sponsored.getAction());
        assertTrue(sponsored.getDataString().endsWith("/page/news"));

        // This tile first starts AllowFolderPermissionActivity instead of opening a page.
        AppRun.tapRow(main.rvSites, position(main, "WhatsApp"));
        AppRun.idleUntil(() -> true, 0);
        assertEquals(AllowFolderPermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog addSite(MainActivity main, String name, String url) {
        // The last speed-dial entry is the add tile, so tapping it opens the dialog that
        // getLatestDialog then returns.
        AppRun.tapRow(main.rvSites, main.speedDialList.size() - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.nameTextField)).getEditText().setText(name);
        ((TextInputLayout) dialog.findViewById(R.id.addressTextField)).getEditText().setText(url);
        dialog.findViewById(R.id.tvOk).performClick();
        return dialog;
    }

    @Test
    public void addedSiteShowsSurvivesRestartAndCanBeDeleted() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // With empty fields the dialog stays open and shows an error on the name field. The same
        // address added a second time under another name gets the already-added toast.
        Dialog empty = addSite(main, "", "");
        assertEquals(main.getString(R.string.please_enter_name), ((TextInputLayout) empty.findViewById(R.id.nameTextField)).getError().toString());
        addSite(main, "Mine", "mine.example");
        assertEquals(main.getString(R.string.site_is_added_to_speed_dial), ShadowToast.getTextOfLatestToast());
        addSite(main, "Mine again", "mine.example");
        assertEquals(main.getString(R.string.site_is_already_added), ShadowToast.getTextOfLatestToast());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        int mine = position(restarted, "Mine");
        assertEquals("https://mine.example", restarted.speedDialList.get(mine).link);
        assertEquals(restarted.speedDialList.size() - 2, mine);
        AppRun.tapRow(restarted.rvSites, mine);
        // After the delete icon is pressed, the entry is gone both from this screen's list and
        // from a screen built afterwards.
        restarted.rvSites.findViewHolderForAdapterPosition(mine).itemView.findViewById(R.id.ivDelete).performClick();
        assertEquals(-1, position(restarted, "Mine"));
        assertEquals(-1, position(Robolectric.buildActivity(MainActivity.class).setup().get(), "Mine"));
    }

    /** Opens a site in the current tab and lets its page finish, as the WebView would report it. */
    static void openPage(MainActivity main, String url) throws Exception {
        // The URL goes through the header bar's search. The test then calls the WebView client's
        // start and finish callbacks itself, because Robolectric's WebView loads nothing and
        // reports no page events.
        main.headerSearchBar.setText(url);
        main.searchFromHeader();
        AppRun.idleUntil(() -> true, 0);
        WebView webView = main.currentBrowser().pages.get(0).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, webView.getUrl(), null);
        client.onPageFinished(webView, webView.getUrl());
        AppRun.idleUntil(() -> true, 0);
    }

    @Test
    public void goLoadsTheTypedTextAndRefreshReloadsTheTabsPage() throws Exception {
        MainActivity main = AppRun.mainScreen();
        main.headerSearchBar.setText("https://example.com/older");
        main.searchBar.setText("example.com/typed");
        main.goButton.performClick();
        AppRun.idleUntil(() -> true, 0);
        WebView webView = main.currentBrowser().pages.get(0).webView;
        assertEquals("http://example.com/typed", shadowOf(webView).getLastLoadedUrl());

        // Refresh reloads the current WebView instead of loading a URL again; the shadow counts
        // exactly one reload.
        main.refreshButton.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void typedWordsGetSuggestionsThatSearch() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // The suggestion request goes to the local server through search.suggest.url, and the loop
        // waits up to 10 seconds for the reply to fill the adapter with a single suggestion.
        main.searchBar.requestFocus();
        main.searchBar.setText("video d");
        AppRun.idleUntil(() -> main.searchBar.getAdapter().getCount() > 0, 10000);
        assertEquals("video downloader", main.searchBar.getAdapter().getItem(0));
        assertEquals(1, main.searchBar.getAdapter().getCount());
        // Choosing the suggestion searches for it, with its space encoded as %20.
        main.searchBar.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://google.com/search?q=video%20downloader", shadowOf(main.currentBrowser().pages.get(0).webView).getLastLoadedUrl());

        main.headerSearchBar.requestFocus();
        main.headerSearchBar.setText("fu");
        // The header bar's adapter is expected to fill with two suggestions for this prefix;
        // choosing index 1 searches for the second one.
        AppRun.idleUntil(() -> main.headerSearchBar.getAdapter().getCount() == 2, 10000);
        main.headerSearchBar.getOnItemClickListener().onItemClick(null, null, 1, 1);
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://google.com/search?q=funny%20videos", shadowOf(main.currentBrowser().currentPage().webView).getLastLoadedUrl());
    }

    @Test
    public void bookmarkCurrentPageOpenAndDeleteIt() throws Exception {
        MainActivity main = AppRun.mainScreen();
        openPage(main, "https://example.com/a");
        // The bottom menu's add-bookmark row stores the current page's link, which then shows
        // first in bookmarkList.
        main.bottomMenuButton.performClick();
        main.bottomSheetDialog.findViewById(R.id.relAddBookmark).performClick();
        assertEquals(main.getString(R.string.bookmark_added_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.com/a", main.bookmarkList.get(0).link);

        main.goHome();
        // From home, tapping the bookmark's row loads its link in the first page.
        AppRun.tapRow(main.rvBookmarks, 0);
        AppRun.idleUntil(() -> true, 0);
        assertEquals("https://example.com/a", main.currentBrowser().pages.get(0).webView.getUrl());

        // Deleting asks for confirmation. After the positive button the list is empty, and the
        // database no longer has the link either.
        main.rvBookmarks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertTrue(main.bookmarkList.isEmpty());
        assertFalse(new BookmarkDatabase(main).hasBookmark("https://example.com/a"));

        // The add dialog checks its own link, not the shown page's, and keeps a plain http link.
        openPage(main, "https://example.com/a");
        // The shown page is bookmarked once more before the add dialog is used, so the dialog is
        // tried while the current page is already saved.
        main.bottomMenuButton.performClick();
        main.bottomSheetDialog.findViewById(R.id.relAddBookmark).performClick();
        main.bottomMenuButton.performClick();
        main.bottomSheetDialog.findViewById(R.id.relAddTo).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // This radio button makes the bookmark list the dialog's target.
        add.findViewById(R.id.rbBookmark).performClick();
        ((TextInputLayout) add.findViewById(R.id.addressTextField)).getEditText().setText("http://example.org/b");
        add.findViewById(R.id.tvOk).performClick();
        assertEquals(main.getString(R.string.bookmark_added_successfully), ShadowToast.getTextOfLatestToast());
        // The new bookmark comes first in the list, ahead of the earlier one.
        assertEquals("http://example.org/b", main.bookmarkList.get(0).link);
    }

    @Test
    public void recentVisitsAndDownloadsShowOnHomeWithSeeAll() throws Exception {
        // A file placed in the app's download folder before the screen is built is what the
        // recent-downloads section then lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/Video Downloader Browser");
        folder.mkdirs();
        new File(folder, "clip.mp4").createNewFile();
        MainActivity main = AppRun.mainScreen();
        openPage(main, "https://example.com/visited");
        main.goHome();
        AppRun.idleUntil(() -> true, 0);
        // One visited page gives one recent row. See all for visits starts HistoryActivity, while
        // See all for downloads adds the Downloads fragment inside this same activity.
        assertEquals(1, main.rvRecentSearch.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.recentDownloadsLayout.getVisibility());
        assertEquals(1, main.recentDownloadFiles.size());
        main.tvSeeAllRecentSearch.performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.tvSeeAllRecentDownloads.performClick();
        AppRun.idleUntil(() -> true, 0);
        assertNotNull(main.fragmentManager.findFragmentByTag("Downloads"));
    }

    @Test
    public void privateModeRecordsNoVisitsAndNightModeRestartsDark() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // With private mode on, the visited page leaves no row in visited_pages.
        main.privateSwitch.performClick();
        assertEquals("yes", PrefsManager.getInstance().getString("PrivateMode"));
        openPage(main, "https://example.com/private");
        assertEquals(0, new HistoryDatabase(main).db.query("visited_pages", null, null, null, null, null, null).getCount());

        // The theme icon stores night mode, applies it app-wide and starts a fresh MainActivity.
        // The mode is then reset and the application's onCreate run again, which shows that the
        // stored preference is applied at start.
        main.findViewById(R.id.ivChangeTheme).performClick();
        assertEquals("yes", PrefsManager.getInstance().getString("NightMode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        main.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /**
     * Opens the bottom sheet again before each lookup, so bottomSheetDialog holds the sheet whose
     * row is pressed.
     */
    private static View sheetRow(MainActivity main, int id) {
        main.bottomMenuButton.performClick();
        return main.bottomSheetDialog.findViewById(id);
    }

    private static void waitForChooser(MainActivity main) throws Exception {
        AppRun.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
    }

    @Test
    public void bottomMenuRowsDoTheirJobs() throws Exception {
        MainActivity main = AppRun.mainScreen();
        sheetRow(main, R.id.relAddTo).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.nameTextField));

        sheetRow(main, R.id.relBookmarks).performClick();
        // The drawer opens with an animation. Thirty steps, each 30 ms of looper time followed by
        // computeScroll, let it finish opening.
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            main.drawerLayout.computeScroll();
        }
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.END));
        // Closing without animation leaves the drawer shut at once for the next row.
        main.drawerLayout.closeDrawer(Gravity.END, false);

        // Copy link takes the header bar's text, which is then the clipboard's first item.
        main.headerSearchBar.setText("https://example.com/x");
        sheetRow(main, R.id.relCopyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sheetRow(main, R.id.relShare).performClick();
        // Share goes through a chooser whose EXTRA_INTENT carries the config's share message and a
        // stream attachment. The chooser may start only after background work, hence the wait.
        waitForChooser(main);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.homeData.getShareMessage(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Help clears the left-menu tour's fired flag, so that tour can show again.
        new ShowcasePrefs(main, "OPEN_LEFT_MENU").setFired();
        sheetRow(main, R.id.relHelp).performClick();
        assertFalse(new ShowcasePrefs(main, "OPEN_LEFT_MENU").hasFired());

        sheetRow(main, R.id.relRateApp).performClick();
        assertTrue(AppUtils.rateDialog.isShowing());
        AppUtils.rateDialog.dismiss();

        // Settings opens as a fragment tagged Settings, and Back removes it.
        sheetRow(main, R.id.relSetting).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertNotNull(main.fragmentManager.findFragmentByTag("Settings"));
        main.onBackPressed();
        AppRun.idleUntil(() -> true, 0);
        assertEquals(null, main.fragmentManager.findFragmentByTag("Settings"));
    }

    @Test
    public void rateBoxSendsLowRatingsByMailAndHighOnesToTheStore() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // Rating with no stars only shows a toast. Two stars show a feedback box and send a mail
        // through a chooser whose text includes the rating. Five stars start a view Intent whose
        // data holds the package name, and Later hides the box.
        main.tvRateUs.performClick();
        assertEquals(main.getString(R.string.please_select_rating_stars), ShadowToast.getTextOfLatestToast());
        main.ratingBar.setRating(2);
        assertEquals(View.VISIBLE, main.etFeedback.getVisibility());
        main.etFeedback.setText("Slow");
        main.tvRateUs.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Ratings: 2"));
        main.ratingBar.setRating(5);
        main.tvRateUs.performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains(main.getPackageName()));
        main.tvLater.performClick();
        assertEquals(View.GONE, main.rateUsLayout.getVisibility());
    }

    @Test
    public void ratePopupsComeAfterAMinuteAndAfterTheReminderBroadcast() throws Exception {
        // The popup was last shown 25 hours ago, so more than a day has passed. The check expects
        // nothing at start, and the popup once 61 seconds of looper time have run.
        String dayAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        PrefsManager.getInstance().putString("ratePopupLastShowDate", dayAgo);
        MainActivity main = AppRun.mainScreen();
        assertTrue(AppUtils.rateDialog == null || !AppUtils.rateDialog.isShowing());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(AppUtils.rateDialog.isShowing());
        AppUtils.rateDialog.dismiss();

        // The reminder broadcast brings the popup back within 11 seconds of looper time, and
        // RateUsPopupCount then reads 1.
        main.sendBroadcast(new Intent("SHOW_RATE_POPUP").setPackage(main.getPackageName()));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(AppUtils.rateDialog.isShowing());
        assertEquals(1, PrefsManager.getInstance().store.getInt("RateUsPopupCount", 0));

        // A configuration change that replaces the screen takes its receivers along.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The receivers of a separately built screen are captured before recreate. Afterwards none
        // of them is still registered with the application.
        List<BroadcastReceiver> replaced = Arrays.asList(screen.get().rateUsReceiver, screen.get().downloadReceiver);
        screen.recreate();
        assertFalse(shadowOf(main.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> replaced.contains(w.broadcastReceiver)));
    }

    /** Stands where System.exit would end the process, so a test can see the app close. */
    static class ExitCatcher extends SecurityManager {
        /**
         * Set once exit has been attempted while this manager is installed.
         */
        boolean exited;

        /**
         * Allows every other check, including the one for removing this manager in closes, so only
         * exit is intercepted.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            exited = true;
            // Throwing keeps exit from ending the JVM that runs the tests.
            throw new SecurityException("exit " + status);
        }
    }

    static boolean closes(MainActivity main, Runnable action) {
        ExitCatcher catcher = new ExitCatcher();
        // The manager is installed only for the action and removed in finally. The result needs
        // both an exit attempt and the activity finishing.
        System.setSecurityManager(catcher);
        try {
            action.run();
        } finally {
            System.setSecurityManager(null);
        }
        return catcher.exited && main.isFinishing();
    }

    @Test
    public void exitNeedsASecondBackOrTheExitDialog() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // The first back press only shows the tap-to-exit toast and leaves the screen open; the
        // second one closes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.tap_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(closes(main, main::onBackPressed));

        // Setting isBackAdsInterstitial to 0 in the stored config makes back on a new screen show
        // the exit dialog. The replace matches the exact spacing the served JSON uses.
        PrefsManager.getInstance().putString("HomeData", PrefsManager.getInstance().getString("HomeData").replace("\"isBackAdsInterstitial\": \"1\"", "\"isBackAdsInterstitial\": \"0\""));
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        second.onBackPressed();
        assertTrue(second.exitDialog.isShowing());
        // The dialog shows the served headline, and its action button starts a view Intent.
        // Tapping the parent layout dismisses the dialog, and tap-again-to-exit in a reopened
        // dialog closes the app.
        assertEquals("Before you go", ((TextView) second.exitDialog.findViewById(R.id.ad_headline)).getText().toString());
        second.exitDialog.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(second).getNextStartedActivity().getAction());
        second.exitDialog.findViewById(R.id.layoutParent).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertFalse(second.exitDialog.isShowing());
        second.onBackPressed();
        assertTrue(closes(second, () -> second.exitDialog.findViewById(R.id.tvTapAgainToExit).performClick()));
    }

    @Test
    public void thankYouDialogClosesItselfAndStopsTheAutoExit() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // Closed by hand, the thank-you dialog lets three seconds of looper time pass with no
        // exit. Left open, the same three seconds close the app.
        MainActivity.showExitInterstitialDialog(main);
        main.exitInterstitialDialog.findViewById(R.id.ivClose).performClick();
        assertFalse(main.exitInterstitialDialog.isShowing());
        assertFalse(closes(main, () -> ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)));

        MainActivity.showExitInterstitialDialog(main);
        assertTrue(closes(main, () -> ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)));
    }

    private static void scratch(View card) {
        // All events share one timestamp. The moves cover the card on an 8-pixel grid from corner
        // to corner, which for a 400 by 200 card is 51 by 26 points.
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 8) {
            for (int x = 0; x <= card.getWidth(); x += 8) {
                card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void scratchCardComesOnceADayBeforeATileOpens() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // A timer text that is no number builds no card, and the wait dialog goes away.
        ResponseModel served = main.homeData;
        // The scratch check runs first on a parsed copy of the config whose timerText is not a
        // number. The served config is then put back for the real card.
        main.homeData = new Gson().fromJson(PrefsManager.getInstance().getString("HomeData").replace("\"timerText\": \"5\"", "\"timerText\": \"soon\""), ResponseModel.class);
        AppRun.tapRow(main.rvSites, position(main, "Veoh"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.homeData = served;
        AppRun.tapRow(main.rvSites, position(main, "Veoh"));
        // With the real config, tapping the tile waits for the scratch dialog instead of opening
        // the page.
        AppRun.idleUntil(() -> main.scratchDialog != null && main.scratchDialog.isShowing(), 10000);
        assertTrue(main.scratchDialog.isShowing());
        // Pressing the action before any scratching only shows a toast asking for it.
        main.scratchDialog.findViewById(R.id.btnAction).performClick();
        assertEquals("Please scratch above view first.", ShadowToast.getTextOfLatestToast());
        View card = main.scratchDialog.findViewById(R.id.scratchCard);
        // The card gets an explicit 400 by 200 size and position, since scratch walks the card's
        // width and height and would cover nothing at zero size.
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 400, 200);
        scratch(card);
        assertTrue(main.scratchCardShown);
        // The close icon becomes visible after eight seconds. Closing the dialog then opens the
        // tapped tile's link.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        View close = main.scratchDialog.findViewById(R.id.ivClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        AppRun.idleUntil(() -> true, 0);
        assertFalse(main.scratchDialog.isShowing());
        assertEquals("https://www.veoh.com", main.currentBrowser().pages.get(0).currentUrl);

        // A second tile on the same day opens its page directly, with no scratch dialog.
        main.goHome();
        AppRun.tapRow(main.rvSites, position(main, "Trell"));
        AppRun.idleUntil(() -> true, 0);
        assertFalse(main.scratchDialog.isShowing());
        assertEquals("https://trell.co/", main.currentBrowser().pages.get(0).webView.getUrl());
    }

    @Test
    public void spinWheelTurnsToItsResultThenShowsItsOffer() throws Exception {
        // With the tour already marked shown, the spin dialog is awaited right after start.
        PrefsManager.getInstance().putBoolean("IS_SHOWCASE_SHOWN", true);
        MainActivity main = AppRun.mainScreen();
        AppRun.idleUntil(() -> main.spinDialog != null && main.spinDialog.isShowing(), 10000);
        // Spinning records today as spinShownDate1. After ten seconds the wheel's dialog gives way
        // to the offer dialog, whose button opens /page/prize.
        main.spinDialog.findViewById(R.id.btnAction).performClick();
        assertEquals(AppUtils.getCurrentDate(), PrefsManager.getInstance().getString("spinShownDate1"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(main.spinDialog.isShowing());
        assertTrue(main.spinAdDialog.isShowing());
        assertEquals("You won!", ((TextView) main.spinAdDialog.findViewById(R.id.tvTitle)).getText().toString());
        main.spinAdDialog.findViewById(R.id.btnAction).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/page/prize"));
    }

    /**
     * The tour's tooltip is a ShowcaseView added as a direct child of the decor view; this returns
     * null when none is shown.
     */
    private static ShowcaseView tooltip(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstRunTourThenUpdateAndDefaultBrowserPromptsOnce() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // The first tooltip is up after two seconds, and dismissing it brings a second one.
        // Dismissing that one stores IS_SHOWCASE_SHOWN, and a new screen then shows none.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tooltip(main).dismiss();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNotNull(tooltip(main));
        tooltip(main).dismiss();
        assertTrue(PrefsManager.getInstance().store.getBoolean("IS_SHOWCASE_SHOWN", false));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, tooltip(again));

        // A served appVersion of 2.0 makes the next screen show a dialog holding btnUpdate.
        PrefsManager.getInstance().putString("HomeData", PrefsManager.getInstance().getString("HomeData").replace("\"appVersion\": \"1.0\"", "\"appVersion\": \"2.0\""));
        MainActivity outdated = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate));

        // Another app is registered to resolve http view Intents. With it in place, openHomePage
        // shows the default-browser prompt. Cancelling stores defaultBrowserShow as false, and a
        // second openHomePage opens no new dialog.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "other.browser";
        other.activityInfo.name = "other.browser.Main";
        shadowOf(outdated.getPackageManager()).addResolveInfoForIntent(web, other);
        outdated.openHomePage();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.btn_cancel));
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertFalse(PrefsManager.getInstance().store.getBoolean("defaultBrowserShow", true));
        outdated.openHomePage();
        assertTrue(prompt == ShadowDialog.getLatestDialog());
    }
}
