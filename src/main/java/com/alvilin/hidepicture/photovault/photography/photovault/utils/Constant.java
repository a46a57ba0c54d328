/*
 * Static helpers shared across screens. A registry keeps open activities by name so they can be
 * finished one at a time or all at once. A locale switch stores the chosen language in the default
 * preferences, then applies it to the context's resources. The file also holds EXIF-based bitmap
 * rotation, a channel-based file copy, and global mutable flags and colours.
 */
package com.alvilin.hidepicture.photovault.photography.photovault.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Constant {

    public static boolean ad_show_vault = true;

    /**
     * Created lazily by addActivities; it stays null until the first registration.
     */
    public static HashMap<String,Activity> screens;

    /**
     * A null activity is ignored. Reusing a key replaces the earlier activity without finishing
     * it.
     */
    public static void addActivities(String key,Activity activity){

        if (screens==null){

            screens = new HashMap<>();
        }

        if (activity!=null) {

            screens.put(key,activity);
        }
    }

    /**
     * A null or empty key finishes and removes every entry with a non-null value. A named key
     * finishes that one activity but leaves its entry in the map.
     */
    public static void closeAllScreens(String key) {

        if (screens != null && screens.size() > 0) {

            if (key == null || key.equalsIgnoreCase("")) {

                Iterator<Map.Entry<String, Activity>> iterator = screens.entrySet().iterator();

                // Removal goes through the iterator, because removing from the map during the loop
                // would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    Map.Entry<String, Activity> entry = iterator.next();

                    if(entry.getValue()!=null){
                        entry.getValue().finish();
                        iterator.remove();
                    }
                }
            } else {

                if (Constant.screens.get(key) != null) {

                    Constant.screens.get(key).finish();

                }
            }
        }
    }

    /**
     * Each name is closed separately through the named-key branch, so finished activities stay
     * registered in screens afterwards.
     */
    public static void closeApp() {
        closeAllScreens("LaugActivity");
        closeAllScreens("All_AlbumGalleryActivity");
        closeAllScreens("All_AppLockGalleryActivity");
        closeAllScreens("All_CalculatorActivity");
        closeAllScreens("All_CropActivity");
        closeAllScreens("All_ForgotGalleryActivity");
        closeAllScreens("All_GalleryActivity");
        closeAllScreens("All_HideAppActivity");
        closeAllScreens("All_IntruderSelfieActivity");
        closeAllScreens("All_IntruderSettingActivity");
        closeAllScreens("All_MainGalleryActivity");
        closeAllScreens("All_MyWallpaperActivity");
        closeAllScreens("All_PassRecoveryQuestionActivity");
        closeAllScreens("All_SetAppLockGalleryActivity");
        closeAllScreens("All_SetPatternActivity");
        closeAllScreens("All_SettingGalleryActivity");
        closeAllScreens("All_SliderActivity");
        closeAllScreens("All_ViewImageGalleryActivity");
        closeAllScreens("All_ViewThemeActivity");
        closeAllScreens("All_WallpaperActivity");
    }


    /**
     * The language is stored first and then applied. The same context object is returned, with its
     * resources updated in place.
     */
    public static Context getSet(Context context, String language) {

        set(context, language);
        return get(context, language);
    }

    private static void set(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // This is a commit to the default preferences file, not MY_PREFS. It is written
        // asynchronously by apply.
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    private static Context get(Context context, String language) {

        Configuration configuration;

        Locale locale = new Locale(language);
        // setDefault changes the locale for the whole process, not just this context.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    public static int Text_color , Backgound_color, Accent_color;


    /**
     * Reads the EXIF orientation of the file at out and rotates fullBitmap to match. For example,
     * ORIENTATION_ROTATE_90 gives a 90 degree turn. Flipped or transposed values, and undefined
     * ones, fall to default and return the bitmap unchanged. If the EXIF data cannot be read, the
     * IOException is printed and null is returned.
     */
    public static Bitmap newBitmap(File out, Bitmap fullBitmap) {

        Bitmap rotatedBitmap = null;

        try {
            ExifInterface ei = new ExifInterface(out.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = Constant.rotateImage(fullBitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = Constant.rotateImage(fullBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = Constant.rotateImage(fullBitmap, 90);
                    break;

                default:
                    rotatedBitmap = fullBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Builds a new bitmap with filtering on. For 90 or 270 degrees the sides swap, so 400x300
     * becomes 300x400.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Copies the bytes of file into the path dir, which is opened as an output file and truncated.
     * The source file stays where it is.
     */
    public static void moveFile(File file, File dir) throws IOException {
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(dir).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            // transferTo may move fewer bytes than asked, so it repeats until the whole file is in.
            long size = inputChannel.size(), position = 0, moved;
            // The loop also stops if transferTo returns 0. For a 10 MB file, a first transfer of 8
            // MB moves position to 8 MB, and the next call asks for the remaining 2 MB.
            while (position < size && (moved = inputChannel.transferTo(position, size - position, outputChannel)) > 0) {
                position += moved;
            }
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }

    }


}
