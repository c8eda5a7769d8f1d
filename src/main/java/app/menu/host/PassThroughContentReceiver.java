/*
 * Singleton receive-content behavior that hands back the payload it got unchanged, which tells the
 * view that none of the content was consumed.
 */
package app.menu.host;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;

public final class PassThroughContentReceiver implements OnReceiveContentViewBehavior {
  public static final PassThroughContentReceiver INSTANCE = new PassThroughContentReceiver();

  @Override
  public final ContentInfoCompat onReceiveContent(ContentInfoCompat compat) {
    return compat;
  }
}
