/*
 * Checks SlotWinRenderer.scoreSpin once initialize has been given the application context.
 * scoreSpin scores a 3×3 grid of symbol names, given row by row, for a coin count and a number of
 * paylines. The tests cover three-of-a-kind pay on each coin, mixes of joints, and which lines are
 * counted.
 */
package com.dramelor.stonerslots;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlotWinRendererTest {
    private final SlotWinRenderer renderer = new SlotWinRenderer();

    @Before
    public void initialize() {
        renderer.initialize(RuntimeEnvironment.getApplication());
    }

    // The reels in view, row by row, with the given middle row.
    private static String[][] withMiddleRow(String left, String centre, String right) {
        // The tests pass one line, so only this middle row counts. The fixed diagonals would also
        // match when the centre is Leaf or MMJ.
        return new String[][] {{"Leaf", "Bong", "MMJ"}, {left, centre, right}, {"MMJ", "Bong", "Leaf"}};
    }

    @Test
    public void threeOfAKindPaysFromEachCoinsTable() {
        String[] symbols = {"420", "Big_Hit", "3_Joint", "2_Joint", "1_Joint", "Leaf", "Bong", "MMJ"};
        int[] coin1 = {2000, 500, 150, 75, 40, 30, 20, 10};
        // Without the game's server the 420 line on coin 2 pays 2050.
        int[] coin2 = {2050, 550, 160, 77, 41, 31, 21, 11};
        for (int i = 0; i < symbols.length; i++) {
            String[][] spin = withMiddleRow(symbols[i], symbols[i], symbols[i]);
            assertEquals(symbols[i], coin1[i], renderer.scoreSpin(spin, 1, 1));
            assertEquals(symbols[i], coin2[i], renderer.scoreSpin(spin, 2, 1));
        }
    }

    @Test
    public void anyMixOfJointsPaysFiveAndOtherMixesNothing() {
        // Any mix of three joints pays 5, on one coin and on two alike.
        assertEquals(5, renderer.scoreSpin(withMiddleRow("1_Joint", "3_Joint", "2_Joint"), 1, 1));
        assertEquals(5, renderer.scoreSpin(withMiddleRow("2_Joint", "2_Joint", "3_Joint"), 2, 1));
        assertEquals(0, renderer.scoreSpin(withMiddleRow("1_Joint", "Leaf", "1_Joint"), 1, 1));
        // A mix pays only when all three symbols are joints, wherever the odd symbol sits.
        assertEquals(0, renderer.scoreSpin(withMiddleRow("Leaf", "1_Joint", "2_Joint"), 1, 1));
    }

    @Test
    public void onlyTheLinesInPlayAreScoredInTheirOrder() {
        String[][] allMMJ = {{"MMJ", "MMJ", "MMJ"}, {"MMJ", "MMJ", "MMJ"}, {"MMJ", "MMJ", "MMJ"}};
        for (int lines = 0; lines <= 5; lines++) {
            // Every line is three MMJ worth 10 on one coin, so n lines pay 10n: 0 for no lines, 50
            // for all five.
            assertEquals(10 * lines, renderer.scoreSpin(allMMJ, 1, lines));
        }
        // Middle, top, bottom, then the diagonal from the top left and the one from the bottom left.
        String[][] diagonalUp = {{"Leaf", "Bong", "Bong"}, {"MMJ", "Bong", "Leaf"}, {"Bong", "Leaf", "MMJ"}};
        // Only the diagonal from bottom left to top right reads Bong, Bong, Bong, worth 20. The
        // first four lines hold no win, so 4 lines score 0 and 5 lines score 20.
        assertEquals(0, renderer.scoreSpin(diagonalUp, 1, 4));
        assertEquals(20, renderer.scoreSpin(diagonalUp, 1, 5));
    }
}
