/*
 * Keeps the running application in a static field, set in onCreate, so code without a Context can
 * reach it.
 */
package com.mivorio.dev623844.app697475;

import android.app.Application;

/**
 * The application. FileAssetProvider reads its strings through getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * Returns null before onCreate has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
