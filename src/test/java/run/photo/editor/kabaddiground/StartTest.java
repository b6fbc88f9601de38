/*
 * Runs the app's start under Robolectric as a user would: MainActivity opens the picker, the
 * picked photo goes to the crop screen, and the cropped result opens EditActivity. Each hand-off
 * between activities goes through TestSupport, which starts the next activity from the intent the
 * caller sent and passes the finished activity's result back. The second test checks that each
 * early exit (a denied permission, a cancelled pick, a crop error, no final picture) finishes its
 * screen. EditSession's static fields carry the picture from screen to screen, so they are also
 * shared between tests.
 */
package run.photo.editor.kabaddiground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.*;
import android.view.*;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.*;

import music.MitUtils.EditSession;
import run.photo.editor.kabaddiground.ImagePicker.ImagePickerActivity;
import run.photo.editor.kabaddiground.activity.*;
import run.photo.editor.kabaddiground.crop.CropImageActivity;

/** The start, run as a user would: it also writes target/edit-screen.png, the editor's screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * These names are granted on the application before MainActivity is built, and sent back as
     * the permission names in the denied-permission callback.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * The item's view comes straight from the adapter with no recycled view, so the grid needs no
     * layout pass; the position is also passed as the item id.
     */
    public static void tapItem(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void photoGoesThroughPickerAndSquareCropIntoTheEditor() throws Exception {
        // This is the only image in the fake MediaStore, 300 by 200 in folder "Camera", so the
        // picker shows exactly one album holding one photo.
        TestSupport.registerMedia(TestSupport.photo("Camera", "match.png", 300, 200));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // startedForResult asserts that MainActivity's last start for result was the picker, so
        // with storage already granted the main screen must open it on setup.
        ImagePickerActivity picker = TestSupport.startedForResult(main, ImagePickerActivity.class);
        assertEquals("Album", picker.getTitle().toString());
        // The first tap opens the only album, which changes the title to its folder name; the
        // second tap picks the photo and must finish the picker, because returnResult asserts that
        // it is finishing.
        tapItem(picker.grid, 0);
        assertEquals("Camera", picker.getTitle().toString());
        tapItem(picker.grid, 0);
        TestSupport.returnResult(main, picker);

        CropImageActivity crop = TestSupport.startedForResult(main, CropImageActivity.class);
        // The crop view is used only after layout has given it a width; the confirm control is
        // then found as the second child of the crop view's parent, so a change in that layout
        // order breaks this step.
        TestSupport.waitFor(() -> crop.cropImageView.getWidth() > 0);
        ((ViewGroup) crop.cropImageView.getParent()).getChildAt(1).performClick();
        TestSupport.returnResult(main, crop);

        // After the crop result, main finishes itself and starts the editor with a plain start
        // rather than a start for result, so that intent is taken from getNextStartedActivity.
        assertTrue(main.isFinishing());
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        EditActivity edit = editor.get();
        TestSupport.waitFor(() -> edit.editLayout.getChildCount() == 2);
        Bitmap photo = EditSession.shapeItems.get(0).getSourceBitmap();
        // A square crop of the 300 by 200 photo uses the shorter side, so min(300, 200) = 200
        // gives a 200 by 200 bitmap.
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());

        // The window is drawn into an ARGB bitmap of the same size and written as PNG;
        // FileOutputStream throws FileNotFoundException if the target folder does not exist in the
        // working directory.
        View screen = edit.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target/edit-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.destroy();
    }

    @Test
    public void aDeniedPermissionACancelledPickACropErrorOrNoPictureEndsTheScreen() {
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first result is denied, and that alone must end the screen.
        denied.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A result code of 0, which is Activity.RESULT_CANCELED, with no data stands for a pick
        // the user cancelled.
        cancelled.onActivityResult(100, 0, null);
        assertTrue(cancelled.isFinishing());

        MainActivity cropError = Robolectric.buildActivity(MainActivity.class).setup().get();
        cropError.onActivityResult(203, 204, null);
        assertTrue(cropError.isFinishing());
        // The crop error must show error_went_wrong as a toast, not only finish the screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        // This is cleared because static state left by the first test would otherwise give
        // FinalActivity a picture.
        EditSession.finalImage = null;
        assertTrue(Robolectric.buildActivity(FinalActivity.class).setup().get().isFinishing());
    }
}
