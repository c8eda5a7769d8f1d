/*
 * Animator listener that starts the stored ObjectAnimator when the watched animation starts, and
 * hides the Lottie view when it ends.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

public class ScratchAnimationListener extends AnimatorListenerAdapter {
    public final LottieAnimationView view;
    public final ObjectAnimator animator;

    public ScratchAnimationListener(MainActivity activity, LottieAnimationView view, ObjectAnimator animator) {
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE also removes the view from layout, so it takes no space.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // This starts the field, not the parameter with the same name, so the second animator
        // begins together with the watched one.
        this.animator.start();
    }
}
