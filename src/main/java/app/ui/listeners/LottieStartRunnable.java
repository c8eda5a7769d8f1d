package app.ui.listeners;

import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Makes the Lottie view visible, then plays its animation. The activity argument is not stored.
 */
public class LottieStartRunnable implements Runnable {
    public final LottieAnimationView lottieView;

    public LottieStartRunnable(MainActivity activity, LottieAnimationView lottieView) {
        this.lottieView = lottieView;
    }

    @Override
    public void run() {
        this.lottieView.setVisibility(View.VISIBLE);
        this.lottieView.playAnimation();
    }
}
