/*
 * Drives the Firebase messaging service directly under Robolectric. A data message with a content
 * entry must post a notification whose custom content view puts that text in sub_title and whose
 * tap intent targets SplashActivity. onNewToken must then lead the stub server to record exactly
 * one token.
 */
package com.brisatec.oceanapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisatec.oceanapp.Activities.SplashActivity;
import com.brisatec.oceanapp.Services.MyFirebaseMessageingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A data message becomes a notification that opens the app; a new token goes to the app API. */
public class PushTest extends AppTest {

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheSplashAndANewTokenIsSent() {
        MyFirebaseMessageingService service = Robolectric.setupService(MyFirebaseMessageingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("content", "ارتفع سعر الدولار").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is safe to read because this test delivers a single message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        TextView text = notification.contentView.apply(service, new FrameLayout(service)).findViewById(R.id.sub_title);
        assertEquals("ارتفع سعر الدولار", text.getText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onNewToken("new-token");
        // The token arrives at the server asynchronously, so the count is polled before it is
        // asserted.
        waitFor(() -> server.tokens.size() == 1);
        assertEquals(1, server.tokens.size());
    }
}
