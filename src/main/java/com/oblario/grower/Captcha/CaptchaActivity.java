package com.oblario.grower.Captcha;

import androidx.appcompat.app.AppCompatActivity;

public class CaptchaActivity extends AppCompatActivity {
}
