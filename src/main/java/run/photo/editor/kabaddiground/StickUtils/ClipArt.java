/*
 * Wraps a drawable in an ImageView inside the draggable StickerView frame, sized to the drawable.
 */
package run.photo.editor.kabaddiground.StickUtils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

/** A sticker over the picture. */
public class ClipArt extends StickerView {
    /**
     * Unlike the other subclasses, callers pass navigationMenu before opacityLayout; the super
     * call puts them back in StickerView's order.
     */
    public ClipArt(Activity activity, Drawable drawable, SeekBar seekBar, View navigationMenu, View opacityLayout,
                   View shapeLayout, View frameLayout, View effectLayout) {
        super(activity, new ImageView(activity), seekBar, opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
        ((ImageView) content).setImageDrawable(drawable);
        // The intrinsic size plus HANDLE leaves room for the HANDLE/2 margin on each side.
        setLayoutParams(new ViewGroup.LayoutParams(drawable.getIntrinsicWidth() + HANDLE, drawable.getIntrinsicHeight() + HANDLE));
    }

    public void hideControls() {
        setControlItemsHidden();
    }
}
