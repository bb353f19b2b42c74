/*
 * Editing stage between frame choice and text: the frame comes either from the bundled
 * natureFrames array or from a downloaded file, the photo comes from the gallery picker, and
 * stickers come back from StickersActivity_Nature. Both pickers answer in onActivityResult, which
 * fills photo or adds a sticker view to rl_edit. Next renders rl_edit, with every child at its
 * current drag and scale, into the static bitmap_save, which TextAddNature reads after this screen
 * starts it.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Puts the user's photo under the chosen frame, adds stickers over it, and draws the result into
 * bitmap_save for TextAddNature.
 */
public class EditPicNature extends Activity {

    RelativeLayout rl_edit;
    ImageView photo, frame;
    /**
     * Static hand-off to TextAddNature; it holds the last render until the next Next tap replaces
     * it.
     */
    public static Bitmap bitmap_save;
    AdsManagerNature adsManagerNature = new AdsManagerNature();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pic_nature);
        rl_edit = findViewById(R.id.rl_edit);
        photo = findViewById(R.id.photo);
        frame = findViewById(R.id.frame);

        // 1 means a bundled frame whose index was stored under "positionValue"; any other value
        // means a downloaded file named by the "img_url_new" extra.
        if (SelectFrameNature.selectFrame == 1) {
            frame.setImageResource(SelectFrameNature.natureFrames[adsManagerNature.sharedPreferenceReturning(EditPicNature.this, "positionValue")]);
        } else {
            // A downloaded frame, kept by OnlineNatureFrames in the .natureeditor folder.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".natureeditor",
                    getIntent().getStringExtra("img_url_new"));
            frame.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the one onActivityResult checks before decoding the picked
                // image.
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), StickersActivity_Nature.class), 2);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked photo nothing is rendered and bitmap_save keeps its earlier
                // value.
                if (photo.getDrawable() == null) {
                    Toast.makeText(EditPicNature.this, "Please select a photo first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sized to rl_edit's current layout, so the layout must already be measured; a
                // zero width or height makes createBitmap throw.
                bitmap_save = Bitmap.createBitmap(rl_edit.getWidth(), rl_edit.getHeight(), Bitmap.Config.ARGB_8888);
                rl_edit.draw(new Canvas(bitmap_save));
                startActivity(new Intent(getApplicationContext(), TextAddNature.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // A URI that cannot be opened is caught below and leaves the earlier photo in
                // place.
                photo.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
                photo.setOnTouchListener(new MultiTouchListenerNature());
            } catch (FileNotFoundException e) {
            }
        } else if (resultCode == 4) {
            // StickersActivity_Nature keeps the tapped position under "beard".
            ImageView sticker = new ImageView(this);
            sticker.setImageResource(StickersActivity_Nature.stickerImages.get(adsManagerNature.sharedPreferenceReturning(EditPicNature.this, "beard")));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Added last and centred, so it is drawn above both photo and frame, and its own
            // listener lets it be dragged and pinched apart from them.
            rl_edit.addView(sticker, params);
            sticker.setOnTouchListener(new MultiTouchListenerNature());
        }
    }
}
