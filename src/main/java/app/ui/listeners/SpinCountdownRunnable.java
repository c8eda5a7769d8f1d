/*
 * Runs a one-shot countdown on the spin dialog, driven by the screen's scratchTimer field. That
 * field is read once for the length and rewritten on every tick, so the screen holds the seconds
 * currently shown.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Counts the spin ad timer down once per second on the dialog text. At the end the text is swapped
 * for the close icon.
 */
public class SpinCountdownRunnable implements Runnable {
    /**
     * The count lives on this screen, not in the runnable, so any other code reading scratchTimer
     * sees the value that is left.
     */
    public final MainActivity activity;
    public final TextView textView;
    public final ImageView imageView;

    public SpinCountdownRunnable(MainActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // scratchTimer holds seconds. For example, 5 gives a 5000 ms timer with 1000 ms ticks.
        long timeInMilliseconds = activity.scratchTimer * 1000;
        // CountDownTimer delivers its callbacks on the looper of the thread that builds it, so run
        // has to execute on the main thread for these view changes to be allowed.
        new CountDownTimer(timeInMilliseconds, 1000L) {
            @Override
            public void onFinish() {
                textView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The shared field is decremented before display, so with a start of 5 the first
                // tick shows 4.
                activity.scratchTimer--;
                textView.setText(String.valueOf(activity.scratchTimer));
            }
        }.start();
    }

}
