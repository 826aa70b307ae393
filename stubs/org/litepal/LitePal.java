// Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves. The app only
// initialises it; nothing reads a LitePal database, so this keeps the application context.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
