/*
 * Toggles the custom scroll view's scrolling flag from the touch actions seen on the view this
 * listener is attached to.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.utils.CustomScrollView;

public final class ScrollViewTouchListener implements View.OnTouchListener {
    public final CustomScrollView scrollView;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Down and move disable scrolling. Up and every other action re-enable it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            scrollView.scrollEnabled = false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollView.scrollEnabled = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollView.scrollEnabled = false;
        } else {
            scrollView.scrollEnabled = true;
        }
        // Returns false so the touch is never consumed and the view's own handling still runs. For
        // DOWN, then MOVE, then UP, scrolling goes off, stays off, then turns on again.
        return false;
    }

    public ScrollViewTouchListener(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
