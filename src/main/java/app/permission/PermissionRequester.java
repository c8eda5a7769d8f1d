/*
 * Activity-bound base for permission requests that implements PermissionChecker's callbacks with
 * toasts and dialogs, and leaves the work done once permission is granted to runWhenPermitted in
 * subclasses. A first denial stores requestDisallowed in the private "settings" preferences and
 * shows a toast. Later denials show a rationale dialog whose OK opens a second dialog offering the
 * app's system settings page. Coming back from that page under request code 1337 runs a fresh
 * check for WRITE_EXTERNAL_STORAGE, which again ends in runWhenPermitted or a toast.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.common.helpers.PermissionChecker;
import app.common.helpers.PrefsManager;

import browser.video.downloader.fast.safe.secure.web.mobile.R;

import com.safedk.android.utils.Logger;

public abstract class PermissionRequester extends PermissionChecker implements PreferenceManager.OnActivityResultListener {

    /**
     * The constructor replaces this default with the localized permission_denied string, and it is
     * the text of every denial toast in this class.
     */
    public String message = "Permission is denied, please allow necessary permission to use the app.";
    /**
     * Held as an Activity rather than a Context because the settings page is started for a result
     * from it.
     */
    public Activity activity;


    public PermissionRequester(Activity context) {
        super(context);
        this.activity = context;
        message = context.getString(R.string.permission_denied);
    }

    @Override
    public void showDeniedMessage() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPermissionAllowed() {
        // Delegates straight to the subclass, so granting permission does nothing beyond what
        // runWhenPermitted does.
        runWhenPermitted();
    }

    @Override
    public void handleDenial() {
        // The flag lives in its own "settings" file, not in PrefsManager, and nothing here sets it
        // back to false, so after one denial every later denial takes the dialog path.
        final SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        final boolean requestDisallowed = settings.getBoolean("requestDisallowed", false);
        if (requestDisallowed) {
            // Example: first denial, flag false, so it is stored as true and a toast shows; second
            // denial, flag true, so the rationale dialog appears and its OK opens the
            // go-to-settings dialog.
            showRationaleDialog(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        final AlertDialog alert = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.go_to_settings))
                                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The 1337 code is the only one that onActivityResult
                                        // below reacts to.
                                        startActivityForResultSafely(activity,new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null)), 1337);
                                    }
                                }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                    }
                                }).create();

                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.dark_gray));
                                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().
                                        prefs.getInt("theme_color", 0));
                            }
                        });
                        alert.show();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next denial already sees true.
            settings.edit().putBoolean("requestDisallowed", true).apply();
            showDeniedMessage();
        }
    }

    /**
     * Logs the call, skips a null intent, and otherwise starts the activity so the result returns
     * to this activity with the given code.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void requestPermissionAgain() {
        showRationaleDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // hostActivity, permissions and requestCode are inherited from PermissionChecker,
                // so the repeat request reuses the original permissions and code.
                ActivityCompat.requestPermissions(hostActivity, permissions, requestCode);
            }
        });
    }

    /**
     * Only a positive button is defined, and the given listener decides what OK does; dismissing
     * the dialog any other way runs nothing further.
     */
    public final void showRationaleDialog(final DialogInterface.OnClickListener listener) {
        try {
            final AlertDialog alert = new AlertDialog.Builder(activity).setPositiveButton(activity.getString(R.string.ok),
                    listener).setMessage(activity.getString(R.string.app_requires_permission)).create();

            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The buttons exist only once the dialog is shown, so they are styled here and
                    // not after create().
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.dark_gray));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(PrefsManager.getInstance().
                            prefs.getInt("theme_color", 0));
                }
            });
            alert.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A separate anonymous PermissionChecker runs the recheck, so its denial paths only show a
        // toast instead of reopening the dialogs above, and its requestPermissionAgain does
        // nothing.
        if (requestCode == 1337) {
            new PermissionChecker(activity) {

                @Override
                public void showDeniedMessage() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPermissionAllowed() {
                    runWhenPermitted();
                }

                @Override
                public void handleDenial() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

                @Override
                public void requestPermissionAgain() {

                }

            }.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444);
        }
        // Returns true for every request code, including those it does not act on.
        return true;
    }

    /**
     * Subclasses put the work that needs the permission here; it runs from onPermissionAllowed and
     * from the recheck after the settings page.
     */
    public abstract void runWhenPermitted();
}
