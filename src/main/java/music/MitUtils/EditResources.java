/*
 * Static tables of drawable IDs and colour pairs that the editor looks up by position.
 * StickerTextView and AddtextActivity use the same indexes for patterns and colour combinations.
 */
package music.MitUtils;

import run.photo.editor.kabaddiground.R;

/** The drawables the editor offers, and the colour pairs for text. */
public class EditResources {
    public static Integer[] frames = {R.drawable.frame_1, R.drawable.frame_2};
    /**
     * Both names refer to the same array object, so a change to an element of frames shows here
     * too; the same holds for shapeThumbs and shapes.
     */
    public static Integer[] frameThumbs = frames;
    public static Integer[] shapes = {R.drawable.shape_circle, R.drawable.shape_square, R.drawable.shape_triangle};
    public static Integer[] shapeThumbs = shapes;
    public static Integer[] stickerCategory1 = {R.drawable.sticker_1_1, R.drawable.sticker_1_2};
    public static Integer[] stickerCategory2 = {R.drawable.sticker_2_1, R.drawable.sticker_2_2};
    public static Integer[] stickerCategory3 = {R.drawable.sticker_3_1, R.drawable.sticker_3_2};
    public static Integer[] stickerCategory4 = {R.drawable.sticker_4_1, R.drawable.sticker_4_2};
    public static Integer[] stickerCategory5 = {R.drawable.sticker_5_1, R.drawable.sticker_5_2};
    public static Integer[] stickerCategory6 = {R.drawable.sticker_6_1, R.drawable.sticker_6_2};
    public static Integer[] stickerCategory7 = {R.drawable.sticker_7_1, R.drawable.sticker_7_2};
    public static Integer[] stickerCategory8 = {R.drawable.sticker_8_1, R.drawable.sticker_8_2};
    /**
     * AddtextActivity returns an index into this array, and StickerTextView.setshader decodes the
     * drawable at that index as a repeating text shader.
     */
    public static Integer[] patterns = {R.drawable.pattern_1, R.drawable.pattern_2};
    /**
     * Each pair is the start and end colour of a gradient: AddtextActivity draws it left to right
     * as a button, and StickerTextView stretches it across the text box.
     */
    public static int[][] colorCombinations = {{0xFFE53935, 0xFFFDD835}, {0xFF1E88E5, 0xFF43A047}, {0xFF8E24AA, 0xFF00ACC1}};
}
