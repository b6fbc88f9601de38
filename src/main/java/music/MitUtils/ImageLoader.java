/*
 * Sets a drawable resource on an ImageView through a with, load, into chain. load must come before
 * into, because resId otherwise stays 0, which names no resource.
 */
package music.MitUtils;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public Context context;
    public int resId;

    public static ImageLoader with(Context context) {
        ImageLoader loader = new ImageLoader();
        loader.context = context;
        return loader;
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(context.getDrawable(resId));
    }
}
