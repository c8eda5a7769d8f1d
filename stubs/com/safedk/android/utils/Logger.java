// Stand-in for SafeDK, which its build plugin injects and no registry serves.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String... messages) {
        Log.d("SafeDK", String.join(" ", messages));
    }
}
