/*
 * Drives the app under Robolectric as a host would and prints to standard output what a user would
 * see, with no assertions. start follows the splash to whichever screen it launches and prints the
 * action-bar title and every list row. push turns system properties into a data message and prints
 * the fields of the resulting notification. deliver is also called by the service tests to get the
 * notification that a message produces.
 */
package com.SolveTia.LGSecretCodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SolveTia.LGSecretCodes.activities.SplashActivity;
import com.SolveTia.LGSecretCodes.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Does the host's part for the README: starts the app, or delivers a push message, and prints what a user sees. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, so by the time get returns the splash has already
        // started its next screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes by name from the started intent, so this follows wherever the splash
        // sends it; asSubclass throws ClassCastException if the name is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the splash's intent on keeps its extras, as a real launch would.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, next).setup().get();
        ListView list = activity.findViewById(R.id.list_view_codes);

        System.out.println("== " + activity.getSupportActionBar().getTitle());
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so rows
            // below the visible part of the list print too.
            View row = adapter.getView(position, null, list);
            TextView code = row.findViewById(R.id.code);
            TextView detail = row.findViewById(R.id.detail);
            System.out.println(code.getText() + "  " + detail.getText());
        }
    }

    /** Hands MyFirebaseMessagingService a data message made of the system properties title, message, newAppName and newAppImage. */
    @Test
    public void push() throws Exception {
        Bundle data = new Bundle();
        for (String key : new String[]{"title", "message", "newAppName", "newAppImage"}) {
            // Only properties that were set go in, so an unset key is absent from the message
            // rather than present with a null value.
            if (System.getProperty(key) != null) {
                data.putString(key, System.getProperty(key));
            }
        }
        Notification notification = deliver(data);

        System.out.println("title: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println("text: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        Bitmap picture = shadowOf(notification).getBigPicture();
        // The template extra names the style class; the size is appended only when a big picture
        // was attached.
        System.out.println("style: " + notification.extras.getString(Notification.EXTRA_TEMPLATE)
                + (picture == null ? "" : ", picture " + picture.getWidth() + "x" + picture.getHeight()));
        System.out.println("auto-cancel: " + ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0));
        // getSavedIntent is the intent the PendingIntent launches when the notification is tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        System.out.println("tap opens: " + tap.getComponent().getClassName() + ", newAppName=" + tap.getStringExtra("newAppName"));
    }

    /** Delivers a push message as the host does and waits up to ten seconds for its notification. */
    public static Notification deliver(Bundle data) throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The wait uses wall-clock time because the notification may not yet be posted when
        // onMessageReceived returns.
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass sleeps 20 ms and then runs whatever is queued on the main looper; the loop
        // stops as soon as any notification is posted.
        while (notifications.size() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived before the deadline, the list is empty and get(0) throws
        // IndexOutOfBoundsException, which fails the caller.
        return notifications.getAllNotifications().get(0);
    }
}
