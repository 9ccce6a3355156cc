/*
 * Runs a store screen for buying stash. onCreate sets up analytics and a rewarded video ad, then
 * populateStore fills storeItems with five built-in packs, draws them and starts
 * PlayerProfile.StoreFetchTask with this activity. setStoreItems replaces the list and hands the
 * packs' SKUs to setupBilling, whose setup callback queries inventory so inventoryListener can
 * swap in price strings and redraw. Tapping a row records selectedSku, selectedPrice and
 * checkoutId and starts a purchase through billingHelper. purchaseListener then matches the
 * returned SKU, and onPurchaseComplete reads those fields to credit stash through PlayerProfile.
 * billingHelper is assigned only in setupBilling, so row taps and onActivityResult need
 * setStoreItems to have run with a non-empty list first.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class Addstash extends Activity {
    private Context context;
    final private String logTag = "Addstash";
    private org.a.a.f billingHelper;
    /**
     * Final, so rendering, the listeners and setStoreItems all share one list object;
     * setStoreItems clears and refills it rather than replacing it, and renderStoreItems locks on
     * it while iterating.
     */
    final private ArrayList<StoreItemModel> storeItems = new ArrayList<>();
    private LinearLayout itemsContainer;
    /**
     * Set when a row is tapped and again in purchaseListener; onPurchaseComplete maps it to a
     * stash amount.
     */
    private String selectedSku;
    private String selectedPrice;
    /**
     * Millisecond timestamp string from the last tap, sent as ITEM_ID with both the begin-checkout
     * and the purchase analytics events, so the two events carry the same id.
     */
    private String checkoutId;
    private FirebaseAnalytics analytics;
    private DecimalFormat priceFormat;
    private RewardedVideoAd rewardedAd;

    private void loadRewardedAd(){
        // Called once from onCreate; onBackPressed later checks rewardedAd before letting the user
        // leave.
        rewardedAd.loadAd(getResources().getString(R.string.admob_stoner_slots_leave_store_reward),
                new AdRequest.Builder().b("1192B3DB4F8DFD4F9A0FBB79D5C17896")
                        .b("B3EEABB8EE11C2BE770B684D95219ECB")
                        .b("FABBACE20499B8D02B62929EBFA1323D")
                        .b("35153D9125183C7079535013E23E16D2")
                        .a());
    }

    /**
     * Seeds storeItems with five fixed packs so rows appear before any fetched list arrives. Each
     * SKU here must match a check in onPurchaseComplete, which credits 840, 3000, 6420, 10420 or
     * 21420.
     */
    private void populateStore(){
        StoreItemModel item = new StoreItemModel();

        item.setIdstore(1);
        item.setItem_desc("Shake - 840 Stash");
        item.setStash(840);
        item.setItem_price(1.30);
        item.setItem_sku("shake");
        item.setItem_name("Shake");
        storeItems.add(item);

        // A new instance per pack is needed; reusing the first object would add five references
        // that all hold the last pack's values.
        item = new StoreItemModel();
        item.setIdstore(2);
        item.setItem_desc("Stoner Special - 3000 Stash");
        item.setStash(3000);
        item.setItem_price(4.20);
        item.setItem_sku("stoner_special");
        item.setItem_name("stonerspecial");
        storeItems.add(item);

        item = new StoreItemModel();
        item.setIdstore(3);
        item.setItem_desc("Party Bud - 6420 Stash");
        item.setStash(6420);
        item.setItem_price(9.99);
        item.setItem_sku("partybud");
        item.setItem_name("partybud");
        storeItems.add(item);

        item = new StoreItemModel();
        item.setIdstore(4);
        item.setItem_desc("Dealer - 10420 Stash");
        item.setStash(10420);
        item.setItem_price(14.99);
        item.setItem_sku("dealer1");
        item.setItem_name("dealer");
        storeItems.add(item);

        item = new StoreItemModel();
        item.setIdstore(5);
        item.setItem_desc("Boss - 21420 Stash");
        item.setStash(21420);
        item.setItem_price(29.99);
        item.setItem_sku("boss");
        item.setItem_name("boss");
        storeItems.add(item);

        // Draws the built-in list at once, then starts the fetch task with this activity.
        renderStoreItems();
        new PlayerProfile.StoreFetchTask(this).execute();
    }

    /**
     * skus is final because the setup callback reads it later to query exactly those SKUs.
     */
    private void setupBilling(final ArrayList<String> skus){
        org.a.a.f.c connParams;
        String base64EncodedPublicKey =
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAifWhxtG8xJXHg56Z8Tj/KL0oZnqksbi1A9IttEo/nfXUaHIlrq58/wNf4JJlnu8ar22S2cwHQ4mpjbHCIUFPoKMy6iR7gMC2MUzojYXIDZ1rGgqBrLaD38qtEDt0lqdV7hRdZRONXacTL37Qd8SJo8vpq0T0rG5SZG9F/0BhE1mtrZEunvdREQXAT7b+qlUajf2KQU9t9ptp/zVh8X60Lcwq9G00VtAJj+H1CHdMovPsfn/E27T/OiexAxp1ZTKyBWNOUwVOeOB1n6wdoI9wlcRecwUcIeS5Rjmdb7FdIHXZbVGHTLWbgp9rxHrTP88UU3BrssuUgMSpPWBjQDgEeQIDAQAB";
        connParams = new org.a.a.f.c.a().a(
                0)
                .a("com.google.play", base64EncodedPublicKey)
                .a(new String[]{"com.google.play"})
                .b(2)
                .a();

            billingHelper = new org.a.a.f(context, connParams);
        billingHelper.a(new org.a.a.a.b.d.b() {
            public void a(org.a.a.a.b.e result) {
                // When result.b() is false it only logs and returns, so no inventory query runs
                // and the prices already shown stay.
                if (!result.b()) {
                    // Oh noes, there was a problem.
                    Log.d(logTag, "Problem setting up in-app billing: " + result);
                    return;
                }
                // Hooray, IAB is fully set up!
                Log.d(logTag, "Setup successful. Querying inventory.");
                // inventoryListener receives the result of this query for the collected SKUs.
                billingHelper.a(true, skus, inventoryListener);

            }
        });
    }

    /**
     * Rebuilds every row from storeItems: clears the container, sets the weight sum to the item
     * count (five packs give 5), and inflates one line_item per item. It runs after seeding and
     * again after inventory updates the prices.
     */
    private void renderStoreItems(){
        itemsContainer.removeAllViews();
        itemsContainer.setWeightSum(storeItems.size());
        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Holds the list's lock while adding rows, so the loop reads one consistent pass of
        // storeItems.
        synchronized (storeItems) {
            for (final StoreItemModel item : storeItems) {
                assert inflater != null;
                View lineItem = inflater.inflate(R.layout.line_item, null);
                TextView tvItemDesc = lineItem.findViewById(R.id.tvItemDesc);
                TextView tvItemPrice = lineItem.findViewById(R.id.tvItemPrice);

                tvItemDesc.setText(item.getItem_desc());
                tvItemPrice.setText(item.getString_Item_Price());

                // Each listener captures its own item, so a tap starts a purchase of that row's
                // SKU.
                lineItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            selectedSku = item.getItem_sku();
                            selectedPrice = item.getString_Item_Price();
                            // The selection is stored before the purchase starts; onActivityResult
                            // forwards every result to billingHelper.
                            billingHelper.a((Activity) context, selectedSku, 20, purchaseListener);

                        // init checkout data with a unique id
                        checkoutId = String.valueOf(System.currentTimeMillis());
                        // BEGIN_CHECKOUT carries the numeric price, while the purchase event later
                        // carries the price string.
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, checkoutId);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getItem_name());
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, item.getItem_price());
                        analytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
                    }
                });

                itemsContainer.addView(lineItem);
            }
        }
    }

    /**
     * For each SKU key in inventory.c(), copies entry.getValue().b() into the matching item's
     * price string; items with no matching key keep their built-in price.
     */
    private final org.a.a.a.b.d.c inventoryListener =
            new org.a.a.a.b.d.c() {
                // found belongs to the listener object, not to one call, so once any match has
                // occurred every later call also redraws.
                Boolean found = false;
                public void a(org.a.a.a.b.e result, org.a.a.a.b.f inventory) {
                    Log.d(logTag, "Query inventory finished.");

                    // When result.c() is true the listener returns without touching prices or
                    // redrawing.
                    if (result.c()) {
                        return;
                    }

                    Log.d(logTag, "Query inventory was successful..." + inventory.c().size());
                    for (Map.Entry<String, org.a.a.a.b.i> entry : inventory.c().entrySet()) {

                        // Every item is compared with the key, so items sharing a SKU all get the
                        // same price.
                        for(StoreItemModel item : storeItems){
                            if(entry.getKey().equals(item.getItem_sku())) {
                                item.setString_Item_Price(entry.getValue().b());
                                found = true;
                            }
                        }
                    }

                    // Redrawing puts the new price strings on screen.
                    if(found){
                        renderStoreItems();
                    }

                    Log.d(logTag, "Initial inventory query finished; enabling main UI.");
                }
            };


    /**
     * Acts only when result.b() is true. It looks up the SKU from purchase.c() in storeItems,
     * refreshes the selection fields from that item and credits it, then passes the purchase to
     * billingHelper.a.
     */
    private final org.a.a.a.b.d.a purchaseListener
            = new org.a.a.a.b.d.a() {
        public void a(org.a.a.a.b.e result, org.a.a.a.b.g purchase) {
            Log.d(logTag, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.b()) {
                try {
                    for(int i = 0;i < storeItems.size(); i++){
                        StoreItemModel item = storeItems.get(i);
                        if(item.getItem_sku().equals(purchase.c())){
                            selectedSku = item.getItem_sku();
                            selectedPrice = item.getString_Item_Price();
                            Addstash.this.onPurchaseComplete();
                        }
                    }

                    // Runs whether or not a matching item was found; if it throws org.a.a.a.b.c,
                    // the catch does nothing and the stash already credited stays.
                    billingHelper.a(purchase);

                } catch(org.a.a.a.b.c exc) {

                }
            }
        }
    };

    /**
     * Logs ECOMMERCE_PURCHASE with the tap's checkoutId, then maps selectedSku to an amount. A SKU
     * outside the five checks leaves stash at 0, yet the toast, addStash(0) and dialog still run.
     * Example: "dealer1" matches only the fourth check, so 10420 is added and shown.
     */
    private void onPurchaseComplete(){
        Integer stash = 0;

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, checkoutId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedSku);
        bundle.putString(FirebaseAnalytics.Param.PRICE, selectedPrice);
        analytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);

        if(selectedSku.equals("shake")){
            stash = 840;
        }
        if(selectedSku.equals("stoner_special")){
            stash = 3000;
        }
        if(selectedSku.equals("partybud")){
            stash = 6420;
        }
        if(selectedSku.equals("dealer1")){
            stash = 10420;
        }
        if(selectedSku.equals("boss")){
            stash = 21420;
        }

        Toast.makeText(context, "Got Mo' Stash!", Toast.LENGTH_SHORT).show();
        // The dialog below reports this same amount.
        PlayerProfile.addStash(stash);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("A Friend With Weed...");
        builder.setMessage("Your gratuity is appreciated - " + stash + " added to your stash");
        builder.setPositiveButton("Thank You!", null);
        builder.setIcon(R.drawable.ismiley);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * An empty list returns at once, keeping the built-in packs and leaving billing unset.
     * Otherwise the shared list is refilled in place and the SKUs, in the same order, go to
     * setupBilling; rows are redrawn only once the inventory query finds a match.
     */
    public void setStoreItems(ArrayList<StoreItemModel> inStoreItems){
        ArrayList<String> skus = new ArrayList<>();

        if(inStoreItems.size() == 0){
            return;
        }

        storeItems.clear();
        for(StoreItemModel item : inStoreItems){
            storeItems.add(item);
            skus.add(item.getItem_sku());
        }

        setupBilling(skus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to billingHelper, whatever its request code.
        billingHelper.a(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When rewardedAd.a() is true, back calls rewardedAd.b() instead of leaving; the ad
        // listener later finishes the activity, either when the reward dialog is dismissed or from
        // d().
        if (rewardedAd.a()) {
            rewardedAd.b();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is kept for the dialogs, the toasts and the Activity cast used when
        // starting a purchase.
        context = this;

        setContentView(R.layout.addstash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be found before populateStore, which renders rows into it.
        itemsContainer = findViewById(R.id.llRowsItems);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        priceFormat = new DecimalFormat("'$'0.00");
        rewardedAd = MobileAds.a(this);
        // onRewarded credits rewardItem.b() stash and shows the same thank-you dialog as a
        // purchase.
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                PlayerProfile.addStash(rewardItem.b());

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("A Friend With Weed...");
                builder.setMessage("Your gratuity is appreciated - " +  rewardItem.b() + " added to your stash");
                builder.setPositiveButton("Thank You!", null);
                builder.setIcon(R.drawable.ismiley);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Closing the thank-you dialog finishes the activity, so a reward ends the store
                // visit.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        finish();
                    }
                });
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) { }

            @Override
            public void c() {
            }

            @Override
            public void d() {
                // Besides onRewarded's dialog, d() is the only callback here that acts, and it
                // closes the screen.
                finish();
            }

            @Override
            public void e() {
            }

            @Override
            public void f() {

            }
        });
        loadRewardedAd();
        // Runs last, once itemsContainer and analytics are set, because it renders rows whose taps
        // log to analytics.
        populateStore();
    }
}
