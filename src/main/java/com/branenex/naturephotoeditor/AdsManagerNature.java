/*
 * Keeps shared app-wall state in static fields and wraps two private SharedPreferences files.
 * ExitAppWall hands the store link to the app-wall library first, then keeps the layout that the
 * library returns. The boolean helpers use the "weipref" file and the int helpers use "MyPref".
 * Every write commits synchronously.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;

public class AdsManagerNature {

    /**
     * Created once when the class loads and shared by every caller of the static methods.
     */
    public static MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    /**
     * CreationNature appends this folder to the app's external files directory to find saved
     * images.
     */
    public static String folder_name = "Nature_Photo_Editor";
    public static LinearLayout exit = null;

    /**
     * The exit wall is set up before its layout is fetched; exit stays null until this has run
     * once.
     */
    public static void ExitAppWall(Context context) {
        mobMatrixAppWall.MobMatrixExitAppWall(context, storeLink(context));
        exit = mobMatrixAppWall.layout_recycle(context);
    }

    /**
     * Store listing URL for this package; for com.branenex.naturephotoeditor it ends in
     * ?id=com.branenex.naturephotoeditor.
     */
    static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id="
                + context.getApplicationContext().getPackageName();
    }

    Context context;

    LinearLayout layout;


    public void booleanPreferenceAccepting(Activity context, String key, Boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("weipref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        // commit writes on the calling thread before returning, so a read right after it sees the
        // new value.
        editor.commit();
    }

    public Boolean booleanPreferenceReturning(Activity context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("weipref", Context.MODE_PRIVATE);
        // A key that was never stored reads as true.
        return sharedPref.getBoolean(key, true);
    }

    public void sharedPreferenceAccepting(Activity context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int sharedPreferenceReturning(Activity context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A key that was never stored reads as 0, so ConfirmNature falls back to the first frame.
        return sharedPref.getInt(key, 0);
    }
}
