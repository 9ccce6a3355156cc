/*
 * The home menu. Its buttons call the public View methods, each logging a "GO" analytics event
 * with a destination before opening the pay table, profile, game, store or a web page. onCreate
 * gives WalletUtils the application context before launchPOA runs, then loads the profile and
 * sounds and may show a rating prompt. It grants a free stash at most once per 24 hours, loads a
 * banner and an exit interstitial, and checks for updates only when a network is available.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings("unused")
public class StonerSlotsActivity extends Activity {
    private final PlayerProfile profile = new PlayerProfile();
    private final SoundManager soundManager = new SoundManager();
    private FirebaseAnalytics analytics;
    private InterstitialAd interstitialAd;

    /**
     * Adds 350 through the instance profile, logs it as earned currency and shows a dialog.
     * markGiveTime then records the time, so onCreate's 24-hour test holds off the next award.
     */
    private void awardFreeStash() {
        Bundle params = new Bundle();
        params.putString("item_id", "free_weed");
        params.putInt("value", 350);
        analytics.logEvent("earn_virtual_currency", params);
        profile.addToStash(350);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A Friend With Weed...");
        builder.setMessage("Come Back Er'Day & I'll Give You Free Stash, If You Are In Need.");
        builder.setPositiveButton("Thank You!", null);
        builder.setIcon(R.drawable.i420);
        builder.create().show();
        profile.markGiveTime();
    }

    /**
     * Opens the studio homepage in a browser, with query parameters that tag the visit as coming
     * from this game.
     */
    public void getHomepage(View v) {
        Bundle params = new Bundle();
        params.putString("destination", "homepage");
        analytics.logEvent("GO", params);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://studio.example/?utm_source=stoner_slots&utm_medium=in_game_link"));
        startActivity(intent);
    }

    public void getPrivPol(View v) {
        Bundle params = new Bundle();
        params.putString("destination", "privacy_policy");
        analytics.logEvent("GO", params);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://studio.example/privacy-policy?utm_source=stoner_slots&utm_medium=in_game_link"));
        startActivity(intent);
    }

    /**
     * Opens Addstash only with a network, like the game screen's store button, but logs the key
     * "destination" instead of "item_id".
     */
    public void getStash(View v) {
        if (PlayerProfile.isNetworkAvailable(this)) {
            Bundle params = new Bundle();
            params.putString("destination", "store");
            analytics.logEvent("GO", params);
            soundManager.playEffect(1, 0);
            Intent intent = new Intent(StonerSlotsActivity.this, Addstash.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please connect to network first...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing unless WalletUtils.hasWalletInstalled() is true. It relies on
     * setApplicationContextSDK having run first in onCreate.
     */
    public void launchPOA() {
        if (WalletUtils.hasWalletInstalled()) {
            util.startPOA(this.getApplication(), this);
        }
    }

    /**
     * When the interstitial branch is taken, super.onBackPressed() is skipped, and closing the
     * screen rests on the listener's finish().
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before launchPOA, so WalletUtils has a context before
        // anything uses it.
        setApplicationContextSDK();
        launchPOA();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Loads the profile before the daily-award check reads getLastGiveTime and getStash.
        profile.load(this);
        soundManager.loadSounds(this);
        analytics = FirebaseAnalytics.getInstance(this);
        RateDialogHelper.RatePrompt.maybeShowRatePrompt(this);
        // Awards when the last gift is more than 86,400,000 ms (24 h) old and the stash is under
        // 200. For example, a stash of 150 with the last gift 25 h ago gets 350 more, while a
        // stash of exactly 200 gets nothing. The test runs on every onCreate.
        if (profile.getLastGiveTime() < (System.currentTimeMillis() - 24 * 60 * 60 * 1000) && PlayerProfile.getStash() < 200) {
            awardFreeStash();
        }
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("FABBACE20499B8D02B62929EBFA1323D")
                .b("35153D9125183C7079535013E23E16D2")
                .a();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_stoner_slots_exit_interstitial));
        AdRequest adRequestInterstitial = new AdRequest.Builder()
                .b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                .b("B3EEABB8EE11C2BE770B684D95219ECB")
                .b("FABBACE20499B8D02B62929EBFA1323D")
                .b("35153D9125183C7079535013E23E16D2")
                .a();
        interstitialAd.loadAd(adRequestInterstitial);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void c() {
                super.c();
                finish();
            }
        });
        if (PlayerProfile.isNetworkAvailable(this)) {
            // An UpdateChecker instance is built with this activity before the static
            // checkForUpdates call.
            new UpdateChecker(this);
            UpdateChecker.checkForUpdates();
        }
    }

    public void payout(View v) {
        Bundle params = new Bundle();
        params.putString("destination", "pay_table");
        analytics.logEvent("GO", params);
        Intent intent = new Intent(this, Payouts.class);
        startActivity(intent);
    }

    public void play(View v) {
        Bundle params = new Bundle();
        params.putString("destination", "play");
        analytics.logEvent("GO", params);
        Intent intent = new Intent(this, MainGamePanel.class);
        startActivity(intent);
    }

    public void profile(View v) {
        Bundle params = new Bundle();
        params.putString("destination", "profile");
        analytics.logEvent("GO", params);
        Intent intent = new Intent(this, Profile.class);
        startActivity(intent);
    }

    public void setApplicationContextSDK() {
        WalletUtils.setContext(this.getApplicationContext());
    }
}
