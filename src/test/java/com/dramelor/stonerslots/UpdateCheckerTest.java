/*
 * Tests the update check and the developer's message of the day against a server that serves a
 * temporary folder. Each test writes a version file, backdates the last check by six days,
 * launches, and waits for both dialogs. The release date in the file decides whether the update
 * can be put off.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class UpdateCheckerTest extends Player {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File versionFile;

    @Override
    protected File serverData() throws Exception {
        File updates = folder.newFolder("updatechecker");
        versionFile = new File(updates, "com.dramelor.stonerslots-openiap.txt");
        Files.writeString(new File(updates, "com.dramelor.stonerslots-openiap-motd.txt").toPath(), "New reels!");
        return folder.getRoot();
    }

    // Starts the game with version 2 on the server, released with this date, and the last check 6 days old.
    private AlertDialog startWithANewVersionDated(long date) throws Exception {
        // The version file is written only after the server has started. Date is in epoch
        // milliseconds, and Ver 2 is expected to count as newer.
        Files.writeString(versionFile.toPath(), "{\"Ver\": 2, \"Link\": \"https://studio.example/get\", \"Date\": " + date + "}");
        RuntimeEnvironment.getApplication().getSharedPreferences("lastchecked", 0).edit()
                .putLong("lastchecked", System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L).commit();
        launch();
        waitUntil(() -> dialog("A New Version Available") != null && dialog("A Word From the Developer") != null);
        return dialog("A New Version Available");
    }

    @Test
    public void aNewerVersionOffersADownloadAndTheMessageOfTheDayShowsOnce() throws Exception {
        AlertDialog update = startWithANewVersionDated(System.currentTimeMillis() + 60000);
        // With the date a minute ahead, the negative button is shown.
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download is started through the application, so its intent is read there.
        assertEquals("https://studio.example/get", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        AlertDialog message = dialog("A Word From the Developer");
        // The file holds no newline, yet the message ends with one.
        assertEquals("New reels!\n", shadowOf(message).getMessage().toString());
        message.dismiss();
        launch();
        // A task queued behind the game's own ends after them.
        AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute();
        waitUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        // Once the trailing task has finished, the game's own work is done too. A missing dialog
        // therefore means the message is not shown twice, rather than that it is late.
        assertNull(dialog("A Word From the Developer"));
    }

    @Test
    public void pastItsDateTheNewVersionCannotBeDismissed() throws Exception {
        AlertDialog update = startWithANewVersionDated(System.currentTimeMillis() - 60000);
        assertNotNull(update);
        // A date a minute in the past makes the dialog not cancelable and hides its negative
        // button.
        assertFalse(shadowOf(update).isCancelable());
        assertTrue(update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
    }
}
