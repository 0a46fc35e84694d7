package com.lannovo.girldiary;

import android.app.Application;

/**
 * The older code's way to the running Application: it hands back the newer app's Application
 * (com.selritra.color.app.AppApplication, which App extends), set when App is created.
 */
public final class AppApplication {

    private AppApplication() {
    }

    public static Application getInstance() {
        return com.selritra.color.app.AppApplication.Companion.getInstance();
    }
}
