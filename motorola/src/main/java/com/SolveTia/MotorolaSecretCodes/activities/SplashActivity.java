/*
 * Starts one screen chosen from the launching intent's extra and finishes right away, so the
 * splash never shows a layout of its own.
 */
package com.SolveTia.MotorolaSecretCodes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the codes screen. A notification's tap passes "newAppName", and then that app's store page
 * opens instead.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String newAppName = getIntent().getStringExtra("newAppName");
        // A null or empty extra both lead to the codes screen; the null test comes first so equals
        // is never called on null.
        if (newAppName == null || newAppName.equals("")) {
            startActivity(new Intent(this, SecretCodeActivity.class));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newAppName)));
        }
        // Finishing removes the splash from the back stack, so Back from the opened screen does
        // not land here.
        finish();
    }
}
