/*
 * Lets the user overlay text on the edited picture and then saves the combined result. It shows
 * EditPicNature.bitmap_save, opens TextNature with request code 5, and on its return puts
 * TextNature.finalBitmapText into a draggable overlay that can be cleared. Save captures the
 * rl_save layout as one bitmap, stores it in bitmap_final, writes it as JPEG and registers it with
 * the media store. Only after that does it open ShareNature.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class TextAddNature extends Activity{

    TextView heading_text;

    ImageView addtext,savedimage;
    RelativeLayout rl_save;
    /**
     * Public static, so the captured picture outlives this activity; each save overwrites it.
     */
    public static Bitmap bitmap_final;


    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_add_nature);
        heading_text=findViewById(R.id.heading_text);

        addtext = findViewById(R.id.textadd);
        savedimage=findViewById(R.id.savedimage);
        rl_save = findViewById(R.id.rl_save);

        // Reads a static bitmap set elsewhere; it must be assigned before this screen opens.
        savedimage.setImageBitmap(EditPicNature.bitmap_save);

    findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getApplicationContext(),TextNature.class);
            startActivityForResult(intent,5);
        }
    });
    findViewById(R.id.textremove).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears only the image; the touch listener from an earlier result stays attached.
            addtext.setImageBitmap(null);
        }
    });

    findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // save() runs synchronously on the UI thread, so bitmap_final is set before
            // ShareNature starts.
            save();

            // If ShareNature is already in the task, the activities above it are cleared and that
            // instance gets the intent instead of a new one.
            Intent i2 = new Intent(getApplicationContext(), ShareNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i2);
        }
    });
    }

    public void save() {
        rl_save.setDrawingCacheEnabled(true);
        rl_save.buildDrawingCache(true);
        // Copies the cache because disabling the drawing cache on the next line releases it.
        TextAddNature.bitmap_final = Bitmap.createBitmap(rl_save.getDrawingCache());
        rl_save.setDrawingCacheEnabled(false);
        saveImage(TextAddNature.bitmap_final);
    }

    private void saveImage(Bitmap bitmap) {
        // App-specific external folder; mkdir creates only the last directory level.
        File folder = new File(getExternalFilesDir(null).getAbsolutePath() + "/" + AdsManagerNature.folder_name + "/");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Millisecond timestamp keeps names unique across saves.
        file = new File(folder, "Image" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream fOut = new FileOutputStream(file);
            // JPEG at quality 90, which drops any transparency in the capture.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();

            // register the saved file with the media store
            ContentValues values = new ContentValues();
            // Registers the file by its path through the DATA column.
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
            getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            getApplication().getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);
        }catch (Exception e){

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code, so TextNature must finish with result code
        // 5.
        if(resultCode==5){
            addtext.setImageBitmap(TextNature.finalBitmapText);
            // A new MultiTouchListenerNature is attached each time text comes back.
            addtext.setOnTouchListener(new MultiTouchListenerNature());
        }
    }
}
