// Stand-in for AdvancedCardView (com.sinaseyfi.advancedcardview), which no registry serves: a plain card container.
package com.sinaseyfi.advancedcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdvancedCardView extends FrameLayout {
    public AdvancedCardView(Context context, AttributeSet attrs) {
        // Corner and shadow attributes go unread here.
        super(context, attrs);
    }
}
