// Stand-in for AndroidScratchCard (in.myinnos.androidscratchcard), which no registry serves.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer drawn over the views behind it. Touching clears a stroke of the scratch width, and the
 * listener hears the cleared share of the card (0 to 1), counted on a grid of cells.
 */
public class ScratchCard extends View {
    private static final int GRID = 20;
    private final boolean[][] cleared = new boolean[GRID][GRID];
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable scratchDrawable;
    private Bitmap layer;
    private float scratchWidth = 40;
    private float lastX, lastY;
    private OnScratchListener listener;

    /**
     * Attributes are not read here, so the scratch drawable and width come only from the setters;
     * the library also reads them from the layout.
     */
    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setScratchWidth(float width) {
        scratchWidth = width;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        layer = null;
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        listener = onScratchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (layer == null) {
            layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(layer);
            if (scratchDrawable != null) {
                scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
                scratchDrawable.draw(layerCanvas);
            } else {
                layerCanvas.drawColor(Color.GRAY);
            }
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            scratch(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
            if (listener != null) {
                listener.onScratch(this, clearedShare());
            }
        }
        return true;
    }

    private void scratch(float x0, float y0, float x1, float y1) {
        if (layer != null) {
            clearPaint.setStrokeWidth(scratchWidth);
            new Canvas(layer).drawLine(x0, y0, x1, y1, clearPaint);
        }
        float radius = scratchWidth / 2;
        int steps = (int) Math.max(1, Math.hypot(x1 - x0, y1 - y0) / Math.max(1, radius));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps, py = y0 + (y1 - y0) * s / steps;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    float cx = (i + 0.5f) * getWidth() / GRID, cy = (j + 0.5f) * getHeight() / GRID;
                    if (Math.hypot(cx - px, cy - py) <= radius) {
                        cleared[i][j] = true;
                    }
                }
            }
        }
        invalidate();
    }

    private float clearedShare() {
        int count = 0;
        for (boolean[] column : cleared) {
            for (boolean cell : column) {
                count += cell ? 1 : 0;
            }
        }
        return count / (float) (GRID * GRID);
    }

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }
}
