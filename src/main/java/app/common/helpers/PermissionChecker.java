/*
 * request records the permissions and request code. If all of them are already granted it calls
 * onPermissionAllowed at once. Otherwise it registers itself as permissionCallback on a
 * MainActivity or StoragePermissionActivity host and asks the system. The host must forward
 * onRequestPermissionsResult here, and the result picks exactly one of three callbacks.
 */
package app.common.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.StoragePermissionActivity;

/**
 * Asks for runtime permissions and reports the outcome: allowed, denied for now (the system would
 * show a rationale, so ask again), or denied otherwise. The host activity hands its permission
 * results to this checker.
 */
public abstract class PermissionChecker implements ActivityCompat.OnRequestPermissionsResultCallback {
    public final Activity hostActivity;
    public String[] permissions;
    public int requestCode;

    public PermissionChecker(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public abstract void showDeniedMessage();

    public abstract void onPermissionAllowed();

    public abstract void handleDenial();

    public abstract void requestPermissionAgain();

    public void requestPermission(String permission, int requestCode) {
        request(new String[]{permission}, requestCode);
    }

    public void request(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
        // When every permission is already held, no system dialog is shown and no callback is
        // registered.
        if (isGranted()) {
            onPermissionAllowed();
            return;
        }
        // Only these two host types store the checker, so with any other activity the result
        // arrives only if that activity forwards it itself.
        if (hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).permissionCallback = this;
        } else if (hostActivity instanceof StoragePermissionActivity) {
            ((StoragePermissionActivity) hostActivity).permissionCallback = this;
        }
        ActivityCompat.requestPermissions(hostActivity, permissions, requestCode);
    }

    private boolean isGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(hostActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored, so the host can pass every result through.
        if (requestCode != this.requestCode) {
            return;
        }
        // An empty result array, which a cancelled request produces, counts as denied. A request
        // for [A, B] answered [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionAllowed();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, this.permissions[0])) {
            requestPermissionAgain();
        } else {
            handleDenial();
        }
    }
}
