/*
 * Shows a fullscreen splash layout for two seconds, then opens MenuClass and closes itself. The
 * delayed task is posted to a main-thread Handler and removed in onDestroy. The task holds the
 * activity only weakly, so a pending post never keeps a closed splash alive or opens the menu from
 * it.
 */
package com.lorrero.newspaperphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Splash Screen Activity
 */
public class SplashActivity extends AppCompatActivity {

    private Handler mHandler;
    private SplashThread mySplashRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // Using the main looper runs the task on the UI thread, where starting an activity is
        // allowed.
        mHandler=new Handler(Looper.getMainLooper());
        mySplashRunnable = new SplashThread(SplashActivity.this);
        mHandler.postDelayed(mySplashRunnable,2000); //Start Menu Screen after 2 sec.
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops the menu from opening after the splash has already been
        // left.
        mHandler.removeCallbacks(mySplashRunnable);
        super.onDestroy();
    }

    /**
     * The class is static with a weak reference, so the queued task holds no strong link to the
     * activity.
     */
    static class SplashThread implements Runnable {
        private final WeakReference<SplashActivity> weakReference;
        SplashThread(SplashActivity splashActivity) {
            weakReference=new WeakReference<>(splashActivity);
        }

        @Override
        public void run() {
            SplashActivity splashActivity = weakReference.get();
            if (splashActivity == null) return;
            // A splash that is already closing must not start the menu.
            if (splashActivity.isFinishing()) return;

            splashActivity.startActivity(new Intent(splashActivity, MenuClass.class));
           splashActivity.finish();
        }
    }

}
