// Stand-in for the AppLovin MAX SDK, which no registry serves: no ad is ever filled.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();

    /** The SDK's "no fill" answer, delivered on the main thread after the load call returns. */
    static void postNoFill(final Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    MaxError NO_FILL_ERROR = new MaxError() {
        @Override
        public int getCode() {
            return NO_FILL;
        }

        @Override
        public String getMessage() {
            return "No Fill";
        }
    };
}
