/*
 * Turns a file path into a URI string, preferring the MediaStore content URI over a file URI.
 */
package music.MitUtils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriPathResolver {
    /** The content URI of the MediaStore image whose file is path, else the file's own URI. */
    public static String resolve(Context context, String path) {
        // The path is matched against the DATA column; if the first row has _ID 42, the result is
        // the images URI with /42 appended.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(images, cursor.getLong(0)).toString();
            }
        } catch (Exception e) {
            // A null cursor, no matching row or any query exception all fall through to the file
            // URI below.
            e.printStackTrace();
        }
        return Uri.fromFile(new File(path)).toString();
    }
}
