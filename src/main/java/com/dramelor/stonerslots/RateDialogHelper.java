/*
 * Counts the app's starts in the "rateprompt" preferences and shows a three-button rating dialog
 * from the fifth start on. The count is saved before the threshold check, so every start counts
 * even when no dialog appears. Once a button sets "answered", the method returns at once and stops
 * counting.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a rating in the store once the game has been started often enough.
 */
class RateDialogHelper {
    static class RatePrompt {
        /**
         * With 5, starts 1 to 4 return early and start 5 shows the dialog; after Later resets the
         * count to 0, the fifth start after that asks again.
         */
        private static final int STARTS_UNTIL_PROMPT = 5;

        /**
         * Counts this start and asks once the count is reached. "Later" starts the count again;
         * "Rate Now" and "No Thanks" answer it for good.
         */
        static void maybeShowRatePrompt(final Activity activity) {
            final SharedPreferences prefs = activity.getSharedPreferences("rateprompt", 0);
            if (prefs.getBoolean("answered", false)) {
                return;
            }
            int starts = prefs.getInt("starts", 0) + 1;
            // Saved before the threshold check so that starts which return early still count.
            prefs.edit().putInt("starts", starts).apply();
            if (starts < STARTS_UNTIL_PROMPT) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Rate Stoner Slots");
            builder.setMessage("Enjoying the game? Take a moment to rate it.");
            builder.setIcon(R.drawable.i420);
            builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The answer is saved before leaving for the store, so the prompt stays
                    // answered even if the store page cannot be opened.
                    prefs.edit().putBoolean("answered", true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                }
            });
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resetting to 0, rather than leaving the count at 5 or more, keeps the dialog
                    // from coming back on the very next start.
                    prefs.edit().putInt("starts", 0).apply();
                }
            });
            builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean("answered", true).apply();
                }
            });
            // Closing the dialog without a button saves nothing, so the count stays at or above 5
            // and the next start asks again.
            builder.create().show();
        }
    }
}
