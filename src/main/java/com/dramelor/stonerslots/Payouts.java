/*
 * Shows the pay table layout full screen, and closes it on the first touch event of any kind.
 */
package com.dramelor.stonerslots;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

@SuppressWarnings("SpellCheckingInspection")
public class Payouts extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.finish();
        return true;
    }
}
