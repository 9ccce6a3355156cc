/*
 * Keeps the player's stash and play statistics in static fields, so every instance and screen sees
 * the same numbers. Each change goes through one of the mutators, which updates a field and then
 * writes all six values back to the "profile" preferences. The same class also fetches text from
 * the game's server. openConnection3 opens a URL with five-second timeouts, and read collects the
 * reply's lines. StoreFetchTask and ServerConnector call these off the main thread and parse what
 * comes back.
 */
package com.dramelor.stonerslots;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The player's stash and statistics. They are static, so every screen reads the same profile, and
 * each change is saved to shared preferences, so the profile outlives a restart of the game.
 * load(Context) must run first, as StonerSlotsActivity does at start.
 */
@SuppressWarnings("deprecation")
public class PlayerProfile {
    /**
     * Used as both the connect and the read timeout for every request opened through
     * openConnection3; 5000 ms is five seconds.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * Null until load runs, and save writes through it, so nothing may change the profile before
     * load.
     */
    private static SharedPreferences prefs;
    private static int stash;
    private static int wins;
    private static int spins;
    private static int biggestWin;
    private static int totalWin;
    /**
     * Wall-clock milliseconds of the last markGiveTime call, or 0 when it has never run.
     */
    private static long lastGiveTime;

    /**
     * Reads each value under the same key that save writes, with 0 as the default, so a fresh
     * install starts at zero everywhere; although this is an instance method it fills the static
     * fields, so any instance serves.
     */
    public void load(Context context) {
        prefs = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        stash = prefs.getInt("stash", 0);
        wins = prefs.getInt("wins", 0);
        spins = prefs.getInt("spins", 0);
        biggestWin = prefs.getInt("biggestWin", 0);
        totalWin = prefs.getInt("totalWin", 0);
        lastGiveTime = prefs.getLong("lastGiveTime", 0L);
    }

    /**
     * Writes all six values every time, not just the one that changed; apply updates the in-memory
     * preferences at once and writes them to disk in the background.
     */
    private static void save() {
        prefs.edit()
                .putInt("stash", stash)
                .putInt("wins", wins)
                .putInt("spins", spins)
                .putInt("biggestWin", biggestWin)
                .putInt("totalWin", totalWin)
                .putLong("lastGiveTime", lastGiveTime)
                .apply();
    }

    /**
     * An instance-side route to the static addStash, for callers that hold a PlayerProfile.
     */
    public void addToStash(int amount) {
        addStash(amount);
    }

    public void markGiveTime() {
        lastGiveTime = System.currentTimeMillis();
        save();
    }

    public long getLastGiveTime() {
        return lastGiveTime;
    }

    /**
     * The win goes into the stash and into the win statistics.
     */
    public void recordWin(int win) {
        stash += win;
        wins++;
        totalWin += win;
        // biggestWin only grows: a win of 200 after one of 500 leaves it at 500, while totalWin
        // becomes 700 and wins becomes 2.
        biggestWin = Math.max(biggestWin, win);
        save();
    }

    public static int getStash() {
        return stash;
    }

    public static int getWins() {
        return wins;
    }

    public static int getSpins() {
        return spins;
    }

    public static int getBiggestWin() {
        return biggestWin;
    }

    public static int getTotalWin() {
        return totalWin;
    }

    /**
     * Changes only the stash, unlike recordWin, so the win statistics stay as they are.
     */
    public static void addStash(int amount) {
        stash += amount;
        save();
    }

    /**
     * Subtracts the amount as given; any check that the stash covers it happens in the caller, so
     * removing 350 from 350 leaves exactly 0.
     */
    public static void removeStash(int amount) {
        stash -= amount;
        save();
    }

    /**
     * Spins are counted apart from recordWin, so a losing spin raises only this counter.
     */
    public static void incrementSpins() {
        spins++;
        save();
    }

    /**
     * A missing active network gives null here and so false; true needs a network that also
     * reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Only opens the connection object and sets its timeouts; the request itself goes out when the
     * caller asks for the input stream, which throws IOException if either timeout runs out.
     */
    public static URLConnection openConnection3(String url, Context context) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    /**
     * Reads the whole answer of the game's server at url.
     */
    static String read(String url, Context context) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(openConnection3(url, context).getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops each line terminator and this puts a "\n" back, so a one-line reply
            // "7" comes back as "7\n", which callers trim before parsing.
            text.append(line).append("\n");
        }
        reader.close();
        return text.toString();
    }

    /**
     * Fetches the store's items from the game's server and hands them to the store, which sets up
     * billing for them. Without an answer the store keeps its own packs.
     */
    public static class StoreFetchTask extends AsyncTask<Void, Void, ArrayList<StoreItemModel>> {
        private final Addstash addstash;
        private final String url;

        public StoreFetchTask(Addstash addstash) {
            this.addstash = addstash;
            // Built once, from the SERVER string resource with "store" appended, because the
            // resource lookup needs the Addstash.
            url = addstash.getString(R.string.SERVER) + "store";
        }

        @Override
        protected ArrayList<StoreItemModel> doInBackground(Void... params) {
            ArrayList<StoreItemModel> items = new ArrayList<>();
            try {
                // Expects a JSON array of objects; a body that is not an array, or an object
                // missing any of the six keys below, throws JSONException and lands in the catch.
                JSONArray array = new JSONArray(read(url, addstash));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    StoreItemModel item = new StoreItemModel();
                    item.setIdstore(json.getInt("idstore"));
                    item.setItem_name(json.getString("item_name"));
                    item.setItem_desc(json.getString("item_desc"));
                    item.setItem_price(json.getDouble("item_price"));
                    item.setStash(json.getInt("stash"));
                    item.setItem_sku(json.getString("item_sku"));
                    items.add(item);
                }
            } catch (IOException | JSONException e) {
                Log.d("StoreFetchTask", "No store items from the server: " + e);
                // Clearing on any failure means setStoreItems gets either every item or none,
                // never the items parsed before a bad one.
                items.clear();
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<StoreItemModel> items) {
            // onPostExecute runs on the main thread, so setStoreItems may update views directly;
            // an empty list is how it learns there was no usable answer.
            addstash.setStoreItems(items);
        }
    }
}
