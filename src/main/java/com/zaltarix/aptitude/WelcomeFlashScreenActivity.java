/*
 * Shows a splash layout and posts a Runnable that, after 3000 ms, starts MainActivity and finishes
 * this screen.
 */
package com.zaltarix.aptitude;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Flash screen [ aptitude ] to show when app is opened
 * and after 3 seconds it will open the main screen of the app.
 */
public class WelcomeFlashScreenActivity extends android.support.v7.app.AppCompatActivity {

    Handler handler = null;
    Runnable navigateRunnable = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the pending Runnable stops MainActivity from opening after the user backs out.
        if (handler != null && navigateRunnable != null) {
            handler.removeCallbacks(navigateRunnable);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_flash_screen);

        handler = new Handler();
        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeFlashScreenActivity.this, MainActivity.class));
                finish();
            }
        };
        handler.postDelayed(navigateRunnable, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stopping also cancels the pending start and finishes, so a splash left before the 3000
        // ms have passed never opens the main screen and is not shown again on return.
        if (handler != null && navigateRunnable != null) {
            handler.removeCallbacks(navigateRunnable);
        }
        finish();
    }
}
