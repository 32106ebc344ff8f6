/*
 * Rolls a die once GameReward's hourly limit check passes, shows a question mark for one second,
 * then the face, and offers coins scaled to that face.
 */
package com.oblario.grower.Dice;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

import java.util.Random;

public class RollDiceActivity extends AppCompatActivity {

    private TextView diceFaceTv;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_dice);

        diceFaceTv = findViewById(R.id.diceFaceTv);
        // DICE_GAME names both the limit in COMMON and the count node in TODAY_WORK.
        gameReward = new GameReward(this, "DICE_GAME", "Dice Game");

        findViewById(R.id.rollDiceButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameReward.play(new Runnable() {
                    @Override
                    public void run() {
                        roll();
                    }
                });
            }
        });
    }

    private void roll() {
        diceFaceTv.setText("?");
        // A Handler on the looper of the calling thread; roll runs from a click callback, so the
        // delayed update lands on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Faces 1 to 6 pay 2, 4, 5, 7, 9 and 10 coins, e.g. face 4 gives (40 + 5) / 6 = 7.
                int face = new Random().nextInt(6) + 1;
                diceFaceTv.setText(String.valueOf(face));
                // face 6 pays 10, the others in proportion, rounded up
                gameReward.showReward((face * 10 + 5) / 6);
            }
        }, 1000);
    }
}
