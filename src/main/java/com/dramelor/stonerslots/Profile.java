/*
 * Shows the player's totals from PlayerProfile's static getters; any touch closes the screen. The
 * five count fields are read when the activity object is built, before onCreate, while the win
 * ratio is worked out again from the getters inside onCreate.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressWarnings("SpellCheckingInspection")
public class Profile extends Activity {
    /**
     * Field initialisers run at construction, so a value that changes later is only shown when a
     * new Profile screen starts.
     */
    private final int totalWins = PlayerProfile.getWins();
    private final int totalSpins = PlayerProfile.getSpins();
    private final int biggestWin = PlayerProfile.getBiggestWin();
    private final int totalWinnings = PlayerProfile.getTotalWin();
    private final int stash = PlayerProfile.getStash();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // Wins over spins, as a percentage rounded up. For example, 3 wins in 7 spins gives
        // ceil(42.857) = 43.0, shown as "43.0%". Before any spin it shows "0.0%".
        double winRatio = PlayerProfile.getSpins() == 0 ? 0 : Math.ceil(((double) PlayerProfile.getWins() / (double) PlayerProfile.getSpins()) * 100);
        TextView stashText = findViewById(R.id.tvStash);
        stashText.setText("Stash: " + stash);
        TextView winsText = findViewById(R.id.tvWins);
        winsText.setText("Total Wins: " + totalWins);
        TextView spinsText = findViewById(R.id.tvSpins);
        spinsText.setText("Total Spins: " + totalSpins);
        TextView bigWinText = findViewById(R.id.tvBigWin);
        bigWinText.setText("Biggest Win: " + biggestWin);
        TextView winRatioText = findViewById(R.id.tvWinRatio);
        winRatioText.setText("Win Ratio: " + winRatio + "%");
        TextView totalWinText = findViewById(R.id.tvTotalWin);
        totalWinText.setText("Total Winnings: " + totalWinnings);
    }

    /**
     * Finishes on the first touch event of any kind, including the first touch down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.finish();
        return true;
    }
}
