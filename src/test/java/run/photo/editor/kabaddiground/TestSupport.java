/*
 * Gives the tests a fake MediaStore, built from a static list of files, along with fixture PNGs, a
 * way to drain the main looper, and a system-like hand-off of activity results. registerMedia must
 * run before any activity queries media, because the provider only answers once it is created
 * under the "media" authority. startedForResult only peeks at the caller's pending start for
 * result, and returnResult later takes that same entry, so each started screen is used first with
 * one call and then the other.
 */
package run.photo.editor.kabaddiground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.view.*;

import org.robolectric.*;

import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;

public class TestSupport {
    /** MediaStore's images for a test: the files it adds, numbered from 1, each in its folder. */
    public static class Media extends ContentProvider {
        /**
         * A file's position in this list plus one is its _id, so open URIs depend on the list
         * order; registerMedia replaces the whole list.
         */
        public static ArrayList<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor's RowBuilder.add ignores columns outside the projection, so the caller
            // gets only the columns it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // Any non-null selection is treated as a match on the file path against args[0],
                // and the selection text and sort order are never read. For example, files [a, b]
                // with no selection give rows a with id 1 and b with id 2.
                if (selection == null || file.getPath().equals(args[0])) {
                    // The bucket, which the picker groups by as its album, is the name of the
                    // parent folder, such as "Camera".
                    cursor.newRow().add("_id", i + 1).add("_display_name", file.getName()).add("_data", file.getPath())
                            .add("bucket_display_name", file.getParentFile().getName());
                }
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI's trailing id minus one indexes the list, so id 1 opens files.get(0) and an
            // unknown id throws IndexOutOfBoundsException; files always open read-only, whatever
            // mode is asked for.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void registerMedia(File... files) {
        Media.files.clear();
        Collections.addAll(Media.files, files);
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** A PNG with a red left half and a blue right half. */
    public static File photo(String folder, String name, int width, int height) throws Exception {
        // The file goes under the app's files directory, in a subfolder that becomes its
        // MediaStore bucket name.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Columns below width / 2 are opaque red and the rest opaque blue, so a 300-wide
                // image has red in columns 0 to 149 and blue in 150 to 299.
                bitmap.setPixel(x, y, x < width / 2 ? 0xFFFF0000 : 0xFF0000FF);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back exactly; the quality value does not change
            // the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Each round first runs the tasks queued on the main looper, then checks; a sleep of 10 ms
        // between rounds lets background threads progress, giving about 5 seconds before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
        fail("timed out");
    }

    public static void touch(View view, int action, float x, float y) {
        // The event has down time, event time and meta state all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Builds and starts the activity that caller last started for result, as the system would. */
    public static <T extends Activity> T startedForResult(Activity caller, Class<T> type) {
        // Peeking leaves the entry queued so that returnResult can take it later; the assertion
        // fails fast if the caller started a different screen.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the caller that started it. */
    public static void returnResult(Activity caller, Activity finished) {
        // The activity must already have called finish, or its result would not be final.
        assertEquals(true, finished.isFinishing());
        // getNextStartedActivityForResult removes the entry, and receiveResult delivers the result
        // to the caller's onActivityResult with the request code that came with that start.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
