/*
 * Decodes the image behind a content or file URI into a full-size Bitmap. It reads through a
 * static context that EditorApplication.onCreate sets before any decode can run.
 */
package music.MitUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    /** The application context, handed in by the Application class at start. */
    public static Context context;

    /**
     * The stream is closed when the try block ends, and BitmapFactory returns null for data it
     * can't decode.
     */
    public static Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
