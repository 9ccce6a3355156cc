package com.dramelor.stonerslots;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

@SuppressWarnings("SpellCheckingInspection")
public class Profile extends Activity {
    /**
     * These fields are read when the activity object is constructed, before onCreate, while the
     * ratio below reads the live counts.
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
        double win_ratio = PlayerProfile.getSpins() == 0 ? 0 : Math.ceil(((double) PlayerProfile.getWins() / (double) PlayerProfile.getSpins()) * 100);
        TextView t1 = (TextView) findViewById(R.id.tvStash);
        t1.setText("Stash: " + Integer.toString(stash));
        TextView t2 = (TextView) findViewById(R.id.tvWins);
        t2.setText("Total Wins: " + Integer.toString(totalWins));
        TextView t3 = (TextView) findViewById(R.id.tvSpins);
        t3.setText("Total Spins: " + Integer.toString(totalSpins));
        TextView t4 = (TextView) findViewById(R.id.tvBigWin);
        t4.setText("Biggest Win: " + Integer.toString(biggestWin));
        TextView t5 = (TextView) findViewById(R.id.tvWinRatio);
        t5.setText("Win Ratio: " + Double.toString(win_ratio) + "%");
        TextView t6 = (TextView) findViewById(R.id.tvTotalWin);
        t6.setText("Total Winnings: " + Integer.toString(totalWinnings));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.finish();
        return true;
    }
}
