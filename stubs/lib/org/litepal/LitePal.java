package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal 1.x's LitePal (the library is not served here): keeps the application
 * context that Connector opens the database with.
 */
public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
