/*
 * Packs crop settings as extras on an Intent aimed at CropImageActivity, starts it for result
 * under request code 203, and unwraps the "result" URI from the reply. Calls go builder first,
 * then any setters, then start, which fills in the target class.
 */
package run.photo.editor.kabaddiground.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the crop screen for result under 203; it answers 204 where the source cannot be loaded. */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder builder(Uri uri) {
        ActivityBuilder builder = new ActivityBuilder();
        builder.intent.putExtra("source", uri);
        return builder;
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        // A null reply Intent gives null rather than a CropResult, so a caller must have a reply
        // before calling getUri.
        return data == null ? null : new CropImageView.CropResult((Uri) data.getParcelableExtra("result"));
    }

    public static class ActivityBuilder {
        public Intent intent = new Intent();

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) { intent.putExtra("guidelines", guidelines); return this; }
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) { intent.putExtra("multiTouchEnabled", multiTouchEnabled); return this; }
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) { intent.putExtra("fixAspectRatio", fixAspectRatio); return this; }
        /**
         * The two parts are stored separately and only read as the quotient X / Y, so 2, 1 behaves
         * exactly like 4, 2.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra("aspectRatioX", aspectRatioX);
            intent.putExtra("aspectRatioY", aspectRatioY);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
