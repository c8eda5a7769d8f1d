/*
 * Extends the platform MediaController by adding, at construction, an image button pinned to the
 * top end corner. The button flips a full-screen flag and forwards it to the player when the
 * player is a CustomVideoView. setMediaPlayer keeps its own reference to the player so the
 * button's click can reach it.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

/**
 * Play, pause and seek controls declared in a layout, with an extra button that lets the video
 * fill the screen or not.
 */
public class CustomMediaController extends MediaController {
    public View controlsView = this;
    public boolean controlsEnabled = true;
    public View toggleButton;
    public boolean toggleButtonVisible;
    private MediaPlayerControl player;
    private boolean fullScreen;

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageButton button = new ImageButton(context);
        button.setImageResource(android.R.drawable.ic_menu_crop);
        button.setBackground(null);
        button.setOnClickListener(v -> {
            // Each tap inverts the flag. The first tap makes the view fill its parent, and the
            // second returns it to wrap content.
            fullScreen = !fullScreen;
            if (player instanceof CustomVideoView) {
                ((CustomVideoView) player).setFullScreen(fullScreen);
            }
        });
        toggleButton = button;
        // MediaController is a FrameLayout, so these FrameLayout params with TOP and END gravity
        // pin the button to the corner.
        addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // Until this is called, player is null and the instanceof check fails, so taps only flip
        // the flag.
        player = mediaPlayer;
    }
}
