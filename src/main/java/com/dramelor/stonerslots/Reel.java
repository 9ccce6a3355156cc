/*
 * Models one reel as a strip of twenty symbol indexes and a position, the strip index shown in the
 * top row; the middle and bottom rows show the next two entries, wrapping at the end. drawStatic
 * paints those three symbols into the reel's third of the canvas. drawReel picks a new random
 * position before painting. getLabels reads the same three entries, so the labels scored always
 * match the last picture drawn.
 */
package com.dramelor.stonerslots;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.Random;

/**
 * One of the three reels, drawn as a column of the surface with three symbols in view. The labels
 * are the literals that SlotWinRenderer compares with ==.
 */
class Reel {
    private static final String[] LABELS = {"420", "Big_Hit", "3_Joint", "2_Joint", "1_Joint", "Leaf", "Bong", "MMJ"};
    /**
     * IMAGES is parallel to LABELS, and the strip indexes both: in its twenty entries 420 and
     * Big_Hit appear once, 3_Joint and 2_Joint twice, 1_Joint and Leaf three times, Bong and MMJ
     * four times.
     */
    private static final int[] IMAGES = {R.drawable.sym_420, R.drawable.sym_big_hit, R.drawable.sym_3_joint,
            R.drawable.sym_2_joint, R.drawable.sym_1_joint, R.drawable.sym_leaf, R.drawable.sym_bong, R.drawable.sym_mmj};
    // The reel's strip, as indexes into LABELS: the lower pays come up more often.
    private static final int[] STRIP = {0, 1, 2, 2, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7};
    // Where the reels stop.
    static Random random = new Random();
    /**
     * Decoded once per reel at construction, in LABELS order, so drawing never touches resources.
     */
    private final Bitmap[] images = new Bitmap[IMAGES.length];
    /**
     * 0, 1 or 2; selects the reel's column on the canvas.
     */
    private final int reelNumber;
    // Strip index of the top symbol in view.
    private int position;

    Reel(Context context, int reelNumber) {
        this.reelNumber = reelNumber;
        for (int i = 0; i < IMAGES.length; i++) {
            images[i] = BitmapFactory.decodeResource(context.getResources(), IMAGES[i]);
        }
        // Each reel starts at its own random strip index, 0 to 19.
        position = random.nextInt(STRIP.length);
    }

    public void drawStatic(Canvas canvas) {
        float width = canvas.getWidth() / 3f;
        float height = canvas.getHeight() / 3f;
        // Example: a 900×600 canvas gives 300×200 cells and symbols 160 px square (80% of the
        // smaller side), so reel 1's symbols start at x = 300 + 70 = 370 and the top row at y =
        // 20.
        float size = Math.min(width, height) * 0.8f;
        for (int row = 0; row < 3; row++) {
            float left = reelNumber * width + (width - size) / 2;
            float top = row * height + (height - size) / 2;
            // The modulo wraps the strip: at position 19 the middle row shows entry 0 and the
            // bottom row entry 1.
            canvas.drawBitmap(images[STRIP[(position + row) % STRIP.length]], null,
                    new RectF(left, top, left + size, top + size), null);
        }
    }

    /**
     * Draws one frame of the spin; the reel stops wherever the last frame left it.
     */
    public void drawReel(Canvas canvas) {
        // A fresh random position on every frame is what makes the reel look as if it turns.
        position = random.nextInt(STRIP.length);
        drawStatic(canvas);
    }

    public String[] getLabels() {
        String[] labels = new String[3];
        for (int row = 0; row < 3; row++) {
            // Example: position 19 gives MMJ, 420 and Big_Hit from top to bottom.
            labels[row] = LABELS[STRIP[(position + row) % STRIP.length]];
        }
        return labels;
    }
}
