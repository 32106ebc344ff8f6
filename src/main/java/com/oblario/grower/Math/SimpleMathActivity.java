/*
 * Runs a one-question arithmetic quiz that pays 5 coins for a correct answer, capped at a per-hour
 * count set in Firebase. onCreate picks two numbers and an operator group, and setAnswer and
 * setAnswerInToButton place the result and three wrong values on four cards. Each card click first
 * requires automatic device time. It then reads the limit from COMMON and this hour's record from
 * TODAY_WORK, and either blocks, reloads the activity, or opens the reward dialog. Collecting the
 * reward updates COIN, appends to COIN_HISTORY, and records the play in TODAY_WORK, in that order.
 * It then goes home and shows the first ready interstitial.
 */
package com.oblario.grower.Math;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

/**
 * The lint suppression covers the whole activity, because the reward and stop messages are built
 * by string concatenation inside setText calls.
 */
@SuppressLint ( "SetTextI18n" )
public class SimpleMathActivity extends AppCompatActivity {
    // The Unity placement id passed to UnityAds.load in onCreate and later to isReady and show.
    // All three must use the same id for the ad loaded here to be the one shown after a reward.
    private static final String UNITY_ADS = "video";
    // The four answer views are both the display and the source of truth on click: each handler
    // parses its own view's text back to an int and compares it with answer.
    private TextView firstNumber, secondNumber, mathSymbol, firstAnswerTv, secondAnswerTv, thirdAnswerTv, fourthAnswerTv;
    private CardView button1, button2, button3, button4;
    // firstN and secondN hold 0 to 999 and symbol holds 0 to 10, as drawn in onCreate. answer is
    // written by setAnswer and read by all four click handlers.
    private int firstN, secondN, symbol, answer;
    // A listener instance with empty callbacks, needed only because UnityAds.initialize takes one.
    private SimpleMathUnity mathUnity;
    private Random random;
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    // Filled by the AppLovin load callback when an interstitial arrives. It stays null if loading
    // fails.
    private AppLovinAd loadedAd;
    private InterstitialAd interstitialAd;
    private Interstitial appnextInterstitial;
    // The shared non-cancelable spinner shown while any Firebase request is pending. Each success
    // and failure callback below dismisses it before showing a result.
    private Dialog mainDialog;
    private ProgressBar progressBar;
    private Sprite sprite;
    // today and hours are formatted once when the activity is created. A round started just before
    // the hour changes is checked and recorded under the hour the activity opened in, not the hour
    // of the click.
    private String today, hours;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_math);
        // Hides the status bar so the quiz fills the screen.
        getWindow ( ).setFlags ( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        
        //init unity ads
        mathUnity = new SimpleMathUnity ( );
        // Unity is initialised and the placement is loaded at once. By the time a reward chain
        // finishes, UnityAds.isReady can report true for this placement.
        UnityAds.initialize ( SimpleMathActivity.this, "YOUR_UNITY_GAME_ID", mathUnity );
        UnityAds.load ( UNITY_ADS );
        
       //init views
        firstNumber = findViewById ( R.id.firstNumber );
        secondNumber = findViewById ( R.id.secondNumber );
        mathSymbol = findViewById ( R.id.mathSymbol );
        firstAnswerTv = findViewById ( R.id.firstAnswerTv );
        secondAnswerTv = findViewById ( R.id.secondAnswerTv );
        thirdAnswerTv = findViewById ( R.id.thirdAnswerTv );
        fourthAnswerTv = findViewById ( R.id.fourthAnswerTv );
        button1 = findViewById ( R.id.button1 );
        button2 = findViewById ( R.id.button2 );
        button3 = findViewById ( R.id.button3 );
        button4 = findViewById ( R.id.button4 );
    
        //progressbar
        mainDialog = new Dialog ( SimpleMathActivity.this );
        // The spinner dialog has no title and a transparent background, so only the progress
        // layout's contents are visible.
        mainDialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        mainDialog.getWindow ( ).setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );
        mainDialog.setContentView ( R.layout.progress_dialog );
        // Not cancelable, so back or an outside tap cannot hide the spinner while a database
        // request is still running.
        mainDialog.setCancelable ( false );
        // A white Circle sprite replaces the bar's indeterminate drawable, giving the
        // spinning-circle look.
        sprite = new Circle ( );
        sprite.setColor ( Color.WHITE );
        progressBar = mainDialog.findViewById ( R.id.progressBar_dialog );
        progressBar.setIndeterminateDrawable ( sprite );
    
        // "dd-MM-yyyy" gives the day key, and "kk" gives the hour of day as 01 to 24, so the
        // midnight hour is keyed "24" rather than "00". Both strings come from one Calendar
        // reading, so day and hour always match.
        Calendar calendar = Calendar.getInstance ( );
        SimpleDateFormat today_date_format = new SimpleDateFormat ( "dd-MM-yyyy" );
        SimpleDateFormat hours_format = new SimpleDateFormat ( "kk" );
        today = today_date_format.format ( calendar.getTime ( ) );
        hours = hours_format.format ( calendar.getTime ( ) );
        
        //init appnext ads
        appnextInterstitial = new Interstitial ( this, getResources ( ).getString ( R.string.appNextId ) );
        // The Appnext load callback only logs. Readiness is checked later with isAdLoaded when a
        // reward is collected.
        appnextInterstitial.setOnAdLoadedCallback ( new OnAdLoaded ( ) {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                Log.d ( "APP_NEXT", "adLoaded: ads loaded" );
            }
        } );
        appnextInterstitial.loadAd ( );
       
        //init applovin ads
        AppLovinSdk sdk = AppLovinSdk.getInstance ( this );
        sdk.getAdService ( ).loadNextAd ( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener ( ) {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }
            
            @Override
            public void failedToReceiveAd(int i) {
            
            }
        } );
        // A separate AppLovin interstitial dialog is created here. The reward chain later asks it
        // isAdReadyToDisplay before showing it.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create ( AppLovinSdk.getInstance ( this ), this );
        
        // The display listener callbacks are empty, so hiding the AppLovin ad triggers nothing in
        // this activity.
        appLovinInterstitialAdDialog.setAdDisplayListener ( new AppLovinAdDisplayListener ( ) {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            
            }
            
            @Override
            public void adHidden(AppLovinAd appLovinAd) {
            
            }
        } );
        
        //init facebook ads
        interstitialAd = new InterstitialAd ( this, getResources ( ).getString ( R.string.facebookInt ) );
        interstitialAd.loadAd ( interstitialAd.buildLoadAdConfig ( ).withAdListener ( new InterstitialAdListener ( ) {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            
            }
            
            @Override
            public void onInterstitialDismissed(Ad ad) {
            
            }
            
            @Override
            public void onError(Ad ad, AdError adError) {
            
            }
            
            @Override
            public void onAdLoaded(Ad ad) {
            
            }
            
            @Override
            public void onAdClicked(Ad ad) {
            
            }
            
            @Override
            public void onLoggingImpression(Ad ad) {
            
            }
        } ).build ( ) );
        
        //pick random numbers and operator
        random = new Random ( );
        // nextInt(1000) returns 0 to 999 inclusive, so each operand has at most three digits and
        // the largest product, 999 × 999 = 998001, fits easily in an int.
        firstN = random.nextInt ( 1000 );
        secondN = random.nextInt ( 1000 );
        // nextInt(11) returns 0 to 10. The helpers group values by symbol % 4: 0 is plus, 1 is
        // minus, 2 is times and 3 is plus again. For example, symbol 6 gives 6 % 4 = 2, so it is
        // multiplication.
        symbol = random.nextInt ( 11 );
        Log.d ( "ANSWER", "Symbol: " + symbol );
        firstNumber.setText ( String.valueOf ( firstN ) );
        secondNumber.setText ( String.valueOf ( secondN ) );
       
        //show the operator and fill the answer buttons
        assignedSymbol ( symbol );
        setAnswer ( symbol, firstN, secondN );
        
        // First card. The flow has four steps: check automatic time, read the hourly limit, count
        // this hour's plays for the user, and only then judge the answer. Every step is
        // asynchronous, so the spinner covers the whole chain.
        button1.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                // Blocking manual clock settings stops the hour and day keys from being changed by
                // resetting the device clock.
                if (isTimeAutomatic ( SimpleMathActivity.this )) {
                    mainDialog.show ( );
                    // A single read of COMMON. One-shot listeners fire once and detach, so
                    // repeated taps do not pile up live listeners.
                    FirebaseDatabase.getInstance ( ).getReference ( "COMMON" ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists ( )) {
                                // The limit is read as text and parsed, so a stored number or
                                // numeric string both work. A missing SIMPLE_MATH child or a
                                // non-numeric value throws here instead of reaching the else
                                // branch.
                                final int limit = Integer.valueOf ( snapshot.child ( "SIMPLE_MATH" ).getValue ( ).toString ( ) );
                                Log.d ( "SPIN", "onDataChange: " + limit );
                                // Records live at TODAY_WORK/day/SIMPLE_MATH/hour/uid, and each
                                // collected reward pushes one child. The child count is therefore
                                // the number of rewards claimed this hour. A signed-in user is
                                // required, since getCurrentUser is dereferenced directly.
                                FirebaseDatabase.getInstance ( ).getReference ( "TODAY_WORK" ).child ( today ).child ( "SIMPLE_MATH" ).child ( hours ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // When no node exists for this hour, the user has played
                                        // zero times, so the else branch skips the limit test and
                                        // goes straight to the answer check.
                                        if (snapshot.exists ( )) {
                                            long played = snapshot.getChildrenCount ( );
                                            Log.d ( "SPIN", "onDataChange size: " + played );
                                            // With a limit of 5, a count of 5 blocks and a count
                                            // of 4 allows one more round. Because the test is >=,
                                            // a limit of 0 blocks every user who already has a
                                            // node, but not one who has none.
                                            if (played >= limit) {
                                                mainDialog.dismiss ( );
                                                showErrorDialog ( played );
                                            } else {
                                                // The card text was written with String.valueOf on
                                                // an int, including negatives such as "-41", so
                                                // Integer.valueOf always parses it back.
                                                int chosenAnswer = Integer.valueOf ( firstAnswerTv.getText ( ).toString ( ) );
                                                Log.d ( "ANSWER", "onClick: " + answer );
                                                if (answer == chosenAnswer) {
                                                    mainDialog.dismiss ( );
                                                    // A correct answer only opens the reward dialog. No
                                                    // coins or play record are written until its collect
                                                    // button is pressed.
                                                    showReward ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                    
                                                } else {
                                                    mainDialog.dismiss ( );
                                                    // recreate rebuilds the activity, so onCreate runs
                                                    // again with fresh numbers and operator and reloads
                                                    // every ad network. A wrong answer therefore costs
                                                    // nothing from the hourly quota.
                                                    recreate ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                                }
                                            }
                                        } else {
                                            // Same judgement as the limited branch, used when this
                                            // hour has no record yet.
                                            int chosenAnswer = Integer.valueOf ( firstAnswerTv.getText ( ).toString ( ) );
                                            Log.d ( "ANSWER", "onClick: " + answer );
                                            if (answer == chosenAnswer) {
                                                mainDialog.dismiss ( );
                                                showReward ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                
                                            } else {
                                                mainDialog.dismiss ( );
                                                recreate ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                            }
                                        }
                                    }
                                    
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        // A failed history read closes the spinner and shows the
                                        // database message. The question stays on screen and can
                                        // be tried again.
                                        mainDialog.dismiss ( );
                                        Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                    }
                                } );
                            } else {
                                // Without a COMMON node no limit exists to compare against, so the
                                // click only closes the spinner and does nothing else.
                                mainDialog.dismiss ( );
                            }
                        }
                        
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            // A failed read of COMMON reports the database error and leaves the
                            // current question in place.
                            mainDialog.dismiss ( );
                            Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                        }
                    } );
                } else {
                    // Manual time stops the round before any database access and opens the dialog
                    // that closes the app.
                    showTimeDialog ( );
                }
            }
        } );
        
        // Second card, with the same chain as the first but judged by secondAnswerTv.
        // setAnswerInToButton puts the true result here for symbols 1, 5 and 9.
        button2.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                if (isTimeAutomatic ( SimpleMathActivity.this )) {
                    mainDialog.show ( );
                    FirebaseDatabase.getInstance ( ).getReference ( "COMMON" ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists ( )) {
                                final int limit = Integer.valueOf ( snapshot.child ( "SIMPLE_MATH" ).getValue ( ).toString ( ) );
                                Log.d ( "SPIN", "onDataChange: " + limit );
                                FirebaseDatabase.getInstance ( ).getReference ( "TODAY_WORK" ).child ( today ).child ( "SIMPLE_MATH" ).child ( hours ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists ( )) {
                                            long played = snapshot.getChildrenCount ( );
                                            Log.d ( "SPIN", "onDataChange size: " + played );
                                            if (played >= limit) {
                                                mainDialog.dismiss ( );
                                                showErrorDialog ( played );
                                            } else {
                                                // Parses the second card's value for comparison.
                                                int chosenAnswer = Integer.valueOf ( secondAnswerTv.getText ( ).toString ( ) );
                                                Log.d ( "ANSWER", "onClick: " + answer );
                                                if (answer == chosenAnswer) {
                                                    mainDialog.dismiss ( );
                                                    showReward ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                    
                                                } else {
                                                    mainDialog.dismiss ( );
                                                    recreate ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                                }
                                            }
                                        } else {
                                            // No record yet this hour, so the second card is
                                            // judged directly.
                                            int chosenAnswer = Integer.valueOf ( secondAnswerTv.getText ( ).toString ( ) );
                                            Log.d ( "ANSWER", "onClick: " + answer );
                                            if (answer == chosenAnswer) {
                                                mainDialog.dismiss ( );
                                                showReward ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                
                                            } else {
                                                mainDialog.dismiss ( );
                                                recreate ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                            }
                                        }
                                    }
                                    
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        mainDialog.dismiss ( );
                                        Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                    }
                                } );
                            } else {
                                mainDialog.dismiss ( );
                            }
                        }
                        
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            mainDialog.dismiss ( );
                            Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                        }
                    } );
                } else {
                    showTimeDialog ( );
                }
            }
        } );
        
        // Third card, with the same chain. setAnswerInToButton puts the true result here for the
        // multiplication group, symbols 2, 6 and 10.
        button3.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                if (isTimeAutomatic ( SimpleMathActivity.this )) {
                    mainDialog.show ( );
                    FirebaseDatabase.getInstance ( ).getReference ( "COMMON" ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists ( )) {
                                final int limit = Integer.valueOf ( snapshot.child ( "SIMPLE_MATH" ).getValue ( ).toString ( ) );
                                Log.d ( "SPIN", "onDataChange: " + limit );
                                FirebaseDatabase.getInstance ( ).getReference ( "TODAY_WORK" ).child ( today ).child ( "SIMPLE_MATH" ).child ( hours ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists ( )) {
                                            long played = snapshot.getChildrenCount ( );
                                            Log.d ( "SPIN", "onDataChange size: " + played );
                                            if (played >= limit) {
                                                mainDialog.dismiss ( );
                                                showErrorDialog ( played );
                                            } else {
                                                // Parses the third card's value for comparison.
                                                int chosenAnswer = Integer.valueOf ( thirdAnswerTv.getText ( ).toString ( ) );
                                                Log.d ( "ANSWER", "onClick: " + answer );
                                                if (answer == chosenAnswer) {
                                                    mainDialog.dismiss ( );
                                                    showReward ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                    
                                                } else {
                                                    mainDialog.dismiss ( );
                                                    recreate ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                                }
                                            }
                                        } else {
                                            // No record yet this hour, so the third card is judged
                                            // directly.
                                            int chosenAnswer = Integer.valueOf ( thirdAnswerTv.getText ( ).toString ( ) );
                                            Log.d ( "ANSWER", "onClick: " + answer );
                                            if (answer == chosenAnswer) {
                                                mainDialog.dismiss ( );
                                                showReward ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                
                                            } else {
                                                mainDialog.dismiss ( );
                                                recreate ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                            }
                                        }
                                    }
                                    
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        mainDialog.dismiss ( );
                                        Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                    }
                                } );
                            } else {
                                mainDialog.dismiss ( );
                            }
                        }
                        
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            mainDialog.dismiss ( );
                            Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                        }
                    } );
                } else {
                    showTimeDialog ( );
                }
            }
        } );
        
        // Fourth card, with the same chain. setAnswerInToButton puts the true result here for
        // symbols 3, 7 and 11.
        button4.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                if (isTimeAutomatic ( SimpleMathActivity.this )) {
                    mainDialog.show ( );
                    FirebaseDatabase.getInstance ( ).getReference ( "COMMON" ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists ( )) {
                                final int limit = Integer.valueOf ( snapshot.child ( "SIMPLE_MATH" ).getValue ( ).toString ( ) );
                                Log.d ( "SPIN", "onDataChange: " + limit );
                                FirebaseDatabase.getInstance ( ).getReference ( "TODAY_WORK" ).child ( today ).child ( "SIMPLE_MATH" ).child ( hours ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists ( )) {
                                            long played = snapshot.getChildrenCount ( );
                                            Log.d ( "SPIN", "onDataChange size: " + played );
                                            if (played >= limit) {
                                                mainDialog.dismiss ( );
                                                showErrorDialog ( played );
                                            } else {
                                                // Parses the fourth card's value for comparison.
                                                int chosenAnswer = Integer.valueOf ( fourthAnswerTv.getText ( ).toString ( ) );
                                                Log.d ( "ANSWER", "onClick: " + answer );
                                                if (answer == chosenAnswer) {
                                                    mainDialog.dismiss ( );
                                                    showReward ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                    
                                                } else {
                                                    mainDialog.dismiss ( );
                                                    recreate ( );
                                                    Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                                }
                                            }
                                        } else {
                                            // No record yet this hour, so the fourth card is
                                            // judged directly. Unlike the other cards, this path
                                            // writes no log line.
                                            int chosenAnswer = Integer.valueOf ( fourthAnswerTv.getText ( ).toString ( ) );
                                            if (answer == chosenAnswer) {
                                                mainDialog.dismiss ( );
                                                showReward ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Correct", Toast.LENGTH_SHORT ).show ( );
                                                
                                            } else {
                                                mainDialog.dismiss ( );
                                                recreate ( );
                                                Toast.makeText ( SimpleMathActivity.this, "Wrong", Toast.LENGTH_SHORT ).show ( );
                                            }
                                        }
                                    }
                                    
                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        mainDialog.dismiss ( );
                                        Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                    }
                                } );
                            } else {
                                mainDialog.dismiss ( );
                            }
                        }
                        
                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            mainDialog.dismiss ( );
                            Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                        }
                    } );
                } else {
                    showTimeDialog ( );
                }
            }
        } );
    }
    
    // Shows the win dialog and owns the whole payout chain: balance update, history entry, hourly
    // play record, navigation home and one interstitial. Each write starts only after the previous
    // one succeeds, so a failure stops the later steps.
    private void showReward() {
        final Dialog dialog = new Dialog ( SimpleMathActivity.this );
        dialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        dialog.getWindow ( ).setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );
        dialog.setContentView ( R.layout.reward_dialog );
        TextView rewardText = dialog.findViewById ( R.id.rewardText );
        dialog.setCancelable ( false );
        CardView collectButton = dialog.findViewById ( R.id.collectMoreButton );
        // The fixed text matches the fixed +5 written to the balance and the "5" stored in the
        // history entry.
        rewardText.setText ( "YOU WIN 5 COINS" );
        // Any exception from show is swallowed. The collect listener below is attached either way.
        try {
            dialog.show ( );
        }catch (Exception e){
        
        }
        collectButton.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                dialog.dismiss ( );
                // The spinner covers the three chained writes that follow.
                mainDialog.show ( );
                // Reads the user's COIN node once. avlCoins is stored as a decimal string, so it
                // is parsed, increased and written back as a string.
                FirebaseDatabase.getInstance ( ).getReference ( "COIN" ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).addListenerForSingleValueEvent ( new ValueEventListener ( ) {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists ( )) {
                            String coins = snapshot.child ( "avlCoins" ).getValue ( ).toString ( );
                            int coin = Integer.valueOf ( coins );
                            Map<String, Object> map = new HashMap<> ( );
                            // For example, a stored "120" becomes "125". A non-numeric stored
                            // value would throw at parsing instead.
                            map.put ( "avlCoins", String.valueOf ( coin + 5 ) );
                            // updateChildren changes only avlCoins and leaves any other fields
                            // under the user's COIN node untouched.
                            FirebaseDatabase.getInstance ( ).getReference ( "COIN" ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).updateChildren ( map ).addOnCompleteListener ( new OnCompleteListener<Void> ( ) {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful ( )) {
                                        Calendar calendar = Calendar.getInstance ( );
                                        // The history timestamp uses a 12-hour clock with an AM/PM
                                        // marker. The pattern contains a space after the minutes
                                        // colon, so that space appears in every stored time.
                                        SimpleDateFormat date_format = new SimpleDateFormat ( "dd-MM-yyyy hh:mm: ss a" );
                                        String time = date_format.format ( calendar.getTime ( ) );
                                        // The history entry stores the amount "5", the time
                                        // followed by the hour bucket in parentheses, the source
                                        // label, "Added", and coin. coin is the balance before the
                                        // 5 were added.
                                        CoinHistoryModel coinHistoryModel = new CoinHistoryModel ( String.valueOf ( 5 ), time + "(" + hours + ")", "Simple Math", "Added", String.valueOf ( coin ) );
                                        // push creates a new unique key, so every history entry is
                                        // added rather than overwriting an earlier one.
                                        FirebaseDatabase.getInstance ( ).getReference ( "COIN_HISTORY" ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).push ( ).setValue ( coinHistoryModel ).addOnCompleteListener ( new OnCompleteListener<Void> ( ) {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful ( )) {
                                                    // The play record is written last, only after both
                                                    // the balance and the history write succeed. It is
                                                    // the child that the click handlers count against
                                                    // the hourly limit.
                                                    DailyCheckIn model = new DailyCheckIn ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) );
                                                    FirebaseDatabase.getInstance ( ).getReference ( "TODAY_WORK" ).child ( today ).child ( "SIMPLE_MATH" ).child ( hours ).child ( FirebaseAuth.getInstance ( ).getCurrentUser ( ).getUid ( ) ).push ( ).setValue ( model ).addOnCompleteListener ( new OnCompleteListener<Void> ( ) {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful ( )) {
                                                                mainDialog.dismiss ( );
                                                                Toast.makeText ( SimpleMathActivity.this, "Coin Added", Toast.LENGTH_SHORT ).show ( );
                                                                // Clearing the task removes this quiz from the back
                                                                // stack, so the user cannot return to an already
                                                                // answered question.
                                                                Intent intent = new Intent ( SimpleMathActivity.this, HomeActivity.class );
                                                                intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                                                startActivity ( intent );
                                                                // At most one interstitial is shown, tried in this
                                                                // order: Facebook, then Unity, then AppLovin, then
                                                                // Appnext. If none is ready, the user just lands on
                                                                // the home screen.
                                                                if(interstitialAd.isAdLoaded ()){
                                                                    interstitialAd.show ();
                                                                }else if (UnityAds.isReady ( UNITY_ADS )) {
                                                                    UnityAds.show ( SimpleMathActivity.this, UNITY_ADS );
                                                                } else if (appLovinInterstitialAdDialog.isAdReadyToDisplay ( )) {
                                                                    appLovinInterstitialAdDialog.show ( );
                                                                } else if (appnextInterstitial.isAdLoaded ( )) {
                                                                    appnextInterstitial.showAd ( );
                                                                }
                                                            } else {
                                                                // A failed play-record write still leaves the coins
                                                                // and history already saved. Only the error message
                                                                // is shown.
                                                                mainDialog.dismiss ( );
                                                                Toast.makeText ( SimpleMathActivity.this, task.getException ( ).getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                                            }
                                                        }
                                                    } );
                                                } else {
                                                    // A failed history write stops the chain before the
                                                    // play record, so this reward does not count toward
                                                    // the hourly limit.
                                                    mainDialog.dismiss ( );
                                                    Toast.makeText ( SimpleMathActivity.this, task.getException ( ).getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                                }
                                            }
                                        } );
                                    } else {
                                        // A failed balance update stops the chain before anything
                                        // else is written.
                                        mainDialog.dismiss ( );
                                        Toast.makeText ( SimpleMathActivity.this, task.getException ( ).getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                                    }
                                }
                            } );
                        }
                    }
                    
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed balance read reports the error and writes nothing.
                        mainDialog.dismiss ( );
                        Toast.makeText ( SimpleMathActivity.this, error.getMessage ( ), Toast.LENGTH_SHORT ).show ( );
                    }
                } );
            }
        } );
    }
    
    // Builds the blocking dialog shown when this hour's count has reached the limit. The only way
    // out is its button, which returns home with a cleared task.
    private void showErrorDialog(long played) {
        final Dialog errorDialog = new Dialog ( SimpleMathActivity.this );
        errorDialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        errorDialog.getWindow ( ).setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );
        errorDialog.setContentView ( R.layout.stop );
        CardView playButton = errorDialog.findViewById ( R.id.playMoreButton );
        errorDialog.setCancelable ( false );
        TextView stopText = errorDialog.findViewById ( R.id.stopText );
        errorDialog.show ( );
        // For example, a played count of 5 produces "YOU PLAY SIMPLE MATH 5 TIMES IN A HOUR".
        stopText.setText ( "YOU PLAY SIMPLE MATH " + played + " TIMES IN A HOUR" );
        playButton.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss ( );
                Intent intent = new Intent ( SimpleMathActivity.this, HomeActivity.class );
                intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                startActivity ( intent );
            }
        } );
    }
    
    // Computes the expected result for the symbol's group, stores it in the answer field, then
    // hands it to setAnswerInToButton to lay out the cards. For example, 12 and 7 with symbol 5
    // give 12 − 7 = 5.
    private void setAnswer(int symbol, int firstN, int secondN) {
        
        if (symbol == 0 || symbol == 4 || symbol == 8) {
            answer = firstN + secondN;
            Log.d ( "ANSWER", "setAnswer: " + answer );
            setAnswerInToButton ( symbol, answer );
        } else if (symbol == 1 || symbol == 5 || symbol == 9) {
            
            // Subtraction is not reordered, so the result ranges from −999 to 999. For example, 7
            // and 12 give −5, which is shown and compared as a negative number.
            answer = firstN - secondN;
            Log.d ( "ANSWER", "setAnswer: " + answer );
            setAnswerInToButton ( symbol, answer );
        } else if (symbol == 2 || symbol == 6 || symbol == 10) {
            // Multiplication ranges from 0 to 998001. The product is 0 whenever either operand is
            // 0.
            answer = firstN * secondN;
            Log.d ( "ANSWER", "setAnswer: " + answer );
            setAnswerInToButton ( symbol, answer );
        } else if (symbol == 3 || symbol == 7 || symbol == 11) {
            // This group adds like symbols 0, 4 and 8. It differs only in that setAnswerInToButton
            // places the result on the fourth card.
            answer = firstN + secondN;
            Log.d ( "ANSWER", "setAnswer: " + answer );
            setAnswerInToButton ( symbol, answer );
        }
    }
    
    // Each group puts the true value on a different card (first, second, third or fourth) and
    // fills the rest with fixed offsets or multiples. For example, an answer of 19 in the plus
    // group shows 19, 29, −41 and 57.
    private void setAnswerInToButton(int symbol, int answer) {
        if (symbol == 0 || symbol == 4 || symbol == 8) {
            // When the sum is 0, answer*3 is also 0, so the first and fourth cards show the same
            // value and either one is judged correct.
            firstAnswerTv.setText ( String.valueOf ( answer ) );
            secondAnswerTv.setText ( String.valueOf ( answer + 10 ) );
            thirdAnswerTv.setText ( String.valueOf ( answer - 60 ) );
            fourthAnswerTv.setText ( String.valueOf ( answer * 3 ) );
        } else if (symbol == 1 || symbol == 5 || symbol == 9) {
            // The true difference goes on the second card. If the difference is 0, answer*2 also
            // shows 0, so the fourth card matches too.
            firstAnswerTv.setText ( String.valueOf ( answer + 60 ) );
            secondAnswerTv.setText ( String.valueOf ( answer ) );
            thirdAnswerTv.setText ( String.valueOf ( answer - 40 ) );
            fourthAnswerTv.setText ( String.valueOf ( answer * 2 ) );
        } else if (symbol == 2 || symbol == 6 || symbol == 10) {
            // The true product goes on the third card. A product of 0 also makes the fourth card
            // 0, since it shows answer*3.
            firstAnswerTv.setText ( String.valueOf ( answer - 40 ) );
            secondAnswerTv.setText ( String.valueOf ( answer + 50 ) );
            thirdAnswerTv.setText ( String.valueOf ( answer ) );
            fourthAnswerTv.setText ( String.valueOf ( answer * 3 ) );
        } else if (symbol == 3 || symbol == 7 || symbol == 11) {
            // The true sum goes on the fourth card, and answer*6 equals it only when the sum is 0.
            firstAnswerTv.setText ( String.valueOf ( answer - 30 ) );
            secondAnswerTv.setText ( String.valueOf ( answer + 20 ) );
            thirdAnswerTv.setText ( String.valueOf ( answer * 6 ) );
            fourthAnswerTv.setText ( String.valueOf ( answer ) );
        }
    }
    
    // Sets the operator text using the same groups as setAnswer. The groups do not overlap, so at
    // most one of the independent ifs matches. Symbols 3, 7 and 11 show "+", consistent with their
    // addition.
    private void assignedSymbol(int symbol) {
        if (symbol == 0 || symbol == 4 || symbol == 8) {
            mathSymbol.setText ( "+" );
        }
        if (symbol == 1 || symbol == 5 || symbol == 9) {
            mathSymbol.setText ( "-" );
        }
        if (symbol == 2 || symbol == 6 || symbol == 10) {
            mathSymbol.setText ( "X" );
        }
        if (symbol == 3 || symbol == 7 || symbol == 11) {
            mathSymbol.setText ( "+" );
        }
    }
    
    // Shows a non-cancelable notice when the device clock is not set automatically. Its only
    // button ends the app rather than returning to the quiz.
    private void showTimeDialog() {
        final Dialog timeDialog = new Dialog ( SimpleMathActivity.this );
        timeDialog.requestWindowFeature ( Window.FEATURE_NO_TITLE );
        timeDialog.getWindow ( ).setBackgroundDrawable ( new ColorDrawable ( Color.TRANSPARENT ) );
        timeDialog.setContentView ( R.layout.timeauto_dialog );
        timeDialog.setCancelable ( false );
        CardView timerButton = timeDialog.findViewById ( R.id.timerButton );
        timeDialog.show ( );
        timerButton.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                timeDialog.dismiss ( );
                // finish closes this screen, and System.exit(0) then ends the whole process,
                // including any other activities in it.
                finish ( );
                System.exit ( 0 );
            }
        } );
    }
    
    // Returns true only when the device's automatic time setting reads 1. Being static and public,
    // it needs only a Context and no instance of this activity.
    public static boolean isTimeAutomatic(Context c) {
        
        // From API 17 the setting is read from Settings.Global, and older releases read it from
        // Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The default 0 means an unreadable or unset value counts as manual time, which blocks
            // the round.
            return Settings.Global.getInt ( c.getContentResolver ( ),
                    Settings.Global.AUTO_TIME, 0 ) == 1;
        } else {
            return Settings.System.getInt ( c.getContentResolver ( ),
                    Settings.System.AUTO_TIME, 0 ) == 1;
        }
    }
    
    // A Unity listener with all callbacks empty. Ad readiness is polled with UnityAds.isReady
    // instead of being tracked here.
    private class SimpleMathUnity implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
        
        }
        
        @Override
        public void onUnityAdsStart(String s) {
        
        }
        
        /**
         * Finishing a Unity ad triggers nothing here, since the reward is already paid before any
         * ad is shown.
         */
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        
        }
        
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        
        }
    }
}
