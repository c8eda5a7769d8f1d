/*
 * Copies one listed media item into the adapter's download directory when its row title is tapped.
 * After copying, it has the media scanner index the copy, shows a toast and broadcasts a
 * list-changed intent limited to the app's own package. On API 30 and above, the item is read
 * through its content URI and copied by a helper that returns the new path. Below that, the item's
 * title is treated as a file path: the file is copied under its own name and then renamed. Any
 * exception is printed and nothing else happens.
 */
package app.download.list;

import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.browser.model.UriRecord;
import app.common.helpers.AdManager;
import app.common.helpers.AppUtils;
import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class SaveClickListener implements View.OnClickListener {
    public final WhatsAppAdapter adapter;
    public final UriRecord item;

    public SaveClickListener(WhatsAppAdapter adapter, UriRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            // On the content-URI route, a null path from the copy helper skips the scan, toast and
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ContentResolver contentResolver = adapter.context.getContentResolver();
                DocumentFile documentFile = DocumentFile.fromSingleUri(adapter.context, item.uri);
                String newPath = AppUtils.copyDocumentFile(adapter.context, contentResolver, documentFile, item.title);
                if (newPath != null) {
                    // The scan callbacks are empty, so nothing waits for indexing, and the MIME
                    // type here is always video, whatever the item holds.
                    MediaScannerConnection.scanFile(adapter.context, new String[]{newPath},
                            new String[]{"video/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {
                                }

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.video_saved_successfully), Toast.LENGTH_LONG).show();
                    adapter.context.sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                }
            } else {
                String title = item.title;
                // Keeps the text after the last slash, e.g. "/a/b/123456789012clip.mp4" gives
                // "123456789012clip.mp4". With no slash, lastIndexOf returns -1 and the whole
                // title is kept.
                String name = title.substring(title.lastIndexOf("/") + 1);
                File source = new File(title);
                File destinationDir = new File(adapter.directoryPath);
                try {
                    // A failed copy is only printed and execution goes on, so the rename below
                    // alone decides whether success is reported.
                    FileUtils.copyFileToDirectory(source, destinationDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Name of the copy without its first 12 characters
                String nameFinal = name.substring(12);
                // A name shorter than 12 characters makes the substring above throw. The copy then
                // stays under its full name and the outer catch prints the error.
                File output = new File(adapter.directoryPath + nameFinal);
                // Only a URI ending in ".mp4" is scanned as video; anything else is scanned as an
                // image.
                String type = item.uri.toString().endsWith(".mp4") ? "video/*" : "image/*";
                MediaScannerConnection.scanFile(adapter.context, new String[]{output.getAbsolutePath()},
                        new String[]{type}, new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // The toast, broadcasts and interstitial ad all depend on this rename succeeding.
                if (new File(adapter.directoryPath, name).renameTo(new File(adapter.directoryPath, nameFinal))) {
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.video_saved_successfully), Toast.LENGTH_LONG).show();
                    adapter.context.sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                    adapter.context.sendBroadcast(new Intent("DOWNLOAD_MEDIA_LIST_CHANGED").setPackage(AppController.instance.getPackageName()));
                    AdManager.showInterstitialIfReady();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
