/*
 * Plays each luck game straight from its own screen and waits three seconds of looper time after
 * every tap, so delayed work finishes. It then reads the payout from the reward dialog and
 * collects it through Db.collect.
 */
package com.oblario.grower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblario.grower.Dice.RollDiceActivity;
import com.oblario.grower.Jackpot.JackpotActivity;
import com.oblario.grower.Spinner.SpinnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Spin Wheel, Slot Game and Dice: a play from the screen, the slot's rule and the limit. */
@RunWith(RobolectricTestRunner.class)
public class LuckGamesTest {

    @Before
    public void setUp() {
        Db.reset();
    }

    private static void tap(Activity a, int button) {
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The coins of the showing reward dialog, or null. */
    private static String won() {
        TextView t = ShadowDialog.getLatestDialog().findViewById(R.id.rewardText);
        // Null when the latest dialog has no reward text, as after a losing spin or on a stop
        // dialog; otherwise only the digits, so a text like 15 COINS gives 15.
        return t == null ? null : t.getText().toString().replaceAll("\\D", "");
    }

    @Test
    public void spinWheelPaysTheSegmentItStopsOn() {
        Activity a = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        tap(a, R.id.spinButton);
        // The wheel's own label, such as 15 COINS, must match the dialog.
        assertEquals(text(a, R.id.spinCoinsTv), won() + " COINS");
        Db.collect(a, won(), "Spin Wheel");
    }

    @Test
    public void dicePaysFromTheFaceUpToTen() {
        Activity a = Robolectric.buildActivity(RollDiceActivity.class).setup().get();
        tap(a, R.id.rollDiceButton);
        int face = Integer.parseInt(text(a, R.id.diceFaceTv));
        // Integer division maps faces 1 to 6 onto 2, 4, 5, 7, 9 and 10: face 3 gives 35 / 6 = 5,
        // and face 6 gives 65 / 6 = 10.
        assertEquals(String.valueOf((face * 10 + 5) / 6), won());
        Db.collect(a, won(), "Dice Game");
    }

    @Test
    public void slotPaysTwentyForThreeAlikeTenForTwoNoneForNone() {
        Activity a = Robolectric.buildActivity(JackpotActivity.class).setup().get();
        Set<String> outcomes = new HashSet<>();
        // Spins up to 500 times, until all three outcomes have been seen and the last spin won, so
        // a reward dialog is left for Db.collect.
        for (int i = 0; i < 500 && (outcomes.size() < 3 || won() == null); i++) {
            // Clears old toasts so a try again from an earlier spin is not read as this spin's.
            ShadowToast.reset();
            tap(a, R.id.slotSpinButton);
            Set<Integer> symbols = new HashSet<>();
            for (int id : new int[]{R.id.slotReel1, R.id.slotReel2, R.id.slotReel3}) {
                symbols.add(shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId());
            }
            // Counts distinct reel images: one means three alike and 20, two means a pair and 10,
            // three means no win.
            String expected = new String[]{"20", "10", null}[symbols.size() - 1];
            assertEquals(expected, won());
            assertEquals(expected == null ? "try again" : null, ShadowToast.getTextOfLatestToast());
            outcomes.add(expected);
        }
        assertEquals(3, outcomes.size());
        Db.collect(a, won(), "Slot Game");
    }

    @Test
    public void atTheLimitTheStopDialogShowsAndNothingIsPaid() {
        // The quoted parts are literal, giving TODAY_WORK/<day>/DICE_GAME/<hour>/<uid>.
        String path = new SimpleDateFormat("'TODAY_WORK/'dd-MM-yyyy'/DICE_GAME/'kk'/'").format(new Date()) + Db.UID;
        // Writes five recorded plays, the limit the stop text states.
        for (int i = 0; i < 5; i++) {
            Db.set(path + "/" + i, "x");
        }
        tap(Robolectric.buildActivity(RollDiceActivity.class).setup().get(), R.id.rollDiceButton);
        assertEquals("YOU CAN PLAY DICE GAME 5 TIMES IN A HOUR", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.stopText)).getText().toString());
        assertEquals("0", Db.balance());
    }
}
