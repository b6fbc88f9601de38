package music.MitUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapFromResource {
    public static Drawable getDrawable(Context context, Integer resId) {
        return context.getDrawable(resId);
    }
}
