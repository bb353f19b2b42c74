/*
 * Previews the frame chosen on SelectFrameNature and lets the user go back or continue to
 * EditPicNature. The frame index is read from "positionValue" in "MyPref" through AdsManagerNature
 * and defaults to 0. The frame is drawn only when SelectFrameNature.selectFrame is 1; otherwise
 * the view keeps the background from its layout. The back button and the system back both return
 * to SelectFrameNature with CLEAR_TOP and SINGLE_TOP.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ConfirmNature extends Activity {

    ImageView selectedFrame;
    /**
     * Index into SelectFrameNature.natureFrames; it must be below that array's length, or the
     * lookup throws.
     */
    private int position = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    AdsManagerNature adsManagerNature = new AdsManagerNature();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_nature);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loads a native ad into R.id.adView with the medium banner layout.
        new NativeAds().nativeAdMobCalled(ConfirmNature.this, NativeAds.ad_Banner_unit_3, R.id.adView, R.layout.native_medium_banner1, true);
        selectedFrame = findViewById(R.id.selectedFrame);
        // The same "MyPref" file that AdsManagerNature's int helpers read.
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // A key that was never stored gives 0, the first frame.
        position = adsManagerNature.sharedPreferenceReturning(ConfirmNature.this, "positionValue");

        if (SelectFrameNature.selectFrame == 1){
            selectedFrame.setBackgroundResource(SelectFrameNature.natureFrames[position]);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(getApplicationContext(), SelectFrameNature.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed. If EditPicNature is already on the stack, the activities
                // above it are cleared and that instance receives the intent.
                startActivity(
                        new Intent(getApplicationContext(), EditPicNature.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, and then SelectFrameNature is brought back to the
        // front.
        super.onBackPressed();
        startActivity(
                new Intent(getApplicationContext(), SelectFrameNature.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
