/*
 * Robolectric tests of the game screen, run through helpers inherited from Player. Each test
 * starts from a stash of 350 and presses buttons on a MainGamePanel. It then checks text views,
 * pixels of the drawn frame and the static PlayerProfile counters. Spins, drawing and server
 * replies finish asynchronously, so the tests poll with waitUntil before asserting on them.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends Player {
    private MainGamePanel play() {
        // Opens the game by pressing btnPlay on the launched start screen.
        return (MainGamePanel) open(launch(), R.id.btnPlay);
    }

    @Test
    public void playShowsTheStashTheStakeTheJackpotAndOnePayline() throws Exception {
        MainGamePanel game = play();
        assertEquals("350", text(game, R.id.tvStatsh));
        // Waits for both the first drawn frame and the server's jackpot reply, which the screen
        // formats with a thousands separator.
        waitUntil(() -> frame(game) != null && text(game, R.id.tvAmount).equals("2,050"));
        assertEquals("2,050", text(game, R.id.tvAmount));
        assertEquals("Bet: 1", text(game, R.id.tvBet));
        Bitmap frame = frame(game);
        // The middle payline is drawn, the top one is not.
        assertEquals(0xff00ff00, frame.getPixel(2, frame.getHeight() / 2));
        assertEquals(0, frame.getPixel(2, frame.getHeight() / 6));
    }

    @Test
    public void aSpinTakesTheStakeAndItsWinLandsInTheStashAndTheProfile() throws Exception {
        MainGamePanel game = play();
        // The rows stop at 420, Big_Hit and 3_Joint: the middle line pays Big_Hit.
        stopReelsAt(0);
        game.findViewById(R.id.button1).performClick();
        // The stake leaves at once on the click: 350 − 1 = 349, before the spin ends.
        assertEquals("349", text(game, R.id.tvStatsh));
        // Spins are counted only when the spin finishes, so this wait marks the end of scoring.
        waitUntil(() -> PlayerProfile.getSpins() == 1);
        assertEquals("Bet: 1 || WIN: 500", text(game, R.id.tvBet));
        // 349 + 500 = 849 once the Big_Hit win is added.
        assertEquals("849", text(game, R.id.tvStatsh));
        // The win card zooms in beside the middle symbol.
        waitUntil(() -> frame(game).getPixel(frame(game).getWidth() / 2 + 50, frame(game).getHeight() / 2) == 0xffff851b);
        assertEquals(0xffff851b, frame(game).getPixel(frame(game).getWidth() / 2 + 50, frame(game).getHeight() / 2));
        game.onBackPressed();
        endProcess();
        // Relaunching after endProcess checks the profile as read back by load, not as held in
        // memory.
        Activity profile = open(launch(), R.id.btnProfile);
        assertEquals("Stash: 849", text(profile, R.id.tvStash));
        assertEquals("Total Wins: 1", text(profile, R.id.tvWins));
        assertEquals("Total Spins: 1", text(profile, R.id.tvSpins));
        assertEquals("Biggest Win: 500", text(profile, R.id.tvBigWin));
        // One win over one spin gives 100.0%.
        assertEquals("Win Ratio: 100.0%", text(profile, R.id.tvWinRatio));
        assertEquals("Total Winnings: 500", text(profile, R.id.tvTotalWin));
    }

    @Test
    public void aSpinLeftWhileTheReelsTurnIsStillScored() throws Exception {
        launch();
        // Built through a controller rather than play, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<MainGamePanel> controller = Robolectric.buildActivity(MainGamePanel.class).setup();
        waitUntil(() -> frame(controller.get()) != null);
        controller.get().findViewById(R.id.button1).performClick();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // The spin still finishes and is counted after the screen is destroyed mid-spin.
        waitUntil(() -> PlayerProfile.getSpins() == 1);
        assertEquals(1, PlayerProfile.getSpins());
    }

    @Test
    public void aStakeTheStashCannotCoverIsRefused() {
        MainGamePanel game = play();
        // 350 − 350 = 0 leaves nothing to cover a stake of 1.
        PlayerProfile.removeStash(350);
        game.findViewById(R.id.button1).performClick();
        assertEquals("Get Mo' Stash", ShadowToast.getTextOfLatestToast());
        // The refused click takes nothing, so the stash stays at 0.
        assertEquals(0, PlayerProfile.getStash());
    }

    @Test
    public void betAndLinesSetTheStakeAndMaxSpinsTheMostOfBoth() throws Exception {
        MainGamePanel game = play();
        waitUntil(() -> frame(game) != null);
        game.findViewById(R.id.btnBet).performClick();
        // One press takes the coin from 1 to 2; the next wraps it back to 1.
        assertEquals("Bet: 2", text(game, R.id.btnBet));
        game.findViewById(R.id.btnBet).performClick();
        assertEquals("Bet: 1", text(game, R.id.tvBet));
        // Four presses take the lines from 1 to 5, so the stake is 1 coin × 5 lines = 5.
        for (int lines = 2; lines <= 5; lines++) {
            game.findViewById(R.id.btnLines).performClick();
        }
        assertEquals("Lines: 5", text(game, R.id.btnLines));
        assertEquals("Bet: 5", text(game, R.id.tvBet));
        // The top payline is drawn now.
        assertEquals(0xffff0000, frame(game).getPixel(frame(game).getWidth() / 2, frame(game).getHeight() / 6));
        // A sixth press wraps the lines back to 1.
        game.findViewById(R.id.btnLines).performClick();
        assertEquals("Lines: 1", text(game, R.id.btnLines));
        game.findViewById(R.id.btnMax).performClick();
        // 10 = 2 coins × 5 lines, and Max also spins: 350 − 10 = 340.
        assertEquals("Bet: 10", text(game, R.id.tvBet));
        assertEquals(340, PlayerProfile.getStash());
        waitUntil(() -> PlayerProfile.getSpins() == 1);
        assertEquals(1, PlayerProfile.getSpins());
    }

    @Test
    public void aNewGameScreenShowsTheBetAndLinesKeptFromTheLastOne() throws Exception {
        MainGamePanel game = play();
        waitUntil(() -> frame(game) != null);
        game.findViewById(R.id.btnBet).performClick();
        game.findViewById(R.id.btnLines).performClick();
        game.onBackPressed();
        MainGamePanel again = play();
        waitUntil(() -> frame(again) != null);
        assertEquals("Bet: 2", text(again, R.id.btnBet));
        assertEquals("Lines: 2", text(again, R.id.btnLines));
        // 2 coins × 2 lines = 4, kept from the previous game screen.
        assertEquals("Bet: 4", text(again, R.id.tvBet));
        // The second payline, the top one, is drawn too.
        assertEquals(0xffff0000, frame(again).getPixel(2, frame(again).getHeight() / 6));
    }

    @Test
    public void effectsPlayAndTheAmbianceLoopsWhileTheGameIsInFront() throws Exception {
        launch();
        ActivityController<MainGamePanel> controller = Robolectric.buildActivity(MainGamePanel.class).setup();
        assertTrue(SoundManager.ambiance.isPlaying());
        assertTrue(SoundManager.ambiance.isLooping());
        controller.get().findViewById(R.id.btnBet).performClick();
        // soundManager is read with get(null), so it is a static field shared across game screens.
        Field manager = MainGamePanel.class.getDeclaredField("soundManager");
        manager.setAccessible(true);
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        // Pressing bet plays the coin effect.
        assertTrue(shadowOf((SoundPool) pool.get(manager.get(null))).wasResourcePlayed(R.raw.coin));
        controller.pause();
        // Pausing the game screen releases the ambiance and clears the field.
        assertNull(SoundManager.ambiance);
    }

    @Test
    public void leavingWithLittleStashShowsALoadedRewardedAdThatPays() {
        // Prepares a rewarded ad that is loaded and pays 50.
        RewardedVideoAd.fill(50);
        MainGamePanel game = play();
        // 350 − 300 = 50 left when leaving.
        PlayerProfile.removeStash(300);
        game.onBackPressed();
        // 50 + 50 = 100 after the ad's reward.
        assertEquals(100, PlayerProfile.getStash());
        AlertDialog thanks = dialog("50 added to your stash");
        assertNotNull(thanks);
        // The screen stays open until the thank-you dialog is dismissed.
        assertFalse(game.isFinishing());
        thanks.dismiss();
        // Idling the main looper runs the dismiss handling, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
