/*
 * Stores the application context in BitmapDecoder at startup, before any activity can decode a
 * URI.
 */
package run.photo.editor.kabaddiground;

import android.app.Application;

import music.MitUtils.BitmapDecoder;

public class EditorApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BitmapDecoder.context = getApplicationContext();
    }
}
