/*
 * Tests the progressive jackpot against the GameServer held in the inherited server field, once
 * with it running and once after stopping it. Both tests stake coin 2 on one line and stop the
 * reels with 420 on the middle row. They then compare the win, the stash and the jackpot text.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import server.GameServer;

public class JackpotTest extends Player {
    // Coin 2 on a spin whose middle line is 420 420 420.
    private MainGamePanel spin420OnCoin2() throws Exception {
        MainGamePanel game = (MainGamePanel) open(launch(), R.id.btnPlay);
        // Waits until the first jackpot reply, or "Offline", has been shown.
        waitUntil(() -> !text(game, R.id.tvAmount).equals(""));
        game.findViewById(R.id.btnBet).performClick();
        // Position 19 shows strip entries 19, 0 and 1, so the middle row is 420 on every reel.
        stopReelsAt(19);
        game.findViewById(R.id.button1).performClick();
        waitUntil(() -> PlayerProfile.getSpins() == 1);
        return game;
    }

    @Test
    public void eachBetFeedsTheServersJackpotWhichA420LineOnCoin2Pays() throws Exception {
        MainGamePanel game = spin420OnCoin2();
        // 2052 is the 2,050 jackpot the screen first showed plus the 2 just staked, and the stash
        // becomes 350 − 2 + 2052 = 2400.
        assertEquals("Bet: 2 || WIN: 2052", text(game, R.id.tvBet));
        assertEquals(350 - 2 + 2052, PlayerProfile.getStash());
        waitUntil(() -> text(game, R.id.tvAmount).equals("2,050"));
        // Reporting the payout brings the server's jackpot back to its seed, shown again as 2,050.
        assertEquals(GameServer.SEED, server.getJackpot());
        assertEquals("2,050", text(game, R.id.tvAmount));
    }

    @Test
    public void offlineTheJackpotShowsOfflineAndA420LineOnCoin2Pays2050() throws Exception {
        // Stopped before launch, so every server request fails from the start.
        server.stop();
        MainGamePanel game = spin420OnCoin2();
        assertEquals("Offline", text(game, R.id.tvAmount));
        assertEquals("Bet: 2 || WIN: 2050", text(game, R.id.tvBet));
        // Without an answer the 420 line pays 2050, so 350 − 2 + 2050 = 2398.
        assertEquals(350 - 2 + 2050, PlayerProfile.getStash());
    }
}
