package com.oblario.grower.Dice;

import androidx.appcompat.app.AppCompatActivity;

public class RollDiceActivity extends AppCompatActivity {
}
