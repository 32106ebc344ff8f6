/*
 * Spin wheel: after the hourly limit check a segment is picked at random and the wheel image turns
 * three full rounds plus that segment's angle over two seconds. When the animation ends, the
 * segment's coins are shown and offered through GameReward.
 */
package com.oblario.grower.Spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

import java.util.Random;

public class SpinnerActivity extends AppCompatActivity {

    /**
     * Eight entries, so each segment spans 45 degrees; the index picked in spin is the one paid.
     */
    private static final int[] SEGMENT_COINS = {5, 10, 2, 20, 8, 15, 1, 12};
    private ImageView wheel;
    private TextView spinCoinsTv;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);

        wheel = findViewById(R.id.spinWheelImage);
        spinCoinsTv = findViewById(R.id.spinCoinsTv);
        gameReward = new GameReward(this, "SPIN_WHEEL", "Spin Wheel");

        findViewById(R.id.spinButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameReward.play(new Runnable() {
                    @Override
                    public void run() {
                        spin();
                    }
                });
            }
        });
    }

    private void spin() {
        final int segment = new Random().nextInt(SEGMENT_COINS.length);
        // E.g. segment 3 stops at 1080 + 360 × 3 / 8 = 1215 degrees and pays 20 coins.
        float stop = 360 * 3 + 360f * segment / SEGMENT_COINS.length;
        // Each spin starts from 0 degrees, so its end angle depends only on the segment picked,
        // not on earlier spins.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, "rotation", 0, stop).setDuration(2000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinCoinsTv.setText(SEGMENT_COINS[segment] + " COINS");
                gameReward.showReward(SEGMENT_COINS[segment]);
            }
        });
        animator.start();
    }
}
