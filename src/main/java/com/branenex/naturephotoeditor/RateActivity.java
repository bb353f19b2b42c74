/*
 * Thank-you screen that loads a small native banner ad, pulses the creations button and wires
 * three buttons. Creations opens CreationNature, back returns to SelectFrameNature, and share
 * opens a chooser with a store link. The system back key goes the same way as the back button.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ShareCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class RateActivity extends Activity {
    AppCompatButton mycreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);

        // The completion callback is empty, so the banner request below is made without waiting
        // for ads to initialize.
        MobileAds.initialize(RateActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        NativeAds nativeAds=new NativeAds();
        nativeAds.nativeAdMobCalled(RateActivity.this, NativeAds.ad_Banner_unit_2, R.id.adView, R.layout.native_small_banner,false);

        mycreation = findViewById(R.id.mycreation);

        // The pulse animation starts once when the screen is created.
        mycreation.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));

        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags reuse an existing CreationNature and clear the activities above it.
                startActivity(new Intent(getApplicationContext(), CreationNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SelectFrameNature.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
    }

    /**
     * Builds plain text from the app name and a store listing address for this package name, then
     * lets the user choose the target app through a chooser titled "Via".
     */
    public void shareApp() {

        ShareCompat.IntentBuilder.from(this)
                .setText(" Enjoy & Share this Application \n\n"+getResources().getString(R.string.app_name)+" \n https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())
                .setType("text/plain")
                .setChooserTitle("Via")
                .startChooser();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the activity finishes, SelectFrameNature comes to the front the same way as with
        // the back button.
        startActivity(new Intent(getApplicationContext(), SelectFrameNature.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }
}
