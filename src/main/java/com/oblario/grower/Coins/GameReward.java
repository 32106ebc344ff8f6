/*
 * A game screen builds one instance in onCreate, hands its game to play as a Runnable, and the
 * game calls showReward with its coin count when it finishes. Control then runs through chained
 * Firebase callbacks: play reads the limit and then this hour's count before running the game, and
 * collect reads the balance, writes the new one, then pushes a history record and a TODAY_WORK
 * entry before leaving for Home. The progress dialog mainDialog is shared by both chains, shown
 * before each network step and dismissed in their success, failure and cancel callbacks. Since the
 * TODAY_WORK entry is written only in collect, a game that never reaches collect adds nothing to
 * the count.
 */
package com.oblario.grower.Coins;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.oblario.grower.Home.HomeActivity;
import com.oblario.grower.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The steps every game shares: the hourly limit COMMON/key counted in TODAY_WORK/date/key/hour/uid, the stop
 * dialog at it, and the reward dialog whose collect button pays the coins, writes the history and the
 * TODAY_WORK entry and goes back Home.
 */
public class GameReward {

    private final AppCompatActivity activity;
    /**
     * today is dd-MM-yyyy and hours is the hour of day from "kk", 01 to 24 with midnight as 24;
     * both are taken once here, so every later play and collect on this screen uses the same
     * TODAY_WORK keys even after the clock passes the hour.
     */
    private final String key, title, today, hours, uid;
    private final Dialog mainDialog;

    public GameReward(AppCompatActivity activity, String key, String title) {
        this.activity = activity;
        this.key = key;
        this.title = title;
        Calendar calendar = Calendar.getInstance();
        today = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        hours = new SimpleDateFormat("kk").format(calendar.getTime());
        // Requires a signed-in user; getCurrentUser() is null otherwise and this line throws.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // One progress dialog reused by play and collect; it cannot be cancelled, so it stays up
        // until a callback dismisses it.
        mainDialog = new Dialog(activity);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        mainDialog.setCancelable(false);
        // A white SpinKit Circle sprite replaces the progress bar's default indeterminate
        // drawable.
        Sprite sprite = new Circle();
        sprite.setColor(Color.WHITE);
        ProgressBar progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(sprite);
    }

    /**
     * Rebuilt on each call but from the fixed fields, so it always points to
     * TODAY_WORK/today/key/hours/uid.
     */
    private DatabaseReference todayWork() {
        return FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child(key).child(hours).child(uid);
    }

    /**
     * Runs the game when this hour's plays are under the limit, else shows the stop dialog.
     */
    public void play(final Runnable game) {
        mainDialog.show();
        // COMMON/key holds the hourly limit, whose string form must parse as an int; a missing
        // value makes getValue() null.
        FirebaseDatabase.getInstance().getReference("COMMON").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot limitSnapshot) {
                final int limit = Integer.valueOf(limitSnapshot.getValue().toString());
                // Nested inside the limit read so both the limit and the count are known at the
                // comparison.
                todayWork().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        mainDialog.dismiss();
                        // Each pushed child under the node is one collected play: with limit 5,
                        // five children show the stop dialog and four let the game run.
                        if (snapshot.getChildrenCount() >= limit) {
                            showStop(limit);
                        } else {
                            game.run();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a failed read the dialog closes and neither the game nor the stop
                        // dialog appears.
                        mainDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mainDialog.dismiss();
            }
        });
    }

    private void showStop(int limit) {
        final Dialog dialog = dialog(R.layout.stop);
        TextView stopText = dialog.findViewById(R.id.stopText);
        // E.g. title "Dice Game" with limit 5 reads "YOU CAN PLAY DICE GAME 5 TIMES IN A HOUR".
        stopText.setText("YOU CAN PLAY " + title.toUpperCase() + " " + limit + " TIMES IN A HOUR");
        CardView playMoreButton = dialog.findViewById(R.id.playMoreButton);
        playMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog cannot be cancelled, so this button is its only way out, and it leads
                // Home.
                goHome();
            }
        });
        dialog.show();
    }

    /**
     * Shows the won coins; collecting them adds them to the balance.
     */
    public void showReward(final int coins) {
        final Dialog dialog = dialog(R.layout.reward_dialog);
        TextView rewardText = dialog.findViewById(R.id.rewardText);
        rewardText.setText("YOU WIN " + coins + " COINS");
        CardView collectButton = dialog.findViewById(R.id.collectMoreButton);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Shown before collect so the user sees progress and cannot tap again while the
                // chained writes run.
                mainDialog.show();
                collect(coins);
            }
        });
        dialog.show();
    }

    private void collect(final int coins) {
        final DatabaseReference coinReference = FirebaseDatabase.getInstance().getReference("COIN").child(uid);
        coinReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // avlCoins is stored as a string; it is parsed here and the sum written back as a
                // string, e.g. 120 plus 10 stores "130".
                final int avlCoins = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                Map<String, Object> map = new HashMap<>();
                map.put("avlCoins", String.valueOf(avlCoins + coins));
                coinReference.updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            failed(task);
                            return;
                        }
                        // Collection time on a 12-hour clock with AM/PM; the hour key is appended
                        // in parentheses, e.g. "(14)".
                        String time = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a").format(Calendar.getInstance().getTime());
                        // previousCoins keeps the balance read before this reward, so a history
                        // row shows both the amount added and the starting balance.
                        CoinHistoryModel history = new CoinHistoryModel(String.valueOf(coins), time + "(" + hours + ")",
                                title, "Added", String.valueOf(avlCoins));
                        // Written without waiting for completion; only the TODAY_WORK write below
                        // gates the success path.
                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(uid).push().setValue(history);
                        // The play is counted only after the balance update succeeded, so a failed
                        // payout does not use up one of this hour's plays.
                        todayWork().push().setValue(new DailyCheckIn(uid)).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!task.isSuccessful()) {
                                    failed(task);
                                    return;
                                }
                                mainDialog.dismiss();
                                Toast.makeText(activity, "Coin Added", Toast.LENGTH_SHORT).show();
                                goHome();
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mainDialog.dismiss();
            }
        });
    }

    private void failed(Task<Void> task) {
        mainDialog.dismiss();
        // Shows the failed task's exception message; the user stays on the game screen with the
        // progress dialog closed.
        Toast.makeText(activity, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    private Dialog dialog(int layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        // Not cancelable, so dialogs built here close only through their own button handlers.
        dialog.setCancelable(false);
        return dialog;
    }

    private void goHome() {
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK drops the game screen and the rest of the back stack, so Back
        // from Home cannot return to a finished game.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
