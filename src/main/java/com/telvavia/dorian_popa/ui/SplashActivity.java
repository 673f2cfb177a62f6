/*
 * Launch screen with no layout that starts StartActivity and finishes itself at once, so going
 * back from StartActivity does not return here.
 */
package com.telvavia.dorian_popa.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent i = new Intent(this, StartActivity.class);
    startActivity(i);
    finish();
  }
}
