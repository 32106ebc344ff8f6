/*
 * Shows a random six-character code and pays 10 coins through GameReward when the typed text
 * matches it, ignoring case and surrounding spaces. An empty entry only marks the field with an
 * error, while a wrong one shows a toast and replaces the code, so the next guess is against a
 * fresh code. GameReward checks the hourly limit before the reward dialog can appear.
 */
package com.oblario.grower.Captcha;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

import java.util.Random;

public class CaptchaActivity extends AppCompatActivity {

    /**
     * 32 characters with I, O, 0 and 1 left out, so a code is one of 32^6 strings.
     */
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private TextView captchaCodeTv;
    private EditText captchaInput;
    private CardView captchaSubmitButton;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captcha);

        captchaCodeTv = findViewById(R.id.captchaCodeTv);
        captchaInput = findViewById(R.id.captchaInput);
        captchaSubmitButton = findViewById(R.id.captchaSubmitButton);
        // Built here, so its date and hour keys are fixed when the screen opens; CAPTCHA names
        // both the COMMON limit and the TODAY_WORK count node.
        gameReward = new GameReward(this, "CAPTCHA", "Captcha");
        newCode();

        captchaSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typed = captchaInput.getText().toString().trim();
                if (typed.isEmpty()) {
                    captchaInput.setError("Enter the code");
                } else if (typed.equalsIgnoreCase(captchaCodeTv.getText().toString())) {
                    gameReward.play(new Runnable() {
                        @Override
                        public void run() {
                            gameReward.showReward(10);
                        }
                    });
                } else {
                    Toast.makeText(CaptchaActivity.this, "Wrong", Toast.LENGTH_SHORT).show();
                    newCode();
                }
            }
        });
    }

    /**
     * Draws six characters independently and uniformly from CAPTCHA_CHARS; repeated characters are
     * allowed.
     */
    private void newCode() {
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        captchaCodeTv.setText(code);
    }
}
