package com.evribex.mailbox;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase (Messaging, Crashlytics) from the app's own project settings
 * (res/values/google_services.xml) before any screen asks for it.
 */
public class MailboxApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
