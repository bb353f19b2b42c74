/*
 * Menu screen: each of five buttons starts its own screen through open, and a small native ad
 * fills the adView container. Back finishes the menu and then starts ExitNature with clear-top and
 * single-top, so an ExitNature already in the task is brought forward rather than stacked again.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The menu that the other screens go back to.
 */
public class CategoryNature extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_nature);
        new NativeAds().nativeAdMobCalled(CategoryNature.this, NativeAds.ad_Banner_unit_2, R.id.adView, R.layout.native_small_banner, false);
        open(R.id.start, SelectFrameNature.class);
        open(R.id.mycreation, CreationNature.class);
        open(R.id.preview, PreviewNature.class);
        open(R.id.privacy, PrivacyNature.class);
        open(R.id.rate, RateActivity.class);
    }

    /**
     * Looks up the button by id and starts the given screen on each click; the screen class is
     * final so the anonymous listener can capture it.
     */
    private void open(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), ExitNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
