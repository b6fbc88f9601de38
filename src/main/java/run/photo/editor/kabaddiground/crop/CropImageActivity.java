/*
 * Decodes the source URI from the starting Intent, configures a CropImageView from the other
 * extras and shows it above a Crop button. Pressing Crop writes the cropped bitmap as a PNG into
 * the app's cache directory and returns its file URI under "result" with RESULT_OK. A failed
 * decode or a failed write returns result code 204 and finishes.
 */
package run.photo.editor.kabaddiground.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import music.MitUtils.BitmapDecoder;

/** Shows the source in a CropImageView; Crop saves the window's bitmap in the cache folder and returns its URI. */
public class CropImageActivity extends Activity {
    public CropImageView cropImageView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapDecoder.decode((Uri) intent.getParcelableExtra("source"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Decoding errors are caught above and leave bitmap null, so any source that cannot be
        // read ends up here before a view is built.
        if (bitmap == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        // Without a "guidelines" extra this assigns null, and the view then draws no guide lines
        // because it only checks for ON.
        cropImageView.guidelines = (CropImageView.Guidelines) intent.getSerializableExtra("guidelines");
        cropImageView.multiTouchEnabled = intent.getBooleanExtra("multiTouchEnabled", false);
        cropImageView.fixAspectRatio = intent.getBooleanExtra("fixAspectRatio", false);
        // Defaults of 1 keep the ratio at 1 when no ratio was sent and keep ratio() from dividing
        // by zero.
        cropImageView.aspectRatioX = intent.getIntExtra("aspectRatioX", 1);
        cropImageView.aspectRatioY = intent.getIntExtra("aspectRatioY", 1);
        cropImageView.setImageBitmap(bitmap);
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> saveCrop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the space the button leaves. The view
        // then gets a real size, and onSizeChanged can place the window.
        layout.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }

    public void saveCrop() {
        // The timestamp name keeps earlier crops in the cache from being overwritten.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, out);
            setResult(RESULT_OK, new Intent().putExtra("result", Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
