/*
 * A ScrollView whose touch interception can be switched off through scrollEnabled, leaving touches
 * to its children.
 */
package browser.video.downloader.fast.safe.secure.web.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public boolean scrollEnabled = true;

    public CustomScrollView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // onTouchEvent is not overridden, so a drag already intercepted still scrolls.
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
