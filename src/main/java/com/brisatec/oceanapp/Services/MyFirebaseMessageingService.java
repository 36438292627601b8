/*
 * Firebase messaging service that does two separate jobs. When the token changes, it reads the
 * current token and sends it to the server through UserAPIsClass.update_token, then logs the
 * result. When a data message arrives, it turns the data map into a JSONObject and uses its
 * content field as the body of the notification. Tapping that notification opens SplashActivity in
 * a new task. Any error while handling a message is logged, and no notification is shown in that
 * case.
 */
package com.brisatec.oceanapp.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brisatec.oceanapp.APIsClasses.UserAPIsClass;
import com.brisatec.oceanapp.Activities.SplashActivity;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessageingService extends FirebaseMessagingService {

    /**
     * The same id and channel id are passed to showNotification for every message.
     */
    final int MY_NOTIFICATION_ID = 1;
    final String NOTIFICATION_CHANNEL_ID = "10001";
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token sent to the server is read from FirebaseInstanceId rather than taken from the
        // parameter s.
        String newToken = FirebaseInstanceId.getInstance().getToken();
        // Only a fixed message is logged, not the token itself.
        Log.e("newToken1", "token refreshed");

        callUpdateTokenAPI(newToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // getData holds only the message's data payload, with every value as a String, so
            // content is found here only if it was sent as data.
            Map<String, String> params = remoteMessage.getData();
            JSONObject object = new JSONObject(params);

            Log.i("JSON_OBJECTT", "the : " + object.toString());

            sendNotification(object);
        } catch (Exception e) {
            Log.i("JSON_OBJECTT", "onMessageReceived: " + e.getMessage());
        }
    }

    private void sendNotification(JSONObject data) {

        // Stays empty when the data has no content key, so the notification is shown with an empty
        // body.
        String messageBody = "";

        try {
            // The has check prevents a missing key from throwing. The catch is still needed
            // because getString declares JSONException.
            if (data.has("content")) {
                messageBody = data.getString("content");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the app's existing task and starts
        // SplashActivity as the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, each message updates the same
        // PendingIntent instead of creating another. ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        BaseFunctions.showNotification(
                getApplicationContext(),
                pendingIntent,
                messageBody,
                builder, notificationManager, NOTIFICATION_CHANNEL_ID, MY_NOTIFICATION_ID);

    }


    /**
     * Every outcome is only logged; a failed update is not retried here.
     */
    private void callUpdateTokenAPI(String token) {

        UserAPIsClass.update_token(this,
                token,
                new IResponse() {
                    @Override
                    public void onResponse() {
                        // The no-argument form means the server gave no usable reply, so it is
                        // logged as a failure.
                        Log.i("firebase_token_update", "onResponse: Failed");
                    }

                    @Override
                    public void onResponse(Object response) {
                        Log.i("firebase_token_update", "onResponse: Success");
                    }
                },
                new IFailure() {
                    @Override
                    public void onFailure() {
                        // Failure means the request could not complete, and it is logged as no
                        // internet.
                        Log.i("firebase_token_update", "onResponse: No Internet");
                    }
                });

    }


}
