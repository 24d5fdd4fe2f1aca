/*
 * Runs the launch screen: it shows an animated image, plays an introduction sound on the first
 * run, and on every resume asks CustomRemoteConfig to check for a forced update. The check answers
 * through ForceUpdateResponse. Success moves to MainActivity after a one-second pause; failure
 * swaps the main layout for an error layout whose retry button repeats the check. A tap on the
 * Shajra area opens the language selection screen directly, without waiting for the check.
 */
package com.melriria.hazratjamalrazasahab.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.melriria.hazratjamalrazasahab.R;
import com.melriria.hazratjamalrazasahab.Utils.CustomRemoteConfig;
import com.melriria.hazratjamalrazasahab.Utils.Global;
import com.melriria.hazratjamalrazasahab.Utils.GlobalMethod;

public class SplashScreenActivity extends BaseActivity implements View.OnClickListener, CustomRemoteConfig.ForceUpdateResponseInterface
{

    ImageView iv_animation;
    /**
     * Created in Initialization on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    Handler mHandler;
    String versionName;
    ConstraintLayout constraintLayout_main, constraintLayout, constraintlayout_interneterror, constraintlayout_shajrasharif;
    Button btn_retry_internetconnection;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Initialization();
        PlayInitialAudio();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The check repeats on every resume, so coming back to this screen from the Shajra screens
        // runs it again.
        CustomRemoteConfig customRemoteConfig = new CustomRemoteConfig(context);
        customRemoteConfig.ForceUpdateDialog(constraintLayout, SplashScreenActivity.this);
    }

    private void PlayInitialAudio()
    {
        // The player is created on every launch but started only on the first run. It is kept in
        // the static Global.mPlayer, so it outlives this activity; an earlier launch's player is
        // released before it is replaced.
        if (Global.mPlayer != null)
        {
            Global.mPlayer.release();
        }
        Global.mPlayer = MediaPlayer.create(getApplicationContext(), R.raw.introduction);
        // A missing key reads as true. apply stores false, so later launches create the player but
        // skip start.
        if (prefs.getBoolean("pref_boolean_isfirst", true))
        {
            Global.mPlayer.start();
            editprefs.putBoolean("pref_boolean_isfirst", false);
            editprefs.apply();

        }
    }

    private void Initialization()
    {
        iv_animation = (ImageView) findViewById(R.id.iv_animation);
        mHandler = new Handler();
        constraintLayout_main = (ConstraintLayout) findViewById(R.id.constraintLayout_main);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        constraintlayout_interneterror = (ConstraintLayout) findViewById(R.id.constraintlayout_interneterror);
        btn_retry_internetconnection = (Button) findViewById(R.id.btn_retry_internetconnection);
        constraintlayout_shajrasharif = (ConstraintLayout) findViewById(R.id.const_shajara_mainactvy);

        try
        {
            // versionName stays null if the package lookup fails; the exception is only printed.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        constraintlayout_shajrasharif.setOnClickListener(this);
        btn_retry_internetconnection.setOnClickListener(this);
        Glide.with(context).load(R.drawable.animation).into(iv_animation);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.const_shajara_mainactvy:

                Intent intent_shajra = new Intent(SplashScreenActivity.this, ShajraLanguageSelectionActivity.class);
                startActivity(intent_shajra);
                break;

            case R.id.btn_retry_internetconnection:
                // Retry builds a fresh CustomRemoteConfig and runs the same check as onResume,
                // with the same layout and listener.
                CustomRemoteConfig customRemoteConfig = new CustomRemoteConfig(context);
                customRemoteConfig.ForceUpdateDialog(constraintLayout, SplashScreenActivity.this);

        }
    }

    @Override
    public void ForceUpdateResponse(String message, boolean isupdated)
    {
        // True leads to MainActivity. False hides constraintLayout, shows the internet error
        // layout with its retry button, and toasts the message.
        if (isupdated)
        {
            CallNextActivity();
        } else
        {
            constraintLayout.setVisibility(View.GONE);
            constraintlayout_interneterror.setVisibility(View.VISIBLE);
            GlobalMethod.Toast(context, message);
        }
    }

    private void CallNextActivity()
    {
        // The one-second wait runs on a new thread so the UI thread is not blocked, and the start
        // of MainActivity is posted back through mHandler. NEW_TASK with CLEAR_TASK clears the
        // existing task, so back from MainActivity does not return to the splash.
        new Thread(() ->
        {
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }
            });
        }).start();

    }

}
