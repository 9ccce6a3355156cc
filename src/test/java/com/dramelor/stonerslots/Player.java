/*
 * Base class for the app's Robolectric tests, which move from screen to screen. Before each test
 * it sets MainGamePanel's bet and lines back to 1, gives Reel a fresh Random and starts a
 * GameServer on port 8420 with the files from serverData(). After each test it stops that server.
 * The helpers launch the menu, open the screen a tap started, pump the main looper until a
 * condition holds and find dialogs that are showing. stopReelsAt and frame let tests fix where the
 * reels stop and read what the game drew.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import phone.PhoneSurfaceView;
import server.GameServer;

/**
 * Plays the game on the Robolectric phone with the game server stand-in running, the way a player
 * goes from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Player {
    protected GameServer server;

    /** Each test starts the game in a new process, with the game server stand-in running. */
    @Before
    public void startServer() throws Exception {
        // These fields are static, so without this reset the values left by an earlier test in the
        // same run would carry over.
        setStatic(MainGamePanel.class, "bet", 1);
        setStatic(MainGamePanel.class, "lines", 1);
        Reel.random = new Random();
        // serverData() is called from @Before, which runs after JUnit rules are set up, so an
        // override can use a rule such as a temporary folder.
        server = new GameServer(serverData());
        server.start(8420);
    }

    protected File serverData() throws Exception {
        return new File("stubs/host/server");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the game's icon. */
    protected StonerSlotsActivity launch() {
        return Robolectric.buildActivity(StonerSlotsActivity.class).setup().get();
    }

    /** Taps the view, then opens the screen that the tap started. */
    protected Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // This takes the started intent off the queue. A null means the tap started nothing, for
        // example when the network is off.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            // The activity is built from the started intent itself, so the intent's extras reach
            // the new screen.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread until the condition holds or ten seconds have passed. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The do-while runs the looper at least once, even when the condition already holds. The
        // sleep gives background threads time to run. A timeout returns quietly and leaves the
        // failure to the caller's next assertion.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog showing with this title, or with this in its message; null if none. */
    protected static AlertDialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
            // getShownDialogs also keeps dismissed dialogs, so isShowing filters them out. Every
            // dialog is cast to AlertDialog, and a null message turns into the text null.
            if (dialog.isShowing() && (text.contentEquals(shown.getTitle()) || String.valueOf(shown.getMessage()).contains(text))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The game's process ends: what it kept only in memory is gone. */
    protected static void endProcess() throws IllegalAccessException {
        for (Field field : PlayerProfile.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                // int statics become 0, long statics become 0L and every other type becomes null.
                // PlayerProfile must not hold statics of any other primitive type, or set throws.
                field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == long.class ? (Object) 0L : null);
            }
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Every reel stops with this index of its strip at the top. */
    protected static void stopReelsAt(int index) {
        Reel.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored, so index must fit every strip the reels draw from. Only
                // nextInt(int) is fixed, and other Random methods stay random.
                return index;
            }
        };
    }

    /** The last frame that the game drew on its surface. */
    protected static Bitmap frame(MainGamePanel game) {
        // Assumes the shadow of the r1t1 view is a PhoneSurfaceView, whose getFrame returns the
        // last bitmap drawn.
        return ((PhoneSurfaceView) Shadow.extract(game.findViewById(R.id.r1t1))).getFrame();
    }
}
