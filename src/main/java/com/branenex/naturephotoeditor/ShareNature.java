/*
 * Share screen: it shows TextAddNature's static bitmap_final, and on Share writes it as JPEG to a
 * cache file, wraps that file in a FileProvider content URI and offers it to other apps through a
 * chooser.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the saved picture and shares it through a chooser.
 */
public class ShareNature extends Activity {

    ImageView shareimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_nature);
        shareimage = findViewById(R.id.shareimage);
        shareimage.setImageBitmap(TextAddNature.bitmap_final);

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written to the cache folder that res/xml/file_paths.xml exposes to FileProvider.
                File file = new File(getCacheDir(), "share.jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Quality 90 of 100; each tap overwrites the same share.jpg.
                    TextAddNature.bitmap_final.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (IOException e) {
                }
                // The authority is the package name plus ".fileprovider" and has to name the app's
                // declared provider.
                Uri uri = FileProvider.getUriForFile(ShareNature.this, getPackageName() + ".fileprovider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content URI without any storage
                // permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
