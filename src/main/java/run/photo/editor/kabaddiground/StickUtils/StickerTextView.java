/*
 * Draws a string scaled to fill the sticker's box and centred in it. The paint's colour, typeface
 * and shader come from the text screen's choices, and the pattern and gradient indexes point into
 * EditResources.
 */
package run.photo.editor.kabaddiground.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.SeekBar;

import music.MitUtils.EditResources;

/** Text over the picture, drawn to fit its size, in a colour, a repeated pattern or a two-colour gradient. */
public class StickerTextView extends StickerView {
    public static class TextContent extends View {
        public String text = "";
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int[] gradient;

        public TextContent(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setTextSize(100);
            float width = paint.measureText(text);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Empty text measures 0 and would divide by zero below, so nothing is drawn.
            if (width == 0) {
                return;
            }
            float scale = Math.min(getWidth() / width, getHeight() / (metrics.descent - metrics.ascent));
            paint.setTextSize(100 * scale);
            if (gradient != null) {
                // Set on every draw, so a gradient replaces any pattern shader; when gradient is
                // null the last shader stays.
                paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), gradient[0], gradient[1], Shader.TileMode.CLAMP));
            }
            // Places the baseline so the midpoint between the scaled ascent and descent sits at
            // the view's vertical centre; ascent is negative, which pushes the baseline below the
            // middle.
            canvas.drawText(text, (getWidth() - width * scale) / 2, (getHeight() - (metrics.descent + metrics.ascent) * scale) / 2, paint);
        }
    }

    public TextContent textContent;

    public StickerTextView(Context context, SeekBar seekBar, View opacityLayout, View navigationMenu, View shapeLayout,
                           View frameLayout, View effectLayout) {
        super(context, new TextContent(context), seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        textContent = (TextContent) content;
    }

    public void settext(String text) {
        // Null becomes empty text, which onDraw skips.
        textContent.text = text == null ? "" : text;
        textContent.invalidate();
    }

    public void settextcolor(int color) {
        // The paint draws with the shader instead of this colour whenever a shader is set.
        textContent.paint.setColor(color);
    }

    public void settypeface(Typeface typeface) {
        textContent.paint.setTypeface(typeface);
    }

    /**
     * A false flag leaves the current shader in place; an index outside patterns throws.
     */
    public void setshader(int position, boolean enabled) {
        if (enabled) {
            textContent.paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), EditResources.patterns[position]),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        textContent.gradient = enabled ? EditResources.colorCombinations[position] : null;
    }
}
