/*
 * Drives the Downloads screen and the DownloadManager service end to end under Robolectric. Each
 * test opens the main screen through AppRun and queues entries with DownloadManager.enqueue.
 * Robolectric only records started services and does not run them, so each test starts the service
 * by hand from the intent recorded on the shadow Application. Downloads read from local HTTP
 * servers: either the shared one from AppRun.startServer, whose bytes ConfigServer.media() gives,
 * or a slow socket built in place. The static helpers are also called by VaultTest: they build a
 * DownloadVideo, open a tab, pick a row's popup-menu item and tick checkboxes after forcing a
 * layout.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.video.downloader.fast.safe.secure.web.mobile.AppRun;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsCompletedContent;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsInProgressContent;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.CompletedVideos;
import browser.video.downloader.fast.safe.secure.web.mobile.download.list.DownloadQueues;
import config.ConfigServer;

/** The download service and the Downloads screen, as the main screen reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Builds a queue entry whose size is the shared server's payload length. The name carries no
     * extension: the tests expect the file to be saved as name, a dot, then type, so "clip"
     * becomes clip.mp4 in the download folder.
     */
    static DownloadVideo video(String name, String link) {
        DownloadVideo video = new DownloadVideo();
        video.name = name;
        video.type = "mp4";
        video.link = link;
        video.size = String.valueOf(ConfigServer.MEDIA_SIZE);
        video.page = link;
        video.website = "127.0.0.1";
        return video;
    }

    /**
     * Clicks the bottom Downloads button, fetches the fragment by its "Downloads" tag and selects
     * a tab. The tests use 0 for downloads in progress, 1 for completed files and 2 for the vault.
     * The idle steps come before the fragment and its content are read.
     */
    static DownloadsFragment openDownloads(MainActivity main, int tab) throws Exception {
        main.findViewById(R.id.ivBottomDownloads).performClick();
        AppRun.idleUntil(() -> true, 0);
        DownloadsFragment downloads = (DownloadsFragment) main.fragmentManager.findFragmentByTag("Downloads");
        downloads.tabLayout.getTabAt(tab).select();
        AppRun.idleUntil(() -> true, 0);
        return downloads;
    }

    /** Runs the download service on what the app last asked to start, as the system would. */
    static void runService(MainActivity main, File until) throws Exception {
        Application app = main.getApplication();
        // getNextStartedService takes the oldest intent still recorded. A caller that wants the
        // intent from a later start must clear the earlier ones first, as the first test does.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadManager.class, intent).create().startCommand(0, 1);
        // Waits up to 10000 for both the queue to empty and the file to reach the full payload
        // length. Callers then check the queue and the file bytes separately.
        AppRun.idleUntil(() -> DownloadQueues.load(main).getList().isEmpty() && until.length() == ConfigServer.MEDIA_SIZE, 10000);
    }

    static DownloadsInProgressContent progress(DownloadsFragment downloads) {
        return downloads.progressFragment.content;
    }

    /**
     * The two listeners are static fields of DownloadManager, so a screen from an earlier test in
     * the same run could still be set there. Clearing them keeps callbacks away from stale
     * screens.
     */
    @Before
    public void noScreenListens() {
        DownloadManager.stateListener = null;
        DownloadManager.progressListener = null;
    }

    /** Types the new name into the app's rename dialog and confirms it. */
    static void renameTo(AlertDialog rename, String name) throws Exception {
        // Takes the first EditText in the dialog's window as the name field. The name is given
        // without extension, and the assertions that follow expect .mp4 to be kept.
        AppRun.find(rename.getWindow().getDecorView(), EditText.class).setText(name);
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
    }

    @Test
    public void queuedVideoDownloadsWithProgressAndMovesToCompleted() throws Exception {
        String base = AppRun.startServer();
        MainActivity main = AppRun.mainScreen();
        DownloadManager.enqueue(main, video("clip", base + "media/clip.mp4"));
        // enqueue already recorded a service start, which the partial-download test relies on.
        // Clearing it here makes runService consume the intent sent by the start button instead.
        shadowOf(main.getApplication()).clearStartedServices();
        DownloadsFragment downloads = openDownloads(main, 0);
        // The single queued entry must show in the in-progress list before any download starts.
        assertEquals(1, progress(downloads).getDownloadsAdapter().getItemCount());

        progress(downloads).startPauseButton.performClick();
        File file = new File(AppUtils.getDownloadPath(), "clip.mp4");
        runService(main, file);
        // After the run the file holds the exact payload, and the queue is empty. Both the stored
        // completed list and the open completed tab name clip.mp4, and the app broadcast
        // DOWNLOAD_COMPLETED.
        assertArrayEquals(ConfigServer.media(), Files.readAllBytes(file.toPath()));
        assertTrue(DownloadQueues.load(main).getList().isEmpty());
        assertTrue(CompletedVideos.load(main).getVideos().contains("clip.mp4"));
        assertEquals("clip.mp4", downloads.completedFragment.content.mediaList.get(0).getName());
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "DOWNLOAD_COMPLETED".equals(i.getAction())));
    }

    @Test
    public void partialDownloadResumesAndFailedOneStaysQueued() throws Exception {
        String base = AppRun.startServer();
        MainActivity main = AppRun.mainScreen();
        File partial = new File(AppUtils.getDownloadPath(), "half.mp4");
        // Seeds the first 1000 payload bytes so the service has to resume. If it appended the
        // whole payload to them, the file would pass MEDIA_SIZE and the byte comparison below
        // would fail.
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(ConfigServer.media(), 0, 1000);
        }
        DownloadManager.enqueue(main, video("half", base + "media/half.mp4"));
        // No clear here: the next started service is the one enqueue recorded.
        runService(main, partial);
        assertArrayEquals(ConfigServer.media(), Files.readAllBytes(partial.toPath()));

        // The download of this link is the one the test expects to fail. Unlike runService,
        // nothing here waits on an end state.
        DownloadManager.enqueue(main, video("broken", "http://127.0.0.1:1/broken.mp4"));
        Robolectric.buildService(DownloadManager.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 2);
        // The sleep gives the failed attempt time to end before the queue is read, since the idle
        // call after it sets no condition to wait for.
        Thread.sleep(1000);
        AppRun.idleUntil(() -> true, 0);
        // half left the queue on success, so the failed entry now heads it.
        assertEquals("broken", DownloadQueues.load(main).getList().get(0).name);
    }

    @Test
    public void pauseStopsTheRunningDownloadAndKeepsItQueued() throws Exception {
        // Port 0 lets the system pick a free port, and the backlog of 1 fits the single connection
        // this test accepts.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = slow.accept()) {
                // Promises 100000 bytes but sends only 60 chunks of 100, one every 50 ms. So 6000
                // bytes trickle in over about 3 s, and the download cannot finish during the test.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                for (int i = 0; i < 60; i++) {
                    socket.getOutputStream().write(new byte[100]);
                    socket.getOutputStream().flush();
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        MainActivity main = AppRun.mainScreen();
        DownloadManager.enqueue(main, video("slow", "http://127.0.0.1:" + slow.getLocalPort() + "/slow.mp4"));
        DownloadsFragment downloads = openDownloads(main, 0);
        // Runs the service at once on the intent enqueue recorded; opening the tab does not
        // consume it.
        Robolectric.buildService(DownloadManager.class, shadowOf(main.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Lists DownloadManager as a running service in the shadow ActivityManager, so code that
        // asks the system which services run sees it when the button below is clicked.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, DownloadManager.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // After 300 ms a few chunks have arrived, which the later pausedAt > 0 check relies on.
        Thread.sleep(300);
        progress(downloads).startPauseButton.performClick();
        // The size is read 300 ms after the pause and again 500 ms later. The server keeps sending
        // until about 3 s, so equal sizes show that writing stopped, not that the stream ended.
        Thread.sleep(300);
        File partial = new File(AppUtils.getDownloadPath(), "slow.mp4");
        long pausedAt = partial.length();
        Thread.sleep(500);
        AppRun.idleUntil(() -> true, 0);
        assertTrue(pausedAt > 0);
        assertEquals(pausedAt, partial.length());
        assertEquals("slow", DownloadQueues.load(main).getList().get(0).name);
        // The entry stays queued, and the adapter shows the paused state.
        assertTrue(progress(downloads).getDownloadsAdapter().paused);
    }

    @Test
    public void queuedItemIsRenamedAndDeletedWithItsFile() throws Exception {
        MainActivity main = AppRun.mainScreen();
        File partial = new File(AppUtils.getDownloadPath(), "first.mp4");
        // An empty file stands for the partial download, so rename and delete must act on a file
        // that exists.
        partial.createNewFile();
        // No service is run in this test, so the link is never fetched; the entry only has to sit
        // in the queue.
        DownloadManager.enqueue(main, video("first", "http://127.0.0.1:1/first.mp4"));
        DownloadsFragment downloads = openDownloads(main, 0);
        DownloadsInProgressContent content = progress(downloads);

        AppRun.tapRow(content.recyclerView, 0);
        content.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_progress_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the shadow's click listener picks the item without going through the popup's
        // views.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.download_progress_rename));
        // The in-progress content keeps its rename dialog in a field, so the test reaches it there
        // rather than through ShadowDialog.
        renameTo(content.renameDialog.dialog, "renamed");
        AppRun.idleUntil(() -> true, 0);
        // The file on disk and the queue entry are renamed together, and the entry's name stays
        // without extension.
        File renamed = new File(AppUtils.getDownloadPath(), "renamed.mp4");
        assertTrue(renamed.exists());
        assertFalse(partial.exists());
        assertEquals("renamed", DownloadQueues.load(main).getList().get(0).name);

        content.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_progress_menu).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.download_progress_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertTrue(DownloadQueues.load(main).getList().isEmpty());
        assertFalse(renamed.exists());
    }

    /**
     * Tapping the row starts the player on the completed list. Started activities are then
     * cleared, so a later getNextStartedActivity returns only what the menu item starts, such as
     * the share intent.
     */
    static void rowMenu(RecyclerView list, int row, int item) {
        AppRun.tapRow(list, row);
        shadowOf(main(list)).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Holds only when the list was inflated with the MainActivity as its context; otherwise the
     * cast throws ClassCastException.
     */
    static MainActivity main(View view) {
        return (MainActivity) view.getContext();
    }

    @Test
    public void completedFilesPlayRenameShareDeleteAndLeaveTheEmptyView() throws Exception {
        MainActivity main = AppRun.mainScreen();
        File older = new File(AppUtils.getDownloadPath(), "older.mp4");
        File newer = new File(AppUtils.getDownloadPath(), "newer.mp4");
        Files.write(older.toPath(), new byte[10]);
        Files.write(newer.toPath(), new byte[20]);
        // older is dated a minute back, so the list, newest first, puts newer.mp4 at row 0.
        older.setLastModified(System.currentTimeMillis() - 60000);
        DownloadsFragment downloads = openDownloads(main, 1);
        DownloadsCompletedContent content = downloads.completedFragment.content;
        assertEquals("newer.mp4", content.adapter.items.get(0).getName());

        // The completed list starts as a grid, and the grid/tile button switches it to another
        // layout manager.
        assertTrue(content.list.getLayoutManager() instanceof GridLayoutManager);
        downloads.gridTileButton.performClick();
        assertFalse(content.list.getLayoutManager() instanceof GridLayoutManager);

        // Tapping a completed row starts VideoViewActivity with the file's absolute path in the
        // "url" extra.
        AppRun.tapRow(content.list, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("url"));

        rowMenu(content.list, 0, R.id.download_rename);
        renameTo((AlertDialog) ShadowDialog.getLatestDialog(), "my clip");
        File renamed = new File(AppUtils.getDownloadPath(), "my clip.mp4");
        assertTrue(renamed.exists());
        // The renamed file stays at row 0.
        assertEquals("my clip.mp4", content.adapter.items.get(0).getName());

        rowMenu(content.list, 0, R.id.download_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertNotNull(share);

        // Row 1 is older.mp4. Its delete needs the confirm dialog, and one item remains
        // afterwards.
        rowMenu(content.list, 1, R.id.download_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertFalse(older.exists());
        assertEquals(1, content.adapter.items.size());

        // The first delete press enters selection, select-all ticks the remaining file, and the
        // second press deletes it with no confirm dialog. The empty view then shows.
        downloads.deleteButton.performClick();
        downloads.selectAllButton.performClick();
        downloads.deleteButton.performClick();
        AppRun.idleUntil(() -> true, 0);
        assertFalse(renamed.exists());
        assertEquals(View.VISIBLE, content.emptyView.getVisibility());
    }

    /** Ticks the checkbox of the row at the position, as laid out now. */
    static void tick(RecyclerView list, int row) {
        // A RecyclerView that was never laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null. Measuring and laying out at 1000 by
        // 4000 binds the rows before the click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void selectionsFollowTheirRowsWhenRowsComeAndGo() throws Exception {
        // The vault step at the end runs with a PIN already stored, as in VaultTest's vault moves.
        PrefsManager.getInstance().putString("VaultPin", "1234");
        MainActivity main = AppRun.mainScreen();
        String[] names = {"a", "b", "c", "d"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(AppUtils.getDownloadPath(), names[i] + ".mp4");
            Files.write(file.toPath(), new byte[10]);
            // Dates a, b, c and d 10, 9, 8 and 7 minutes back, so newest first they sort d, c, b,
            // a.
            file.setLastModified(System.currentTimeMillis() - (10 - i) * 60000L);
        }
        File d = new File(AppUtils.getDownloadPath(), "d.mp4");
        // d is moved out to the cache dir, so the tab opens with c, b, a. It returns below as a
        // finished download.
        assertTrue(d.renameTo(new File(main.getCacheDir(), "d.mp4")));
        DownloadsFragment downloads = openDownloads(main, 1);
        DownloadsCompletedContent content = downloads.completedFragment.content;

        // A download that finishes during selection puts its row above the others.
        downloads.deleteButton.performClick();
        content.list.measure(0, 0);
        content.list.layout(0, 0, 1000, 4000);
        assertTrue(new File(main.getCacheDir(), "d.mp4").renameTo(d));
        // The rows are now d, c, b, a, so row 1 is c and row 3 is a. selectedItems is keyed by row
        // position.
        content.onDownloadFinished("d", "mp4");
        tick(content.list, 1);
        tick(content.list, 3);
        assertEquals("c.mp4", content.adapter.selectedItems.get(1).getName());
        assertEquals("a.mp4", content.adapter.selectedItems.get(3).getName());

        // The lower row goes; the row that stays selected keeps its own key.
        assertTrue(new File(AppUtils.getDownloadPath(), "a.mp4").delete());
        // a.mp4 is already off disk, so of the two ticked rows only c.mp4 leaves the list. The
        // rows become d, b, a, and a's key moves from 3 to 2.
        downloads.deleteButton.performClick();
        AppRun.idleUntil(() -> true, 0);
        assertEquals(Arrays.asList(2), new ArrayList<>(content.adapter.selectedItems.keySet()));
        assertEquals("a.mp4", content.adapter.selectedItems.get(2).getName());

        // The same holds when a row moves into the vault.
        downloads.vaultButton.performClick();
        // The first vault press enters selection for the move, row 0 (d) is ticked, and the second
        // press moves it. The rows become b, a, so a's key drops from 2 to 1 and d's selection
        // leaves with its row.
        tick(content.list, 0);
        downloads.vaultButton.performClick();
        // Waits up to 5000 for the move, which ends with two rows.
        AppRun.idleUntil(() -> content.adapter.items.size() == 2, 5000);
        assertEquals("a.mp4", content.adapter.selectedItems.get(1).getName());
        assertEquals(1, content.adapter.selectedItems.size());
    }
}
