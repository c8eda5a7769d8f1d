package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Accepts every value, error and completion signal and takes no action on any of them.
 */
public class IgnoringObserver extends k.c.f0.c_2 {
    public IgnoringObserver (MainActivity activity) {
    }

    @Override
    public void onNext(Object o) {
        // ignore
    }

    @Override
    public void onError(Throwable e) {
        // ignore
    }

    @Override
    public void onComplete() {
        // ignore
    }
}
