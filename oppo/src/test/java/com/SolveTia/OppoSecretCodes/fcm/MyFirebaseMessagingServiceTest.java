/*
 * Builds push data messages with message(), delivers them through StartApp.deliver, and checks the
 * notification the service posts. The image cases differ only in newAppImage: null, a URL served
 * by a local HTTP server, or a URL on a port with nothing listening.
 */
package com.SolveTia.OppoSecretCodes.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.SolveTia.OppoSecretCodes.StartApp;
import com.SolveTia.OppoSecretCodes.activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * newAppImage may be null; putString then keeps the key with a null value, and the first test
     * shows that this gives the big-text style.
     */
    private static Bundle message(String newAppImage) {
        Bundle data = new Bundle();
        data.putString("title", "New app");
        data.putString("message", "Try our next app");
        data.putString("newAppName", "com.example.next");
        data.putString("newAppImage", newAppImage);
        return data;
    }

    @Test
    public void messageBecomesAutoCancelledBigTextNotificationWhoseTapOpensSplash() throws Exception {
        Notification notification = StartApp.deliver(message(null));

        assertEquals("New app", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try our next app", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The message text is used both as the collapsed text and as the expanded big text.
        assertEquals("Try our next app", shadowOf(notification).getBigText().toString());
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap must start an activity, meaning the PendingIntent targets an activity rather
        // than a broadcast or a service.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("com.example.next", tap.getStringExtra("newAppName"));
    }

    @Test
    public void servedImageBecomesTheBigPicture() throws Exception {
        // The path is relative to the working directory, so the test must run from the app module
        // folder; the 48x48 checks below assume this file decodes to that size.
        byte[] png = Files.readAllBytes(Paths.get("res/mipmap/ic_launcher.png"));
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            // The exact body length is sent ahead, so the client reads exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Notification notification = StartApp.deliver(message("http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png"));

            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
            assertEquals(48, shadowOf(notification).getBigPicture().getWidth());
            assertEquals(48, shadowOf(notification).getBigPicture().getHeight());
        } finally {
            // Stopping in finally frees the port and the server threads even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void imageThatCannotBeFetchedStillNotifies() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port number with nothing listening,
        // so the fetch is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        // Even after the download fails, a notification must still be posted within deliver's
        // ten-second wait.
        Notification notification = StartApp.deliver(message("http://127.0.0.1:" + closedPort + "/picture.png"));

        assertEquals("New app", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
