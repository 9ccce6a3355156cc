/*
 * Checks a remote server for a newer build and for a new developer message, and shows each as a
 * dialog. The constructor stores the context and builds the base URL, package tag and installed
 * version code in static fields. checkForUpdates uses those fields, so the constructor must run
 * first. The version check runs on a background task only once the last stored check is more than
 * five days old. The message task runs on every call and shows text only when its server timestamp
 * is newer than the one saved after the last shown message.
 */
package com.dramelor.stonerslots;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

// Checks every few days for game updates and shows new developer messages

class UpdateChecker {
    /**
     * Static state shared by the constructor, checkForUpdates and both background tasks.
     */
    private static Context appContext;
    private static String updateUrl = "https://updates.example/updatechecker";
    private static String packageTag = "";
    private static int installedVersion;
    private static Long lastCheckedTime = 0L;
    private static Long lastMotdTime = 0L;
    /**
     * Five days in milliseconds: 1000*60*60*24*5 = 432,000,000, which still fits in an int before
     * the cast.
     */
    private static final Long CHECK_INTERVAL_MS = (long) (1000 * 60 * 60 * 24 * 5);

    UpdateChecker(Context context) {
        // Start of game: get reference to context, build url and package tag, get installed version
        appContext = context;
        ServerConnector serverConnector = new ServerConnector();

        // Replaces the default base URL with the app's SERVER string resource plus
        // "updatechecker".
        updateUrl = context.getString(R.string.SERVER) + "updatechecker";

        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The tag names the remote files. If the package lookup throws, packageTag stays ""
            // and installedVersion stays 0, so any positive remote version counts as newer.
            packageTag = packageInfo.packageName + "-openiap";
            installedVersion = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the stored link in a viewing activity. Then, if the deadline is already past, it ends
     * the process with System.exit.
     */
    private static void openDownloadLink(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(VersionInfo.downloadLink));
        appContext.startActivity(i);

        if (VersionInfo.deadline != null) {
            if (VersionInfo.deadline < System.currentTimeMillis()) {
                System.exit(0);
            }
        }
    }

    public synchronized static void checkForUpdates() {
        // Get last check time from shared preferences
        if (lastCheckedTime == 0L) {
            final SharedPreferences prefs = appContext.getSharedPreferences("lastchecked", 0);
            lastCheckedTime = prefs.getLong("lastchecked", 0L);
            if (lastCheckedTime == 0L) {
                lastCheckedTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("lastchecked", lastCheckedTime);
                editor.apply();
            }
        }
        // Run check now if we havn't in a while
        if (System.currentTimeMillis() - lastCheckedTime > CHECK_INTERVAL_MS) {

            VersionCheckTask asyncTask = new VersionCheckTask();
            asyncTask.execute();
        }
        // Reloaded on every call, so a timestamp saved by MotdTask after an earlier message is
        // seen here.
        final SharedPreferences prefs = appContext.getSharedPreferences("lastmotd", 0);
        lastMotdTime = prefs.getLong("lastmotd", 0L);

        new MotdTask().execute();
    }

    static class MotdTask extends AsyncTask<String, Void, String> {

        final StringBuilder motdBuilder = new StringBuilder();
        long lastModified = 0;

        @Override
        protected String doInBackground(String... params) {

            String url;
            InputStream inputStream;
            String line;
            URLConnection urlConnection;

            try {

                // Fetches "<updateUrl>/<packageTag>-motd.txt".
                url = updateUrl + "/" + packageTag + "-motd.txt";
                urlConnection = PlayerProfile.openConnection3(url, appContext);
                urlConnection.getContent();
                // URLConnection returns 0 when the server sends no Last-Modified header. Since the
                // stored time is never negative, such a message is never shown.
                lastModified = urlConnection.getLastModified();

                if (lastModified <= lastMotdTime) return null; // Nothing new

                inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    while ((line = reader.readLine()) != null) {
                        // Every line keeps its own line break, so the dialog shows the text as it
                        // was sent.
                        motdBuilder.append(line + "\n");
                    }
                } finally {
                    reader.close();
                }
                return String.valueOf(motdBuilder);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Any failure returns null, and onPostExecute then shows nothing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                builder.setTitle("A Word From the Developer");
                builder.setMessage(result);

                builder.setPositiveButton("Thank You!", null);
                builder.setIcon(R.drawable.i420);
                final AlertDialog alert = builder.create();
                alert.show();

                // Save time of the last shown message
                SharedPreferences prefs = appContext.getSharedPreferences("lastmotd", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Saves the server's timestamp rather than the local clock, because the next run
                // compares it with the server's Last-Modified value.
                editor.putLong("lastmotd", lastModified);
                editor.apply();
            }
        }

    }

    // Reads version information into VersionInfo object, returns latest available version
    private static class VersionCheckTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            // Read from update URL, parse the last line as JSON, store version data in VersionInfo
            String line;
            String url;
            JSONObject reader;
            InputStream inputStream;
            URLConnection urlConnection;

            try {
                // Fetches "<updateUrl>/<packageTag>.txt" and keeps only its last line as the JSON
                // document.
                url = updateUrl + "/" + packageTag + ".txt";

                urlConnection = PlayerProfile.openConnection3(url, appContext);
                urlConnection.getContent();
                inputStream = urlConnection.getInputStream();

                BufferedReader reader0 = new BufferedReader(new InputStreamReader(inputStream));
                String jsonString = null;
                while ((line = reader0.readLine()) != null) {
                    jsonString = line;
                }
                reader0.close();

                reader = new JSONObject(jsonString);

                // Date is compared with System.currentTimeMillis, so it is epoch milliseconds. A
                // missing key throws JSONException after the earlier keys are stored. For example,
                // with Ver and Link present but no Date, deadline keeps its previous value.
                VersionInfo.latestVersion = reader.getInt("Ver");
                VersionInfo.downloadLink = reader.getString("Link");
                VersionInfo.deadline = reader.getLong("Date");

                return reader.getInt("Ver");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Reads VersionInfo rather than result, so a failed fetch only shows a dialog if an
            // earlier fetch in this process stored a version. For example, installed 12 and Ver 13
            // shows it.
            if (VersionInfo.latestVersion != null && VersionInfo.latestVersion > installedVersion) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                // Not cancellable, so the dialog can only be closed with one of its buttons.
                builder.setCancelable(false);
                builder.setTitle("A New Version Available");
                builder.setMessage("The developer has twisted up a new version for you, download it now?");

                builder.setPositiveButton("Download Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownloadLink();
                    }
                });

                // After the deadline only "Download Now" is offered, and openDownloadLink then
                // ends the process.
                if (VersionInfo.deadline == null || VersionInfo.deadline > System.currentTimeMillis()) {
                    builder.setNegativeButton("Not Now", null);
                }
                builder.setIcon(R.drawable.i420);
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    // Contains latest version information
    private static class VersionInfo {
        /**
         * Written by VersionCheckTask on its background thread and read on the UI thread in
         * onPostExecute and openDownloadLink. Each stays null until a fetch parses it.
         */
        static Integer latestVersion;
        static String downloadLink;
        static Long deadline;
    }

}
