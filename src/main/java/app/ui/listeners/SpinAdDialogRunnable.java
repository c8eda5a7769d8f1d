/*
 * Builds and shows the full-screen dialog that follows a wheel spin, filling it from
 * activity.homeData's spin ad data. It closes any open spin dialog and stores the new dialog in
 * activity.spinAdDialog. It wires the layout, close icon and action button to their listeners and
 * sets up a pulsing button animation, which starts when the Lottie animation starts. It seeds
 * activity.scratchTimer from the timer text, then schedules the countdown and the Lottie start.
 * Any exception is printed, and an exception thrown before show() leaves the dialog unshown.
 */
package app.ui.listeners;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.helpers.AppUtils;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

import com.airbnb.lottie.LottieAnimationView;

public class SpinAdDialogRunnable implements Runnable {
    public final SpinWheelListener holder;

    public SpinAdDialogRunnable(SpinWheelListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.mainActivity.spinDialog != null && holder.mainActivity.spinDialog.isShowing()) {
            holder.mainActivity.spinDialog.dismiss();
        }
        MainActivity activity = holder.mainActivity;

        try {
            // The close listeners later check and dismiss the dialog stored in this field.
            activity.spinAdDialog = new Dialog(activity, android.R.style.Theme_Light);

            activity.spinAdDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent_tooltip);
            // requestWindowFeature must come before setContentView, or Android throws.
            activity.spinAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            activity.spinAdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.spinAdDialog.setContentView(R.layout.dialog_ad_after_spin);
            activity.spinAdDialog.setCancelable(false);

            LinearLayout layoutParent = activity.spinAdDialog.findViewById(R.id.layoutParent);
            layoutParent.setOnClickListener(new DialogLayoutClickListener(activity));

            // Color.parseColor expects a form such as "#FF0000"; a malformed value throws, and the
            // catch below abandons the dialog.
            if (!AppUtils.isBlank(activity.homeData.getSpinAdData().getBackgroundColor())) {
                layoutParent.getBackground().setTint(Color.parseColor(activity.homeData.getSpinAdData().getBackgroundColor()));
            }

            ImageView ivClose = activity.spinAdDialog.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new DialogCloseListener(activity));

            Button btnAction = activity.spinAdDialog.findViewById(R.id.btnAction);

            // Scaling to 0.8 and reversing every 200 ms makes the button pulse between full size
            // and 80% without end; the pulse starts only when the Lottie animation starts.
            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
                    btnAction,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f)
            );
            scaleAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleAnim.setRepeatMode(ObjectAnimator.REVERSE);
            scaleAnim.setDuration(200L);

            LottieAnimationView lottieAnimationView = activity.spinAdDialog.findViewById(R.id.animation_view);

            lottieAnimationView.addAnimatorListener(new LottieAnimationListener(activity, lottieAnimationView, scaleAnim));

            TextView tvTimerText = activity.spinAdDialog.findViewById(R.id.tvTimerText);
            tvTimerText.setText(activity.homeData.getSpinAdData().getTimer());

            TextView tvTitle = activity.spinAdDialog.findViewById(R.id.tvTitle);
            tvTitle.setText(activity.homeData.getSpinAdData().getTitle());
            tvTitle.setTextColor(Color.parseColor(activity.homeData.getSpinAdData().getTextColor()));

            TextView tvDescription = activity.spinAdDialog.findViewById(R.id.tvDescription);
            tvDescription.setText(activity.homeData.getSpinAdData().getDescription());
            tvDescription.setTextColor(Color.parseColor(activity.homeData.getSpinAdData().getTextColor()));

            if (!AppUtils.isBlank(activity.homeData.getSpinAdData().getButtonText())) {
                btnAction.setText(activity.homeData.getSpinAdData().getButtonText());
            }

            if (!AppUtils.isBlank(activity.homeData.getSpinAdData().getButtonColor())) {
                btnAction.getBackground().setTint(Color.parseColor(activity.homeData.getSpinAdData().getButtonColor()));
            }

            btnAction.setOnClickListener(new DialogCloseAndUrlListener(activity));

            // The timer text must be a plain integer, such as "5", which sets scratchTimer to 5;
            // any other text throws NumberFormatException before show().
            activity.scratchTimer = Integer.parseInt(activity.homeData.getSpinAdData().getTimer());
            // The countdown receives the timer text view and the close icon, and it runs 1.5 s
            // later, after the dialog is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new SpinCountdownRunnable(activity, tvTimerText, ivClose), 1500);

            activity.spinAdDialog.show();
            // The Lottie view becomes visible and plays 0.5 s after the dialog shows, one second
            // before the countdown starts.
            new Handler(Looper.getMainLooper()).postDelayed(new LottieStartRunnable(activity, lottieAnimationView), 500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
