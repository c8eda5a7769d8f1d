// Stand-in for SimpleRatingBar (com.willy.ratingbar), which no registry serves.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of five stars: a touch on star n sets the rating to n and tells the listener. */
public class BaseRatingBar extends LinearLayout {
    /**
     * Fixed at five; the real library reads the star count and other settings from layout
     * attributes, which this stub ignores.
     */
    private static final int NUM_STARS = 5;
    private float rating;
    private Drawable filledDrawable = star(0xFFFFC107);
    private final Drawable emptyDrawable = star(Color.LTGRAY);
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUM_STARS; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            addView(star, params);
        }
        refresh();
    }

    private static Drawable star(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(32);
        drawable.setIntrinsicHeight(32);
        return drawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only whole stars are set, on finger lift; the real bar also steps by its step size and
        // follows drags.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getX() < getChildAt(i).getRight()) {
                    setRating(i + 1, true);
                    break;
                }
            }
        }
        return true;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float newRating, boolean fromUser) {
        rating = Math.max(0, Math.min(NUM_STARS, newRating));
        refresh();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    public void setFilledDrawable(Drawable drawable) {
        filledDrawable = drawable;
        refresh();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        listener = onRatingChangeListener;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < rating ? filledDrawable : emptyDrawable);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
