/*
 * Robolectric tests of the editing pipeline with native graphics, so bitmaps hold real pixels. One
 * test walks a bundled frame from ConfirmNature through EditPicNature, the sticker picker,
 * TextAddNature and TextNature to the saved JPEG and the share chooser, checking rendered pixels
 * and the results passed back. The other puts a PNG in the .natureeditor folder and checks that
 * EditPicNature shows it as the frame when selectFrame is not 1. Static fields such as
 * selectFrame, bitmap_save and bitmap_final carry state between screens, so the tests set or read
 * them directly.
 */
package com.branenex.naturephotoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Writes a solid-colour PNG of the given size, creating parent folders, so decoded pixels are
     * exact.
     */
    private static File png(File file, int color, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void bundledFrameToSharedPicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Bundled-frame mode with index 2 stored where EditPicNature reads it, so the frame shown
        // is natureFrames[2].
        SelectFrameNature.selectFrame = 1;
        app.getSharedPreferences("MyPref", 0).edit().putInt("positionValue", 2).commit();

        ConfirmNature confirm = start(ConfirmNature.class, null);
        confirm.findViewById(R.id.select).performClick();
        // Each screen is started with the intent the previous one launched, keeping its extras.
        EditPicNature edit = start(EditPicNature.class, shadowOf(confirm).getNextStartedActivity());
        ShadowActivity editShadow = shadowOf(edit);

        // Next without a photo only shows the toast and starts nothing.
        edit.findViewById(R.id.next).performClick();
        assertEquals("Please select a photo first", ShadowToast.getTextOfLatestToast());
        assertNull(editShadow.getNextStartedActivity());

        edit.findViewById(R.id.gallery).performClick();
        Intent pick = editShadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = png(new File(app.getCacheDir(), "photo.png"), Color.GREEN, 40, 40);
        // Feeds the pick result back as if the gallery returned a file URI to the 40 by 40 green
        // PNG.
        editShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        edit.findViewById(R.id.sticker).performClick();
        Intent stickerIntent = editShadow.getNextStartedActivityForResult().intent;
        StickersActivity_Nature stickers = start(StickersActivity_Nature.class, stickerIntent);
        RecyclerView grid = stickers.findViewById(R.id.recycler_view);
        // Tapping the fourth sticker ends the picker with result code 4, the code EditPicNature
        // adds a sticker for.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(4, shadowOf(stickers).getResultCode());
        editShadow.receiveResult(stickerIntent, 4, shadowOf(stickers).getResultIntent());
        RelativeLayout rl = edit.findViewById(R.id.rl_edit);
        // Photo, frame and the new sticker.
        assertEquals(3, rl.getChildCount());
        shadowOf(Looper.getMainLooper()).idle(); // lets the new sticker be laid out

        edit.findViewById(R.id.next).performClick();
        Bitmap saved = EditPicNature.bitmap_save;
        int w = saved.getWidth(), h = saved.getHeight();
        Bitmap frame = ((BitmapDrawable) app.getDrawable(SelectFrameNature.natureFrames[2])).getBitmap();
        // The corner pixel comes from the frame, the pixel a quarter down the middle from the
        // green photo, and the centre matches the sticker bitmap at (48, 48), so the render stacks
        // photo under frame under sticker.
        assertEquals(frame.getPixel(1, 1), saved.getPixel(1, 1));
        assertEquals(Color.GREEN, saved.getPixel(w / 2, h / 4));
        Bitmap sticker = ((BitmapDrawable) app.getDrawable(R.mipmap.lovesticker_4)).getBitmap();
        assertEquals(sticker.getPixel(48, 48), saved.getPixel(w / 2, h / 2));

        TextAddNature textAdd = start(TextAddNature.class, editShadow.getNextStartedActivity());
        textAdd.findViewById(R.id.text).performClick();
        Intent textIntent = shadowOf(textAdd).getNextStartedActivityForResult().intent;
        TextNature text = start(TextNature.class, textIntent);
        text.findViewById(R.id.done).performClick();
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.edittext)).setText("Hello");
        text.findViewById(R.id.done).performClick();
        assertEquals(5, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
        // One line of text is wider than tall.
        assertTrue(TextNature.finalBitmapText.getWidth() > TextNature.finalBitmapText.getHeight());
        // Result 5 with no data makes TextAddNature show the same finalBitmapText object.
        shadowOf(textAdd).receiveResult(textIntent, 5, null);
        assertSame(TextNature.finalBitmapText,
                ((BitmapDrawable) ((ImageView) textAdd.findViewById(R.id.textadd)).getDrawable()).getBitmap());

        textAdd.findViewById(R.id.save).performClick();
        File[] jpegs = new File(app.getExternalFilesDir(null), AdsManagerNature.folder_name).listFiles();
        // Save writes exactly one decodable JPEG into the app's creations folder.
        assertEquals(1, jpegs.length);
        assertTrue(jpegs[0].getName().endsWith(".jpg") && BitmapFactory.decodeStream(new FileInputStream(jpegs[0])) != null);

        ShareNature share = start(ShareNature.class, shadowOf(textAdd).getNextStartedActivity());
        assertSame(TextAddNature.bitmap_final,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.shareimage)).getDrawable()).getBitmap());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must resolve through the content resolver back to an image.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void downloadedFrameFromExtra() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Any value other than 1 selects the downloaded-frame branch.
        SelectFrameNature.selectFrame = 2;
        png(new File(Environment.getExternalStorageDirectory(), ".natureeditor/frame_1.png"), Color.BLUE, 30, 40);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditPicNature.class).putExtra("img_url_new", "frame_1.png");
        EditPicNature edit = start(EditPicNature.class, i);
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.frame)).getDrawable()).getBitmap();
        // Width 30 and blue in the middle prove the file named by the extra was decoded rather
        // than a bundled frame.
        assertEquals(30, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(15, 20));
    }
}
