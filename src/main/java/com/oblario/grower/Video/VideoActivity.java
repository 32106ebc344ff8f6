package com.oblario.grower.Video;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {
}
