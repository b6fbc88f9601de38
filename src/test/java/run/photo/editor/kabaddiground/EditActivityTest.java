/*
 * Drives EditActivity under Robolectric as a user would. Each test opens it on a 200 x 200 photo
 * file and waits until editLayout holds the photo as a ShapeView. It then clicks buttons and list
 * rows and checks pixels, visibility and EditSession state. Activities started for result are
 * fetched, worked through and answered via TestSupport, so each test follows one task from start
 * to finish.
 */
package run.photo.editor.kabaddiground;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

import music.MitUtils.*;
import run.photo.editor.kabaddiground.ImagePicker.ImagePickerActivity;
import run.photo.editor.kabaddiground.ShapeUtils.ShapeView;
import run.photo.editor.kabaddiground.StickUtils.*;
import run.photo.editor.kabaddiground.activity.*;
import run.photo.editor.kabaddiground.crop.CropImageActivity;
import run.photo.editor.kabaddiground.utils.TextFont;

/** EditActivity's jobs, run from its screen as a user would. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    ActivityController<EditActivity> controller;
    EditActivity edit;
    ShapeView photo;

    @Before
    public void open() throws Exception {
        File file = TestSupport.photo("Camera", "team.png", 200, 200);
        controller = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("FINAL_URI", Uri.fromFile(file).toString())).setup();
        edit = controller.get();
        // Loading is waited for rather than assumed, and the second child of editLayout is then
        // taken as the photo's ShapeView.
        TestSupport.waitFor(() -> edit.editLayout.getChildCount() == 2);
        photo = (ShapeView) edit.editLayout.getChildAt(1);
    }

    @After
    public void close() {
        controller.destroy();
    }

    /**
     * Reads the view's background bitmap directly, so this only works on views whose background is
     * a BitmapDrawable.
     */
    static int pixel(View view, int x, int y) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(x, y);
    }

    /**
     * frameImage is static on EditActivity, and the pixel at (5, 5) is enough to tell the frames
     * used here apart.
     */
    static int frameColor(EditActivity edit) {
        return ((BitmapDrawable) EditActivity.frameImage.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * The row must already be bound, which is why each tap follows a wait on the list's children.
     */
    static void tapItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensWithThePhotoAsFirstShapeOverTheFirstFrameAndFillsTheLists() {
        // The expected frame is the one at index 0. The photo's centre pixel is checked, and its
        // corner (2, 2) must have zero alpha.
        assertEquals(0xFF1E88E5, frameColor(edit));
        assertEquals(0xFFFF0000, pixel(photo.getImageView(), 60, 100));
        assertEquals(0, Color.alpha(pixel(photo.getImageView(), 2, 2)));
        // Two frames, three shapes and 35 effects, which is the 34 effects checked in PartsTest
        // plus "Original" at index 34.
        assertEquals(2, edit.frameRecycler.getAdapter().getItemCount());
        assertEquals(3, edit.shapeRecycler.getAdapter().getItemCount());
        assertEquals(35, edit.effectRecycler.getAdapter().getItemCount());
        TextFont label = (TextFont) ((ViewGroup) edit.shapeButton).getChildAt(0);
        // The same text is measured on a copy of the label's paint with Futura set, and equal
        // widths show the label already draws with that typeface.
        Typeface futura = Typeface.createFromAsset(edit.getAssets(), "Futura.ttf");
        Paint paint = new Paint(label.getPaint());
        paint.setTypeface(futura);
        assertEquals(paint.measureText("Shape Frame"), label.getPaint().measureText("Shape Frame"), 0.01);
    }

    @Test
    public void frameListChangesTheBackgroundAndBackReturnsToTheMenu() {
        edit.frameButton.performClick();
        assertEquals(View.VISIBLE, edit.frameLayout.getVisibility());
        TestSupport.waitFor(() -> edit.frameRecycler.getChildCount() == 2);
        tapItem(edit.frameRecycler, 1);
        assertEquals(0xFF43A047, frameColor(edit));
        edit.backFrameButton.performClick();
        assertEquals(View.GONE, edit.frameLayout.getVisibility());
        assertEquals(View.VISIBLE, edit.navigationMenu.getVisibility());
    }

    @Test
    public void shapeListMasksTheTappedPhotoAndAsksForATapFirst() {
        // With no photo selected, the shape panel stays hidden and a toast asks for a tap first.
        edit.shapeButton.performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, edit.shapeLayout.getVisibility());
        // Clicking the photo selects it, so the same button now opens the panel.
        photo.performClick();
        edit.shapeButton.performClick();
        assertEquals(View.VISIBLE, edit.shapeLayout.getVisibility());
        TestSupport.waitFor(() -> edit.shapeRecycler.getChildCount() == 3);
        tapItem(edit.shapeRecycler, 1);
        // After shape 1 is applied, the pixel at (26, 26) shows the photo, and the first shape
        // item records mask index 1.
        assertEquals(0xFFFF0000, pixel(photo.getImageView(), 26, 26));
        assertEquals(1, EditSession.shapeItems.get(0).getMaskIndex());
    }

    @Test
    public void effectChangesTheTappedPhotoKeepingItsOpacityAndOriginalUndoesIt() {
        photo.performClick();
        // Opacity is set before the effect, so the alpha check below shows the effect keeps the
        // existing 120.
        edit.opacitySeekBar.setProgress(120);
        edit.effectButton.performClick();
        assertEquals(View.VISIBLE, edit.effectLayout.getVisibility());
        TestSupport.waitFor(() -> edit.effectRecycler.getChildCount() > 2);
        tapItem(edit.effectRecycler, 2);
        assertEquals(0xFF00FFFF, pixel(photo.getImageView(), 60, 100));
        assertEquals(120, photo.getImageView().getBackground().getAlpha());
        edit.effectRecycler.scrollToPosition(34);
        TestSupport.waitFor(() -> edit.effectRecycler.findViewHolderForAdapterPosition(34) != null);
        // Position 34 is "Original", which brings the photo's pixel back to its starting value.
        tapItem(edit.effectRecycler, 34);
        assertEquals(0xFFFF0000, pixel(photo.getImageView(), 60, 100));
        edit.backEffectButton.performClick();
        edit.effectButton.performClick();
        // Reopening the list must scroll it back so that position 0 is the first visible row.
        TestSupport.waitFor(() -> ((LinearLayoutManager) edit.effectRecycler.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    @Test
    public void opacityPanelChangesThePhotoAndATapOnThePictureBringsTheMenuBack() {
        // Two press-and-release pairs on the photo, at (100, 100) and then at (5, 5), bring up the
        // opacity panel in place of the navigation menu.
        TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        TestSupport.touch(photo, MotionEvent.ACTION_UP, 100, 100);
        TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 5, 5);
        TestSupport.touch(photo, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, edit.opacityShapeLayout.getVisibility());
        assertEquals(View.GONE, edit.navigationMenu.getVisibility());
        edit.opacitySeekBar.setProgress(90);
        assertEquals(90, photo.getImageView().getBackground().getAlpha());
        edit.editLayout.performClick();
        assertEquals(View.GONE, edit.opacityShapeLayout.getVisibility());
        assertEquals(View.VISIBLE, edit.navigationMenu.getVisibility());
    }

    @Test
    public void addPhotoGoesThroughPickerAndCropAndAFourthIsRefused() throws Exception {
        TestSupport.registerMedia(TestSupport.photo("Camera", "team.png", 300, 200));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.STORAGE);
        // Passes 2 and 3 add the second and third photos, so editLayout grows to 3 and then 4
        // children.
        for (int added = 2; added <= 3; added++) {
            edit.addButton.performClick();
            ImagePickerActivity picker = TestSupport.startedForResult(edit, ImagePickerActivity.class);
            StartTest.tapItem(picker.grid, 0);
            StartTest.tapItem(picker.grid, 0);
            TestSupport.returnResult(edit, picker);
            CropImageActivity crop = TestSupport.startedForResult(edit, CropImageActivity.class);
            // getCroppedImage divides by the image rectangle's width, which is only set after
            // layout, so the code waits for a non-zero view width.
            TestSupport.waitFor(() -> crop.cropImageView.getWidth() > 0);
            crop.saveCrop();
            TestSupport.returnResult(edit, crop);
            assertEquals(added + 1, edit.editLayout.getChildCount());
        }
        // With three photos in place, the add button only shows a toast and starts nothing.
        edit.addButton.performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).peekNextStartedActivityForResult());
    }

    @Test
    public void stickerChosenInSmileyActivityAppearsAsClipArt() {
        edit.stickerButton.performClick();
        SmileyActivity smiley = TestSupport.startedForResult(edit, SmileyActivity.class);
        ((ViewGroup) ((ViewGroup) smiley.grid.getParent()).getChildAt(0)).getChildAt(1).performClick();
        // Before this, the second button of the category row was clicked, so the sticker comes
        // from category 2 at position 1.
        StartTest.tapItem(smiley.grid, 1);
        TestSupport.returnResult(edit, smiley);
        ClipArt clipArt = (ClipArt) edit.stickerViewLayout.getChildAt(0);
        Bitmap sticker = ((BitmapDrawable) ((ImageView) clipArt.content).getDrawable()).getBitmap();
        assertEquals(0xFFFB8C00, sticker.getPixel(32, 50));
        assertEquals(0, Color.alpha(sticker.getPixel(1, 1)));
    }

    @Test
    public void textFromAddtextActivityAppearsWithItsColourFontPatternAndCombination() {
        edit.textButton.performClick();
        AddtextActivity addText = TestSupport.startedForResult(edit, AddtextActivity.class);
        ((EditText) addText.layout.getChildAt(0)).setText("Raid");
        // Rows 1 to 4 each get their third child clicked, and row 5 its second child, before the
        // result is returned.
        for (int row = 1; row <= 4; row++) {
            ((ViewGroup) addText.layout.getChildAt(row)).getChildAt(2).performClick();
        }
        ((ViewGroup) addText.layout.getChildAt(5)).getChildAt(1).performClick();
        TestSupport.returnResult(edit, addText);
        StickerTextView text = (StickerTextView) edit.stickerViewLayout.getChildAt(0);
        assertEquals("Raid", text.textContent.text);
        assertEquals(Color.WHITE, text.textContent.paint.getColor());
        assertEquals(EditResources.colorCombinations[1], text.textContent.gradient);
        assertTrue(text.textContent.paint.getShader() != null);
        assertTrue(text.textContent.paint.getTypeface() != null);
    }

    @Test
    public void saveCombinesTheStickerLayerOverThePhotosWithoutBordersAndFinalActivitySavesItWhileCancelKeepsTheEditor() {
        edit.confirmButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, edit.editLayout.getChildCount());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertNull(EditSession.finalImage);

        // Request code 3 with RESULT_OK (-1) feeds a sticker result straight in, so the saved
        // picture has a sticker layer over the photo.
        edit.onActivityResult(3, -1, new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 1));
        TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // Touching the photo shows its border, which saving must hide before the picture is taken.
        assertEquals(View.VISIBLE, photo.border.getVisibility());
        ShadowLooper.idleMainLooper();
        edit.confirmButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, photo.border.getVisibility());
        // One pixel checks the photo and the other checks the sticker in the combined bitmap.
        assertEquals(0xFFFF0000, EditSession.finalImage.getPixel(100, 140));
        assertEquals(0xFFE53935, EditSession.finalImage.getPixel(52, 60));
        FinalActivity done = Robolectric.buildActivity(FinalActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        // The PNG that FinalActivity wrote decodes to editLayout's width, so the whole layout was
        // saved.
        assertEquals(edit.editLayout.getWidth(), BitmapFactory.decodeFile(done.savedFile.getPath()).getWidth());
        // finalImage is static, and the cancel check earlier in this test expects it null, so it
        // is cleared for later runs.
        EditSession.finalImage = null;
    }
}
