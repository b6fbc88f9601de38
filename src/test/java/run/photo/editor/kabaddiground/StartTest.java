package run.photo.editor.kabaddiground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import music.MitUtils.EditSession;
import run.photo.editor.kabaddiground.ImagePicker.ImagePickerActivity;
import run.photo.editor.kabaddiground.activity.EditActivity;
import run.photo.editor.kabaddiground.activity.MainActivity;
import run.photo.editor.kabaddiground.crop.CropImageActivity;

/** The start, run as a user would: it also writes target/edit-screen.png, the editor's screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static void tapItem(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void photoGoesThroughPickerAndSquareCropIntoTheEditor() throws Exception {
        TestSupport.registerMedia(TestSupport.photo("Camera", "match.png", 300, 200));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImagePickerActivity picker = TestSupport.startedForResult(main, ImagePickerActivity.class);
        assertEquals("Album", picker.getTitle().toString());
        tapItem(picker.grid, 0);
        assertEquals("Camera", picker.getTitle().toString());
        tapItem(picker.grid, 0);
        TestSupport.returnResult(main, picker);

        CropImageActivity crop = TestSupport.startedForResult(main, CropImageActivity.class);
        TestSupport.waitFor(() -> crop.cropImageView.getWidth() > 0);
        ((ViewGroup) crop.cropImageView.getParent()).getChildAt(1).performClick();
        TestSupport.returnResult(main, crop);

        assertTrue(main.isFinishing());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> edit.editLayout.getChildCount() == 2);
        Bitmap photo = EditSession.shapeItems.get(0).getSourceBitmap();
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());

        View screen = edit.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target/edit-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.finish();
    }

    @Test
    public void aDeniedPermissionOrACancelledPickOrACropErrorEndsTheStart() {
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        denied.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity cancelled = Robolectric.buildActivity(MainActivity.class).setup().get();
        cancelled.onActivityResult(100, 0, null);
        assertTrue(cancelled.isFinishing());

        MainActivity cropError = Robolectric.buildActivity(MainActivity.class).setup().get();
        cropError.onActivityResult(203, 204, null);
        assertTrue(cropError.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
    }
}
