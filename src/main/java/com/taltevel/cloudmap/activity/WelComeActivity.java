package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltevel.cloudmap.utils.SPUtils;

/**
 * First-start screen: marks "isOpen" so the next start skips it, then opens MainActivity.
 */
public class WelComeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.getInstance().put("isOpen", "true");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
