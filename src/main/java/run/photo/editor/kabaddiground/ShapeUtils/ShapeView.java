/*
 * Shows a masked photo as the background of its ImageView inside the draggable StickerView frame.
 * It moves opacity from the view's alpha to that background drawable's alpha.
 */
package run.photo.editor.kabaddiground.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import run.photo.editor.kabaddiground.StickUtils.StickerView;

/** A photo on the picture: the masked photo is its image view's background, whose alpha is its opacity. */
public class ShapeView extends StickerView {
    public ShapeView(Context context, Bitmap bitmap, SeekBar seekBar, View opacityLayout, View navigationMenu,
                     View shapeLayout, View frameLayout, View effectLayout) {
        super(context, new ImageView(context), seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        content.setBackground(new BitmapDrawable(getResources(), bitmap));
        // Caps the width at two thirds of the screen and keeps the bitmap's aspect ratio, then
        // adds HANDLE for the margins. A 2000 by 1000 bitmap on a 1080-pixel-wide screen gives 720
        // by 360, so 760 by 400 overall.
        int width = Math.min(bitmap.getWidth(), getResources().getDisplayMetrics().widthPixels * 2 / 3);
        setLayoutParams(new ViewGroup.LayoutParams(width + HANDLE, width * bitmap.getHeight() / bitmap.getWidth() + HANDLE));
    }

    public ImageView getImageView() {
        return (ImageView) content;
    }

    public void clearSelection() {
        setControlItemsHidden();
    }

    @Override
    public int getOpacity() {
        // Drawable alpha runs from 0 to 255, the same range the opacity panel passes to
        // setOpacity.
        return content.getBackground().getAlpha();
    }

    @Override
    public void setOpacity(int alpha) {
        content.getBackground().setAlpha(alpha);
    }
}
