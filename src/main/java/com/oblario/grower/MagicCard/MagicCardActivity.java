package com.oblario.grower.MagicCard;

import androidx.appcompat.app.AppCompatActivity;

public class MagicCardActivity extends AppCompatActivity {
}
