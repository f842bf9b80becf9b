/*
 * Shows the splash layout for three seconds, then hands an Intent for MainActivity to
 * nextActivityAndFinish through a delayed handler callback.
 */
package com.pridatia.fixitmm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.pridatia.helper.Constant;

public class ActivitySplashScreen extends FixITMMActivity {

    private ImageView ivLogo;

    private Handler handler;
    /**
     * Kept as a field so the same Runnable instance can be both posted and removed, since
     * removeCallbacks matches by instance.
     */
    final Runnable r = new Runnable(){
        public void run() {
            nextActivityAndFinish(new Intent(ActivitySplashScreen.this, MainActivity.class), Constant.REQUEST_CODE_DEFAULT);
            handler.removeCallbacks(r);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        ivLogo = (ImageView) findViewById(R.id.ivLogo);

        handler = new Handler();

        // Delay of 3000 ms, that is three seconds, measured from onCreate.
        handler.postDelayed(r, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends opens nothing.
        handler.removeCallbacks(r);
    }
}
