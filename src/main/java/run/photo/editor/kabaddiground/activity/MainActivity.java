/*
 * Runs the app's opening steps in order: storage permissions, a single-photo picker, a 1:1 crop,
 * and then EditActivity with the cropped file's URI as the string extra "FINAL_URI". Each step
 * answers under its own request code: 200 for permissions, 100 for the picker and 203 for the
 * crop. onActivityResult chains picker to crop and crop to editor. This screen finishes after any
 * crop outcome, after a cancelled picker and after a refused permission.
 */
package run.photo.editor.kabaddiground.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

import music.MitUtils.ImagePickerBuilder;
import music.MitUtils.ToastHelper;
import run.photo.editor.kabaddiground.ImagePicker.model.Image;
import run.photo.editor.kabaddiground.crop.CropImage;
import run.photo.editor.kabaddiground.crop.CropImageView;

/** The start: pick a photo, crop it square, and open the editor with it. */
public class MainActivity extends RuntimePermissionsActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Asking only on first creation keeps a recreated activity from opening a second picker.
        if (bundle == null) {
            requestStoragePermissions();
        }
    }

    @Override
    public void requestStoragePermissions() {
        requestAppPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    @Override
    public void onPermissionGranted(int i) {
        ImagePickerBuilder.with(this).setFolderMode(true).setCameraOnly(false).setFolderTitle("Album").setMultipleMode(false)
                .setSelectedImages(new ArrayList<>()).setMaxSize(10).setToolbarColor("#00236b")
                .setToolbarTextColor("#ffffff").setAlwaysShowDoneButton(true).setRequestCode(100).setKeepScreenOn(true).start();
    }

    @Override
    public void onPermissionDenied(int i) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // setMultipleMode(false) is passed to the picker, and only index 0 of the returned list is
        // read.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("ImagePickerImages");
            CropImage.builder(Uri.fromFile(new File(images.get(0).getPath()))).setGuidelines(CropImageView.Guidelines.ON)
                    .setMultiTouchEnabled(false).setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, EditActivity.class).putExtra("FINAL_URI", CropImage.getActivityResult(data).getUri().toString()));
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            ToastHelper.show(getApplicationContext(), run.photo.editor.kabaddiground.R.string.error_went_wrong);
        }
        // A cancelled picker, for example request 100 with RESULT_CANCELED, matches neither branch
        // and also ends here, so the app closes without a toast.
        finish();
    }
}
