/*
 * Shows the splash layout in the saved theme, then after 2500 milliseconds opens the login screen
 * and closes itself.
 */
package com.sydevan.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.sydevan.app.R;
import com.sydevan.app.models.AppTheme;
import com.sydevan.app.preferences.PrefManager;

public class SplashActivity extends AppCompatActivity {

    private PrefManager prefManager;

    private int theme;

    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager=new PrefManager(this);

        try {

            // A stored theme that is not a number throws and is caught, leaving the default theme
            // for the splash layout.
            theme=Integer.valueOf(prefManager.getsAppTheme());

            AppTheme.settingTheme(this,theme);
        }
        catch (Exception e){

            e.printStackTrace();
        }

        setContentView(R.layout.activity_splash);

        goToLoginScreen();
    }
// Opens the login screen after a short delay
    private void goToLoginScreen() {

        // Kept in a field so onDestroy can remove the delayed runnable; it posts to the main
        // thread's queue.
        handler=new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                startActivity(new Intent(SplashActivity.this, LoginActivity.class));

                finish();

            }
        },2500);

    }

    // Leaving during the delay drops the pending switch to the login screen
    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
