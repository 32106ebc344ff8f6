package com.oblario.grower.Coins;

import androidx.appcompat.app.AppCompatActivity;

public class CoinHistoryActivity extends AppCompatActivity {
}
