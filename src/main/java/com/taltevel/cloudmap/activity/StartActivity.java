/*
 * Splash screen: makes the status bar transparent with light-mode icons and fades in its layout.
 * When the fade finishes, it opens either the welcome screen or the main screen depending on a
 * stored flag, then closes itself.
 */
package com.taltevel.cloudmap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.taltevel.cloudmap.R;
import com.taltevel.cloudmap.utils.SPUtils;
import com.taltevel.cloudmap.utils.StatusBarUtil;

import test.example.com.mylibrary.utils.StringUtils;

public class StartActivity extends AppCompatActivity {

    private RelativeLayout activity_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        initView();

        // Fades the whole layout from 30% to full opacity over 3000 ms; the next screen is chosen
        // only when this fade ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(3000);
        activity_start.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String isOpen = SPUtils.getInstance().getString("isOpen");

                // An empty or missing "isOpen" value sends the user to the welcome screen; any
                // other value goes straight to the main screen.
                if (StringUtils.isEmpty(isOpen)) {
                    Intent intent = new Intent(StartActivity.this.getApplicationContext(), WelComeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StartActivity.this.getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }

                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initView() {
        activity_start = (RelativeLayout) findViewById(R.id.activity_start);
    }

}
