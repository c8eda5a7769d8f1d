/*
 * An RxJava observer that drops every item, error and completion signal. A stream can be
 * subscribed with it and still be disposed later, because DisposableObserver is itself a
 * Disposable. The activity argument is not kept.
 */
package app.ui.listeners;

import io.reactivex.observers.DisposableObserver;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class IgnoringObserver extends DisposableObserver<Object> {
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
