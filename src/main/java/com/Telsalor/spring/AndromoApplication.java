/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until the system has called onCreate.
 */
package com.Telsalor.spring;

import android.app.Application;

/**
 * The app's Application; gives code without a Context the running instance.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
