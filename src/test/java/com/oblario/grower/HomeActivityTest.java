/*
 * Opens Home with a balance of 42 and checks what it shows and where each control leads. Every
 * click is followed by next(), which takes the next intent Home started, so clicks and reads must
 * stay in step.
 */
package com.oblario.grower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.Captcha.CaptchaActivity;
import com.oblario.grower.Dice.RollDiceActivity;
import com.oblario.grower.GiftBox.GiftBoxActivity;
import com.oblario.grower.Home.HomeActivity;
import com.oblario.grower.Jackpot.JackpotActivity;
import com.oblario.grower.MagicCard.MagicCardActivity;
import com.oblario.grower.Math.SimpleMathActivity;
import com.oblario.grower.Notifications.NotificationsActivity;
import com.oblario.grower.Profile.ProfileActivity;
import com.oblario.grower.Spinner.SpinnerActivity;
import com.oblario.grower.Video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeActivityTest {

    private HomeActivity home;
    private ShadowActivity shadow;

    @Before
    public void start() {
        Db.reset();
        Db.set("COIN/" + Db.UID + "/avlCoins", "42");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Db.idle();
        shadow = shadowOf(home);
    }

    private String next() {
        Intent intent = shadow.getNextStartedActivity();
        // Explicit intents are named by their target class; implicit ones are named by action and
        // data, e.g. android.intent.action.VIEW followed by the address.
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName();
    }

    @Test
    public void showsBalanceAndTilesThatStartTheirScreens() {
        assertEquals("42", ((TextView) home.findViewById(R.id.avlCoinTv)).getText().toString());

        RecyclerView games = home.findViewById(R.id.mainRecyclerView);
        // All eleven tiles are laid out as children only because the h2000dp screen is tall
        // enough.
        assertEquals(11, games.getChildCount());
        // Screens are listed by adapter position; null marks tiles that start no screen of their
        // own, Check In at 5 and the store tile at 10, which is checked after the loop.
        Class<?>[] screens = {SimpleMathActivity.class, SpinnerActivity.class, VideoActivity.class, JackpotActivity.class,
                RollDiceActivity.class, null, ScratchActivity.class, CaptchaActivity.class, MagicCardActivity.class,
                GiftBoxActivity.class, null};
        for (int i = 0; i < screens.length; i++) {
            RecyclerView.ViewHolder tile = games.findViewHolderForAdapterPosition(i);
            assertNotNull(((ImageView) tile.itemView.findViewById(R.id.gameIcon)).getDrawable());
            assertFalse(((TextView) tile.itemView.findViewById(R.id.gameDesc)).getText().toString().isEmpty());
            if (screens[i] != null) {
                tile.itemView.performClick();
                // The tile's name is the failure message, so a mismatch names the tile.
                assertEquals(((TextView) tile.itemView.findViewById(R.id.gameName)).getText().toString(), screens[i].getName(), next());
            }
        }
        // The last tile opens the app's store page as a VIEW intent.
        games.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.oblario.grower", next());

        home.findViewById(R.id.menuButton).performClick();
        assertEquals(ProfileActivity.class.getName(), next());
        home.findViewById(R.id.notificationButton).performClick();
        assertEquals(NotificationsActivity.class.getName(), next());
    }

    @Test
    public void listsTheTasksAndOpensTheirLinks() {
        RecyclerView tasks = home.findViewById(R.id.taskRecyclerView);
        // The list needs one row per TASK child, and its first row is compared with the task
        // stored under task1.
        assertEquals(Db.get("TASK").getChildrenCount(), tasks.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = tasks.findViewHolderForAdapterPosition(0);
        assertEquals(Db.get("TASK/task1/taskTitle").getValue(), ((TextView) row.itemView.findViewById(R.id.taskTitle)).getText().toString());
        row.itemView.performClick();
        // Tapping a row opens its stored taskLink as a VIEW intent.
        assertEquals("android.intent.action.VIEW " + Db.get("TASK/task1/taskLink").getValue(), next());
    }
}
