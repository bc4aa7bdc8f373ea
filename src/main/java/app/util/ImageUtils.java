/*
 * Helpers for taking, checking and preparing photos. createImageFile and getAvailableSpaceMb first
 * call updatePhotoDirectory, which stores the app's external pictures folder path in the shared
 * static ApiEndpoints.photoDirectory; getPhotoDirectory then builds the folder from that stored
 * path. Upload bytes come from getImageBytes, which decodes through decodeSampledBitmap, and that
 * method applies the EXIF rotation before returning. The validity checks decode only the image
 * bounds, never the pixels.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.ApiEndpoints;
import uk.co.velnelix.panacheapp.R;

public class ImageUtils {
    // Show error & return true if path is not empty but is not an image
    public static Boolean setErrorIfInvalidPhoto(Button btn, String photoPath, Boolean inError, Context con) {
        // TextUtils.isEmpty is true for null as well as "", so a missing path leaves the incoming
        // inError flag as it was; only a non-empty path that fails to decode as an image sets the
        // error.
        if (!TextUtils.isEmpty(photoPath) && !isImagePath(photoPath)) {
            btn.setError(con.getString(R.string.validation_error_photo_invalid));
            return true;
        }
        return inError;
    }


    /**
     * The name prefix is the format text, an underscore, a timestamp to the millisecond and a
     * trailing underscore, for example "IMG_" followed by the timestamp and "_".
     */
    public static File createImageFile(String format, Context con) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", ApiEndpoints.LOCALE).format(new Date());
        String imageFileName = String.format("%s_%s_", format, timeStamp);
        // Refreshed first so the file is created in the current external pictures folder rather
        // than an older stored path.
        updatePhotoDirectory(con);
        // createTempFile adds random characters between the prefix and ".jpg", so two calls in the
        // same millisecond still get different files.
        return File.createTempFile(imageFileName, ".jpg", getPhotoDirectory());
    }

    public static String getMimeType(Context con, Uri uri) {
        // Content URIs ask the resolver; any other scheme falls back to the extension in the URI
        // text.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return con.getContentResolver().getType(uri);
        }

        String fileExt = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // Lowercased so an extension such as "JPG" is looked up as "jpg"; an unknown extension
        // gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt.toLowerCase());
    }

    public static long getAvailableSpaceMb(Context con) {
        updatePhotoDirectory(con);
        // Integer division truncates, so 1,572,864 usable bytes gives 1.
        return ImageUtils.getPhotoDirectory().getUsableSpace() / 1024 / 1024;
    }

    public static byte[] getImageBytes(Context con, String filePath) {
        // Decoded at about 500x500 or larger, then compressed at quality 95. A file that no
        // longer decodes gives null.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(filePath, 500, 500);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(ApiEndpoints.COMPRESS_FORMAT, 95, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static File getPhotoDirectory() {
        File file = new File(ApiEndpoints.photoDirectory);
        // mkdirs also creates any missing parent folders.
        if (!file.exists())
            file.mkdirs();
        return file;
    }

    public static Boolean isImageFile(File file) {
        try {
            if (file != null && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is read, so no pixel memory is used; outWidth and outHeight stay
                // at -1 when the file does not decode, which the positive-size check rejects.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                return options.outWidth > 0 && options.outHeight > 0;
            }
        } catch (Exception ignored) {
            // ignore - not an image
        }
        return false;
    }

    public static Boolean isImagePath(String path) {
        try {
            // new File throws on a null path; that lands here and gives false.
            return isImageFile(new File(path));
        } catch (Exception ignored) {
            // ignore - not an image
        }
        return false;
    }

    public static Bitmap rotateImageByExif(Bitmap bitmap, String path) {
        try {
            int rotate = 0;
            ExifInterface exif = new ExifInterface(path);
            // 3 - Orientation.ROTATE_180
            // 6 - Orientation.ROTATE_90
            // 8 - Orientation.ROTATE_270
            int exifRot = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Any other value, including normal and the mirrored orientations, goes to default and
            // the bitmap is returned as given.
            switch (exifRot) {
                case 3:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 180f);
                    break;

                case 6:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 90f);
                    break;

                case 8:
                    bitmap = ImageUtils.rotateBitmap(bitmap, 270f);
                    break;

                default:
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + exifRot);
            Log.i("RotateImage", "Rotate value: " + rotate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap shifts the rotated image back into view, and for 90 or 270 degrees it swaps
        // the sides, so 400x300 becomes 300x400; true turns on filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;
        // A 4000x3000 photo with a 500x500 request gives min(8, 6) = 6, which the decoder rounds
        // down to a power of two (4), giving 1000x750. A photo smaller than the request gives 0,
        // which the decoder treats as 1.
        int scaleFactor = Math.min(photoWidth / reqWidth, photoHeight / reqHeight);
        // This second pass decodes the pixels using the sample size from the first pass.
        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        Bitmap image = BitmapFactory.decodeFile(path, options);
        // Rotating after sampling means only the smaller bitmap is rotated.
        image = ImageUtils.rotateImageByExif(image, path);
        return image;
    }

    public static void updatePhotoDirectory(Context con) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // This overwrites the shared path that getPhotoDirectory reads, so it must run before the
        // directory is used.
        ApiEndpoints.photoDirectory = con.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
