/*
 * Starts exactly one screen, chosen by the launching intent's extra, and then finishes at once, so
 * the splash shows no layout of its own.
 */
package com.SolveTia.OppoSecretCodes.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Starts the codes screen. When a notification tap brings the package id of another app in
 * "newAppName", its store page is opened instead.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String newAppName = getIntent().getStringExtra("newAppName");

        // A null or empty value sends the user to the codes screen; null is checked first so
        // equals is never called on null.
        if (newAppName != null && !newAppName.equals("")) {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newAppName));
            startActivity(storeIntent);
        } else {
            Intent codesIntent = new Intent(SplashActivity.this, SecretCodeActivity.class);
            startActivity(codesIntent);
        }
        // Finishing in both branches keeps the splash off the back stack, so Back from the opened
        // screen does not come back here.
        finish();
    }
}
