/*
 * Wraps VideoView with three additions: a pause and resume pair that remembers the playback
 * position, a layout switch between wrap content and match parent, and an automatic pause when the
 * view stops being visible.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * The app's video player. It pauses when it stops being shown, and can fill its parent.
 */
public class CustomVideoView extends VideoView {
    /**
     * Milliseconds saved by pauseVideo and restored by resumeVideo. It is 0 until the first pause,
     * so resuming before any pause starts from the beginning.
     */
    private int position;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isVideoActive() {
        return isPlaying();
    }

    public void setFullScreen(boolean fullScreen) {
        // Changes the existing layout params, so the view must already have them. Before the view
        // is attached to a parent, getLayoutParams can return null.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    public void pauseVideo() {
        position = getCurrentPosition();
        pause();
    }

    public void resumeVideo() {
        seekTo(position);
        start();
    }

    /** Stops playback and lets the player go. */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Pauses only when playing, so hiding an already paused view keeps the position saved
        // earlier.
        if (!isVisible && isPlaying()) {
            pauseVideo();
        }
    }
}
