/*
 * Robolectric tests that drive the real activities and check each navigation step by reading the
 * next started intent from the shadow activity. They cover the splash delay and its stored flags,
 * the home wall and start button, every menu button, the preview pager, privacy page and rate
 * screen, and the creations grid with its empty state. Some tests set static or storage state
 * first, such as the app wall view or the external storage state, because the screens read it in
 * onCreate.
 */
package com.branenex.naturephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The launch, the home screen and menu, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Clicks the view and returns the intent it started, or null when the click started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashLeadsToHomeWithStartStored() {
        Activity splash = Robolectric.buildActivity(SplashNature.class).setup().get();
        // Nothing starts before the looper advances, so the launch is posted with a delay.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Three seconds of main-looper time runs the posted launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ExitNature.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Splash records both flags in the "weipref" preferences before leaving.
        assertTrue(splash.getSharedPreferences("weipref", Context.MODE_PRIVATE).getBoolean("start", false));
        assertTrue(splash.getSharedPreferences("weipref", Context.MODE_PRIVATE).getBoolean("startOnce1", false));
    }

    @Test
    public void homeShowsWallAndOpensMenuWhoseButtonsOpenTheirScreens() {
        // Builds the static wall view before ExitNature's onCreate, which moves it into R.id.wall.
        AdsManagerNature.ExitAppWall(RuntimeEnvironment.getApplication());
        Activity home = Robolectric.buildActivity(ExitNature.class).setup().get();
        assertSame(home.findViewById(R.id.wall), AdsManagerNature.exit.getParent());
        assertEquals(CategoryNature.class.getName(), click(home, R.id.start).getComponent().getClassName());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        Activity menu = Robolectric.buildActivity(CategoryNature.class).setup().get();
        // Parallel arrays: button i must start screens[i], checked in order through click.
        int[] buttons = {R.id.start, R.id.mycreation, R.id.preview, R.id.privacy, R.id.rate};
        Class<?>[] screens = {SelectFrameNature.class, CreationNature.class, PreviewNature.class, PrivacyNature.class, RateActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(menu, buttons[i]).getComponent().getClassName());
        }
        menu.onBackPressed();
        // Back from the menu starts ExitNature after the menu finishes.
        assertEquals(ExitNature.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewPrivacyAndRateDoTheirJobs() {
        ViewPager pager = Robolectric.buildActivity(PreviewNature.class).setup().get().findViewById(R.id.viewPageAndroid);
        assertEquals(6, pager.getAdapter().getCount());

        WebView web = Robolectric.buildActivity(PrivacyNature.class).setup().get().findViewById(R.id.webview);
        assertEquals("https://privacy-policy.example/", shadowOf(web).getLastLoadedUrl());

        Activity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // The rate screen's share button wraps a send intent in a chooser, and its text must carry
        // the app's store link.
        Intent chooser = click(rate, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.branenex.naturephotoeditor"));
        assertEquals(CreationNature.class.getName(), click(rate, R.id.mycreation).getComponent().getClassName());
        assertEquals(SelectFrameNature.class.getName(), click(rate, R.id.back).getComponent().getClassName());
    }

    @Test
    public void creationsListSavedPicturesAndOpenOne() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The creations list reads this app-specific folder under external files.
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), AdsManagerNature.folder_name);
        folder.mkdirs();
        // Two files of widths 20 and 30, so the shown bitmap's width tells which file was opened.
        for (int width : new int[]{20, 30}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Image" + width + ".jpg"))) {
                Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        CreationNature creations = Robolectric.buildActivity(CreationNature.class).setup().get();
        GridView grid = creations.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(creations).getNextStartedActivity();
        // The list order is not assumed; the test reads the path at position 1 from the activity's
        // own array.
        String path = creations.FilePathStrings[1];
        assertEquals(path, open.getStringExtra("image_path"));

        Activity display = Robolectric.buildActivity(DisplayNature.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) display.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // JPEG keeps pixel size, so width 20 or 30 proves the display screen decoded the path it
        // was passed.
        assertEquals(path.endsWith("Image20.jpg") ? 20 : 30, shown.getWidth());
    }

    @Test
    public void noCreationsShowsEmptyStateLeadingToMenu() {
        // With storage removed the empty-state layout l1 shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CreationNature.class).setup().get().findViewById(R.id.l1).getVisibility());
        // Mounted storage with no saved files still gives the empty state, and its cards view
        // leads back to the menu.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity creations = Robolectric.buildActivity(CreationNature.class).setup().get();
        assertEquals(View.INVISIBLE, creations.findViewById(R.id.gridview).getVisibility());
        assertEquals(View.VISIBLE, creations.findViewById(R.id.l1).getVisibility());
        assertEquals(CategoryNature.class.getName(), click(creations, R.id.cards).getComponent().getClassName());
    }
}
