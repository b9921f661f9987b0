/*
 * Turns each incoming push message into a system notification. onMessageReceived copies title,
 * message, newAppName and newAppImage from the data payload into fields. An AsyncTask then
 * downloads newAppImage off the main thread when it is non-empty, and its onPostExecute calls
 * bigPictureNotification to build and post the notification. These steps share instance fields, so
 * a message that arrives before the previous task finishes overwrites values the earlier
 * notification will read.
 */
package com.SolveTia.LGSecretCodes.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.SolveTia.LGSecretCodes.R;
import com.SolveTia.LGSecretCodes.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set only from the data payload and never reset, so a message without data reuses the
     * previous message's values, or null before any message.
     */
    String title, message, newAppName, newAppImage;
    Context mContext;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mContext = getApplicationContext();

        // An empty data payload skips the copying, but a notification is still posted below.
        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");

            newAppName = remoteMessage.getData().get("newAppName");
            newAppImage = remoteMessage.getData().get("newAppImage");

            Log.e(TAG, "Data: " + remoteMessage.getData());
        }

        sendBigPictureNotification();
    }

    private void sendBigPictureNotification() {
        new generatePictureStyleNotification().execute();
    }

    /**
     * Set only in doInBackground and read in bigPictureNotification once the task completes.
     */
    Bitmap bitmapNewAppImage;

    //download the app image, if any, and then post the notification
    class generatePictureStyleNotification extends AsyncTask<String, Void, String> {

        public generatePictureStyleNotification() {
            super();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream in;
            try {

                // A null or empty URL skips the network entirely. The later style check uses the
                // same condition, so the bitmap is only read when a download was attempted.
                if (newAppImage != null && !newAppImage.equals("")) {
                    bitmapNewAppImage = null;
                    URL productImageUrl = new URL(newAppImage);
                    HttpURLConnection productPicConnection = (HttpURLConnection) productImageUrl.openConnection();
                    productPicConnection.setDoInput(true);
                    productPicConnection.connect();
                    in = productPicConnection.getInputStream();
                    // decodeStream returns null for data it cannot decode, and that null is what
                    // the picture style receives.
                    bitmapNewAppImage = BitmapFactory.decodeStream(in);
                    in.close();
                    productPicConnection.disconnect();
                }

                Log.e("Notificaiton", "Doinbackground complete");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            bigPictureNotification();
        }
    }//end of generate picture notification class

    //generate the big picture style notification with the description text when  the notification is expanded
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bigPictureNotification() {
        // Uses whole seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int. For
        // example, 5,000,999 ms gives id 5000. Two notifications in the same second share an id,
        // and the later replaces the earlier.
        int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        Log.e("Notificaiton", "PostExecute");

        Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
        // SplashActivity gets the app name under the extra key "newAppName".
        notificationIntent.putExtra("newAppName", newAppName);

        // The notification id as request code gives each notification its own PendingIntent, so
        // tapping an older one delivers its own newAppName.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // BigTextStyle is the default here. It is replaced below when an image URL exists, because
        // setStyle keeps only the last style set.
        final Notification.Builder notifyBuilder = new Notification.Builder(mContext)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(soundUri)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250})
                .setWhen(System.currentTimeMillis());

        if (newAppImage != null && !newAppImage.equals("")) {
            notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmapNewAppImage).setSummaryText(message));
        }

        Notification notif = notifyBuilder.build();
        // Auto-cancel removes the notification from the shade once the user taps it.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notif);
    }
}
