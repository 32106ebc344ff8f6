/*
 * The game tests share these static calls. set writes a node and get reads one, and each then runs
 * the main looper, so database callbacks have finished before the call returns and a test can stay
 * single-threaded.
 */
package com.oblario.grower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.oblario.grower.Home.HomeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: reads and writes the in-memory database through its public calls, and runs the main looper.
 */
public final class Db {

    /**
     * Read once when the class loads; getCurrentUser() must already return a signed-in user, or
     * class initialisation fails with a NullPointerException.
     */
    public static final String UID = FirebaseAuth.getInstance().getCurrentUser().getUid();

    /** A zero balance, no history, nothing played, automatic time on. */
    public static void reset() {
        set("COIN/" + UID + "/avlCoins", "0");
        set("COIN_HISTORY", null);
        set("TODAY_WORK", null);
        // Setting a node to null deletes it, so all history and play counters are wiped; automatic
        // time on avoids the timer dialog the games show when it is off.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    public static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    public static DataSnapshot get(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back; it stays null if
        // the read is cancelled.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    public static String balance() {
        // Expects the node to exist, as reset() writes "0"; a missing node has a null value, and
        // toString then throws.
        return get("COIN/" + UID + "/avlCoins").getValue().toString();
    }

    /** Collects the showing reward dialog and checks the game paid `coins` under `title`, then went Home. */
    public static void collect(Activity game, String coins, String title) {
        // Runs pending work first so the reward dialog is showing; coins is compared as text with
        // the whole balance, which equals the reward only because reset() started it at zero.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.collectMoreButton).performClick();
        idle();
        assertEquals(coins, balance());
        assertEquals(title, get("COIN_HISTORY/" + UID).getChildren().iterator().next().child("title").getValue());
        assertEquals("Coin Added", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Db() {
    }
}
