package com.oblario.grower.Jackpot;

import androidx.appcompat.app.AppCompatActivity;

public class JackpotActivity extends AppCompatActivity {
}
