/*
 * RecyclerView decoration that gives every item the same inset on all four sides, read once in
 * pixels from a dimension resource.
 */
package app.common.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    public SpacingItemDecoration(@NonNull Context context, @DimenRes int dimenId) {
        this.offset = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // The inset is applied to each item, so neighbours end up twice the offset apart: with 8
        // px, items sit 16 px apart and 8 px from the edges.
        rect.set(this.offset, this.offset, this.offset, this.offset);
    }
}
