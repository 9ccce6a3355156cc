/*
 * Scores each payline of a 3x3 spin against one of two pay tables, logs every paying line to
 * Firebase Analytics and remembers which lines paid, the spin total and the picture of the last
 * paying symbol. initialize must run first, because scoring reads the context and the analytics
 * instance. scoreSpin fills the hit flags, bitmap and total. drawWinLines and animateWin then read
 * that shared state on later draw calls. animateWin draws one frame per call, grows a zoom scale
 * and an alpha value until the scale reaches 1.0, then draws the finished frame and resets its
 * counters.
 */
package com.dramelor.stonerslots;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

// Scores wins and prepares to show them

class SlotWinRenderer {
    /**
     * One flag per payline, cleared and set by scoreSpin and read by drawWinLines. idle starts
     * true, and animateWin sets it false after drawing its final frame.
     */
    private Boolean line1Hit = false, line2Hit = false, line3Hit = false, diagonal1Hit = false, diagonal2Hit = false, idle = true;
    /**
     * Sum of the last scoreSpin call, drawn as text over the win picture by animateWin.
     */
    private Integer total = 0;
    /**
     * Replaced by every paying line during scoring, so after a spin it holds the picture of the
     * last paying line in scoring order. A spin with no win leaves the previous picture in place.
     */
    private Bitmap bitmap;
    private Context context;
    /**
     * Scale and alpha are animation progress. Both start at zero and are set back to zero after
     * the final frame, so the next win zooms in from nothing.
     */
    private float scale = 0.0f;
    private Integer alpha = 0;
    /**
     * Reused on every frame and reset before each use, so no transform carries over from the
     * previous frame.
     */
    private final Matrix matrix = new Matrix();
    private final Paint textPaint = new Paint();
    /**
     * Assigned in initialize. logCoinEarned calls it directly, so any winning line scored before
     * initialize would fail.
     */
    private FirebaseAnalytics analytics;

    public SlotWinRenderer() {
    }

    /**
     * Line numbers match createLinePath: 1 to 3 are the rows and 4 to 5 the diagonals. Any other
     * number gets black.
     */
    private Paint createLinePaint(final int line) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Round joins and caps with a 10 px stroke give the line ends a rounded tip where they
        // meet the canvas edges.
        paint.setStrokeWidth(10);

        String hex;

        switch (line) {
            case 1:
                hex = "#00ff00";
                break;
            case 2:
                hex = "#ff0000";
                break;
            case 3:
                hex = "#ff00ff";
                break;
            case 4:
                hex = "#29abe2";
                break;
            case 5:
                hex = "#ffff00";
                break;
            default:
                hex = "#000000";
                break;
        }

        // Color.parseColor reads the "#rrggbb" form and returns an opaque colour.
        paint.setColor(Color.parseColor(hex));
        return paint;
    }

    /**
     * Reuses the single textPaint field, so each call changes and returns the same object.
     */
    private Paint createTextPaint(Integer inAlpha) {
        textPaint.setAlpha(inAlpha);
        textPaint.setColor(Color.RED);
        // Centre alignment makes the x passed to drawText the middle of the text, which animateWin
        // uses to centre the total on the bitmap.
        textPaint.setTextSize(36);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        return textPaint;
    }

    /**
     * fm.top lies above the baseline and is negative, while fm.bottom lies below it, so the
     * difference is the full positive line height for this paint's size.
     */
    private float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    private Path createLinePath(final int line, Canvas canvas) {
        final Path path = new Path();

        // topy is the middle of the top third of the canvas and bottomy mirrors it at the bottom.
        // For a 900 px tall canvas, 900/3 = 300, /2 = 150, so topy = 150, bottomy = 750, and the
        // middle row sits at 450. Integer division rounds down.
        int topy = ((canvas.getHeight() / 3) / 2);
        int bottomy = canvas.getHeight() - topy;

        // Paths 1 to 3 run straight across, 4 runs from top-left to bottom-right and 5 from
        // bottom-left to top-right. Any other number returns an empty path.
        switch (line) {
            case 1:
                path.moveTo(0, canvas.getHeight() / 2);
                path.lineTo(canvas.getWidth(), canvas.getHeight() / 2);
                break;

            case 2:
                path.moveTo(0, topy);
                path.lineTo(canvas.getWidth(), topy);
                break;

            case 3:
                path.moveTo(0, bottomy);
                path.lineTo(canvas.getWidth(), bottomy);
                break;

            case 4:
                path.moveTo(0, topy);
                path.lineTo(canvas.getWidth(), bottomy);
                break;

            case 5:
                path.moveTo(0, bottomy);
                path.lineTo(canvas.getWidth(), topy);
                break;
        }
        return path;
    }

    /**
     * The item name, the spin label and the value, as a string, go into one earn-virtual-currency
     * event.
     */
    private void logCoinEarned(String winItem, String spin, int value) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, winItem);
        params.putString("spin", spin);
        params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(value));

        analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, params);
    }

    /**
     * Returns the payout for one three-symbol line, sets bitmap as a side effect and logs any
     * payout above zero. For example, Leaf, Leaf, Leaf pays 30, and 1_Joint, 3_Joint, 2_Joint
     * falls to the mixed-joint branch and pays 5. Three equal joints, such as three 2_Joint, take
     * the first branch and pay 75 instead of 5. Three equal symbols missing from the table pay 0.
     */
    private int scoreCoin1Line(String[] reels) {
        String hit = reels[0];
        int score = 0;
        String analyticsLabel = "nothing";

        // The mixed-joint branch below is only reached when the three symbols are not all equal.
        if (hit == reels[1] && hit == reels[2]) {

            if (hit == "420") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcjackpot);
                score = 2000;
                analyticsLabel = "420";
            } else if (hit == "Big_Hit") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcbighit);
                score = 500;
                analyticsLabel = "big_hit";
            } else if (hit == "3_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 150;
                analyticsLabel = "3_joint";
            } else if (hit == "2_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 75;
                analyticsLabel = "2_joint";
            } else if (hit == "1_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 40;
                analyticsLabel = "1_joint";
            } else if (hit == "Leaf") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcleaf);
                score = 30;
                analyticsLabel = "leaf";
            } else if (hit == "Bong") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcbong);
                score = 20;
                analyticsLabel = "bong";
            } else if (hit == "MMJ") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcannil);
                score = 10;
                analyticsLabel = "smiley";
            }
        } else if (hit == "1_Joint" || hit == "2_Joint" || hit == "3_Joint") {
            // Any mix of joints still pays a little
            if (reels[1] == "1_Joint" || reels[1] == "2_Joint" || reels[1] == "3_Joint") {
                if (reels[2] == "1_Joint" || reels[2] == "2_Joint" || reels[2] == "3_Joint") {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcanyjoint);
                    score = 5;
                    analyticsLabel = "any_joint";
                }
            }
        }

        // A losing line logs nothing and returns 0, which scoreSpin treats as no hit.
        if (score > 0) {logCoinEarned(analyticsLabel, "1_coin", score); }

        return score;
    }

    /**
     * Same rules as scoreCoin1Line with the coin-2 pay table, except that the 420 jackpot may come
     * from ServerConnector.
     */
    private int scoreCoin2Line(String[] reels) {
        String hit = reels[0];
        int score = 0;
        String analyticsLabel = "nothing";

        if (hit == reels[1] && hit == reels[2]) {

            if (hit == "420") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcjackpot);

                // When ServerConnector.getPing() is false the jackpot is the fixed 2050. Otherwise
                // the payout is ServerConnector.lastResult.
                if (!ServerConnector.getPing()) {  // Checks server
                    score = 2050;
                    analyticsLabel = "420";
                } else {
                    // Logged here because the early return below skips the common log at the end
                    // of the method.
                    logCoinEarned("420", "2_coin", ServerConnector.lastResult);
                    ServerConnector.sendProgressive();
                    // Returns straight away, so this payout does not pass through the score
                    // variable.
                    return ServerConnector.lastResult;
                }
            } else if (hit == "Big_Hit") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcbighit);
                score = 550;
                analyticsLabel = "big_hit";

            } else if (hit == "3_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 160;
                analyticsLabel = "3_joint";

            } else if (hit == "2_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 77;
                analyticsLabel = "2_joint";

            } else if (hit == "1_Joint") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wctriplej);
                score = 41;
                analyticsLabel = "1_joint";

            } else if (hit == "Leaf") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcleaf);
                score = 31;
                analyticsLabel = "leaf";

            } else if (hit == "Bong") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcbong);
                score = 21;
                analyticsLabel = "bong";

            } else if (hit == "MMJ") {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcannil);
                score = 11;
                analyticsLabel = "smiley";
            }
        } else if (hit == "1_Joint" || hit == "2_Joint" || hit == "3_Joint") {
            // Any mix of joints still pays a little
            if (reels[1] == "1_Joint" || reels[1] == "2_Joint" || reels[1] == "3_Joint") {
                // The mixed-joint payout is 5 for both coin types.
                if (reels[2] == "1_Joint" || reels[2] == "2_Joint" || reels[2] == "3_Joint") {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wcanyjoint);
                    score = 5;
                    analyticsLabel = "any_joint";
                }
            }
        }

        if (score > 0) {logCoinEarned(analyticsLabel, "2_coin", score); }

        return score;
    }

    /**
     * Must be called before scoreSpin, since scoring decodes resources through this context and
     * logs through analytics.
     */
    public void initialize(final Context context) {
        this.context = context;// to keep a reference to the context
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * spin is indexed [row][column] and must be at least 3x3. lineBet counts lines in a fixed
     * order: middle, top, bottom, then the two diagonals. For example, lineBet 3 scores the three
     * rows only, and 0 or less scores nothing. coinType 1 uses the scoreCoin1Line table, and every
     * other value uses scoreCoin2Line. Hit flags are cleared first, so only this spin's wins get
     * drawn.
     */
    public int scoreSpin(String[][] spin, int coinType, int lineBet) {
        int score = 0;
        line1Hit = false; line2Hit = false; line3Hit = false; diagonal1Hit = false; diagonal2Hit = false;
        String[] line1Reels;
        String[] line2Reels;
        String[] line3Reels;

        String[] diagonal1Reels;
        String[] diagonal2Reels;

        line1Reels = new String[] {spin[1][0], spin[1][1], spin[1][2]};
        line2Reels = new String[] {spin[0][0], spin[0][1], spin[0][2]};
        line3Reels = new String[] {spin[2][0], spin[2][1], spin[2][2]};

        // Diagonal 1 runs from top-left to bottom-right like path 4, and diagonal 2 runs from
        // bottom-left to top-right like path 5. Both share the centre cell spin[1][1].
        diagonal1Reels = new String[] {spin[0][0], spin[1][1], spin[2][2]};
        diagonal2Reels = new String[] {spin[2][0], spin[1][1], spin[0][2]};

        // Lines are scored in fixed order and each scoring call may replace bitmap. For example,
        // with coinType 1, lineBet 5, a top row of Leaf (30) and a bottom row of Bong (20), the
        // result is 50, line2Hit and line3Hit are set, and the Bong picture is shown.
        if (coinType == 1) {
            if (lineBet > 0) {
                int lineScore = scoreCoin1Line(line1Reels);
                if (lineScore>0) { line1Hit = true; score=score+lineScore; }
            }

            if (lineBet > 1) {
                int lineScore = scoreCoin1Line(line2Reels);
                if (lineScore>0) { line2Hit = true; score=score+lineScore; }
            }

            if (lineBet > 2) {
                int lineScore = scoreCoin1Line(line3Reels);
                if (lineScore>0) { line3Hit = true; score=score+lineScore; }
            }

            if (lineBet > 3) {
                int lineScore = scoreCoin1Line(diagonal1Reels);
                if (lineScore>0) { diagonal1Hit = true; score=score+lineScore; }
            }

            if (lineBet > 4) {
                int lineScore = scoreCoin1Line(diagonal2Reels);
                if (lineScore>0) { diagonal2Hit = true; score=score+lineScore; }
            }
        } else {

            if (lineBet > 0) {
                int lineScore = scoreCoin2Line(line1Reels);
                if (lineScore>0) { line1Hit = true; score=score+lineScore; }
            }

            if (lineBet > 1) {
                int lineScore = scoreCoin2Line(line2Reels);
                if (lineScore>0) { line2Hit = true; score=score+lineScore; }
            }

            if (lineBet > 2) {
                int lineScore = scoreCoin2Line(line3Reels);
                if (lineScore>0) { line3Hit = true; score=score+lineScore; }
            }

            if (lineBet > 3) {
                int lineScore = scoreCoin2Line(diagonal1Reels);
                if (lineScore>0) { diagonal1Hit = true; score=score+lineScore; }
            }

            if (lineBet > 4) {
                int lineScore = scoreCoin2Line(diagonal2Reels);
                if (lineScore>0) { diagonal2Hit = true; score=score+lineScore; }
            }
        }
        // Kept for animateWin, which draws this number over the win picture.
        total = score;
        return score;
    }

    /**
     * Draws only the lines flagged by the last scoreSpin. Before any winning spin, nothing is
     * drawn.
     */
    public void drawWinLines(final Canvas canvas) {
        // Draw win highlights on screen
        if (line1Hit) {
            canvas.drawPath(createLinePath(1, canvas), createLinePaint(1));
        }

        if (line2Hit) {
            canvas.drawPath(createLinePath(2, canvas), createLinePaint(2));
        }

        if (line3Hit) {
            canvas.drawPath(createLinePath(3, canvas), createLinePaint(3));
        }

        if (diagonal1Hit) {
            canvas.drawPath(createLinePath(4, canvas), createLinePaint(4));
        }

        if (diagonal2Hit) {
            canvas.drawPath(createLinePath(5, canvas), createLinePaint(5));
        }
    }

    public void drawLine(final Canvas canvas, Integer lineTotal) {
        Path thePath;
        Paint thePaint;

        switch (lineTotal) {
            case 1:
                thePath = createLinePath(1, canvas);
                thePaint = createLinePaint(1);
                break;
            case 2:
                canvas.drawPath(createLinePath(1, canvas), createLinePaint(1));
                thePath = createLinePath(2, canvas);
                thePaint = createLinePaint(2);
                break;
            case 3:
                canvas.drawPath(createLinePath(1, canvas), createLinePaint(1));
                canvas.drawPath(createLinePath(2, canvas), createLinePaint(2));
                thePath = createLinePath(3, canvas);
                thePaint = createLinePaint(3);
                break;
            case 4:
                canvas.drawPath(createLinePath(1, canvas), createLinePaint(1));
                canvas.drawPath(createLinePath(2, canvas), createLinePaint(2));
                canvas.drawPath(createLinePath(3, canvas), createLinePaint(3));
                thePath = createLinePath(4, canvas);
                thePaint = createLinePaint(4);
                break;
            case 5:
                canvas.drawPath(createLinePath(1, canvas), createLinePaint(1));
                canvas.drawPath(createLinePath(2, canvas), createLinePaint(2));
                canvas.drawPath(createLinePath(3, canvas), createLinePaint(3));
                canvas.drawPath(createLinePath(4, canvas), createLinePaint(4));
                canvas.drawPath(createLinePath(5, canvas), createLinePaint(5));
                return;
            default:
                return;
        }
        canvas.drawPath(thePath, thePaint); // Draws the highest selected line
    }

    public Boolean getIdle() {
        return idle;
    }

    public void setIdle(Boolean idle) {
        this.idle = idle;
    }

    /**
     * Call once per frame. Each call while scale is below 1.0 adds 0.05 to scale and 3 to alpha,
     * so the zoom takes about twenty calls. bitmap must already be set by a winning line.
     */
    public void animateWin(final Canvas canvas) {
        // Zooms in, animates opacity, draws win to reels
        if (scale < 1.0f) {
            scale = scale + 0.05f;
            alpha += 3;

            matrix.reset();
            matrix.setScale(scale, scale);
            // The offset centres the unscaled bitmap on the canvas. For a 1080 px wide canvas and
            // a 400 px wide bitmap, 540 - 200 = 340. Because scaling is applied first, the growing
            // picture keeps that top-left corner.
            matrix.postTranslate(canvas.getWidth()/2 - bitmap.getWidth() / 2, canvas.getHeight()/2 - bitmap.getHeight() / 2);
            // setMatrix replaces the canvas's whole transform, so later drawing on this canvas
            // also uses it.
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, 0, 0, createTextPaint(alpha));
            // Coordinates are in bitmap space. x is the bitmap's centre and y is 1.5 text heights
            // above its bottom edge, so the total sits near the lower part of the picture.
            canvas.drawText(Integer.toString(total), bitmap.getWidth() / 2, bitmap.getHeight()-(measureTextHeight(createTextPaint(alpha))*1.5f), createTextPaint(alpha));

        // Finished animating
        } else {
            // The last frame is drawn at full size with translation only. The counters are then
            // reset and idle is set false.
            matrix.reset();
            matrix.setTranslate(canvas.getWidth()/2 - bitmap.getWidth() / 2, canvas.getHeight()/2 - bitmap.getHeight() / 2);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, 0, 0, createTextPaint(alpha));
            canvas.drawText(Integer.toString(total), bitmap.getWidth() / 2, bitmap.getHeight()-(measureTextHeight(createTextPaint(alpha))*1.5f), createTextPaint(alpha));
            idle = false;
            alpha = 0;
            scale = 0.0f;
        }
    }
}
