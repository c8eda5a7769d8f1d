// Stand-in for LuckyWheel (rubikstudio.library, the fork whose items carry a bitmap icon), which no registry serves.
package rubikstudio.library.model;

import android.graphics.Bitmap;

public class LuckyItem {
    public String topText;
    public int color;
    public Bitmap icon;
}
