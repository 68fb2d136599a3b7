package com.calneza.wallpaper.snakedulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the message that moss stored under "eighteen" before starting this screen.
 */
public class overhead extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overhead);
        TextView message = findViewById(R.id.eighteen);
        // The message is read once, in onCreate. A missing key shows empty text.
        message.setText(getSharedPreferences("alliances", Context.MODE_PRIVATE).getString("eighteen", ""));
    }
}
