/*
 * Drives each secondary screen of the app under Robolectric the way a user reaches it, starting
 * every test from AppRun.mainScreen() so the shared app state exists before any other activity is
 * built. Each test taps real views, then checks the effect in three places: what was saved in
 * PrefsManager or the history database, which Intent the screen started, and what the next screen
 * shows. Tests chain screens by feeding one activity's started Intent into
 * Robolectric.buildActivity for the next. A value dropped between screens then fails a later
 * assertion rather than going unnoticed.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.os.storage.StorageManager;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.file.Files;

import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.storage.HistoryDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.AppRun;
import browser.video.downloader.fast.safe.secure.web.mobile.FirebaseNotificationService;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.browser.PageClient;

/** The screens outside the main one, each reached the way the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void settingsWriteWhatPagesReadAndOpenTheTheme() throws Exception {
        MainActivity main = AppRun.mainScreen();
        main.bottomMenuButton.performClick();
        // The settings row lives in the bottom sheet that the menu button opens, so the sheet must
        // be shown before its row can be found.
        main.bottomSheetDialog.findViewById(R.id.relSetting).performClick();
        AppRun.idleUntil(() -> true, 0);
        // The settings fragment is found by its "Settings" tag; it and its view only exist once
        // the work started by the tap has run, hence the idle call just before.
        View settings = main.fragmentManager.findFragmentByTag("Settings").getView();
        ((CompoundButton) settings.findViewById(R.id.swAdBlock)).performClick();
        ((CompoundButton) settings.findViewById(R.id.swAutoDetect)).performClick();
        // The default of true makes this fail if the switch click wrote nothing under the
        // adBlockON key.
        assertFalse(main.getSharedPreferences("settings", 0).getBoolean(main.getString(R.string.adBlockON), true));
        settings.findViewById(R.id.tvTheme).performClick();
        // Tapping the theme row only starts ThemeActivity by Intent, so the test checks the
        // started Intent's class instead of building the screen.
        assertEquals(ThemeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onBackPressed();
        AppRun.idleUntil(() -> true, 0);

        // A page opened after leaving settings must honour both switches: its PageClient returns
        // null for an ad host, which lets the WebView load it as usual, and its autoVideoDetect
        // flag is off.
        MainScreenTest.openPage(main, "https://example.com/");
        WebView webView = main.currentBrowser().pages.get(0).webView;
        PageClient client = (PageClient) shadowOf(webView).getWebViewClient();
        assertNull(client.shouldInterceptRequest(webView, "https://ad.doubleclick.net/ad.js"));
        assertFalse(main.currentBrowser().pages.get(0).autoVideoDetect);
    }

    @Test
    public void languageDoneSavesTheTappedOneAndTheAppRestartsInIt() throws Exception {
        AppRun.mainScreen();
        LanguageSelectionActivity languages = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        // Row 13 of the language list is the one saved as "es"; Apply writes that code and starts
        // the restart Intent.
        AppRun.tapRow(languages.languageList, 13);
        languages.applyButton.performClick();
        assertEquals("es", PrefsManager.getInstance().getString("selectedLanguageCode"));
        Intent restart = shadowOf(languages).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("isLanguageChanged", false));
        // Building MainActivity from the restart Intent, which carries isLanguageChanged, must
        // bring the UI up in Spanish, checked through one label's text.
        MainActivity spanish = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Navegar de forma anónima", ((TextView) spanish.findViewById(R.id.lblPrivateBrowText)).getText().toString());
    }

    @Test
    public void themeSwatchIsSavedByOkOnlyAndHeadersTakeIt() throws Exception {
        AppRun.mainScreen();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Swatch b2 is picked and OK stores its color under theme_color.
        theme.findViewById(R.id.b2).performClick();
        theme.findViewById(R.id.okBtn).performClick();
        assertEquals(0xFFE91E63, PrefsManager.getInstance().store.getInt("theme_color", 0));
        theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // A second session picks b1 and then cancels; the stored value must still be b2's, which
        // shows that picking alone writes nothing.
        theme.findViewById(R.id.b1).performClick();
        theme.onClickCancel(null);
        assertEquals(0xFFE91E63, PrefsManager.getInstance().store.getInt("theme_color", 0));
        // HistoryActivity, built afterwards, paints its head view with the saved color, read back
        // from the view's ColorDrawable.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(0xFFE91E63, ((ColorDrawable) history.findViewById(R.id.head).getBackground()).getColor());
    }

    /** Opens a history row's menu and picks the item, as a user taps them. */
    private static void historyMenu(HistoryActivity history, int row, int item) {
        AppRun.tapRow(history.historyList, row);
        // The row's menu button opens a PopupWindow, and the application's shadow returns the
        // latest one shown.
        history.historyList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_history_menu).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Items are matched by menu id rather than by position, so the popup's order does not
        // matter; if no item has the id, nothing is clicked and the caller's later assertions
        // fail.
        ListView items = AppRun.find(window.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void historyListsCopiesDeletesOneVisitAndClears() throws Exception {
        AppRun.mainScreen();
        HistoryDatabase visits = new HistoryDatabase(RuntimeEnvironment.getApplication());
        visits.addVisit("A", "https://a.example/");
        // The short sleeps keep the three visit times apart, which fixes the newest-first order as
        // B, then the second A, then the first A.
        Thread.sleep(5);
        visits.addVisit("A", "https://a.example/");
        Thread.sleep(5);
        visits.addVisit("B", "https://b.example/");
        // A config that was never fetched leaves no stored home data.
        PrefsManager.getInstance().putString("HomeData", "");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The count is three, not two: the repeated A visit is listed again rather than merged.
        assertEquals(3, history.historyItems.size());
        assertEquals("https://b.example/", history.historyItems.get(0).link);

        // Row 0 is B, so B's link is what lands on the clipboard.
        historyMenu(history, 0, R.id.history_copy);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://b.example/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Deleting row 1 removes only that visit: the table goes from 3 rows to 2 and the other A
        // visit stays.
        historyMenu(history, 1, R.id.history_delete);
        assertEquals(2, history.historyItems.size());
        assertEquals(2, visits.db.query("visited_pages", null, null, null, null, null, null).getCount());

        // Clearing takes effect only through the confirm dialog's positive button; afterwards the
        // list, the visited_pages table and the empty view are checked together.
        history.deleteButton.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertTrue(history.historyItems.isEmpty());
        assertEquals(0, visits.db.query("visited_pages", null, null, null, null, null, null).getCount());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void guideShowsOneVideoPerTab() throws Exception {
        AppRun.mainScreen();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide has two tabs: tab 1 shows only the normal player, and going back to tab 0
        // shows the feed player again.
        assertEquals(2, guide.tabLayout.getTabCount());
        guide.tabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, guide.normalPlayer.getVisibility());
        assertEquals(View.GONE, guide.feedPlayer.getVisibility());
        guide.tabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, guide.feedPlayer.getVisibility());
        // Back on the guide finishes the activity instead of stepping between tabs.
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void moreAppsListTheConfigsAppsAndOpenTheirStorePages() throws Exception {
        AppRun.mainScreen();
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // The list has two rows; the action button of row 1 opens a VIEW Intent whose data ends
        // with that app's id.
        assertEquals(2, more.appsList.getAdapter().getItemCount());
        AppRun.tapRow(more.appsList, 1);
        more.appsList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnAction).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=example.photos"));
    }

    @Test
    public void consentNeedsTheCheckboxShowsThePolicyAndIsRemembered() throws Exception {
        AppRun.mainScreen();
        // Consent is reset to not accepted, so the screen starts with the agree button disabled
        // until the box is ticked.
        PrefsManager.getInstance().putBoolean("isUserConsentAccepted", false);
        UserConsentActivity consent = Robolectric.buildActivity(UserConsentActivity.class).setup().get();
        assertFalse(consent.agreeButton.isEnabled());
        consent.consentCheckBox.performClick();
        assertTrue(consent.agreeButton.isEnabled());
        // The policy link starts WebViewActivity with a "URL" extra; building that screen from the
        // Intent checks both its title and that its WebView was pointed at the same URL.
        consent.privacyPolicyView.performClick();
        Intent policy = shadowOf(consent).getNextStartedActivity();
        assertTrue(policy.getStringExtra("URL").endsWith("/privacy"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, policy).setup().get();
        assertEquals(consent.getString(R.string.privacy_policy), page.titleView.getText().toString());
        assertEquals(policy.getStringExtra("URL"), page.webView.getUrl());
        // Agreeing saves the flag and moves on to MainActivity.
        consent.agreeButton.performClick();
        assertTrue(PrefsManager.getInstance().store.getBoolean("isUserConsentAccepted", false));
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsAppStatusesListNewestFirstAndOneIsSaved() throws Exception {
        AppRun.mainScreen();
        // The status files are written under the directory that FolderDocuments serves, with one
        // made 60 s older so that the newest-first order is known.
        FolderDocuments.storage = Environment.getExternalStorageDirectory();
        File statuses = new File(FolderDocuments.storage, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        File older = new File(statuses, "older.mp4");
        File newer = new File(statuses, "newer.mp4");
        Files.write(older.toPath(), new byte[]{1, 2, 3});
        Files.write(newer.toPath(), new byte[]{4, 5});
        older.setLastModified(System.currentTimeMillis() - 60000);
        // Registering a primary emulated volume at the same directory, and creating
        // FolderDocuments under the externalstorage authority, lets the tree URI below resolve to
        // these files.
        StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", FolderDocuments.storage, "Internal storage",
                android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
        Robolectric.buildContentProvider(FolderDocuments.class).create("com.android.externalstorage.documents");

        AllowFolderPermissionActivity allow = Robolectric.buildActivity(AllowFolderPermissionActivity.class).setup().get();
        allow.allowButton.performClick();
        // The Allow button launches the folder picker for a result, and the test answers it with
        // the Media tree URI as if the user had picked it.
        Intent picker = shadowOf(allow).getNextStartedActivityForResult().intent;
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia");
        shadowOf(allow).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        // The granted URI is stored as a string under this key, and WhatsAppActivity is opened
        // next.
        assertEquals(tree.toString(), PrefsManager.getInstance().getString("STATUS_FOLDER_URI_PATH_ANDROID_11"));
        Intent open = shadowOf(allow).getNextStartedActivity();
        assertEquals(WhatsAppActivity.class.getName(), open.getComponent().getClassName());

        WhatsAppActivity whatsApp = Robolectric.buildActivity(WhatsAppActivity.class, open).setup().get();
        AppRun.idleUntil(() -> true, 0);
        RecyclerView list = whatsApp.findViewById(R.id.rvStatuses);
        // Both files are listed and row 0 is the newer one; its download button copies its bytes,
        // {4, 5}, into the app's download path under the same name.
        assertEquals(2, list.getAdapter().getItemCount());
        AppRun.tapRow(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_download).performClick();
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(AppUtils.getDownloadPath(), "newer.mp4").toPath()));
    }

    /**
     * Builds the data of a push message from alternating keys and values; for example,
     * message("title", "News") puts "News" under "title". An odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static Bundle message(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void pushMessagesBecomeNotificationsThatOpenTheirPage() throws Exception {
        // The local server supplies the page and image URLs that the messages point at.
        String base = AppRun.startServer();
        AppRun.mainScreen();
        FirebaseNotificationService service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with only custom and title keys produces no notification.
        service.onMessageReceived(new RemoteMessage(message("custom", "{}", "title", "skipped")));
        assertEquals(0, shadowOf(notifications).size());
        // A text message with title, description and url posts one notification at once, titled
        // from the title key.
        service.onMessageReceived(new RemoteMessage(message("title", "News", "description", "Read today's news", "url", base + "page/news")));
        assertEquals(1, shadowOf(notifications).size());
        Notification text = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("News", text.extras.getString(Notification.EXTRA_TITLE));
        // The image message's notification arrives later, hence the wait of up to 10 s for the
        // second one.
        service.onMessageReceived(new RemoteMessage(message("title", "Picture", "description", "A picture", "image", base + "files/drawable/ic_play.png")));
        AppRun.idleUntil(() -> shadowOf(notifications).size() == 2, 10000);
        assertEquals(2, shadowOf(notifications).size());

        // Tapping the text notification opens SplashActivity, which forwards to
        // PushNotificationActivity within 15 s; that screen then loads the message's url.
        Intent tap = shadowOf(text.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Activity splash = AppRun.start(tap);
        AppRun.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(PushNotificationActivity.class.getName(), page.getComponent().getClassName());
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class, page).setup().get();
        assertEquals(base + "page/news", push.webView.getUrl());
        // A market link inside the pushed page is handed out as an Intent with the same data
        // instead of being loaded in the WebView.
        shadowOf(push.webView).getWebViewClient().shouldOverrideUrlLoading(push.webView, "market://details?id=example.notes");
        assertEquals("market://details?id=example.notes", shadowOf(push).getNextStartedActivity().getDataString());
    }
}
