package music.MitUtils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogBuilder {
    public static class AlertDialogBuilderConfig extends AlertDialog.Builder {
        public AlertDialogBuilderConfig(Context context, int theme) {
            super(context, theme);
        }
    }
}
