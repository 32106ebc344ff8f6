/*
 * Three face-down cards: tapping one disables all of them, checks the hourly limit through
 * GameReward, then shows a random 1 to 10 coins on that card and opens the reward dialog. The
 * three arrays are parallel, so index i of cards, cardBacks and cardCoins belong to the same card.
 */
package com.oblario.grower.MagicCard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

import java.util.Random;

public class MagicCardActivity extends AppCompatActivity {

    private CardView[] cards;
    private ImageView[] cardBacks;
    private TextView[] cardCoins;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_card);

        cards = new CardView[]{findViewById(R.id.magicCard1), findViewById(R.id.magicCard2), findViewById(R.id.magicCard3)};
        cardBacks = new ImageView[]{findViewById(R.id.magicCardBack1), findViewById(R.id.magicCardBack2), findViewById(R.id.magicCardBack3)};
        cardCoins = new TextView[]{findViewById(R.id.magicCardCoins1), findViewById(R.id.magicCardCoins2), findViewById(R.id.magicCardCoins3)};
        gameReward = new GameReward(this, "FLIP_CARD", "Flip Card");

        for (int i = 0; i < cards.length; i++) {
            // A final copy of the loop index, so each listener reveals the card it was attached
            // to.
            final int card = i;
            cards[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are removed from every card before the limit check and nothing
                    // here restores them, so one card can be picked per opening of the screen and
                    // a double tap cannot start two plays.
                    for (CardView c : cards) {
                        c.setOnClickListener(null);
                    }
                    gameReward.play(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh random amount from 1 to 10, drawn only after the limit check
                            // has passed.
                            int coins = new Random().nextInt(10) + 1;
                            cardCoins[card].setText(String.valueOf(coins));
                            // Hiding the back and showing the number turns the picked card face up
                            // before the reward dialog opens.
                            cardBacks[card].setVisibility(View.GONE);
                            cardCoins[card].setVisibility(View.VISIBLE);
                            gameReward.showReward(coins);
                        }
                    });
                }
            });
        }
    }
}
