// Stand-in for a showcase tooltip library (uk.co.deanwild.materialshowcaseview), which no registry serves.
package guide.overlay.showcase.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tooltip over the whole window: a mask, the title, the text and a dismiss button placed below
 * (or above) its target. With a single-use id it shows once; dismissing tells the listener.
 */
public class ShowcaseView extends FrameLayout {
    private final LinearLayout box;
    private final TextView titleView, contentView;
    private final Button dismissButton;
    private View target;
    private int delay, shapePadding;
    private boolean targetTouchable, dismissOnTouch;
    private ShowcasePrefs prefs;
    private ShowcaseListener listener;

    public ShowcaseView(Activity activity) {
        super(activity);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextSize(20);
        contentView = new TextView(activity);
        contentView.setTextSize(16);
        dismissButton = new Button(activity);
        dismissButton.setOnClickListener(v -> dismiss());
        box.addView(titleView);
        box.addView(contentView);
        box.addView(dismissButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(View view) {
        target = view;
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setDismissText(CharSequence text) {
        dismissButton.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setContentTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setDismissTextColor(int color) {
        dismissButton.setTextColor(color);
    }

    /**
     * The whole view is tinted; unlike MaterialShowcaseView, no cut-out around the target is left
     * clear.
     */
    public void setMaskColour(int color) {
        setBackgroundColor(color);
    }

    public void setTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
        dismissButton.setTypeface(typeface);
    }

    /**
     * Here it only spaces the text box from the target, with no highlight shape drawn.
     */
    public void setShapePadding(int padding) {
        shapePadding = padding;
    }

    public void setDelay(int delayMillis) {
        delay = delayMillis;
    }

    /** A touch on the target dismisses the tooltip and reaches the target. */
    public void setTargetTouchable(boolean touchable) {
        targetTouchable = touchable;
    }

    public void setDismissOnTouch(boolean dismiss) {
        dismissOnTouch = dismiss;
    }

    public void singleUse(String showcaseId) {
        prefs = new ShowcasePrefs(getContext(), showcaseId);
    }

    public void setListener(ShowcaseListener showcaseListener) {
        listener = showcaseListener;
    }

    /**
     * Adds the view after the delay with no fade-in, which the library plays.
     */
    public boolean show(final Activity activity) {
        if (prefs != null && prefs.hasFired()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing() || getParent() != null) {
                return;
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            placeBox();
        }, delay);
        return true;
    }

    private void placeBox() {
        if (target == null) {
            return;
        }
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        LayoutParams params = (LayoutParams) box.getLayoutParams();
        if (rect.centerY() < getResources().getDisplayMetrics().heightPixels / 2) {
            params.gravity = Gravity.TOP;
            params.topMargin = rect.bottom + shapePadding;
        } else {
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = getResources().getDisplayMetrics().heightPixels - rect.top + shapePadding;
        }
        box.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            if (targetTouchable && target != null && target.getGlobalVisibleRect(rect)
                    && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
                target.performClick();
            } else if (dismissOnTouch) {
                dismiss();
            }
        }
        return true;
    }

    /**
     * Removed at once, with no fade-out as in the library.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (prefs != null) {
            prefs.setFired();
        }
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
    }

    public interface ShowcaseListener {
        void onShowcaseDismissed(ShowcaseView showcaseView);
    }
}
