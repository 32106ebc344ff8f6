/*
 * Plays the scratch card, flip card, captcha and video screens directly and collects each payout
 * with Db.collect against a zero balance. It then checks that an empty or wrong captcha, and a
 * flip card at its hourly limit, pay nothing.
 */
package com.oblario.grower;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblario.grower.Captcha.CaptchaActivity;
import com.oblario.grower.MagicCard.MagicCardActivity;
import com.oblario.grower.Video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScratchFlipCaptchaVideoTest {

    @Before
    public void setUp() {
        Db.reset();
    }

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scratchRevealsTheAmountWhichPays() {
        ScratchActivity a = start(ScratchActivity.class);
        View cover = a.findViewById(R.id.scratchCover);
        for (int i = 0; i < 40; i++) {
            // One down and 39 moves along y = 50, from x = 0 to x = 195 in 5 px steps one ms
            // apart; this must be enough for the cover to give way.
            cover.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, i * 5, 50, 0));
        }
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scratchAmountTv).getVisibility());
        // The revealed amount is the reward expected on the balance.
        Db.collect(a, text(a, R.id.scratchAmountTv), "Scratch Card");
    }

    @Test
    public void flippedCardPaysItsCoins() {
        MagicCardActivity a = start(MagicCardActivity.class);
        a.findViewById(R.id.magicCard2).performClick();
        Db.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.magicCardCoins2).getVisibility());
        // performClick returns false when no click listener is set, so after one flip the other
        // card no longer responds.
        assertFalse(a.findViewById(R.id.magicCard1).performClick());
        Db.collect(a, text(a, R.id.magicCardCoins2), "Flip Card");
    }

    @Test
    public void rightCaptchaPays10() {
        CaptchaActivity a = start(CaptchaActivity.class);
        ((EditText) a.findViewById(R.id.captchaInput)).setText(text(a, R.id.captchaCodeTv));
        a.findViewById(R.id.captchaSubmitButton).performClick();
        Db.collect(a, "10", "Captcha");
    }

    @Test
    public void emptyOrWrongCaptchaPaysNothing() {
        CaptchaActivity a = start(CaptchaActivity.class);
        EditText input = a.findViewById(R.id.captchaInput);
        String code = text(a, R.id.captchaCodeTv);
        a.findViewById(R.id.captchaSubmitButton).performClick();
        // An empty submit sets an error on the input field.
        assertNotNull(input.getError());
        // 0 is taken as a wrong code; afterwards a new code must show, with no dialog and no
        // payment.
        input.setText("0");
        a.findViewById(R.id.captchaSubmitButton).performClick();
        Db.idle();
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        assertNotEquals(code, text(a, R.id.captchaCodeTv));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", Db.balance());
    }

    @Test
    public void watchedVideoPays10() {
        VideoActivity a = start(VideoActivity.class);
        // Lets pending start-up work run before the button is pressed.
        Db.idle();
        a.findViewById(R.id.videoWatchButton).performClick();
        Db.collect(a, "10", "Watch Video");
    }

    @Test
    public void atTheHourlyLimitTheStopDialogPaysNothing() {
        Date now = new Date();
        // For example, at hour 14 this is TODAY_WORK/<day>/FLIP_CARD/14/<uid>/p, and the loop
        // appends 0 to 4.
        String path = "TODAY_WORK/" + new SimpleDateFormat("dd-MM-yyyy").format(now) + "/FLIP_CARD/"
                + new SimpleDateFormat("kk").format(now) + "/" + Db.UID + "/p";
        for (int i = 0; i < 5; i++) {
            Db.set(path + i, "x");
        }
        MagicCardActivity a = start(MagicCardActivity.class);
        a.findViewById(R.id.magicCard1).performClick();
        Db.idle();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertEquals("YOU CAN PLAY FLIP CARD 5 TIMES IN A HOUR", ((TextView) stop.findViewById(R.id.stopText)).getText().toString());
        // The tapped card's coins stay hidden, so the card is not turned over at the limit.
        assertEquals(View.GONE, a.findViewById(R.id.magicCardCoins1).getVisibility());
        assertEquals("0", Db.balance());
    }
}
