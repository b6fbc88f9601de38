/*
 * Effect names indexed by the position EffectAdapter reports: Grey at 0 through Cool Grey at 33,
 * with Original last at 34, for 35 entries in all.
 */
package music.MitUtils;

public class EffectConstants {
    /** One name for each effect of EffectFragment (0 to 33), then "Original". */
    public static final String[] EFFECTS = {"Grey", "Sepia", "Invert", "Swap RBG", "Swap GRB", "Swap GBR",
            "Swap BRG", "Swap BGR", "Dark 2", "Dark 1", "Bright 1", "Bright 2", "Flat 2", "Flat 1", "Contrast 1",
            "Contrast 2", "Pale 2", "Pale 1", "Vivid 1", "Vivid 2", "Red", "Green", "Blue", "Gold", "Cyan",
            "Magenta", "Only Red", "Only Green", "Only Blue", "No Red", "No Green", "No Blue", "Warm Grey",
            "Cool Grey", "Original"};
}
