package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home screen after the splash: shows the app wall that SplashNature asked for, and a start
 * button that opens the menu. Back here closes the app.
 */
public class ExitNature extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_nature);
        new NativeAds().nativeAdMobCalled(ExitNature.this, NativeAds.ad_Banner_unit_1, R.id.adView, R.layout.native_small_banner, false);
        if (AdsManagerNature.exit != null) {
            if (AdsManagerNature.exit.getParent() != null) {
                ((ViewGroup) AdsManagerNature.exit.getParent()).removeView(AdsManagerNature.exit);
            }
            ((ViewGroup) findViewById(R.id.wall)).addView(AdsManagerNature.exit);
        }
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CategoryNature.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
