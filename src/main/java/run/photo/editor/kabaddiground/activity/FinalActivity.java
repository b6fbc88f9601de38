/*
 * Shows the picture held in EditSession.finalImage and, on first creation only, writes it as a
 * lossless PNG into a folder named after the app inside the public Pictures directory. If there is
 * no picture, the screen closes at once with an error toast. The written file is kept in savedFile
 * so its path can be read back later.
 */
package run.photo.editor.kabaddiground.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import music.MitUtils.EditSession;
import music.MitUtils.ToastHelper;
import run.photo.editor.kabaddiground.R;

/** Shows the finished picture and saves it once as a PNG under Pictures/<app name>. */
public class FinalActivity extends Activity {
    public File savedFile;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (EditSession.finalImage == null) {
            ToastHelper.show(getApplicationContext(), R.string.error_went_wrong);
            finish();
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(EditSession.finalImage);
        setContentView(imageView);
        // A non-null bundle means the activity is being recreated, so returning here keeps the
        // same picture from being written a second time. In that case savedFile stays null.
        if (bundle != null) {
            return;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        folder.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        savedFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            EditSession.finalImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastHelper.show(getApplicationContext(), "Saved to " + savedFile.getPath());
        } catch (IOException e) {
            ToastHelper.show(getApplicationContext(), R.string.error_went_wrong);
        }
    }
}
