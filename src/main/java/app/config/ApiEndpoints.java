package app.config;

import android.graphics.Bitmap;

import java.util.Locale;

/**
 * Constants shared by the API calls, the database and the screens.
 */
public class ApiEndpoints {

    public static final Locale LOCALE = Locale.UK;

    // Photos are stored and uploaded as .jpg files.
    public static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    // Set from the app's external Pictures folder once a context is available (ImageUtils).
    public static String photoDirectory;

    /**
     * The API base URL offered on the login screen, ending in "/". It is the setting
     * "panache.api.url", by default the API server on this machine.
     */
    public static String getDefaultApiUrl() {
        return System.getProperty("panache.api.url", "http://127.0.0.1:8080/api/");
    }
}
