/*
 * Keeps the server state the game screen needs in static fields: whether the last ping got an
 * answer and the last jackpot the server returned. placeBet and sendProgressive each start a
 * JackpotTask. The task appends its request to the SERVER address and parses the reply as an
 * integer. On the main thread it stores that number and passes it to the game screen. The Context
 * constructor must have run with the game screen first, because each JackpotTask captures that
 * static context and casts it to MainGamePanel.
 */
package com.dramelor.stonerslots;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Talks to the game's server at R.string.SERVER: the ping, the bets that feed the progressive
 * jackpot, and the report of a jackpot paid. Each answer is the jackpot, which the game screen
 * shows.
 */
@SuppressWarnings("deprecation")
class ServerConnector {
    /**
     * Starts false and changes only when a PingTask finishes.
     */
    private static Boolean ping = false;
    /**
     * Set by the one-argument constructor; every JackpotTask created afterwards captures it.
     */
    private static Context context;
    // The progressive jackpot, as the server last gave it.
    static int lastResult;

    ServerConnector() {
    }

    ServerConnector(Context context) {
        ServerConnector.context = context;
    }

    static Boolean getPing() {
        return ping;
    }

    static void placeBet(int bet) {
        // Example: a bet of 2 requests the SERVER address followed by "bet?amount=2".
        new JackpotTask().execute("bet?amount=" + bet);
    }

    /**
     * Reports that the jackpot in lastResult was paid.
     */
    static void sendProgressive() {
        // Reads lastResult when called, so it reports the jackpot from the most recent successful
        // answer.
        new JackpotTask().execute("progressive?amount=" + lastResult);
    }

    public static class PingTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;

        public PingTask(Context context) {
            // Keeping only the application context leaves no activity referenced while the request
            // runs.
            this.context = context.getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Any reply counts as an answer; its body is read and dropped.
                PlayerProfile.read(context.getString(R.string.SERVER) + "ping", context);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ping = result;
        }
    }

    // Sends one request and shows the jackpot it answers, or "Offline" without an answer.
    private static class JackpotTask extends AsyncTask<String, Void, Integer> {
        /**
         * Captured when the task is created, so a later constructor call does not affect a task
         * already made.
         */
        private final Context game = context;

        @Override
        protected Integer doInBackground(String... request) {
            try {
                // Trimmed first because read ends every line with "\n"; a non-numeric reply throws
                // NumberFormatException and the task yields null.
                return Integer.valueOf(PlayerProfile.read(game.getString(R.string.SERVER) + request[0], game).trim());
            } catch (IOException | NumberFormatException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Integer jackpot) {
            // On null, lastResult keeps the previous jackpot, and showAmount still receives the
            // null.
            if (jackpot != null) {
                lastResult = jackpot;
            }
            ((MainGamePanel) game).showAmount(jackpot);
        }
    }
}
