// Stand-in for LuckyWheel (rubikstudio.library, the fork whose items carry a bitmap icon), which no registry serves.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

/** A wheel of coloured sectors that turns a number of rounds and stops with the target sector at the top. */
public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 4;
    private float angle;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setRound(int round) {
        rounds = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener selectedListener) {
        listener = selectedListener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        if (items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        float target = 360f * rounds + (270f - (index + 0.5f) * sweep);
        ValueAnimator animator = ValueAnimator.ofFloat(angle % 360, target);
        animator.setDuration(rounds * 1000L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / items.size();
        paint.setTextSize(size / 14);
        for (int i = 0; i < items.size(); i++) {
            float start = angle + i * sweep;
            paint.setColor(items.get(i).color);
            canvas.drawArc(bounds, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = (float) (bounds.centerX() + size / 3 * Math.cos(middle));
            float y = (float) (bounds.centerY() + size / 3 * Math.sin(middle));
            if (items.get(i).icon != null) {
                int half = (int) (size / 16);
                canvas.drawBitmap(items.get(i).icon, null, new RectF(x - half, y - half, x + half, y + half), null);
            }
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).topText == null ? "" : items.get(i).topText, x, y + size / 10, paint);
        }
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
