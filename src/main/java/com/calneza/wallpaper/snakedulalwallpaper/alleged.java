package com.calneza.wallpaper.snakedulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The waiting screen before an interstitial: shows the "opera" text for "enhances" milliseconds,
 * then returns RESULT_OK, which AdManager.onActivityResult turns into the ad.
 */
public class alleged extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alleged);
        TextView text = findViewById(R.id.opera);
        text.setText(getIntent().getStringExtra("opera"));

        // The main looper runs finish on the UI thread. A missing "enhances" extra gives 0, so the
        // screen closes on the next loop pass.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this result makes the caller show the ad.
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("enhances", 0));
    }
}
