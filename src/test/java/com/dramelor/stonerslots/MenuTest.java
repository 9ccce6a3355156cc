/*
 * Drives the main menu, StonerSlotsActivity, through Robolectric with the Player helpers: launch,
 * open, waitUntil and dialog. Several tests launch the menu more than once. A later launch in the
 * same test sees what earlier launches saved, such as the gift time, the start count and the
 * stash. Dialogs are matched by their title, and ads are steered by calling the ad classes' fill
 * methods before the menu loads them.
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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends Player {
    @Test
    public void startLoadsTheProfileShowsTheBannerAndChecksForUpdates() throws Exception {
        // commit writes synchronously, so the profile read during launch already sees 500.
        RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).edit().putInt("stash", 500).commit();
        StonerSlotsActivity menu = launch();
        assertEquals(500, PlayerProfile.getStash());
        assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
        // The developer message arrives from the server in the background, so the main looper is
        // pumped until it shows.
        waitUntil(() -> dialog("A Word From the Developer") != null);
        assertNotNull(dialog("A Word From the Developer"));
        // A stash of 200 or more gets no gift.
        assertNull(dialog("A Friend With Weed..."));
    }

    @Test
    public void freeStashIsGivenOnlyOnceADay() {
        launch();
        assertEquals(350, PlayerProfile.getStash());
        assertNotNull(dialog("A Friend With Weed..."));
        assertTrue(System.currentTimeMillis() - new PlayerProfile().getLastGiveTime() < 60000);
        // Dismissed so that dialog() stops matching it, since dialog() only returns dialogs that
        // are still showing.
        dialog("A Friend With Weed...").dismiss();
        PlayerProfile.removeStash(300);
        launch();
        // 350 − 300 leaves 50, which is below the 200 that blocks a gift, so only the once-a-day
        // rule keeps this launch from giving again.
        assertEquals(50, PlayerProfile.getStash());
        assertNull(dialog("A Friend With Weed..."));
    }

    @Test
    public void linksOpenTheHomepageAndThePrivacyPolicy() {
        StonerSlotsActivity menu = launch();
        menu.findViewById(R.id.btnHomepage).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so the next call below
        // reads the intent from the privacy policy click.
        Intent homepage = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("https://studio.example/?utm_source=stoner_slots&utm_medium=in_game_link", homepage.getDataString());
        menu.findViewById(R.id.btnPrivPol).performClick();
        assertEquals("https://studio.example/privacy-policy?utm_source=stoner_slots&utm_medium=in_game_link",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void payTableShowsBothCoinsAndClosesOnAnyTouch() {
        Activity payouts = open(launch(), R.id.btnPayout);
        // Big Hit pays 500 on one coin and 550 on two.
        for (String pay : new String[] {"500", "550"}) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any text that contains the string, ignoring case, so a
            // count of one also means no other label contains 500 or 550.
            payouts.getWindow().getDecorView().findViewsWithText(found, pay, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(pay, 1, found.size());
        }
        payouts.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        assertTrue(payouts.isFinishing());
    }

    @Test
    public void ratePromptComesAfterFiveStartsAndOpensTheStorePage() {
        for (int start = 1; start < 5; start++) {
            launch();
            assertNull(dialog("Rate Stoner Slots"));
        }
        StonerSlotsActivity menu = launch();
        AlertDialog prompt = dialog("Rate Stoner Slots");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click queued on the main looper before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.dramelor.stonerslots", shadowOf(menu).getNextStartedActivity().getDataString());
        launch();
        assertNull(dialog("Rate Stoner Slots"));
    }

    @Test
    public void proofOfAttentionStartsOnlyWithTheWalletInstalled() {
        launch();
        // util.startPOA logs under the POA tag, so an empty log means it was not called.
        assertTrue(ShadowLog.getLogsForTag("POA").isEmpty());
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = "com.appcoins.wallet";
        // Registering the wallet package makes WalletUtils.hasWalletInstalled return true on the
        // next start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        launch();
        assertFalse(ShadowLog.getLogsForTag("POA").isEmpty());
    }

    @Test
    public void withoutAdsBackLeavesTheGameTheStoreAndThenTheMenu() {
        StonerSlotsActivity menu = launch();
        for (int screen : new int[] {R.id.btnPlay, R.id.btnStash}) {
            Activity shown = open(menu, screen);
            shown.onBackPressed();
            assertTrue(shown.isFinishing());
        }
        // No interstitial was filled, so back on the menu finishes it directly.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backShowsALoadedInterstitialWhoseCloseEndsTheGame() {
        InterstitialAd.fill();
        StonerSlotsActivity menu = launch();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        InterstitialAd next = new InterstitialAd(menu);
        next.loadAd(null);
        // The fill count is shared by every InterstitialAd, so false here shows that the menu's
        // own load took the single fill.
        assertFalse(next.a());
    }
}
