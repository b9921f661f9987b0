/*
 * Turns each incoming Firebase message into a system notification that opens SplashActivity.
 * onMessageReceived copies the data fields into instance fields and starts an AsyncTask. Its
 * background step downloads the image named by newAppImage, and onPostExecute calls
 * bigPictureNotification on the main thread to build and post the notification. These steps share
 * the fields, so the notification uses whatever values they hold when it is built.
 */
package com.SolveTia.OppoSecretCodes.fcm;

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

import com.SolveTia.OppoSecretCodes.R;
import com.SolveTia.OppoSecretCodes.activities.SplashActivity;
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
     * When a message has no data payload these are not reset, so they keep the previous message's
     * values on this instance or stay null.
     */
    String title, message, newAppName, newAppImage;
    Bitmap bitmapNewAppImage;

    Context mContext;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        mContext = getApplicationContext();
        // Messages without data still reach sendBigPictureNotification, so a notification is
        // posted either way.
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

    class generatePictureStyleNotification extends AsyncTask<String, Void, String> {
        public generatePictureStyleNotification() {
            super();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                if (newAppImage != null && !newAppImage.equals("")) {
                    // Cleared first so that a failed download leaves null rather than an earlier
                    // message's picture. The catch blocks swallow errors, and the notification is
                    // still posted.
                    bitmapNewAppImage = null;
                    URL productImageUrl = new URL(newAppImage);
                    HttpURLConnection productPicConnection = (HttpURLConnection) productImageUrl.openConnection();
                    productPicConnection.setDoInput(true);
                    productPicConnection.connect();
                    InputStream in = productPicConnection.getInputStream();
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
        protected void onPostExecute(String response) {
            bigPictureNotification();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bigPictureNotification() {
        // Seconds since the epoch, wrapped by Integer.MAX_VALUE; for example, 2147483649000 ms
        // gives 2147483649 s and id 2. Messages in different seconds get distinct ids, while two
        // in the same second share one and the later replaces the earlier.
        int notificationId = (int) ((new Date().getTime() / 1000L % Integer.MAX_VALUE));
        Log.e("Notificaiton", "PostExecute");


        Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
        resultIntent.putExtra("newAppName",newAppName);
        // The notification id as request code gives each notification its own PendingIntent, so
        // tapping an older notification opens SplashActivity with its own newAppName.
        PendingIntent notifyIntent = PendingIntent.getActivity(getApplicationContext(), notificationId,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Uses mContext, which onMessageReceived sets before the task starts.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notifyBuilder = new Notification.Builder(mContext)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(notifyIntent)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setVibrate(new long[]{100, 250, 100, 250, 100, 250}) // Vibration
                .setWhen(System.currentTimeMillis());

        // A builder keeps a single style, so when there is an image URL the big-picture style
        // replaces the big-text style set above. The same check as in doInBackground decides both.
        if (newAppImage != null && !newAppImage.equals(""))
            notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmapNewAppImage).setSummaryText(message));
        Notification notif = notifyBuilder.build();
        // Makes a tap on the notification remove it as it opens SplashActivity.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notif);

    }
}
