/*
 * Links a Lottie animation to a second animator. When the Lottie animation starts, the stored
 * animator starts with it, and when the Lottie animation ends, its view is hidden.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAnimationListener extends AnimatorListenerAdapter {
    public final LottieAnimationView lottieView;
    public final ObjectAnimator animator;


    /**
     * The activity argument is ignored; only the view and the animator are kept.
     */
    public LottieAnimationListener(MainActivity activity, LottieAnimationView lottieView, ObjectAnimator animator) {
        this.lottieView = lottieView;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE also removes the view from layout, so it leaves no empty space.
        this.lottieView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        this.animator.start();
    }
}
