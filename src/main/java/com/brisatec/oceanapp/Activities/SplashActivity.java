/*
 * Chooses when the splash screen gives way to MainActivity. When offline it leaves at once without
 * sending a request. Otherwise it waits for the start call and leaves from whichever callback
 * runs, after storing any settings that came back.
 */
package com.brisatec.oceanapp.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brisatec.oceanapp.APIsClasses.UserAPIsClass;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.SharedPrefManager;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.Start_models.StartObject;

import java.util.Arrays;

/**
 * Gets the start settings from the app API and stores them, then opens MainActivity. Offline or on a
 * failed reply it goes on with the settings stored before.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseFunctions.isOnline(this)) {
            open_main();
            return;
        }
        UserAPIsClass.get_start(this, new IResponse() {
            @Override
            public void onResponse() {
                open_main();
            }

            @Override
            public void onResponse(Object response) {
                // The payload arrives as an untyped Object, so it is written back to JSON and read
                // again as typed StartObjects. A payload that is not a JSON array throws here.
                StartObject[] list = new Gson().fromJson(new Gson().toJson(response), StartObject[].class);
                SharedPrefManager.getInstance(SplashActivity.this).setStartResponse(Arrays.asList(list));
                SharedPrefManager.getInstance(SplashActivity.this).setStartCalled(true);
                open_main();
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                open_main();
            }
        });
    }

    private void open_main() {
        // finish takes the splash off the back stack, so pressing back in MainActivity does not
        // return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
