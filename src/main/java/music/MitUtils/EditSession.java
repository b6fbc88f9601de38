/*
 * Holds editing state that screens share through static fields, and flattens the two editing
 * layouts into one bitmap.
 */
package music.MitUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class EditSession {
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();
    public static Bitmap finalImage;
    /** Font files under assets/style/. */
    public static String[] fontFiles = {"DejaVuSerif.ttf", "DejaVuSansMono.ttf"};

    /** The edit layout drawn with the sticker layout, which lies over it at the same size, on top. */
    public static Bitmap combineLayouts(RelativeLayout edit, RelativeLayout stickers) {
        // Both views must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(edit.getWidth(), edit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        edit.draw(canvas);
        // The sticker layout is drawn second, so it lands over the edit layout; it is drawn at the
        // canvas origin, not at its own offset.
        stickers.draw(canvas);
        return bitmap;
    }
}
