package app.ui.listeners;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

import android.view.View;

import in.myinnos.androidscratchcard.ScratchCard;

/**
 * Once half the card is scratched, the card counts as scratched: the rest of it clears and the
 * animation plays.
 */
public class ScratchCardListener implements ScratchCard.OnScratchListener {
    public final MainActivity activity;
    public final LottieAnimationView view;

    public ScratchCardListener(MainActivity activity, LottieAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onScratch(ScratchCard scratchCard, float visiblePercent) {
        if (visiblePercent > 0.5f && !activity.scratchCardShown) {
            activity.scratchCardShown = true;
            scratchCard.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view.playAnimation();
        }
    }
}
