/*
 * Runs an hourly gift box. A tap on the closed box reads a per-hour limit from COMMON/GIFT_BOX and
 * counts this user's entries under TODAY_WORK, today, GIFT_BOX, hours and the user id; the opening
 * animation and sound play only below that limit. After 2.5 seconds a dialog offers 5 to 9 coins.
 * Collecting adds them to avlCoins, pushes a COIN_HISTORY record and then pushes a check-in under
 * the same hour node, which the next limit check counts. The shared mainDialog spinner covers each
 * database round trip, and success moves to HomeActivity and shows the first ready interstitial.
 */
package com.oblario.grower.GiftBox;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdLoaded;
import com.oblario.grower.Coins.CoinHistoryModel;
import com.oblario.grower.Coins.DailyCheckIn;
import com.oblario.grower.Home.HomeActivity;
import com.oblario.grower.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GiftBoxActivity extends AppCompatActivity {

    /**
     * closeBox is the tappable closed-box animation; openBox is made visible when the box opens.
     */
    private LottieAnimationView closeBox,openBox;
    private MediaPlayer mediaPlayer;
    /**
     * Same placement id is used to load and to check readiness before showing, so the two must
     * match.
     */
    private static final String UNITY_ADS = "video";
    private Sprite sprite;
    private ProgressBar progressBar;
    /**
     * One non-cancelable spinner shared by the tap flow and the collect flow.
     */
    private Dialog mainDialog;
    private GiftUnity giftUnity;
    /**
     * Day as dd-MM-yyyy and hour as kk, both set once in onCreate, so every limit check and record
     * during this activity's life uses the hour in which it was opened.
     */
    private String today,hours;
    private Interstitial appnextInterstitial;
    private InterstitialAd interstitialAd;
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    private AppLovinAd loadedAd;
    /**
     * Builds the views and sound, starts loading interstitials from four networks, prepares the
     * spinner, captures today and hours, and wires the box tap to the limit check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_box);

        closeBox = findViewById(R.id.giftBoxAnim);
        openBox = findViewById(R.id.giftBoxAnim1);

        mediaPlayer = MediaPlayer.create(this,R.raw.box_open);
        // Looping keeps the opening sound going for the whole 2.5 second delay in openMainBox,
        // which stops it by pausing.
        mediaPlayer.setLooping(true);

        giftUnity = new GiftUnity();
        // GiftUnity ignores every callback, so Unity readiness is polled with UnityAds.isReady
        // only when a reward is collected.
        UnityAds.initialize(this,"YOUR_UNITY_GAME_ID", giftUnity);
        UnityAds.load(UNITY_ADS);

        // Loaded here so it may be ready by the time a reward is collected; the load callback only
        // logs.
        appnextInterstitial = new Interstitial(this, getResources().getString(R.string.appNextId));
        // Set the callback
        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementID, AppnextAdCreativeType appnextAdCreativeType) {
                Log.d("APP_NEXT", "adLoaded: ads loaded");
            }
        });
        // Load an ad.
        appnextInterstitial.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInt));
        // Every callback is empty, so a Facebook load error is not reported and the ad is only
        // shown later if isAdLoaded says it loaded.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        // Not cancelable, so the back button cannot close the spinner; it stays until code calls
        // dismiss.
        mainDialog.setCancelable(false);
        sprite = new Circle();
        sprite.setColor(Color.WHITE);
        progressBar =  mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(sprite);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // kk is the 1 to 24 hour of day, so 14:30 gives "14" and 00:15 gives "24"; this string
        // names the bucket the limit is counted in.
        SimpleDateFormat hourFormat = new SimpleDateFormat("kk");
        today = simpleDateFormat.format(calendar.getTime());
        hours = hourFormat.format(calendar.getTime());

        // A received ad is kept in loadedAd; a failed load is ignored.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
               loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });

        // The collect flow checks this dialog with isAdReadyToDisplay before showing it; its
        // display callbacks do nothing.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this),this);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {


            }
        });


        closeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the first read; each branch below closes it, directly or through
                // openMainBox.
                mainDialog.show();
                FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // The stored limit's text must parse as an integer; a missing GIFT_BOX
                            // child makes getValue return null and toString throws.
                            int limit = Integer.valueOf(snapshot.child("GIFT_BOX").getValue().toString());

                            Log.d("SPIN", "onDataChange: "+limit);

                            // Each collect pushes one child under this user's node for the current
                            // hour, so the child count equals the boxes collected this hour.
                            FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("GIFT_BOX").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    if (snapshot.exists()){
                                        long size = snapshot.getChildrenCount();

                                        Log.d("SPIN", "onDataChange size: "+size);

                                        // With a limit of 3, a count of 3 blocks the box with a
                                        // toast and a count of 2 lets it open; the count resets
                                        // only because a new hour writes to a new node.
                                        if (size >= limit){
                                            mainDialog.dismiss();
                                            Toast.makeText(GiftBoxActivity.this, "You can Open the box "+limit+" times In a hour", Toast.LENGTH_SHORT).show();
                                        }else {
                                            openMainBox();
                                        }
                                    }else {
                                        // No node yet means nothing was collected this hour, so
                                        // the box opens.
                                        openMainBox();
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                    mainDialog.dismiss();
                                    Toast.makeText(GiftBoxActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            // Without the COMMON node there is no limit to compare, so the spinner
                            // closes and the box stays shut.
                            mainDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(GiftBoxActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed runnable in openMainBox checks isDestroyed before touching this player, so
        // it does not pause it after release.
        mediaPlayer.release();
    }

    /**
     * Starts the sound, swaps the closed box for the open animation, then after 2500 ms shows the
     * reward, rewinds the sound and shows the closed box again so it can be tapped.
     */
    private void openMainBox() {
        mediaPlayer.start();
        mainDialog.dismiss();
        closeBox.setVisibility(View.GONE);
        openBox.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After onDestroy the player is released, and calling pause on a released
                // MediaPlayer throws IllegalStateException; the reward dialog would also have no
                // live window.
                if (isDestroyed()) return;
                showReward();
                mediaPlayer.pause();
                // Rewinding makes the next open play the sound from its start rather than from
                // where it was paused.
                mediaPlayer.seekTo(0);
                closeBox.setVisibility(View.VISIBLE);
            }
        },2500);

    }

    /**
     * Draws the coin amount once; the collect handler uses the same coinInt, so the amount shown
     * is the amount credited and logged.
     */
    private void showReward() {
        Random random = new Random();
        // nextInt(5) gives 0 to 4, so the reward is 5 to 9 coins; a draw of 2 gives 7.
        int coinInt = random.nextInt(5)+5;


        Dialog dialog = new Dialog(GiftBoxActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.reward_dialog);

        TextView rewardText = dialog.findViewById(R.id.rewardText);
        CardView collect = dialog.findViewById(R.id.collectMoreButton);

        rewardText.setText("YOU WIN "+coinInt+" COINS");

        // Any exception from show is swallowed, and the collect listener is attached either way.
        try {
            dialog.show();
        } catch (Exception e){

        }

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mainDialog.show();
                // The balance is read once, increased in memory, then written back by
                // updateChildren.
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()){
                            // avlCoins is stored as text, so it is parsed here and written back as
                            // text; a stored "120" with a reward of 7 becomes "127".
                            int avlCoin = Integer.valueOf(snapshot.child("avlCoins").getValue().toString());
                            int updCount = avlCoin+coinInt;
                            Map<String,Object> map = new HashMap<>();
                            map.put("avlCoins",String.valueOf(updCount));

                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()){

                                        Calendar calendar = Calendar.getInstance();
                                        // hh with a is a 12-hour clock with AM or PM, so the kk
                                        // hour bucket is appended in parentheses to tie the entry
                                        // to the hour it counts against.
                                        SimpleDateFormat mdFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                        String currentTime = mdFormat.format(calendar.getTime());

                                        // Passes the reward, the timestamp, a fixed label, the
                                        // word Added and the balance read before the reward was
                                        // added.
                                        CoinHistoryModel coinHistoryModel = new CoinHistoryModel(String.valueOf(coinInt),
                                                currentTime+"("+hours+")",
                                                "Hourly GiftBox",
                                                "Added",
                                                String.valueOf(avlCoin));

                                        // Each write starts only after the previous one succeeds;
                                        // a failure at any step closes the spinner, shows the
                                        // error and skips the later writes.
                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(coinHistoryModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()){

                                                    DailyCheckIn checkIn = new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid());

                                                    // This push raises the child count that the next tap
                                                    // compares against the limit.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("GIFT_BOX").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(checkIn).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()){
                                                                mainDialog.dismiss();
                                                                Toast.makeText(GiftBoxActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(GiftBoxActivity.this, HomeActivity.class);
                                                                // NEW_TASK with CLEAR_TASK starts HomeActivity as
                                                                // the root of a fresh task and finishes the
                                                                // activities already in it, this one included.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                startActivity(intent);

                                                                // Networks are tried in the order Unity, AppLovin,
                                                                // Appnext, Facebook, and at most one ad is shown; if
                                                                // none is ready, none is shown.
                                                                if (UnityAds.isReady(UNITY_ADS)){
                                                                    UnityAds.show(GiftBoxActivity.this, UNITY_ADS);
                                                                }else if (appLovinInterstitialAdDialog.isAdReadyToDisplay()){
                                                                    appLovinInterstitialAdDialog.show();
                                                                } else if (appnextInterstitial.isAdLoaded()) {
                                                                    appnextInterstitial.showAd();
                                                                }else if (interstitialAd.isAdLoaded()) {
                                                                    interstitialAd.show();
                                                                }
                                                            } else {
                                                                mainDialog.dismiss();
                                                                // The task failed, so getException supplies the
                                                                // message shown.
                                                                Toast.makeText(GiftBoxActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(GiftBoxActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });


                                    } else {
                                        mainDialog.dismiss();
                                        Toast.makeText(GiftBoxActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        mainDialog.dismiss();
                        Toast.makeText(GiftBoxActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });



    }

    /**
     * Listener passed to UnityAds.initialize; each callback is empty, so ad readiness, completion
     * and errors are not tracked here.
     */
    private class GiftUnity implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    }
}
