// Stand-in for the wallet SDK's helper (not served here): the wallet counts as installed only when
// its app is on the phone.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

public class WalletUtils {
    static final String WALLET_PACKAGE = "com.appcoins.wallet";
    private static Context context;

    public static void setContext(Context context) {
        WalletUtils.context = context;
    }

    public static boolean hasWalletInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
