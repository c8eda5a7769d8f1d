/*
 * doInBackground downloads and decodes the image on a worker thread. onPostExecute then builds the
 * notification on the main thread, adds the picture when decoding worked, and posts it. A tap
 * opens SplashActivity in a fresh task with the message data under "bundle". A failed download
 * still posts a plain text notification.
 */
package app.share;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import browser.video.downloader.fast.safe.secure.web.mobile.R;
import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

/**
 * Fetches a push message's image, then posts it as a picture notification whose tap opens the app
 * with the message ("bundle").
 */
public class ImageNotificationTask extends AsyncTask<Void, Void, Bitmap> {
    public final Context context;
    public final String title;
    public final String description;
    public final String imageUrl;
    public final String data;

    public ImageNotificationTask(Context context, String title, String description, String imageUrl, String data) {
        this.context = context;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try (InputStream in = new URL(imageUrl).openStream()) {
            // decodeStream gives null for data it cannot decode, and any exception also gives
            // null, so both cases post the notification without a picture.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        // A random number from 0 to 499 serves as both the notification id and the PendingIntent
        // request code. Two messages can draw the same number, and then the later one replaces the
        // earlier one.
        int notificationId = new Random().nextInt(500);
        // NEW_TASK with CLEAR_TASK starts the splash screen in a new task and clears any
        // activities already in it.
        Intent intent = new Intent(context, SplashActivity.class).putExtra("bundle", data)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_IMMUTABLE is required for pending intents from Android 12 on. FLAG_CANCEL_CURRENT
        // drops an older intent with the same request code, so the tap carries this message's
        // data.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (image != null) {
            builder.setLargeIcon(image).setStyle(new Notification.BigPictureStyle().bigPicture(image));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O. Creating an existing channel id again does no harm,
            // and without a channel id the notification is not shown on those versions.
            manager.createNotificationChannel(new NotificationChannel("channel_01", context.getString(R.string.app_name) + " Notification", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("channel_01");
        }
        manager.notify(notificationId, builder.build());
    }
}
