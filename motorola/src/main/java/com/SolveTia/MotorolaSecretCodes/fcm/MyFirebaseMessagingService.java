/*
 * Turns each incoming Firebase message into a high-priority notification that opens SplashActivity
 * with the newAppName value. onMessageReceived copies title, message, newAppName and newAppImage
 * from the data payload into fields, then starts generatePictureStyleNotification. That task
 * downloads the image in the background when newAppImage is non-empty and, on the main thread,
 * calls bigPictureNotification, which builds and posts the notification from the same fields. The
 * fields are shared instance state, so the notification uses whatever values they hold when the
 * task finishes.
 */
package com.SolveTia.MotorolaSecretCodes.fcm;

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

import com.SolveTia.MotorolaSecretCodes.R;
import com.SolveTia.MotorolaSecretCodes.activities.SplashActivity;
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
    Bitmap bitmapNewAppImage;
    Context mContext;
    String message;
    String newAppImage;
    String newAppName;
    String title;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        this.mContext = getApplicationContext();
        // With an empty data payload the fields are not touched, so they keep any values from an
        // earlier message, or null on a fresh service instance.
        if (remoteMessage.getData().size() > 0) {
            this.title = remoteMessage.getData().get("title");
            this.message = remoteMessage.getData().get("message");
            this.newAppName = remoteMessage.getData().get("newAppName");
            this.newAppImage = remoteMessage.getData().get("newAppImage");
            Log.e(TAG, "Data: " + remoteMessage.getData());
        }
        sendBigPictureNotification();
    }

    private void sendBigPictureNotification() {
        new generatePictureStyleNotification().execute();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bigPictureNotification() {
        // Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int id; for example
        // 2147483650 s gives 3. Messages within the same second share an id, and notify with that
        // id replaces the earlier notification.
        int notificationId = (int) ((new Date().getTime() / 1000) % Integer.MAX_VALUE);
        Log.e("Notificaiton", "PostExecute");
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("newAppName", this.newAppName);
        // The notification id is the request code, so each notification gets its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // BigTextStyle shows the full message when expanded; it is the style kept when there is no
        // image.
        Notification.Builder notifyBuilder = new Notification.Builder(this.mContext).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent).setContentTitle(this.title).setContentText(this.message).setSmallIcon(R.mipmap.ic_launcher).setPriority(Notification.PRIORITY_MAX).setSound(defaultSoundUri).setStyle(new Notification.BigTextStyle().bigText(this.message)).setVibrate(new long[]{100, 250, 100, 250, 100, 250}).setWhen(System.currentTimeMillis());
        // A non-empty image URL switches to BigPictureStyle, with the message moved into the
        // summary text; the bitmap is whatever the background task decoded.
        if (this.newAppImage != null && !this.newAppImage.equals("")) {
            notifyBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(this.bitmapNewAppImage).setSummaryText(this.message));
        }
        Notification notif = notifyBuilder.build();
        // Auto-cancel removes the notification from the shade once the user taps it.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notif);
    }

    // Downloads the optional notification image in the background, then posts the notification.
    class generatePictureStyleNotification extends AsyncTask<String, Void, String> {
        public generatePictureStyleNotification() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (MyFirebaseMessagingService.this.newAppImage != null && !MyFirebaseMessagingService.this.newAppImage.equals("")) {
                    MyFirebaseMessagingService.this.bitmapNewAppImage = null;
                    URL productImageUrl = new URL(MyFirebaseMessagingService.this.newAppImage);
                    HttpURLConnection productPicConnection = (HttpURLConnection) productImageUrl.openConnection();
                    productPicConnection.setDoInput(true);
                    productPicConnection.connect();
                    InputStream in = productPicConnection.getInputStream();
                    // A download that throws leaves the bitmap field null.
                    MyFirebaseMessagingService.this.bitmapNewAppImage = BitmapFactory.decodeStream(in);
                    in.close();
                    productPicConnection.disconnect();
                }
                Log.e("Notificaiton", "Doinbackground complete");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            MyFirebaseMessagingService.this.bigPictureNotification();
        }
    }
}
