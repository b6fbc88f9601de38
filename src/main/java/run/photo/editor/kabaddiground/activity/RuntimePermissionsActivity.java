/*
 * Checks each permission, and if any one is missing, requests the whole array at once. When all
 * are already held, it calls onPermissionGranted directly, before requestAppPermissions returns.
 * Otherwise the system's answer arrives in onRequestPermissionsResult and becomes one granted or
 * denied callback with the same request code.
 */
package run.photo.editor.kabaddiground.activity;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Asks for permissions and reports, under the request code, whether all were granted. */
public abstract class RuntimePermissionsActivity extends Activity {
    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);

    public abstract void requestStoragePermissions();

    public void requestAppPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied, and a single refusal, as in [GRANTED, DENIED],
        // makes the whole request denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }
}
