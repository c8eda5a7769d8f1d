// Stand-in for SafeDK, which its build plugin injects and no registry serves.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {}
}
