/*
 * Fluent builder that fills an Intent for ImagePickerActivity and starts it for a result. The
 * result carries the picked images under the extra "ImagePickerImages".
 */
package music.MitUtils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import run.photo.editor.kabaddiground.ImagePicker.ImagePickerActivity;
import run.photo.editor.kabaddiground.ImagePicker.model.Image;

/** Opens the picker screen for result; each setting travels as an extra of the same name. */
public class ImagePickerBuilder {
    public Activity activity;
    public Intent intent;
    public int requestCode;

    /**
     * Every setter writes into the intent created here, so with must be called first.
     */
    public static ImagePickerBuilder with(Activity activity) {
        ImagePickerBuilder builder = new ImagePickerBuilder();
        builder.activity = activity;
        builder.intent = new Intent(activity, ImagePickerActivity.class);
        return builder;
    }

    public ImagePickerBuilder setFolderMode(boolean folderMode) { intent.putExtra("folderMode", folderMode); return this; }
    public ImagePickerBuilder setCameraOnly(boolean cameraOnly) { intent.putExtra("cameraOnly", cameraOnly); return this; }
    public ImagePickerBuilder setFolderTitle(String folderTitle) { intent.putExtra("folderTitle", folderTitle); return this; }
    public ImagePickerBuilder setMultipleMode(boolean multipleMode) { intent.putExtra("multipleMode", multipleMode); return this; }
    /**
     * Images passed here start out marked, and the picker matches them to listed images by path.
     */
    public ImagePickerBuilder setSelectedImages(ArrayList<Image> selectedImages) { intent.putParcelableArrayListExtra("selectedImages", selectedImages); return this; }
    /**
     * Without this the picker allows any number of images; in multiple mode, taps past the limit
     * are ignored.
     */
    public ImagePickerBuilder setMaxSize(int maxSize) { intent.putExtra("maxSize", maxSize); return this; }
    /**
     * The picker passes this value and the text colour straight to Color.parseColor with no
     * default, so both must be set to a colour string in "#RRGGBB" form or another form it
     * accepts.
     */
    public ImagePickerBuilder setToolbarColor(String toolbarColor) { intent.putExtra("toolbarColor", toolbarColor); return this; }
    public ImagePickerBuilder setToolbarTextColor(String toolbarTextColor) { intent.putExtra("toolbarTextColor", toolbarTextColor); return this; }
    public ImagePickerBuilder setAlwaysShowDoneButton(boolean alwaysShowDoneButton) { intent.putExtra("alwaysShowDoneButton", alwaysShowDoneButton); return this; }
    /**
     * Kept outside the intent: it is only the code handed back to the calling activity's
     * onActivityResult, and it is 0 if never set.
     */
    public ImagePickerBuilder setRequestCode(int requestCode) { this.requestCode = requestCode; return this; }
    public ImagePickerBuilder setKeepScreenOn(boolean keepScreenOn) { intent.putExtra("keepScreenOn", keepScreenOn); return this; }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
