// Stand-in for the wallet SDK's proof-of-attention start (not served here): it only logs that the
// proof of attention started; the wallet itself is not rebuilt.
package com.appcoins;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class util {
    public static void startPOA(Application application, Activity activity) {
        Log.i("POA", "proof of attention started for " + application.getPackageName());
    }
}
