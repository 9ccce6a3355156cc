/*
 * Tests the Addstash store through the Player helpers. It covers opening the store from the menu
 * or the game, the pack rows and prices once billing answers, purchases, and the rewarded ad shown
 * on leaving. The stash starts at the 350 that the first daily start gives. A purchase only goes
 * through after org.a.a.f.payNext() is called.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends Player {
    // The store from the menu, once billing has given the store's prices.
    private LinearLayout storeRows() throws Exception {
        Addstash store = (Addstash) open(launch(), R.id.btnStash);
        LinearLayout rows = store.findViewById(R.id.llRowsItems);
        // Prices come from billing in the background, and the first row reading $1.30 shows they
        // have arrived.
        waitUntil(() -> "$1.30".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tvItemPrice)).getText()));
        return rows;
    }

    @Test
    public void theStoreListsFivePacksWithThePricesOfTheStoreAndAnUnpaidPurchaseGivesNothing() throws Exception {
        LinearLayout rows = storeRows();
        assertEquals(5, rows.getChildCount());
        assertEquals("Boss - 21420 Stash", ((TextView) rows.getChildAt(4).findViewById(R.id.tvItemDesc)).getText());
        assertEquals("$29.99", ((TextView) rows.getChildAt(4).findViewById(R.id.tvItemPrice)).getText());
        rows.getChildAt(0).performClick();
        // Without payNext, the click leaves the stash at 350 and shows no added message.
        assertEquals(350, PlayerProfile.getStash());
        assertNull(dialog("added to your stash"));
    }

    @Test
    public void aPaidPurchaseAddsItsStashAndIsConsumed() throws Exception {
        LinearLayout rows = storeRows();
        org.a.a.f.payNext();
        rows.getChildAt(1).performClick();
        // 350 plus the 3000 of the second pack.
        assertEquals(3350, PlayerProfile.getStash());
        assertEquals("Got Mo' Stash!", ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog("3000 added to your stash"));
        // Consumed, so the pack can be bought again.
        org.a.a.f.payNext();
        // A second purchase of the same pack lands, taking the stash from 3350 to 6350.
        rows.getChildAt(1).performClick();
        assertEquals(6350, PlayerProfile.getStash());
    }

    @Test
    public void theStoreOpensFromTheMenuAndTheGameOnlyWithANetwork() {
        StonerSlotsActivity menu = launch();
        MainGamePanel game = (MainGamePanel) open(menu, R.id.btnPlay);
        game.findViewById(R.id.btnStash).performClick();
        assertEquals(Addstash.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network counts as offline for both store buttons.
        shadowOf(network).setActiveNetworkInfo(null);
        game.findViewById(R.id.btnStash).performClick();
        menu.findViewById(R.id.btnStash).performClick();
        // Two toasts for the two offline taps show that the earlier tap, made with a network,
        // toasted nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please connect to network first...", ShadowToast.getTextOfLatestToast());
        // Nothing else started after the game's store intent was taken.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void leavingTheStoreShowsALoadedRewardedAdThatPays() {
        // Queues one rewarded ad worth 25 for the store's load to pick up.
        RewardedVideoAd.fill(25);
        Addstash store = (Addstash) open(launch(), R.id.btnStash);
        store.onBackPressed();
        // Leaving shows the ad, and its reward takes the stash from 350 to 375.
        assertEquals(375, PlayerProfile.getStash());
        AlertDialog thanks = dialog("25 added to your stash");
        thanks.dismiss();
        // Runs the work the dismissal queued before checking that the store finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isFinishing());
    }
}
