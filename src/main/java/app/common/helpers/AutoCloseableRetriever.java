/*
 * Makes MediaMetadataRetriever usable in try-with-resources; close releases it, printing any
 * exception instead of throwing it.
 */
package app.common.helpers;

import android.media.MediaMetadataRetriever;

public class AutoCloseableRetriever extends MediaMetadataRetriever implements AutoCloseable {
    @Override
    public void close() {
        try {
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
