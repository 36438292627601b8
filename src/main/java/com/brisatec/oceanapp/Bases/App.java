package com.brisatec.oceanapp.Bases;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

/**
 * Holds the labels the server may send; each screen falls back to SharedPrefManager's stored label
 * while its field is null or empty. Starts Fresco, which every SimpleDraweeView needs, and Firebase,
 * which FirebaseInstanceId needs.
 */
public class App extends Application {
    public static String offers;
    public static String home;
    public static String services;
    public static String contact;
    public static String about;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
