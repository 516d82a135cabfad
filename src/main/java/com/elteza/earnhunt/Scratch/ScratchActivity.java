/*
 * Runs one scratch-card round worth a random 2 to 5 coins, limited per hour through Firebase
 * Realtime Database. onCreate picks the amount, records the current date and hour, starts loading
 * ads and shows a blocking loading dialog. onStart then checks that the device uses automatic time
 * and compares the hourly allowance under COMMON with the entries already stored under TODAY_WORK
 * for this user, either dismissing the loader or showing a stop dialog. Once half the card is
 * scratched, a reward dialog appears; collecting it chains three writes (balance, history, hourly
 * entry), each started only after the previous one succeeds, then opens HomeActivity and shows an
 * ad. The today and hours fields set in onCreate are shared by the limit check and the final
 * write, so both use the same hour bucket.
 */
package com.elteza.earnhunt.Scratch;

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

import com.anupkumarpanwar.scratchview.ScratchView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elteza.earnhunt.Coin.CoinHistoryModel;
import com.elteza.earnhunt.Coin.DailyCheckIn;
import com.elteza.earnhunt.Home.HomeActivity;
import com.elteza.earnhunt.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ScratchActivity extends AppCompatActivity {
    /**
     * Placement id used for the preload in onCreate and for the isReady and show calls after a
     * reward is credited.
     */
    private static final String UNITY_ADS = "rewardedVideo";
    private TextView hourlyScratchLeftTV, scratchTv;
    private ScratchView scratch_view;
    private Dialog mainDialog;
    private ProgressBar progressBar;
    private Sprite sprite;
    /**
     * Date and hour keys captured once in onCreate; they name the TODAY_WORK bucket both read in
     * onStart and written after a reward.
     */
    private String today, hours;
    private ScratchUnity scratchUnity;
    private InterstitialAd interstitialAd;
    /**
     * Set once per activity instance and never reset, so each screen grants at most one reward.
     */
    private boolean rewardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The interstitial is loaded up front so it may be ready when the reward flow ends; its
        // listener does nothing, and readiness is checked later through isAdLoaded.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebookInt));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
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
        };

        // load the ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        hourlyScratchLeftTV = findViewById(R.id.hourlyScratchLeftTV);

        scratch_view = findViewById(R.id.scratchView);

        scratchTv  = findViewById(R.id.scratchTextView);

        scratchUnity = new ScratchUnity();

        // Initialization and the load below start here so the rewarded video has the whole scratch
        // time to become ready.
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", scratchUnity);

        UnityAds.load(UNITY_ADS);


        Random ran = new Random();
        // nextInt(4) gives 0 to 3, so the prize is 2 to 5; for example a draw of 1 yields 3 coins,
        // and this same value is shown on the card and later credited.
        int scratchNumber = ran.nextInt(4) + 2;

        //default scratch text
        scratchTv.setText("You have won \n" + scratchNumber + " Coins");

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The kk pattern gives the hour of day from 1 to 24, so 14:20 becomes "14" and 00:20
        // becomes "24".
        SimpleDateFormat simpleDateFormatHours = new SimpleDateFormat("kk");
        // Get current date of system
        today = simpleDateFormat.format(calendar.getTime());
        // Because this is computed only at creation, a screen left open past the hour still reads
        // and writes the hour it was opened in.
        hours = simpleDateFormatHours.format(calendar.getTime());


        // initial Dialog
        mainDialog = new Dialog(this);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(R.layout.progress_dialog);
        // The loader cannot be dismissed by the user; it is closed only by the callbacks in
        // onStart or by the reward chain.
        mainDialog.setCancelable(false);

        sprite = new Wave();
        sprite.setColor(Color.WHITE);
        progressBar = mainDialog.findViewById(R.id.progressBarDialog);
        progressBar.setIndeterminateDrawable(sprite);

        // Shown before onStart runs its queries, so the card cannot be used until the hourly limit
        // has been checked.
        mainDialog.show();

        scratch_view.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {

            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float v) {
                // the listener fires on every further change, so show the reward only once
                if(v >= 0.5 && !rewardShown){
                    rewardShown = true;
                    showRewardDialog(scratchNumber);
                }
            }
        });
    }

    /**
     * Shows the collect dialog for the given amount and, on collect, credits it, logs it and
     * records one use of the hourly allowance.
     */
    private void showRewardDialog(int number){
        Dialog rewardDialog;
        rewardDialog = new Dialog(ScratchActivity.this);

        // set Transparent
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.reward_dialog);

        // initialize Dialog widget
        TextView rewardText = rewardDialog.findViewById(R.id.rewardText);
        CardView collectButton = rewardDialog.findViewById(R.id.collectMoreButton);


        // Not cancelable, so the collect button is the only way out and always starts the credit.
        rewardDialog.setCancelable(false);
        rewardDialog.show();


        rewardText.setText("You Collect " + number + " Coins");


        //Click Listener

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                // The loader replaces the reward dialog while the three writes run; each failure
                // branch below dismisses it and shows the error message in a toast.
                mainDialog.show();

                // Reads the coin node keyed by the signed-in user's uid once, rather than
                // listening for changes.
                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                // a user without a coin node yet starts from no coins
                                int avlCredit = snapshot.exists() ? Integer.valueOf(snapshot.child("avlCoins").getValue().toString()) : 0;
                                // For example a stored "40" plus 3 gives 43, written back as the
                                // string "43"; updateChildren changes only avlCoins and keeps
                                // other children of the node.
                                int updateCredit = avlCredit + number;
                                Map<String,Object> map = new HashMap<>();
                                map.put("avlCoins",String.valueOf(updateCredit));
                                FirebaseDatabase.getInstance().getReference("COIN").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                        .updateChildren(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if(task.isSuccessful()){
                                            Calendar calendar = Calendar.getInstance();
                                            // Uses 12-hour hh with an a marker for the history
                                            // timestamp, unlike the 24-hour kk hour key.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm: ss a");
                                            String date = simpleDateFormat.format(calendar.getTime());
                                            // Passes the amount, the timestamp, the source
                                            // "Scratch", the type "Added" and the new balance, all
                                            // as strings.
                                            CoinHistoryModel coinHistoryModel = new CoinHistoryModel(String.valueOf(number),date,"Scratch","Added",String.valueOf(updateCredit));
                                            FirebaseDatabase.getInstance().getReference("COIN_HISTORY").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push()
                                                    .setValue(coinHistoryModel)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if(task.isSuccessful()){
                                                                DailyCheckIn dailyCheckIn = new DailyCheckIn(FirebaseAuth.getInstance().getCurrentUser().getUid());
                                                                // push adds one child under this user's hour bucket;
                                                                // onStart counts these children, so this write is
                                                                // what uses up one scratch of the hourly allowance.
                                                                FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("SCRATCH").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push()
                                                                        .setValue(dailyCheckIn)
                                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                            @Override
                                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                                if(task.isSuccessful()){
                                                                                    mainDialog.dismiss();
                                                                                    Toast.makeText(ScratchActivity.this, "Coin Added", Toast.LENGTH_SHORT).show();
                                                                                    Intent intent = new Intent(ScratchActivity.this, HomeActivity.class);
                                                                                    // Clearing the task makes HomeActivity the only
                                                                                    // activity, so back cannot return to a card already
                                                                                    // collected.
                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                                    startActivity(intent);

                                                                                    // Tries the Unity rewarded video first, then the
                                                                                    // Facebook interstitial if loaded, and otherwise
                                                                                    // StartApp's ad.
                                                                                    if(UnityAds.isReady(UNITY_ADS)){
                                                                                        UnityAds.show(ScratchActivity.this,UNITY_ADS);
                                                                                    }else if(interstitialAd.isAdLoaded()){
                                                                                        interstitialAd.show();
                                                                                    }else{
                                                                                        StartAppAd.showAd(ScratchActivity.this);
                                                                                    }
                                                                                }else {
                                                                                    mainDialog.dismiss();
                                                                                    Toast.makeText(ScratchActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            }
                                                                        });
                                                            }else {
                                                                mainDialog.dismiss();
                                                                Toast.makeText(ScratchActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                        }else {
                                            mainDialog.dismiss();
                                            Toast.makeText(ScratchActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                mainDialog.dismiss();
                                Toast.makeText(ScratchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

    }

    /**
     * Passed to UnityAds.initialize; its callbacks do nothing, so readiness is polled with isReady
     * when the reward flow ends.
     */
    private class ScratchUnity implements IUnityAdsListener{

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
    @Override
    protected void onStart() {
        super.onStart();

        // The date and hour keys come from the device clock, so with automatic time off the limit
        // check is skipped and the time dialog ends the app instead.
        if(isTimeAutomatic(this)) {

            // A single read of COMMON, which holds the hourly allowance under its SCRATCH child.
            FirebaseDatabase.getInstance().getReference("COMMON").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        // The allowance is read as a string and parsed to int.
                        int hourly_scratch = Integer.valueOf(snapshot.child("SCRATCH").getValue().toString());
                        Log.d("SPIN", "onDataChange: " + hourly_scratch);

                        // Reads the bucket that the reward flow pushes into, keyed by date,
                        // SCRATCH, hour and uid.
                        FirebaseDatabase.getInstance().getReference("TODAY_WORK").child(today).child("SCRATCH").child(hours).child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        if (snapshot.exists()) {
                                            long hourly_scratch_done = snapshot.getChildrenCount();
                                            // For example an allowance of 5 with 3 pushed entries
                                            // shows 2 left.
                                            long scratch = hourly_scratch - hourly_scratch_done;
                                            hourlyScratchLeftTV.setText("HOURLY SCRATCH LEFT : " + (scratch));
                                            Log.d("SPIN", "onDataChange size: " + hourly_scratch_done);

                                            // At or above the allowance the stop dialog replaces
                                            // the loader; it is not cancelable and its button
                                            // leaves for HomeActivity.
                                            if (hourly_scratch_done >= hourly_scratch) {
                                                mainDialog.dismiss();
                                                showErrorDialog(hourly_scratch);
                                            } else {
                                                mainDialog.dismiss();
                                            }
                                        } else {
                                            // No bucket yet for this hour means none were used, so
                                            // the full allowance is shown.
                                            hourlyScratchLeftTV.setText("HOURLY SCRATCH LEFT : " + (hourly_scratch));
                                            mainDialog.dismiss();

                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        mainDialog.dismiss();
                                        Toast.makeText(ScratchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    mainDialog.dismiss();
                    Toast.makeText(ScratchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            showTimeDialog();
        }
    }

    /**
     * Blocks further play once the hourly allowance is used up, with hourly_scratch filling in the
     * message.
     */
    private void showErrorDialog(int hourly_scratch){
        Dialog playMoreDialog;
        playMoreDialog = new Dialog(this);


        // set Transparent
        playMoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playMoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playMoreDialog.setContentView(R.layout.stop);

        // initialize Dialog widget
        CardView playMoreButton = playMoreDialog.findViewById(R.id.playMoreButton);
        playMoreDialog.setCancelable(false);
        TextView errorText = playMoreDialog.findViewById(R.id.stopText);
        playMoreDialog.show();
        // For example an allowance of 5 reads "YOU CAN SCRATCH 5 TIMES IN A HOUR".
        errorText.setText("YOU CAN SCRATCH "+hourly_scratch+" TIMES IN A HOUR");
        //Click Listener

        playMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMoreDialog.dismiss();
                Intent intent = new Intent(ScratchActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    /**
     * Shown when automatic time is off; the only way out closes the app, so play cannot go on with
     * a manually set clock.
     */
    private void showTimeDialog(){
        Dialog timeDialog;
        timeDialog = new Dialog(this);
        // set Transparent
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timeDialog.setContentView(R.layout.timeauto_dialog);
        timeDialog.setCancelable(false);
        CardView timer = timeDialog.findViewById(R.id.timerButton);
        timeDialog.show();

        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                finish();
                // finish() closes this screen and System.exit(0) then ends the whole process, so
                // the app stops until it is restarted.
                System.exit(0);
            }
        });

    }
    /**
     * Returns true only when the AUTO_TIME setting is 1; a missing setting reads as the default 0
     * and counts as manual time.
     */
    public static boolean isTimeAutomatic(Context c) {
        // AUTO_TIME moved to Settings.Global in API 17, so older devices read it from
        // Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        else
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }
}
