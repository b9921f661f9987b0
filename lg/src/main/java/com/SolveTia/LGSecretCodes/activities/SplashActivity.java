/*
 * Picks one screen from the launching intent's extra, starts it and finishes, so the splash never
 * shows a layout of its own.
 */
package com.SolveTia.LGSecretCodes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens the codes screen, or, when a notification names an app in "newAppName", that
 * app's store page.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String newAppName = getIntent().getStringExtra("newAppName");
        // A missing extra and an empty one both lead to the codes screen; null is tested first so
        // equals never runs on null.
        if (newAppName != null && !newAppName.equals("")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newAppName)));
        } else {
            startActivity(new Intent(this, SecretCodeActivity.class));
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
