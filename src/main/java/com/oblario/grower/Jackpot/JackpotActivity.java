/*
 * Slot game: after the hourly limit check and a one-second delay, each spin sets three reels to
 * random symbols and pays by how many match. The result goes through eventEnd, which opens
 * GameReward's reward dialog for a positive amount and shows a toast otherwise.
 */
package com.oblario.grower.Jackpot;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

import java.util.Random;

public class JackpotActivity extends AppCompatActivity implements IEventEnd {

    /**
     * Four symbols, so each reel index is 0 to 3 and the payout depends only on which indices are
     * equal.
     */
    private static final int[] SYMBOLS = {R.drawable.slot_symbol_cherry, R.drawable.slot_symbol_bell,
            R.drawable.slot_symbol_seven, R.drawable.slot_symbol_bar};
    private ImageView[] reels;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);

        reels = new ImageView[]{findViewById(R.id.slotReel1), findViewById(R.id.slotReel2), findViewById(R.id.slotReel3)};
        gameReward = new GameReward(this, "SLOT_GAME", "Slot Game");

        findViewById(R.id.slotSpinButton).setOnClickListener(new View.OnClickListener() {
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // Three independent uniform draws give 4 × 4 × 4 = 64 equally likely outcomes.
                int a = random.nextInt(SYMBOLS.length), b = random.nextInt(SYMBOLS.length), c = random.nextInt(SYMBOLS.length);
                reels[0].setImageResource(SYMBOLS[a]);
                reels[1].setImageResource(SYMBOLS[b]);
                reels[2].setImageResource(SYMBOLS[c]);
                // All three equal pays 20 (4 of 64 outcomes), exactly two equal pays 10 (36 of
                // 64), all different pays 0 (24 of 64).
                int coins = a == b && b == c ? 20 : a == b || b == c || a == c ? 10 : 0;
                eventEnd(3, coins);
            }
        }, 1000);
    }

    @Override
    public void eventEnd(int gameId, int bonusGems) {
        // A zero result never reaches collect, so no TODAY_WORK entry is written and the spin does
        // not count toward the hourly limit.
        if (bonusGems > 0) {
            gameReward.showReward(bonusGems);
        } else {
            Toast.makeText(this, "try again", Toast.LENGTH_SHORT).show();
        }
    }
}
