// Stand-in for SimpleRatingBar (com.willy.ratingbar), which no registry serves.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RotationRatingBar extends BaseRatingBar {
    /**
     * No rotation animation here, unlike the library's bar.
     */
    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
