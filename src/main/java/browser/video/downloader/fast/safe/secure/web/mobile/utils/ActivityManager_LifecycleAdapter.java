/*
 * Routes lifecycle events to an ActivityManager: only ON_START calls onMoveToForeground.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ActivityManager_LifecycleAdapter implements GeneratedAdapter {
    public final ActivityManager activityManager;

    public ActivityManager_LifecycleAdapter(ActivityManager receiver) {
        this.activityManager = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The catch-all pass is skipped because ActivityManager handles ON_START alone.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // A supplied logger must approve the call, which lets it suppress a repeat in one
            // dispatch; with no logger the call always runs.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                this.activityManager.onMoveToForeground();
            }
        }
    }
}
