// Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves. The app only
// initialises it and nothing reads a LitePal database, so there is nothing to keep.
package org.litepal;

import android.content.Context;

public final class LitePal {

    public static void initialize(Context context) {
    }
}
