/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived drops
 * messages that carry a "custom" key. It copies seven known keys into a JSON object, using empty
 * strings for missing ones, and passes its text to showNotification. showNotification picks a
 * notification id and builds a PendingIntent that opens SplashActivity with that JSON under
 * "bundle". It then either posts a text notification itself or, when an image URL is present,
 * hands the work to ImageNotificationTask. The public fields are overwritten for each message, so
 * the instance keeps only the last message's values.
 */
package browser.video.downloader.fast.safe.secure.web.mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import browser.video.downloader.fast.safe.secure.web.mobile.activity.SplashActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.share.ImageNotificationTask;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseNotificationService extends FirebaseMessagingService {

    public JSONObject dataJson;
    public String imageUrl = "";
    public String description = "";
    public String title = "";
    public String shortDescription = "";
    /**
     * Only a starting value; showNotification replaces it and uses it as both the PendingIntent
     * request code and the notification id.
     */
    public int notificationId = 123;
    public Notification notification = null;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        JSONObject json=new JSONObject(message.getData());
        // A message whose data has a "custom" key returns here without showing anything.
        if(json.has("custom")){
            return;
        }
        // An empty data map shows nothing, so messages without data fields are ignored by this
        // method.
        if (message.getData().size() > 0) {
            Map<String, String> params = message.getData();
            String description = params.get("description");
            String title = params.get("title");
            String image = params.get("image");
            String screenNo = params.get("screenNo");
            String matchId = params.get("matchId");
            String url = params.get("url");
            String Notification_Id = params.get("Notification_Id");
            try {
                // Every key is written, with null mapped to "", so the getString calls in
                // showNotification always find their key.
                dataJson = new JSONObject();
                if (image != null) {
                    dataJson.put("image", image);
                } else {
                    dataJson.put("image", "");
                }
                if (title != null) {
                    dataJson.put("title", title);
                } else {
                    dataJson.put("title", "");
                }
                if (matchId != null) {
                    dataJson.put("matchId", matchId);
                } else {
                    dataJson.put("matchId", "");
                }
                if (url != null) {
                    dataJson.put("url", url);
                } else {
                    dataJson.put("url", "");
                }
                if (screenNo != null) {
                    dataJson.put("screenNo", screenNo);
                } else {
                    dataJson.put("screenNo", "");
                }

                if (description != null) {
                    dataJson.put("description", description);
                } else {
                    dataJson.put("description", "");
                }

                if (Notification_Id != null) {
                    dataJson.put("Notification_Id", Notification_Id);
                } else {
                    dataJson.put("Notification_Id", "");
                }

                // Any exception from building the JSON or from showNotification is caught below
                // and only printed.
                showNotification(getBaseContext(), dataJson.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showNotification(Context context, String dataObject) {

        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("bundle", dataObject);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = null;
        try {
            // Notification_Id "42" gives id 42, while "" fails the trim check and gives a random
            // id from 0 to 499. A non-numeric value such as "abc" throws NumberFormatException,
            // which this JSONException catch does not handle, so it reaches the catch in
            // onMessageReceived and nothing is shown.
            if (new JSONObject(dataObject).getString("Notification_Id") != null
                    && new JSONObject(dataObject).getString("Notification_Id").trim().length() > 0) {
                notificationId = Integer.parseInt(new JSONObject(dataObject).getString("Notification_Id"));


            } else {
                Random rand = new Random();
                notificationId = rand.nextInt(500);
            }
            // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same request code, so
            // its "bundle" extra is the current message. FLAG_IMMUTABLE satisfies the explicit
            // mutability flag that newer Android versions require.
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } catch (JSONException e) {

            // On this path pendingIntent stays null, and the notification below is built with a
            // null content intent.
            e.printStackTrace();
        }

        try {
            imageUrl = new JSONObject(dataObject).getString("image").trim();
            title = new JSONObject(dataObject).getString("title").trim();

            description = new JSONObject(dataObject).getString("description").trim();

            // A blank title falls back to the app name.
            if (title.trim().length() == 0) {
                title = context.getString(R.string.app_name);
            }

            // An image value of "0" or "" selects the text-only notification built here; anything
            // else goes to ImageNotificationTask.
            if (imageUrl.equalsIgnoreCase("0") || imageUrl.equalsIgnoreCase("")) {
                // A 55-character description shows its first 40 characters as the collapsed text,
                // while BigTextStyle below still carries the full text.
                if (description.trim().length() > 40) {
                    shortDescription = description.substring(0, 40);
                } else {
                    shortDescription = description;
                }

                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);
                NotificationManager notificationManager;

                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // From API 26 a notification must name a channel, so one is created before the
                // notification is built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    final String CHANNEL_ID = "channel_01";
                    final String CHANNEL_NAME = getString(R.string.app_name) + " Notification";

                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    channel.setSound(null, null);
                    /*
                     * to show notification with vibration
                     * */

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build();

                    // This call sets the channel's final sound: the default notification sound
                    // with notification-usage audio attributes.
                    channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);


                    channel.enableVibration(true);

                    channel.enableLights(true);

                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    // The pattern alternates wait and vibrate: wait 1 s, vibrate 1 s, wait 1 s,
                    // vibrate 1 s.
                    channel.setVibrationPattern(new long[]{1000, 1000, 1000, 1000});

                    // Creating a channel whose id already exists does not change the importance or
                    // sound that the user or an earlier run already set.
                    notificationManager.createNotificationChannel(channel);

                    notification = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentText(shortDescription).setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setOngoing(false).setLargeIcon(icon).setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setChannelId(CHANNEL_ID)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setStyle(new Notification.BigTextStyle().bigText(description)).setContentTitle(title)
                            .build();


                } else {
                    // Before API 26 there are no channels, so priority, vibration and lights are
                    // set on the notification itself; the lights blink red, 3 s on and 3 s off.
                    notification = new Notification.Builder(getApplicationContext())

                            .setSmallIcon(R.drawable.ic_stat_name)
                            .setContentText(shortDescription).setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setOngoing(false).setLargeIcon(icon)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000})
                            .setLights(Color.RED, 3000, 3000)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setStyle(new Notification.BigTextStyle().bigText(description)).setContentTitle(title)
                            .build();

                }

                // getSystemService can return null, in which case nothing is posted.
                if (notificationManager != null) {
                    notificationManager.notify(notificationId, notification);
                }

            } else {

                // The task gets the raw JSON text rather than the notificationId or pendingIntent
                // computed above.
                new ImageNotificationTask(context, title, description, imageUrl, dataObject).execute();


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
