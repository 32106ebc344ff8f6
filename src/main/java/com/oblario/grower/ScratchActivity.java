/*
 * Scratch card: a random 1 to 20 coin amount is set behind a cover when the screen opens. After
 * enough finger movement over the cover, the amount is revealed and offered through GameReward.
 */
package com.oblario.grower;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblario.grower.Coins.GameReward;

import java.util.Random;

public class ScratchActivity extends AppCompatActivity {

    private static final int SCRATCH_MOVES = 30;
    private View scratchCover;
    private TextView scratchAmountTv;
    private GameReward gameReward;
    private int amount, moves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        scratchCover = findViewById(R.id.scratchCover);
        scratchAmountTv = findViewById(R.id.scratchAmountTv);
        gameReward = new GameReward(this, "SCRATCH_CARD", "Scratch Card");

        // Chosen once, before any scratching, so the revealed number is the amount the reward
        // pays.
        amount = new Random().nextInt(20) + 1;
        scratchAmountTv.setText(String.valueOf(amount));

        scratchCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Counts ACTION_MOVE events, not distance. The pre-increment makes the 30th event
                // the only one that matches, and the cover is then GONE, so no further touches
                // reach it.
                if (event.getAction() == MotionEvent.ACTION_MOVE && ++moves == SCRATCH_MOVES) {
                    scratchCover.setVisibility(View.GONE);
                    scratchAmountTv.setVisibility(View.VISIBLE);
                    gameReward.play(new Runnable() {
                        @Override
                        public void run() {
                            gameReward.showReward(amount);
                        }
                    });
                }
                // Returning true claims ACTION_DOWN; without it the view would not receive the
                // move events that follow.
                return true;
            }
        });
    }
}
