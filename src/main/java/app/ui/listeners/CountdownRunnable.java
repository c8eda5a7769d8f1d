/*
 * Starts a countdown of scratchTimer seconds that shows the remaining seconds in the text view
 * and, when it ends, hides the text and shows the image view.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

public class CountdownRunnable implements Runnable {
    public final MainActivity activity;
    public final TextView textView;
    public final ImageView imageView;

    public CountdownRunnable(MainActivity activity, TextView textView, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The total is scratchTimer seconds with a tick every 1000 ms; for example, a value of 5
        // gives a 5000 ms timer.
        new CountDownTimer(activity.scratchTimer * 1000, 1000L) {
            @Override
            public void onFinish() {
                textView.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The shared field itself is decremented, so scratchTimer stays reduced afterwards
                // and a later run starts from the lower value.
                activity.scratchTimer--;
                textView.setText("" + activity.scratchTimer);
            }
        }.start();
    }
}
