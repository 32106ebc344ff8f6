package com.oblario.grower;

import androidx.appcompat.app.AppCompatActivity;

public class ScratchActivity extends AppCompatActivity {
}
