/*
 * Screen for one saved picture: it decodes the path from the "image_path" extra straight into
 * imageView, under a small native ad. If the file cannot be decoded, decodeFile returns null and
 * no picture appears.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one saved creation, the file at the extra "image_path".
 */
public class DisplayNature extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_nature);
        new NativeAds().nativeAdMobCalled(DisplayNature.this, NativeAds.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner, false);
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_path")));
    }
}
