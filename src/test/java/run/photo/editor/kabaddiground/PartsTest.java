/*
 * Checks the lower-level pieces the editor's tasks rely on, each against a small generated image.
 * These are all 34 effects, mapping a file path to a media or file URI, the picker's marking and
 * result, the crop window's geometry and output, and a sticker drag. Each test gets a fresh plain
 * Activity, used to start screens and as the Context.
 */
package run.photo.editor.kabaddiground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.util.*;

import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import music.MitUtils.*;
import run.photo.editor.kabaddiground.ImagePicker.ImagePickerActivity;
import run.photo.editor.kabaddiground.ImagePicker.model.Image;
import run.photo.editor.kabaddiground.StickUtils.ClipArt;
import run.photo.editor.kabaddiground.crop.*;

/** The rules the jobs rest on: effects, path resolving, picking, cropping and dragging. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from its own Activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void everyEffectGivesItsOwnPixelsAndKeepsAlpha() {
        EffectFragment.e();
        Set<String> results = new HashSet<>();
        for (int i = 0; i < 34; i++) {
            // Bitmaps built from an int array are immutable, so copy makes a mutable one that can
            // change in place. The second pixel is half transparent.
            Bitmap bitmap = Bitmap.createBitmap(new int[]{0xFFC86432, 0x80204060}, 2, 1, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            EffectFragment.a(i, bitmap);
            // The opaque pixel must still be fully opaque after every index.
            assertEquals(0xFF, Color.alpha(bitmap.getPixel(0, 0)));
            // Set.add returns false on a repeat, so two indexes giving the same pixel pair fail
            // with the effect's name as the message.
            assertTrue(EffectConstants.EFFECTS[i], results.add(bitmap.getPixel(0, 0) + "," + bitmap.getPixel(1, 0)));
        }
        assertEquals("Original", EffectConstants.EFFECTS[34]);
    }

    @Test
    public void resolveGivesTheMediaStoreRowElseTheFile() throws Exception {
        File known = TestSupport.photo("Camera", "known.png", 4, 4);
        // A file not in the media store resolves to its own file URI.
        assertEquals(Uri.fromFile(known).toString(), UriPathResolver.resolve(activity, known.getPath()));
        TestSupport.registerMedia(TestSupport.photo("Camera", "other.png", 4, 4), known);
        // After registering two files, known is the second row, so it resolves to row 2's content
        // URI. BitmapDecoder then reads that URI back at width 4.
        assertEquals("content://media/external/images/media/2", UriPathResolver.resolve(activity, known.getPath()));
        assertEquals(4, BitmapDecoder.decode(Uri.parse("content://media/external/images/media/2")).getWidth());
    }

    @Test
    public void pickerMarksTheGivenImagesAndDoneReturnsTheMarkedOnesOrCancels() throws Exception {
        File first = TestSupport.photo("Camera", "a.png", 4, 4), second = TestSupport.photo("Camera", "b.png", 4, 4);
        TestSupport.registerMedia(first, second);
        ArrayList<Image> given = new ArrayList<>(List.of(new Image(1, "a.png", first.getPath())));
        ImagePickerBuilder.with(activity).setFolderMode(false).setMultipleMode(true).setMaxSize(10).setSelectedImages(given)
                .setToolbarColor("#00236b").setToolbarTextColor("#ffffff").setAlwaysShowDoneButton(true).setRequestCode(100).start();
        ImagePickerActivity picker = TestSupport.startedForResult(activity, ImagePickerActivity.class);
        // The preselected a.png starts out marked.
        assertTrue(picker.isMarked(picker.shown.get(0)));
        // The first tap unmarks a.png and the second marks b.png, so done returns only b.png.
        StartTest.tapItem(picker.grid, 0);
        StartTest.tapItem(picker.grid, 1);
        picker.onOptionsItemSelected(null);
        ArrayList<Image> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("ImagePickerImages");
        assertEquals(second.getPath(), picked.get(0).getPath());
        assertEquals(1, picked.size());
        // Unmarking b.png leaves nothing marked, and done then cancels instead of returning an
        // empty list.
        StartTest.tapItem(picker.grid, 1);
        picker.onOptionsItemSelected(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void cropWindowKeepsItsRatioInsideTheImageAndCropsThoseImagePixels() throws Exception {
        // A 400 x 200 image with a fixed 1:1 ratio gives a square window as tall as the image.
        CropImage.builder(Uri.fromFile(TestSupport.photo("Camera", "wide.png", 400, 200))).setFixAspectRatio(true).setAspectRatio(1, 1).start(activity);
        CropImageView view = TestSupport.startedForResult(activity, CropImageActivity.class).cropImageView;
        TestSupport.waitFor(() -> view.getWidth() > 0);
        RectF start = new RectF(view.window);
        assertEquals(start.width(), start.height(), 0.5);
        TestSupport.touch(view, MotionEvent.ACTION_DOWN, start.centerX(), start.centerY());
        // The drag goes far past the edge, so the offset is clamped and the window's right edge
        // rests on the image's right edge.
        TestSupport.touch(view, MotionEvent.ACTION_MOVE, start.centerX() + 1000, start.centerY());
        assertEquals(view.imageRect.right, view.window.right, 0.5);
        // A press on the top-left corner grabs it for a resize anchored at bottom-right, so moving
        // it 50 right and down shrinks each side by 50.
        TestSupport.touch(view, MotionEvent.ACTION_DOWN, view.window.left, view.window.top);
        TestSupport.touch(view, MotionEvent.ACTION_MOVE, view.window.left + 50, view.window.top + 50);
        assertEquals(start.width() - 50, view.window.width(), 0.5);
        assertEquals(view.window.width(), view.window.height(), 0.5);
        Bitmap cropped = view.getCroppedImage();
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(0xFF0000FF, cropped.getPixel(0, 0));

        // A URI that cannot be decoded makes the crop screen answer 204 at once.
        CropImage.builder(Uri.parse("file:///nothing.png")).start(activity);
        Activity failed = TestSupport.startedForResult(activity, CropImageActivity.class);
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(failed).getResultCode());
    }

    @Test
    public void aDraggedStickerMovesWithoutAClick() {
        LinearLayout panel = new LinearLayout(activity);
        ClipArt clipArt = new ClipArt(activity, new ColorDrawable(Color.RED), new SeekBar(activity), panel, panel, panel, panel, panel);
        boolean[] clicked = {false};
        clipArt.setOnClickListener(v -> clicked[0] = true);
        // A drag of 30 by 20 moves the sticker from 0, 0 to 30, 20, and the click listener must
        // not fire after a drag.
        TestSupport.touch(clipArt, MotionEvent.ACTION_DOWN, 50, 50);
        TestSupport.touch(clipArt, MotionEvent.ACTION_MOVE, 80, 70);
        TestSupport.touch(clipArt, MotionEvent.ACTION_UP, 80, 70);
        assertEquals(30, clipArt.getX(), 0.01);
        assertEquals(20, clipArt.getY(), 0.01);
        assertFalse(clicked[0]);
    }
}
