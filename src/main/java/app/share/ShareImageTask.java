/*
 * doInBackground copies the bytes at the image URL into the target file. onPostExecute runs on the
 * main thread and shares only when the copy succeeded and the activity is a MainActivity that is
 * not finishing.
 */
package app.share;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.MainActivity;

/**
 * Downloads the image to share into the target file, then shares it with the message.
 */
public class ShareImageTask extends AsyncTask<String, Void, Boolean> {
    public final Activity activity;
    public final File target;
    public final String imageUrl;
    public final String title;
    public final String message;

    public ShareImageTask(Activity activity, File target, String imageUrl, String title, String message) {
        this.activity = activity;
        this.target = target;
        this.imageUrl = imageUrl;
        this.title = title;
        this.message = message;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // try-with-resources closes both streams even when reading or writing fails.
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is deleted so that a failed download leaves no truncated image
            // behind.
            target.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        // The result is delivered on the main thread, and the finishing check avoids sharing from
        // an activity that is closing.
        if (downloaded && activity instanceof MainActivity && !activity.isFinishing()) {
            ((MainActivity) activity).shareContent(activity, imageUrl, message);
        }
    }
}
