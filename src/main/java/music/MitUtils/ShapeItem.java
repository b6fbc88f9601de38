/*
 * Plain holder of one photo's view, bitmaps and mask index, kept in EditSession.shapeItems. The
 * setters store the caller's objects themselves and copy nothing.
 */
package music.MitUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** One photo on the picture: its view, its source, its masked and effected bitmaps and its mask. */
public class ShapeItem {
    /**
     * Both default to 0 until set.
     */
    public int id, maskIndex;
    public ImageView imageView;
    public Bitmap sourceBitmap, maskedBitmap, editedBitmap;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public ImageView getImageView() { return imageView; }
    public void setImageView(ImageView imageView) { this.imageView = imageView; }
    public Bitmap getSourceBitmap() { return sourceBitmap; }
    public void setSourceBitmap(Bitmap bitmap) { sourceBitmap = bitmap; }
    public void setMaskedBitmap(Bitmap bitmap) { maskedBitmap = bitmap; }
    public Bitmap getEditedBitmap() { return editedBitmap; }
    public void setEditedBitmap(Bitmap bitmap) { editedBitmap = bitmap; }
    public int getMaskIndex() { return maskIndex; }
    public void setMaskIndex(int maskIndex) { this.maskIndex = maskIndex; }
}
