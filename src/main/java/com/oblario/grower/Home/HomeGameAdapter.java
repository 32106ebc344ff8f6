/*
 * Renders each game card and turns a tap into an action chosen by the card's game id. Most ids
 * start another activity, and id 13 opens a store listing URL. Id 7 runs the daily check-in
 * inline. It requires automatic device time, reads the daily limit from COMMON/CHECK_IN, and
 * counts today's records under TODAY_WORK/<date>/CHECK_IN/<uid>. Then it shows either a limit
 * dialog or a reward dialog. Collecting the reward chains three writes: the new balance, a history
 * entry and a check-in record. Each write starts only after the previous one succeeds, and the
 * home screen restarts after the last.
 */
package com.oblario.grower.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.oblario.grower.Captcha.CaptchaActivity;
import com.oblario.grower.Coins.CoinHistoryModel;
import com.oblario.grower.Coins.DailyCheckIn;
import com.oblario.grower.Dice.RollDiceActivity;
import com.oblario.grower.GiftBox.GiftBoxActivity;
import com.oblario.grower.Jackpot.JackpotActivity;
import com.oblario.grower.MagicCard.MagicCardActivity;
import com.oblario.grower.Math.SimpleMathActivity;
import com.oblario.grower.R;
import com.oblario.grower.ScratchActivity;
import com.oblario.grower.Spinner.SpinnerActivity;
import com.oblario.grower.Video.VideoActivity;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGameAdapter extends RecyclerView.Adapter<HomeGameAdapter.GameViewHolder> {

    /**
     * Held by reference, so the owning activity can add cards and then notify this adapter.
     */
    private List<HomeGameModel> homeGameModelList;
    /**
     * Used to build intents and dialogs; the check-in path needs it to be an activity that can
     * host dialogs.
     */
    private Context context;

    public HomeGameAdapter(List<HomeGameModel> homeGameModelList, Context context) {
        this.homeGameModelList = homeGameModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, as RecyclerView requires; the parent's context is the
        // hosting activity, which the check-in handler later casts.
        View view = inflater.inflate(R.layout.home_main_item,parent,false);

        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {

        // Only the icon, title and description are bound; the game id is read at click time
        // instead.
        holder.gameIcon.setImageResource(homeGameModelList.get(position).getGameIcon());
        holder.gameTitle.setText(homeGameModelList.get(position).getGameTitle());
        holder.gameDesc.setText(homeGameModelList.get(position).getGameDesc());

    }

    @Override
    public int getItemCount() {
        return homeGameModelList.size();
    }

    public class GameViewHolder extends RecyclerView.ViewHolder{

        public TextView gameDesc, gameTitle;
        public ImageView gameIcon;

        public GameViewHolder(View itemView) {
            super(itemView);

            gameDesc = itemView.findViewById(R.id.gameDesc);
            gameIcon = itemView.findViewById(R.id.gameIcon);
            gameTitle = itemView.findViewById(R.id.gameName);

            // The listener is set once per holder, and getAdapterPosition() resolves which card
            // the holder shows at the moment of the tap, so recycled holders dispatch correctly.
            itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The game id selects the action; an id without a branch does nothing on tap.
                if (homeGameModelList.get(getAdapterPosition()).getGameId() == 1){
                    Intent spinnerIntent = new Intent(context, SpinnerActivity.class);
                    context.startActivity(spinnerIntent);
                }

                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 2){
                    Intent videoIntent = new Intent(context, VideoActivity.class);
                    context.startActivity(videoIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 3){
                    Intent jackpotIntent = new Intent(context, JackpotActivity.class);
                    context.startActivity(jackpotIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 4){
                    Intent diceIntent = new Intent(context, RollDiceActivity.class);
                    context.startActivity(diceIntent);
                }else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 7){

                    // Today's date as dd-MM-yyyy from the device clock, for example 05-03-2024, is
                    // the key under TODAY_WORK, so a user's check-ins are grouped per calendar
                    // day.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                    final String today = date.format(calendar.getTime());

                    // Assumes the card's context is an AppCompatActivity; any other context makes
                    // this cast throw ClassCastException.
                    final AppCompatActivity activity = (AppCompatActivity) v.getContext();
                    final Dialog mainDialog = new Dialog(context);
                    mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mainDialog.setContentView(R.layout.progress_dialog);
                    // The spinner dialog cannot be dismissed by the user; each database callback
                    // below must dismiss it.
                    mainDialog.setCancelable(false);

                    Sprite doubleBounce = new DoubleBounce();
                    doubleBounce.setColor(Color.WHITE);

                    ProgressBar progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
                    progressBar.setIndeterminateDrawable(doubleBounce);

                    mainDialog.show();

                    // The per-day key comes from the device clock, which is only trusted when
                    // automatic time is on; otherwise the user is sent to the time dialog instead.
                    if (isTimeAutomatic(context)){

                        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("COMMON");
                        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()){

                                    // The daily check-in limit is stored as text and parsed to an
                                    // int.
                                    final int limit = Integer.valueOf(dataSnapshot.child("CHECK_IN").getValue().toString());
                                    Log.d("SPIN", "onDataChange: "+limit);

                                    DatabaseReference dayCheckIn = FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("CHECK_IN").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                    dayCheckIn.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                            if (dataSnapshot.exists()){
                                                // Each check-in adds one pushed child, so the child
                                                // count is today's number of check-ins; with a limit
                                                // of 2 and two children, 2 >= 2 shows the limit
                                                // dialog.
                                                long size = dataSnapshot.getChildrenCount();
                                                Log.d("SPIN", "onDataChange size: "+size);


                                                if (size >= limit){
                                                    mainDialog.dismiss();
                                                    showErrorDialog(limit);

                                                }
                                                else {

                                                    mainDialog.dismiss();
                                                    // Under the limit: offer the fixed 10-coin reward;
                                                    // the check-in record is written only after the user
                                                    // collects it.
                                                    showRewardDialog(10,today);
                                                }
                                            }
                                            else {

                                                // No record yet today, so this is the first
                                                // check-in: it offers the reward and also starts
                                                // loading a rewarded video ad.
                                                mainDialog.dismiss();
                                                showRewardDialog(10,today);
                                                addCheckInCoins();


                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            mainDialog.dismiss();
                                            Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } else {
                                    // If COMMON holds no data, the spinner is closed and nothing
                                    // else happens.
                                    mainDialog.dismiss();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                mainDialog.dismiss();
                                Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }else{
                        // Shown when automatic time is off; its button ends the app.
                        showTimeDialog(activity);
                    }
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 8){
                    Intent scratchIntent = new Intent(context, ScratchActivity.class);
                    context.startActivity(scratchIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 9){
                    Intent captchaIntent = new Intent(context, CaptchaActivity.class);
                    context.startActivity(captchaIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 10){
                    Intent magicCardIntent = new Intent(context, MagicCardActivity.class);
                    context.startActivity(magicCardIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 11){
                    Intent giftBoxIntent = new Intent(context, GiftBoxActivity.class);
                    context.startActivity(giftBoxIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 12){
                    Intent mathIntent = new Intent(context, SimpleMathActivity.class);
                    context.startActivity(mathIntent);
                }
                else if (homeGameModelList.get(getAdapterPosition()).getGameId() == 13){
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.oblario.grower"));
                    context.startActivity(rateIntent);
                }

            }
        });
        }
    }
    /**
     * Shows the reward dialog for coins and, when the user collects, adds the coins to the balance
     * and records the check-in for the given day key. The spinner dialog is built here but only
     * shown after the collect button is tapped, to cover the chain of database writes.
     */
    private void showRewardDialog(final int coins, final String today) {

        final Dialog mainDialog = new Dialog(context);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        mainDialog.setCancelable(false);

        Sprite doubleBounce = new DoubleBounce();
        doubleBounce.setColor(Color.WHITE);

        ProgressBar progressBar = mainDialog.findViewById(R.id.progressBar_dialog);
        progressBar.setIndeterminateDrawable(doubleBounce);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reward_dialog);

        final TextView coinTv = dialog.findViewById(R.id.rewardText);

        CardView collectMoreButton = dialog.findViewById(R.id.collectMoreButton);

        dialog.setCancelable(false);
        dialog.show();

        Handler handler = new Handler();
        // The reward text is filled in two seconds after the dialog opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                coinTv.setText("You Collect "+String.valueOf(coins)+" Coins");
            }
        },2000);

        collectMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The reward dialog closes and the spinner stays up until a write fails or the
                // whole chain finishes.
                mainDialog.show();

                DatabaseReference coinReference = FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
                coinReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){

                            final int availableCoins = Integer.valueOf(dataSnapshot.child("avlCoins").getValue().toString());
                            // The new balance is the stored balance plus the reward; for example,
                            // 120 stored plus 10 gives 130, written back as the string "130".
                            final int finalTotalCoins = availableCoins + coins;

                            Map<String,Object> coinMap = new HashMap<>();
                            coinMap.put("avlCoins",String.valueOf(finalTotalCoins));

                            FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).updateChildren(coinMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()){

                                        Calendar calendar = Calendar.getInstance();
                                        // 12-hour clock with an AM/PM marker, used only as the
                                        // history entry's displayed time.
                                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                        final String currentTime = date.format(calendar.getTime());

                                        String coinRead = String.valueOf(coins);
                                        // The history entry stores the balance from before the
                                        // addition (120 in the example above), not the new total.
                                        String available = String.valueOf(availableCoins);

                                        CoinHistoryModel historyModel = new CoinHistoryModel(coinRead,currentTime,"Check In",
                                                "Added",available);

                                        FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                .push().setValue(historyModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task1) {
                                                if (task1.isSuccessful()){

                                                    DailyCheckIn checkIn = new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid());

                                                    // Pushing a DailyCheckIn under today's node raises
                                                    // the child count that the limit check compares
                                                    // against the next time the card is tapped.
                                                    FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("CHECK_IN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                                            .push().setValue(checkIn).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task2) {
                                                            if (task2.isSuccessful()){

                                                                mainDialog.dismiss();

                                                                Toast.makeText(context, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(context,HomeActivity.class);
                                                                // Restarts HomeActivity as a new task and clears the
                                                                // back stack, so onStart re-reads and shows the
                                                                // updated balance.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                context.startActivity(intent);
                                                            } else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(context, task2.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    mainDialog.dismiss();
                                                    Toast.makeText(context, task1.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });

                                    }else {
                                        mainDialog.dismiss();
                                        Toast.makeText(context, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        mainDialog.dismiss();
                        Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    /**
     * Tells the user the daily limit has been reached, with the limit in the message, for example
     * "YOU CAN CHECK IN 2 TIMES IN A DAY". Its button restarts the home screen as a new task with
     * the back stack cleared.
     */
    private void showErrorDialog(int limit) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.stop);

        CardView playMoreButton = dialog.findViewById(R.id.playMoreButton);
        dialog.setCancelable(false);
        TextView stopText = dialog.findViewById(R.id.stopText);
        dialog.show();

        String stopMessage = "YOU CAN CHECK IN "+limit+" TIMES IN A DAY";
        stopText.setText(stopMessage);

        playMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context,HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

    }

    /**
     * Blocks the check-in while automatic time is off, with a dialog the user cannot dismiss. Its
     * only button closes the dialog, finishes the activity and ends the app process with
     * System.exit(0).
     */
    private void showTimeDialog(final AppCompatActivity activity) {
        final Dialog timeDialog = new Dialog(context);
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timeDialog.setContentView(R.layout.timeauto_dialog);
        timeDialog.setCancelable(false);

        CardView timerButton = timeDialog.findViewById(R.id.timerButton);

        timeDialog.show();

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();

                activity.finish();
                System.exit(0);

            }
        });

    }

    /**
     * True only if the automatic network time setting is 1. Before API 17 it reads
     * Settings.System, and from API 17 Settings.Global, where the setting moved. A missing setting
     * defaults to 0 and counts as not automatic.
     */
    public static boolean isTimeAutomatic(Context c) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1 : Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }
    /**
     * Loads a rewarded video ad using the unit id in the admobVidId string resource. The ad is
     * shown as soon as it loads; no coins are credited here.
     */
    private void addCheckInCoins() {
        final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        String reId = context.getResources().getString(R.string.admobVidId);
        rewardedVideoAd.loadAd(reId,new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Checked again before showing, since show() only succeeds on a loaded ad.
                if (rewardedVideoAd.isLoaded()){
                    rewardedVideoAd.show();
                }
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
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }
}
