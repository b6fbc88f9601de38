/*
 * Stand-in for the outside effect library, which cannot be had here: only the members the editor
 * calls, with colour effects written for this project.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class EffectFragment {
    /** The effect table: per effect, for red, green and blue, three weights and an offset. Null until e() builds it. */
    public static float[][] z;

    static ArrayList<float[]> table;

    static void add(float rr, float rg, float rb, float gr, float gg, float gb, float br, float bg, float bb, float offset) {
        table.add(new float[]{rr, rg, rb, offset, gr, gg, gb, offset, br, bg, bb, offset});
    }

    static void scale(float r, float g, float b, float offset) {
        add(r, 0, 0, 0, g, 0, 0, 0, b, offset);
    }

    /** Saturation s: 0 is grey, 1 is the photo itself. */
    static void saturation(float s) {
        float r = 0.299f * (1 - s), g = 0.587f * (1 - s), b = 0.114f * (1 - s);
        add(r + s, g, b, r, g + s, b, r, g, b + s, 0);
    }

    static void tintedGrey(float r, float g, float b) {
        add(0.299f * r, 0.587f * r, 0.114f * r, 0.299f * g, 0.587f * g, 0.114f * g, 0.299f * b, 0.587f * b, 0.114f * b, 0);
    }

    public static void e() {
        table = new ArrayList<>();
        saturation(0);
        add(0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f, 0);
        scale(-1, -1, -1, 255);
        int[][] swaps = {{0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        for (int[] swap : swaps) {
            float[] w = new float[9];
            for (int row = 0; row < 3; row++) {
                w[row * 3 + swap[row]] = 1;
            }
            add(w[0], w[1], w[2], w[3], w[4], w[5], w[6], w[7], w[8], 0);
        }
        for (float offset : new float[]{-80, -40, 40, 80}) {
            scale(1, 1, 1, offset);
        }
        for (float c : new float[]{0.5f, 0.75f, 1.25f, 1.5f}) {
            scale(c, c, c, 128 * (1 - c));
        }
        for (float s : new float[]{0.3f, 0.6f, 1.5f, 2f}) {
            saturation(s);
        }
        float[][] tints = {{1.3f, 1, 1}, {1, 1.3f, 1}, {1, 1, 1.3f}, {1.2f, 1.2f, 0.8f}, {0.8f, 1.2f, 1.2f}, {1.2f, 0.8f, 1.2f},
                {1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {0, 1, 1}, {1, 0, 1}, {1, 1, 0}};
        for (float[] t : tints) {
            scale(t[0], t[1], t[2], 0);
        }
        tintedGrey(1.1f, 0.95f, 0.75f);
        tintedGrey(0.75f, 0.95f, 1.1f);
        z = table.toArray(new float[0][]);
    }

    /** Applies effect i (0 to 33) to the mutable bitmap in place; alpha is kept. */
    public static void a(int i, Bitmap bitmap) {
        float[] f = z[i];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int k = 0; k < pixels.length; k++) {
            int c = pixels[k], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255, out = c & 0xFF000000;
            for (int ch = 0; ch < 3; ch++) {
                int v = Math.round(f[ch * 4] * r + f[ch * 4 + 1] * g + f[ch * 4 + 2] * b + f[ch * 4 + 3]);
                out |= Math.max(0, Math.min(255, v)) << (16 - 8 * ch);
            }
            pixels[k] = out;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
