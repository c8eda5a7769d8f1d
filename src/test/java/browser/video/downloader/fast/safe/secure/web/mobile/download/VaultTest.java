/*
 * Checks the vault PIN flow and the vault tab of the Downloads screen under Robolectric. The PIN
 * test chains the screens by hand: each SetPinActivity or SetSecurityQuestionsActivity is built
 * from the intent the previous screen started, and results are handed back through the shadows.
 * PrefsManager's "VaultPin" value is the state those screens share. The vault test moves files in
 * through the completed list's row menu with DownloadsTest's helpers. It reads VaultDatabase
 * records directly to check the encrypted copies, then drives the vault fragment to play, restore
 * and delete.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.browser.model.DownloadRecord;
import app.common.helpers.AppUtils;
import app.common.helpers.PrefsManager;
import browser.storage.VaultDatabase;
import browser.video.downloader.fast.safe.secure.web.mobile.AppRun;
import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetPinActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SetSecurityQuestionsActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.VideoViewActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.DownloadsFragment;
import browser.video.downloader.fast.safe.secure.web.mobile.download.frag.VaultFragment;
import config.ConfigServer;

/** The PIN screens and the vault tab of the Downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Cleared as in DownloadsTest, since these listeners are static and can outlive the test that
     * set them.
     */
    @Before
    public void noScreenListens() {
        DownloadManager.stateListener = null;
        DownloadManager.progressListener = null;
    }

    private static SetPinActivity pinScreen(Intent intent) {
        // setup() creates, starts and resumes the activity, so its PIN view and buttons take input
        // at once.
        return Robolectric.buildActivity(SetPinActivity.class, intent).setup().get();
    }

    @Test
    public void firstPinIsSetWithAQuestionThenAskedAndResetByItsAnswer() throws Exception {
        MainActivity main = AppRun.mainScreen();
        // isSetNew asks for a new PIN. It is typed twice, with the main looper run one second
        // between the two entries.
        SetPinActivity setPin = pinScreen(new Intent(main, SetPinActivity.class).putExtra("isSetNew", true));
        setPin.pinView.setText("1234");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        setPin.pinView.setText("1234");
        setPin.continueButton.performClick();
        // The continue press starts the questions screen, and its intent is built into an activity
        // here because Robolectric does not launch it.
        Intent questions = shadowOf(setPin).getNextStartedActivity();
        SetSecurityQuestionsActivity answer = Robolectric.buildActivity(SetSecurityQuestionsActivity.class, questions).setup().get();
        answer.questionGroup.check(R.id.rbQue1);
        answer.answerInput.setText("Rex");
        answer.answerHintInput.setText("first dog");
        answer.doneButton.performClick();
        AppRun.idleUntil(() -> answer.isFinishing(), 5000);
        // The PIN is in prefs once the answer screen has finished.
        assertEquals("1234", PrefsManager.getInstance().getString("VaultPin"));
        // Hands the answer screen's result back to setPin, which then finishes.
        shadowOf(setPin).receiveResult(questions, Activity.RESULT_OK, shadowOf(answer).getResultIntent());
        assertTrue(setPin.isFinishing());

        SetPinActivity verify = pinScreen(new Intent(main, SetPinActivity.class).putExtra("isVerify", true));
        // Typing four digits triggers the check with no button press. A wrong PIN shows a toast
        // and keeps the screen open; the right one finishes it with RESULT_OK.
        verify.pinView.setText("9999");
        assertEquals(main.getString(R.string.pin_didnt_match), ShadowToast.getTextOfLatestToast());
        assertFalse(verify.isFinishing());
        verify.pinView.setText("1234");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        verify = pinScreen(new Intent(main, SetPinActivity.class).putExtra("isVerify", true));
        verify.forgotPinLabel.performClick();
        SetSecurityQuestionsActivity forgot = Robolectric.buildActivity(SetSecurityQuestionsActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        forgot.answerInput.setText("cat");
        forgot.doneButton.performClick();
        assertEquals(main.getString(R.string.answer_didnt_match), ShadowToast.getTextOfLatestToast());
        // The stored answer was "Rex", so accepting "rex" shows the comparison ignores case. A
        // match starts the PIN screen again with isSetNew set.
        forgot.answerInput.setText("rex");
        forgot.doneButton.performClick();
        Intent newPin = shadowOf(forgot).getNextStartedActivity();
        assertTrue(newPin.getBooleanExtra("isSetNew", false));
    }

    /**
     * Same steps as DownloadsTest.rowMenu, but on the vault list and without clearing started
     * activities.
     */
    private static void vaultMenu(VaultFragment vault, int row, int item) {
        AppRun.tapRow(vault.recyclerView, row);
        vault.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ivMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void filesMoveInEncryptedPlayRestoreAndDeleteForGood() throws Exception {
        PrefsManager.getInstance().putString("VaultPin", "1234");
        MainActivity main = AppRun.mainScreen();
        File clip = new File(AppUtils.getDownloadPath(), "clip.mp4");
        File other = new File(AppUtils.getDownloadPath(), "other.mp4");
        // clip holds the real payload so the decrypted and restored copies can be compared byte
        // for byte; other is 300 zero bytes.
        Files.write(clip.toPath(), ConfigServer.media());
        Files.write(other.toPath(), new byte[300]);
        DownloadsFragment downloads = DownloadsTest.openDownloads(main, 1);
        for (int moved = 0; moved < 2; moved++) {
            // Row 0 is moved each time, because once one file leaves the list the other takes row
            // 0.
            DownloadsTest.rowMenu(downloads.completedFragment.content.list, 0, R.id.add_to_vault);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppRun.idleUntil(() -> new VaultDatabase(main).getVaultItems().size() == 2, 5000);
        }
        assertFalse(clip.exists());
        // Records are matched by originalPath, and the encrypted file must differ from the
        // payload.
        DownloadRecord stored = new VaultDatabase(main).getVaultItems().stream().filter(r -> r.originalPath.equals(clip.getAbsolutePath())).findFirst().get();
        byte[] encrypted = Files.readAllBytes(new File(stored.encryptedPath).toPath());
        assertFalse(Arrays.equals(ConfigServer.media(), encrypted));

        // Selecting the vault tab starts the PIN screen first. The test skips that screen by
        // handing the fragment an OK result for its pinRequestCode.
        downloads.tabLayout.getTabAt(2).select();
        assertEquals(SetPinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        downloads.onActivityResult(downloads.pinRequestCode, Activity.RESULT_OK, null);
        AppRun.idleUntil(() -> true, 0);
        VaultFragment vault = downloads.vaultFragment;
        assertEquals(2, vault.adapter.items.size());

        // The test does not fix the vault order, so clip's row is found by its originalPath.
        int clipRow = vault.adapter.items.get(0).originalPath.equals(clip.getAbsolutePath()) ? 0 : 1;
        AppRun.tapRow(vault.recyclerView, clipRow);
        // Playing waits up to 5000 for the player intent to appear.
        AppRun.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        Intent play = shadowOf(main).getNextStartedActivity();
        // The player receives a decrypted copy whose path is the "url" extra, and leaving the
        // player with back deletes that copy.
        File decrypted = new File(play.getStringExtra("url"));
        assertArrayEquals(ConfigServer.media(), Files.readAllBytes(decrypted.toPath()));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        player.onBackPressed();
        assertFalse(decrypted.exists());

        // Restoring writes the original bytes back to clip's original path and leaves one record,
        // other's.
        vaultMenu(vault, clipRow, R.id.remove_from_vault);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppRun.idleUntil(() -> clip.exists() && vault.adapter.items.size() == 1, 5000);
        assertArrayEquals(ConfigServer.media(), Files.readAllBytes(clip.toPath()));

        // A thumbnail that is already gone keeps no record alive.
        assertTrue(new File(vault.adapter.items.get(0).previewPath).delete());
        // Delete must clear both the adapter row and the database record even though the preview
        // file is missing. other.mp4 stays absent from its original path.
        vaultMenu(vault, 0, R.id.download_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> true, 0);
        assertTrue(vault.adapter.items.isEmpty());
        assertTrue(new VaultDatabase(main).getVaultItems().isEmpty());
        assertFalse(other.exists());
    }
}
