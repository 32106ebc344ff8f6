/*
 * Checks the profile, coin history and notification screens by rendering each list as text. Each
 * row becomes its text views joined with bars, one line per row, so a whole screen compares as one
 * string. fromHome and next open screens the way a click on Home would.
 */
package com.oblario.grower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.oblario.grower.Coins.CoinHistoryActivity;
import com.oblario.grower.Coins.CoinHistoryModel;
import com.oblario.grower.Home.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Before
    public void setUp() {
        Db.reset();
    }

    /** Clicks a button of a new home screen and starts the screen it opens. */
    static Activity fromHome(int button) throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        return next(home);
    }

    static Activity next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Builds whatever class the intent names, passing the intent along so the screen gets its
        // extras.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /** The texts of a list's rows, a line each. */
    static String rows(Activity a, int list) {
        // Runs pending database callbacks first so lists fed from the database are filled.
        Db.idle();
        RecyclerView r = a.findViewById(list);
        String s = "";
        // Only rows currently laid out are counted; an empty list gives the empty string.
        for (int i = 0; i < r.getChildCount(); i++) s += text(r.getChildAt(i)) + "\n";
        return s;
    }

    static String text(View v) {
        // A text view contributes its text and a bar, a group contributes its children in order,
        // and any other view contributes nothing; a row with texts Check In and Added gives Check
        // In|Added|.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    @Test
    public void profileShowsUidAndItemsAndOpensEmptyHistory() throws Exception {
        // Robolectric creates no provider of the manifest; a device would create Picasso's.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity profile = fromHome(R.id.menuButton);
        assertEquals(Db.UID, ((TextView) profile.findViewById(R.id.profileUidTv)).getText().toString());
        assertEquals("PROFILE|\nCOIN HISTORY|\n", rows(profile, R.id.profileRecyclerView));
        ((RecyclerView) profile.findViewById(R.id.profileRecyclerView)).getChildAt(1).performClick();
        // The second row opens the history, which is empty because reset() deleted COIN_HISTORY.
        assertEquals("", rows(next(profile), R.id.coinHistoryRecyclerView));
    }

    @Test
    public void historyShowsEntriesNewestFirst() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("COIN_HISTORY/" + Db.UID);
        // Push keys sort by creation time, so the t2 entry is the newer one, and the expected text
        // lists it first.
        ref.push().setValue(new CoinHistoryModel("10", "t1", "Check In", "Added", "0"));
        ref.push().setValue(new CoinHistoryModel("5", "t2", "Simple Math", "Added", "10"));
        assertEquals("Simple Math|Added|t2|5|10|\nCheck In|Added|t1|10|0|\n",
                rows(Robolectric.buildActivity(CoinHistoryActivity.class).setup().get(), R.id.coinHistoryRecyclerView));
    }

    @Test
    public void notificationsShowShippedEntries() throws Exception {
        // Only reset() runs first, so these three entries must come from the app itself rather
        // than from this test.
        assertEquals("Welcome|Welcome to Grower! Check in daily to earn coins.|\n"
                + "New games|Try the new scratch card and flip card games.|\n"
                + "Tasks|Complete tasks on the home screen for bonus coins.|\n",
                rows(fromHome(R.id.notificationButton), R.id.notificationsRecyclerView));
    }
}
