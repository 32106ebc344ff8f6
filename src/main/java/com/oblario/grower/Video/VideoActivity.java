/*
 * Shows a rewarded video ad and ties it to a reward. onCreate loads the ad using the ad unit id
 * from string resources, and a click on the watch card hands gameReward a runnable that shows the
 * ad only once loading has finished. Of the listener's callbacks, only the one for a completed
 * video does anything: it calls gameReward.showReward with 10.
 */
package com.oblario.grower.Video;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.oblario.grower.Coins.GameReward;
import com.oblario.grower.R;

public class VideoActivity extends AppCompatActivity {

    private CardView videoWatchButton;
    private RewardedVideoAd rewardedVideoAd;
    private GameReward gameReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoWatchButton = findViewById(R.id.videoWatchButton);
        // ScratchFlipCaptchaVideoTest expects a paid video to appear in the coin history under the
        // title Watch Video.
        gameReward = new GameReward(this, "WATCH_VIDEO", "Watch Video");

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before loadAd so that load and playback events from this ad instance
        // reach it.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                gameReward.showReward(10);
            }
        });
        rewardedVideoAd.loadAd(getString(R.string.admobVidId), new AdRequest.Builder().build());

        videoWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameReward.play(new Runnable() {
                    @Override
                    public void run() {
                        // If the ad has not loaded yet, for example straight after onCreate or
                        // after a failed load, the click shows nothing, and this activity never
                        // reaches showReward.
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                        }
                    }
                });
            }
        });
    }
}
