/*
 * Drives games from the home screen's grid: a test taps a tile, plays or is refused, then either
 * collects the reward or checks that nothing was paid. Setup wipes database state, sets a balance
 * of 7 and opens Home. Helpers find play counters under TODAY_WORK by today's date and hour and
 * fill them up to the game's limit read from COMMON. After a payout they check the history entry,
 * the single recorded play and the new sum on a fresh Home.
 */
package com.oblario.grower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.GiftBox.GiftBoxActivity;
import com.oblario.grower.Home.HomeActivity;
import com.oblario.grower.Math.SimpleMathActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Check In, Gift Box and Simple Math, each started from its home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FirstGamesTest {

    private String day, hour;
    private HomeActivity home;

    @Before
    public void start() {
        day = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // kk is the hour of day from 01 to 24; day and hour are read once, so a test that crosses
        // midnight or the hour looks in the wrong place.
        hour = new SimpleDateFormat("kk").format(new Date());
        Db.reset();
        Db.set("COIN/" + Db.UID + "/avlCoins", "7");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Db.idle();
    }

    private Intent tile(int position) {
        // Needs the tall h2000dp screen so the tile's view holder is laid out; returns the next
        // started intent, which tests pass to buildActivity to open the game as Home would.
        tap(((RecyclerView) home.findViewById(R.id.mainRecyclerView)).findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(home).getNextStartedActivity();
    }

    private static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        Db.idle();
    }

    private static Intent toHome(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Where plays count: daily for Check In, else hourly. */
    private String work(String key) {
        // For example, GIFT_BOX at hour 14 gives TODAY_WORK/<day>/GIFT_BOX/14/<uid>, while
        // CHECK_IN drops the hour segment.
        return "TODAY_WORK/" + day + "/" + key + (key.equals("CHECK_IN") ? "" : "/" + hour) + "/" + Db.UID;
    }

    /** Counts a game's limit of plays; returns it. */
    private int fill(String key) {
        // The limit may be stored as a number or as text, and toString lets both parse; a limit of
        // 3 writes p0, p1 and p2.
        int limit = Integer.parseInt(Db.get("COMMON/" + key).getValue().toString());
        for (int i = 0; i < limit; i++) Db.set(work(key) + "/p" + i, Db.UID);
        return limit;
    }

    private static void unpaid() {
        assertEquals("7", Db.balance());
        assertFalse(Db.get("COIN_HISTORY").exists());
    }

    /** Collects the reward: history and play written, Home shows the sum. */
    private void collect(Activity game, int coins, String title, String key) {
        tap(dialog(R.id.collectMoreButton));
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
        String entry = Db.get("COIN_HISTORY/" + Db.UID).getChildren().iterator().next().getValue().toString();
        // Expects the fields in this order, with previousCoins 7 and a time starting with today's
        // date, e.g. {coins=10, previousCoins=7, time=<day>..., title=Check In, type=Added}; the
        // entry text is the failure message.
        assertTrue(entry, entry.matches("\\{coins=" + coins + ", previousCoins=7, time=" + day + ".*, title=" + title + ", type=Added}"));
        // Exactly one play is recorded, which holds because reset() cleared TODAY_WORK.
        assertEquals(1, Db.get(work(key)).getChildrenCount());
        // A new Home is built from the intent the game started, so its balance is read afresh; 10
        // coins must show 17.
        var after = Robolectric.buildActivity(HomeActivity.class, toHome(game)).setup().get();
        Db.idle();
        assertEquals(String.valueOf(7 + coins), text(after.findViewById(R.id.avlCoinTv)));
    }

    @Test
    public void checkInPaysTen() {
        tile(5);
        // Advances the looper clock two seconds so any work Check In posts with a delay has run
        // before the dialog is read.
        wait(2000);
        assertEquals("You Collect 10 Coins", text(dialog(R.id.rewardText)));
        collect(home, 10, "Check In", "CHECK_IN");
    }

    @Test
    public void checkInStopsAtLimitOrWithoutAutoTime() {
        int limit = fill("CHECK_IN");
        tile(5);
        assertEquals("YOU CAN CHECK IN " + limit + " TIMES IN A DAY", text(dialog(R.id.stopText)));
        // With automatic time off, the same tile gives a dialog with a timer button instead of the
        // stop text.
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        tile(5);
        assertNotNull(dialog(R.id.timerButton));
        unpaid();
    }

    private GiftBoxActivity giftBox() {
        // Gives the shadow player media info for the box-open sound so the game's MediaPlayer can
        // prepare it under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + home.getPackageName() + "/" + R.raw.box_open),
                new ShadowMediaPlayer.MediaInfo());
        return Robolectric.buildActivity(GiftBoxActivity.class, tile(9)).setup().get();
    }

    @Test
    public void giftBoxOpensWithSoundAndPays5To9() {
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        var box = giftBox();
        tap(box.findViewById(R.id.giftBoxAnim));
        assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
        assertEquals(View.VISIBLE, box.findViewById(R.id.giftBoxAnim1).getVisibility());
        // The dialog is absent after 2400 ms and present after 2500 ms, which pins down when the
        // reward appears.
        wait(2400);
        assertNull(dialog(R.id.rewardText));
        wait(100);
        // Keeps only the digits, so a text such as You Collect 7 Coins gives 7.
        int coins = Integer.parseInt(text(dialog(R.id.rewardText)).replaceAll("\\D", ""));
        assertTrue(coins >= 5 && coins <= 9);
        collect(box, coins, "Hourly GiftBox", "GIFT_BOX");
    }

    @Test
    public void giftBoxStaysShutAtLimit() {
        int limit = fill("GIFT_BOX");
        var box = giftBox();
        tap(box.findViewById(R.id.giftBoxAnim));
        assertEquals("You can Open the box " + limit + " times In a hour", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.findViewById(R.id.giftBoxAnim1).getVisibility());
        unpaid();
    }

    /** A right (or wrong) answer's button. */
    private static View answer(Activity math, boolean right) {
        // Works the answer out from the screen, and any symbol other than + or - counts as
        // multiplication; for example, 4, 6 and - give -2.
        int a = Integer.parseInt(text(math.findViewById(R.id.firstNumber))), b = Integer.parseInt(text(math.findViewById(R.id.secondNumber)));
        String op = text(math.findViewById(R.id.mathSymbol)), result = String.valueOf(op.equals("+") ? a + b : op.equals("-") ? a - b : a * b);
        for (int id : new int[]{R.id.firstAnswerTv, R.id.secondAnswerTv, R.id.thirdAnswerTv, R.id.fourthAnswerTv}) {
            // Returns the text view's parent, which is what the test taps; if no option fits it
            // returns null, and tap then throws.
            if (text(math.findViewById(id)).equals(result) == right) return (View) math.findViewById(id).getParent();
        }
        return null;
    }

    @Test
    public void simpleMathPays5ForRightAnswer() {
        var math = Robolectric.buildActivity(SimpleMathActivity.class, tile(0)).setup().get();
        tap(answer(math, true));
        assertEquals("Correct", ShadowToast.getTextOfLatestToast());
        assertEquals("YOU WIN 5 COINS", text(dialog(R.id.rewardText)));
        collect(math, 5, "Simple Math", "SIMPLE_MATH");
    }

    @Test
    public void simpleMathAsksAgainAfterWrongAnswer() {
        var math = Robolectric.buildActivity(SimpleMathActivity.class, tile(0)).setup();
        var first = math.get();
        tap(answer(first, false));
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        // After a wrong answer the controller holds a new activity instance, so the screen was
        // recreated.
        assertNotSame(first, math.get());
        unpaid();
    }

    @Test
    public void simpleMathStopsAtLimitOrWithoutAutoTime() {
        int limit = fill("SIMPLE_MATH");
        var math = Robolectric.buildActivity(SimpleMathActivity.class, tile(0)).setup().get();
        tap(answer(math, true));
        assertEquals("YOU PLAY SIMPLE MATH " + limit + " TIMES IN A HOUR", text(dialog(R.id.stopText)));
        tap(dialog(R.id.playMoreButton));
        toHome(math);
        Settings.Global.putInt(home.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        // The same screen is played again with automatic time off; it must offer the timer dialog
        // and still pay nothing.
        tap(answer(math, true));
        assertNotNull(dialog(R.id.timerButton));
        unpaid();
    }
}
