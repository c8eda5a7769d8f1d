/*
 * Gets persistent access to one media folder through the system folder picker, then moves on to
 * WhatsAppActivity. The button opens the picker already pointed at the folder that
 * getStatusFolderPath returns. onActivityResult checks the decoded path of the chosen tree URI.
 * Only on a match does it take the persistable permission, store the URI under
 * "STATUS_FOLDER_URI_PATH_ANDROID_11", finish and start WhatsAppActivity. Any other folder shows a
 * dialog that can't be cancelled and whose OK button reopens the picker, so the user is looped
 * back until the expected folder is chosen.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.activity;

import app.storage.prefs.core.PrefsStore;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import com.safedk.android.utils.Logger;

import app.common.helpers.AppUtils;
import app.common.helpers.LocaleHelper;
import app.common.helpers.PrefsManager;

import java.io.File;

public class AllowFolderPermissionActivity extends AppCompatActivity {

    public AppCompatButton allowButton;
    /**
     * Lets onActivityResult tell the picker's result apart from results of other requests.
     */
    private static final int RESULT_FOLDER_PERMISSION = 111;

    @Override
    public void attachBaseContext(Context newBase) {
        // If reading the language or setting the locale throws, the unchanged newBase is used; an
        // empty language code falls back to "en".
        Context context = newBase;
        try {
            String lang_code = PrefsManager.getInstance().getString("selectedLanguageCode");
            context = LocaleHelper.setLocale(newBase, lang_code.length() == 0 ? "en" : lang_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppUtils.applyNightMode(AllowFolderPermissionActivity.this);
        setContentView(R.layout.activity_allow_folder_permission);

        allowButton = findViewById(R.id.btnAllowPermission);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolderPicker(AllowFolderPermissionActivity.this);
            }
        });

    }

    /**
     * Static and given the activity so that both the button and the wrong-folder dialog can reopen
     * the picker. Any exception, for example from a missing initial URI extra, is printed and the
     * picker is not opened.
     */
    public static void openFolderPicker(final AllowFolderPermissionActivity activity) {
        try {
            final StorageManager sm = (StorageManager) activity.getSystemService(STORAGE_SERVICE);
            final Intent intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            String folderName = activity.getStatusFolderPath();
            String intentUriText = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();

            // The volume's initial URI points at the storage root. Replacing "/root/" with
            // "/document/" and adding "%3A" and the already-encoded folder makes it a document URI
            // inside that root, e.g. a value ending "/root/primary" becomes one ending
            // "/document/primary%3A" followed by the folder.
            Uri uri = Uri.parse(intentUriText.replace("/root/", "/document/") + "%3A" + folderName);

            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            // The persistable grant flag is what later allows takePersistableUriPermission on the
            // returned tree.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            startActivityForResultLogged(activity, intent, RESULT_FOLDER_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a folder relative to primary storage with each "/" already encoded as %2F. The newer
     * location under Android/media is chosen when that directory exists; otherwise the shorter
     * older location is returned.
     */
    public String getStatusFolderPath() {
        String folderName ="WhatsApp%2FMedia";
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp" + File.separator + "Media");
        if (dir.isDirectory()) {
            folderName ="Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia";
        }
        return folderName;
    }

    public final void showWrongDirectoryDialog() {
        try {
            // A full-screen light-themed dialog on a translucent black background, carrying only
            // the OK button.
            final Dialog dialog = new Dialog(AllowFolderPermissionActivity.this, android.R.style.Theme_Light);
            dialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);

            TextView textView = dialog.findViewById(R.id.tvMessage);
            textView.setText(Html.fromHtml("<font color='#FB1C1D'>Wrong Directory!</font><br/><br/>Please select <b>/Android/media/com.whatsapp/WhatsApp/Media</b> folder and click on <b>USE THIS FOLDER</b> button. </br></br>It will show confirmation dialog, click on <b>ALLOW</b>."));

            final AppCompatButton btnYes = dialog.findViewById(R.id.btnYes);
            btnYes.setText("OK");
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    openFolderPicker(AllowFolderPermissionActivity.this);
                }
            });

            AppCompatButton btnNo = dialog.findViewById(R.id.btnNo);
            // The second button is hidden so the only way out is OK, which reopens the picker.
            btnNo.setVisibility(View.GONE);

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_FOLDER_PERMISSION && resultCode == Activity.RESULT_OK) {
            try {
                // If data itself is null, the call throws and the catch below only prints it; a
                // null URI does nothing.
                if (data.getData() != null) {
                    Uri treeUri = data.getData();
                    // Only %2F and %3A are decoded into "/", so a tree URI ending
                    // "primary%3AAndroid%2Fmedia%2F…" ends in the plain slash path that the
                    // endsWith check compares against.
                    String path = treeUri.toString().replace("%2F", "/").replace("%3A", "/");
                    // Keeps only the read and write bits actually granted in the result;
                    // takePersistableUriPermission takes these, not the other intent flags.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (path.endsWith("/Android/media/com.whatsapp/WhatsApp/Media")) {
                        // Persisting the grant keeps access to the tree after the app restarts,
                        // which is why the URI string is stored next.
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                        PrefsStore prefs = PrefsManager.getInstance().preferences;
                        PrefsStore.Editor editor = prefs.new Editor();
                        editor.putString("STATUS_FOLDER_URI_PATH_ANDROID_11", treeUri.toString());
                        editor.apply();
                        // finish runs before the next activity starts, so this screen is not left
                        // on the back stack.
                        finish();
                        startActivityLogged(this, new Intent(AllowFolderPermissionActivity.this, WhatsAppActivity.class));
                    } else {
                        showWrongDirectoryDialog();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Logs the call and skips a null intent.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call and skips a null intent.
    public static void startActivityForResultLogged(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
