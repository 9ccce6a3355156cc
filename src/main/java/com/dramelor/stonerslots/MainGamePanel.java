/*
 * The slot machine screen. The buttons set a bet of 1 or 2 per line over 1 to 5 lines, and a spin
 * takes bet times lines from the shared stash, locks the buttons and starts a SpinAnimator thread.
 * That thread draws the three reels stopping one after another on the SurfaceView, then posts an
 * empty message to resultHandler on the main thread. The handler scores the three-by-three grid
 * from getReelResults and unlocks the buttons. On a win it starts a SpinRenderer, which redraws
 * the win until btnLines, btnMax, a new spin, pause or Back clears the volatile running flag.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Slot machine game activity
 */

@SuppressWarnings({"unused", "WeakerAccess", "deprecation"})
public class MainGamePanel extends Activity {
    // OBJECTS
    private static Thread spinThread;                               // Thread for spin animation
    // Static, so the bet survives a new instance of this activity and resetDisplay can reapply it.
    // It is only ever 1 or 2: btnBet toggles it and btnMax forces it to 2.
    private static int bet = 1;                                     // Bet size
    // Static like bet and kept between 1 and 5, because btnLines wraps 5 back to 1.
    private static int lines = 1;                                   // Active payout lines
    private static final SoundManager soundManager = new SoundManager();// Sound manager
    // Filled with exactly three reels in onCreate; getReelResults and SpinAnimator index them as
    // 0, 1 and 2.
    private final ArrayList<Reel> reels = new ArrayList<>();        // List of reels
    // Used only for recordWin; the stash and spin counters are reached through PlayerProfile's
    // static methods.
    private final PlayerProfile profile = new PlayerProfile();
    // Scores spins and draws the paylines, win lines and win animation; SpinRenderer switches its
    // drawing on slots' idle flag.
    private final SlotWinRenderer slots = new SlotWinRenderer();
    private Context context;                                        // Activity context
    private TextView stashText;                                     // Text - Player stash
    private TextView amountText;
    private TextView betText;                                       // Text - Bet size
    private Button linesButton;                                     // Button to increase bet lines
    private Button betButton;                                       // Button to increase bet size
    private Button maxButton;                                       // Button to max bet
    private Button spinButton;                                      // Button to spin
    private SurfaceView surfaceView;                                // Surface upon which to draw
    private SurfaceHolder surfaceHolder;
    private FirebaseAnalytics analytics;
    // Blocks a second SpinAnimator. It is set when a spin starts and cleared in resultHandler once
    // that spin is scored.
    private Boolean spinning = false;
    // Keeps SpinRenderer looping. It is volatile because the renderer thread reads it while the
    // main thread clears it.
    private volatile Boolean running = false;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    // Uses grouping separators, so 12345 shows as "12,345" in an English locale. Null and zero
    // both show "Offline".
    public void showAmount(Integer amount) {
        NumberFormat formatter = new DecimalFormat("#,###");
        if (amount != null && amount != 0) {
            amountText.setText(formatter.format(amount));
        } else {
            amountText.setText("Offline");
        }
    }

    // Opens Addstash only when PlayerProfile reports a network. Otherwise the player only sees a
    // toast, and nothing is logged or played.
    public void bGetStash(View v) {
        if (PlayerProfile.isNetworkAvailable(this)) {
            Bundle params = new Bundle();
            params.putString("item_id", "store");
            analytics.logEvent("GO", params);
            soundManager.playEffect(1, 0);
            Intent intent = new Intent(MainGamePanel.this, Addstash.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please connect to network first...", Toast.LENGTH_SHORT).show();
        }
    }

    // The cost is bet times lines: for example, bet 2 on 3 lines costs 6 and needs a stash of at
    // least 6. All four buttons stay unclickable until resultHandler scores the spin, so bet and
    // lines cannot change between paying and scoring.
    public void bmspin(View v) {
        betText.setText("Bet: " + lines * bet);
        if (bet * lines <= PlayerProfile.getStash()) {
            Bundle params = new Bundle();
            params.putString("item_id", "spin");
            params.putInt("value", lines * bet);
            analytics.logEvent("spend_virtual_currency", params);
            PlayerProfile.removeStash(bet * lines);
            stashText.setText(Integer.toString(PlayerProfile.getStash()));
            if (!spinning) {
                betButton.setClickable(false);
                maxButton.setClickable(false);
                linesButton.setClickable(false);
                spinButton.setClickable(false);
                // Stops any SpinRenderer left from an earlier win before SpinAnimator starts
                // drawing on the same surface.
                running = false;
                spinning = true;
                soundManager.playEffect(6, 0);
                spinThread = new SpinAnimator(resultHandler);
                spinThread.start();
                if (ServerConnector.getPing()) {
                    // Only the per-line bet is passed, and only when ServerConnector.getPing() is
                    // true.
                    ServerConnector.placeBet(bet);
                }
            }
        } else {
            // A spin refused for lack of stash is still logged, with a value of 0.
            Bundle params = new Bundle();
            params.putString("item_id", "spin");
            params.putInt("value", 0);
            analytics.logEvent("spend_virtual_currency", params);
            Toast.makeText(getApplicationContext(), "Get Mo' Stash", Toast.LENGTH_SHORT).show();
        }
    }

    // Does not clear running, so a win animation keeps playing while the bet toggles between 1 and
    // 2.
    public void btnBet(View v) {
        Bundle params = new Bundle();
        params.putString("item_id", "bet");
        analytics.logEvent("adjust", params);
        soundManager.playEffect(4, 0);
        if (bet == 1) {
            bet = 2;
            betButton.setText("Bet: 2");
            betText.setText("Bet: " + bet * lines);
        } else {
            bet = 1;
            betButton.setText("Bet: 1");
            betText.setText("Bet: " + bet * lines);
        }
    }

    // Cycles 1 to 5: from 5 it goes to 6 and wraps to 1. Clearing running first stops the win
    // renderer, so drawFrame's still frame with the new payline count is not overdrawn.
    public void btnLines(View v) {
        Bundle params = new Bundle();
        params.putString("item_id", "lines");
        analytics.logEvent("adjust", params);
        running = false;
        lines += 1;
        if (lines > 5) {
            lines = 1;
        }
        betText.setText("Bet: " + bet * lines);
        linesButton.setText("Lines: " + lines);
        drawFrame(lines);
    }

    // The maximum of 2 per line on 5 lines costs 10. Bet and lines stay at the maximum even when
    // the stash is too small and no spin starts.
    public void btnMax(View v) {
        running = false;
        bet = 2;
        lines = 5;
        betButton.setText("Bet: 2");
        linesButton.setText("Lines: 5");
        betText.setText("Bet: " + bet * lines);
        if (bet * lines <= PlayerProfile.getStash()) {
            Bundle params = new Bundle();
            params.putString("item_id", "max_spin");
            params.putInt("value", lines * bet);
            analytics.logEvent("spend_virtual_currency", params);
            PlayerProfile.removeStash(bet * lines);
            stashText.setText(Integer.toString(PlayerProfile.getStash()));
            if (!spinning) {
                betButton.setClickable(false);
                maxButton.setClickable(false);
                linesButton.setClickable(false);
                spinButton.setClickable(false);
                running = false;
                spinning = true;
                soundManager.playEffect(6, 0);
                spinThread = new SpinAnimator(resultHandler);
                spinThread.start();
                if (ServerConnector.getPing()) {
                    ServerConnector.placeBet(bet);
                }
            }
        } else {
            Bundle params = new Bundle();
            params.putString("item_id", "max_spin");
            params.putInt("value", 0);
            analytics.logEvent("spend_virtual_currency", params);
            Toast.makeText(getApplicationContext(), "Get Mo' Stash", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onCreate - Setup onCreate View and reels
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine);
        context = this;

        // Try server response
        //noinspection deprecation
        new ServerConnector.PingTask(this).execute();

        // Load sounds
        soundManager.loadSounds(this);

        // Given the base context, and set up before any surface callback can draw with it.
        slots.initialize(getBaseContext());

        // Get elements
        surfaceView = findViewById(R.id.r1t1);
        stashText = findViewById(R.id.tvStatsh);
        betText = findViewById(R.id.tvBet);
        linesButton = findViewById(R.id.btnLines);
        betButton = findViewById(R.id.btnBet);
        maxButton = findViewById(R.id.btnMax);
        spinButton = findViewById(R.id.button1);
        amountText = findViewById(R.id.tvAmount);

        // Set surface on top
        surfaceView.setZOrderOnTop(true);

        // Add callback to surface view
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // The transparent format and setZOrderOnTop let every frame start with drawColor(0, CLEAR)
        // and still show the layout behind the reels.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // Set up reels
        for (int reelNumber = 0; reelNumber < 3; reelNumber++) {
            // Each reel gets its index 0 to 2.
            reels.add(new Reel(this, reelNumber));
        }

        // Set stash text
        stashText.setText(Integer.toString(PlayerProfile.getStash()));

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Set up interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_stoner_slots_home_interstitial));
        AdRequest adRequest = new AdRequest.Builder()
                .b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("FABBACE20499B8D02B62929EBFA1323D")
                .b("35153D9125183C7079535013E23E16D2")
                .a();
        interstitialAd.loadAd(adRequest);
        // When onBackPressed takes an ad branch it skips super.onBackPressed(), so closing the
        // screen then rests on the finish() calls in these listeners.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                super.c();
                finish();
            }
        });

        rewardedAd = MobileAds.a(this);
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void a() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewarded(RewardItem reward) {
                // The reward amount goes straight into the static stash. The dialog's dismissal
                // then finishes the activity, because the rewarded ad is only reached from
                // onBackPressed here.
                PlayerProfile.addStash(reward.b());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("A Friend With Weed...");
                builder.setMessage("Your gratuity is appreciated - " + reward.b() + " added to your stash");
                builder.setPositiveButton("Thank You!", null);
                builder.setIcon(R.drawable.ismiley);
                AlertDialog alert = builder.create();
                alert.show();
                // Attached after show(); dismissing the dialog in any way ends the screen.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {
                finish();
            }

            @Override
            public void e() {
                finish();
            }

            // Load the next rewarded ad
            @Override
            public void f() {
                rewardedAd.loadAd(MainGamePanel.this.getResources().getString(R.string.admob_stoner_slots_leave_game_reward),
                        new AdRequest.Builder()
                                .b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                                .b("FABBACE20499B8D02B62929EBFA1323D")
                                .b("35153D9125183C7079535013E23E16D2")
                                .a());
            }
        };
        rewardedAd.setRewardedVideoAdListener(listener);
        // The first load uses the same ad unit and request as the reload in f().
        rewardedAd.loadAd(MainGamePanel.this.getResources().getString(R.string.admob_stoner_slots_leave_game_reward),
                new AdRequest.Builder()
                        .b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                        .b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .b("FABBACE20499B8D02B62929EBFA1323D")
                        .b("35153D9125183C7079535013E23E16D2")
                        .a());
        new ServerConnector(this);
        // Placed right after the ServerConnector instance is built, with a bet of 0.
        ServerConnector.placeBet(0);
    }

    /**
     * resultHandler - Handler for receiving collected spin results from thread
     */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The spin is counted whether or not it wins. Scoring reads the current static bet and
            // lines, which the locked buttons kept unchanged since the stash was charged.
            PlayerProfile.incrementSpins();
            int winAmount = slots.scoreSpin(getReelResults(), bet, lines);
            // The flag and the buttons are reset before the win branch, so after a losing spin the
            // player can act at once.
            spinning = false;
            betButton.setClickable(true);
            maxButton.setClickable(true);
            linesButton.setClickable(true);
            spinButton.setClickable(true);
            if (winAmount > 0) {
                soundManager.playEffect(5, 0);
                soundManager.playEffect(4, 5);
                // The stash text is read back after the win is recorded, so it shows the updated
                // total.
                profile.recordWin(winAmount);
                stashText.setText(Integer.toString(PlayerProfile.getStash()));
                // Appends to the current bet text, for example "Bet: 6 || WIN: 40". The next bet
                // or lines change rewrites it.
                betText.setText(betText.getText() + " || WIN: " + winAmount);
                soundManager.playEffect(20, 0);
                SpinRenderer spinRenderer = new SpinRenderer();
                // Set before the thread starts, so a button pressed before it runs still stops it.
                running = true;
                spinRenderer.start();
            }
        }
    };

    // Called from surfaceCreated, so the first frame shows the reels stopped with the paylines in
    // play drawn, and the buttons show the bet and lines kept from an earlier instance.
    private void resetDisplay() {
        betButton.setText("Bet: " + bet);
        linesButton.setText("Lines: " + lines);
        betText.setText("Bet: " + (bet * lines));
        drawFrame(lines);
    }

    // Draws one still frame: it clears the surface, draws every reel at rest, then draws the given
    // number of paylines. It does nothing while the surface is not valid. The parameter shadows
    // the lines field.
    private void drawFrame(Integer lines) {
        Surface surface = surfaceHolder.getSurface();
        if (surface.isValid()) {
            Canvas c = surfaceHolder.lockCanvas();
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            for (Reel reel : reels) {
                reel.drawStatic(c);
            }
            slots.drawLine(c, lines);
            surfaceHolder.unlockCanvasAndPost(c);
            // Every redraw, including each btnLines press, plays this effect.
            soundManager.playEffect(6, 0);
        }
    }

    // onBackPressed
    @Override
    public void onBackPressed() {
        running = false;
        // Hiding the view takes away its surface, so a running SpinAnimator or SpinRenderer finds
        // it invalid and leaves its loop.
        surfaceView.setVisibility(View.GONE);
        // With a stash under 100 the rewarded ad is tried first and then the interstitial, each
        // behind its own a() check. At 100 or more only the interstitial is tried. Ambiance stops
        // only on the paths that fall back to super.onBackPressed().
        if (PlayerProfile.getStash() < 100) {
            if (rewardedAd.a()) {
                rewardedAd.b();
            } else {
                if (interstitialAd.a()) {
                    interstitialAd.b();
                } else {
                    super.onBackPressed();
                    SoundManager.stopAmbiance();
                }
            }
        } else {
            if (interstitialAd.a()) {
                interstitialAd.b();
            } else {
                super.onBackPressed();
                SoundManager.stopAmbiance();
            }
        }
    }

    // Other threads resume
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared stash, which may have changed while this screen was paused.
        stashText.setText(Integer.toString(PlayerProfile.getStash()));
        SoundManager.playAmbiance(this);
    }

    // Other threads pause
    @Override
    protected void onPause() {
        // Clearing running stops SpinRenderer; a SpinAnimator already under way is not stopped by
        // this.
        running = false;
        super.onPause();
        SoundManager.stopAmbiance();
    }

    /**
     * spin results as string
     */
    private String[][] getReelResults() {
        // Each reel's three labels become one column of the grid: the row is the position on the
        // reel and the column is the reel number. For example, the middle label of the second reel
        // lands at [1][1].
        String[] reel1Result = reels.get(0).getLabels();
        String[] reel2Result = reels.get(1).getLabels();
        String[] reel3Result = reels.get(2).getLabels();
        // Create reel array
        String[][] combinedReelArray = new String[3][3];
        // Add reels
        combinedReelArray[0][0] = reel1Result[0];
        combinedReelArray[1][0] = reel1Result[1];
        combinedReelArray[2][0] = reel1Result[2];
        combinedReelArray[0][1] = reel2Result[0];
        combinedReelArray[1][1] = reel2Result[1];
        combinedReelArray[2][1] = reel2Result[2];
        combinedReelArray[0][2] = reel3Result[0];
        combinedReelArray[1][2] = reel3Result[1];
        combinedReelArray[2][2] = reel3Result[2];
        return combinedReelArray;
    }

    // SpinAnimator thread - Handle animation and intermediate timing of spin
    class SpinAnimator extends Thread {
        /**
         * resultHandler, which is told once the animation ends.
         */
        final Handler handler;
        Boolean animating = false;

        SpinAnimator(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            super.run();
            // A five-second spin. All reels spin for 3 s, reel 1 stops at 3 s, reel 2 at 4 s and
            // reel 3 at 5 s, then one more pass draws every reel at rest and ends the loop.
            long endTime = System.currentTimeMillis() + 5 * 1000;
            animating = true;
            soundManager.playEffect(3, 0);
            Boolean firstFrame = true;
            Boolean secondFrame = true;
            Boolean thirdFrame = true;
            Boolean endSpin = false;
            while (animating) {
                Canvas c = surfaceHolder.lockCanvas();
                Surface surface = surfaceHolder.getSurface();
                if (surface.isValid()) {
                    try {
                        c.drawColor(0, PorterDuff.Mode.CLEAR);
                        // Spin finished - draw all reels stopped
                        if (!thirdFrame) {
                            for (Reel reel : reels) {
                                reel.drawStatic(c);
                            }
                            soundManager.playEffect(6, 0);
                            endSpin = true;
                        }
                        // All reels spinning
                        if (System.currentTimeMillis() < endTime - 2 * 1000) {
                            for (Reel reel : reels) {
                                reel.drawReel(c);
                            }
                            // Reel 1 stopped
                        } else if (firstFrame) {
                            // Plays once, when reel 1 stops at the 3-second mark.
                            soundManager.playEffect(6, 0);
                            firstFrame = false;
                        }
                        // Reels 2 and 3 spinning
                        if (System.currentTimeMillis() < endTime - 1000 && System.currentTimeMillis() > endTime - 2 * 1000) {
                            // From 3 s to 4 s, reel 1 is at rest and reels 2 and 3 are moving.
                            reels.get(0).drawStatic(c);
                            reels.get(1).drawReel(c);
                            reels.get(2).drawReel(c);
                        } else if (secondFrame) {
                            // This else branch is also reached in the first 3 s, so the time test
                            // keeps the stop sound for reel 2 until the 4-second mark.
                            if (System.currentTimeMillis() > endTime - 2 * 1000) {
                                soundManager.playEffect(6, 0);
                                secondFrame = false;
                            }
                        }
                        // Reel 3 spinning
                        if (System.currentTimeMillis() < endTime && System.currentTimeMillis() > endTime - 1000) {
                            reels.get(0).drawStatic(c);
                            reels.get(1).drawStatic(c);
                            reels.get(2).drawReel(c);
                        } else if (thirdFrame) {
                            // This else branch is also reached before 4 s, so the test waits for
                            // the full 5 s. The next pass then draws the final still frame at the
                            // top of the loop.
                            if (System.currentTimeMillis() > endTime) {
                                thirdFrame = false;
                            }
                        }
                    } finally {
                        // Posting in finally keeps the canvas from staying locked if a draw
                        // throws. While the surface is valid, the loop only ends after the final
                        // frame has been posted.
                        surfaceHolder.unlockCanvasAndPost(c);
                        if (endSpin) {
                            animating = false;
                        }
                    }
                } else {
                    // A surface lost mid-spin, e.g. on Back, still has its spin scored.
                    break;
                }
            }
            // Sent after the loop ends by endSpin or by the break, so resultHandler scores the
            // spin and unlocks the buttons.
            handler.sendEmptyMessage(0);
        }
    }

    // SpinRenderer thread - Render animation at payout display
    private class SpinRenderer extends Thread {
        /**
         * Starts in idle mode, drawing the win lines and the win animation every frame without
         * pausing. Once slots reports it is no longer idle, frames alternate between reels with
         * win lines and bare reels, every 2 s. A cleared running flag can take up to one 2-second
         * sleep to be noticed.
         */
        public void run() {
            super.run();
            Boolean flip = false;
            slots.setIdle(true);
            while (running) {
                Surface surface = surfaceHolder.getSurface();
                if (surface.isValid()) {
                    Canvas c = surfaceHolder.lockCanvas();
                    try {
                        c.drawColor(0, PorterDuff.Mode.CLEAR);
                        if (slots.getIdle()) {
                            for (Reel reel : reels) {
                                reel.drawStatic(c);
                            }
                            slots.drawWinLines(c);
                            slots.animateWin(c);
                        } else {
                            if (flip) {
                                for (Reel reel : reels) {
                                    reel.drawStatic(c);
                                }
                                slots.drawWinLines(c);
                            } else {
                                for (Reel reel : reels) {
                                    reel.drawStatic(c);
                                }
                            }
                        }
                    } finally {
                        surfaceHolder.unlockCanvasAndPost(c);
                        flip = !flip;
                        if (!slots.getIdle()) {
                            try {
                                sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An invalid surface, for example after onBackPressed hides the view, ends the
                    // renderer.
                    return;
                }
            }
        }
    }

    // SurfaceCallback class - implements SurfaceHolder.Callback so we can use SurfaceView
    private class SurfaceCallback implements SurfaceHolder.Callback {
        // surfaceCreated - Initialize static symbols
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Runs each time the surface is created, so the still reels and the kept bet and lines
            // are shown again whenever the surface returns.
            resetDisplay();
        }

        // surfaceDestroyed - called before the surface is destroyed
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        // surfaceChanged - called immediately after any structural changes (format or size) have been made to the surface
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
