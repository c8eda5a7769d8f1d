package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

import in.myinnos.androidscratchcard.ScratchCard;

/**
 * Keeps the activity and the animation view it is given. The class declares no methods of its own.
 */
public class ScratchCardListener implements ScratchCard.a {
    public final MainActivity activity;
    public final LottieAnimationView view;

    public ScratchCardListener(MainActivity activity, LottieAnimationView view) {
        this.activity = activity;
        this.view = view;
    }
}
