/*
 * Draws a bitmap scaled to fit and centred in the view, dims the image outside a crop window, and
 * lets one finger move or resize that window. imageRect and window are both in view pixels, and
 * resetWindow rebuilds them whenever the bitmap or the view size changes. onTouchEvent picks a
 * mode on ACTION_DOWN, and later moves act on it. getCroppedImage maps the window back to bitmap
 * pixels, so it needs a laid-out view.
 */
package run.photo.editor.kabaddiground.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/** Shows an image with a crop window: a drag inside moves the window, a drag at a corner resizes it. */
public class CropImageView extends View {
    public enum Guidelines { OFF, ON }

    public static class CropResult {
        public Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * MIN_SIZE is the smallest window side allowed while resizing. TOUCH_RADIUS is how near a
     * corner a press must land to grab it. Both are in view pixels.
     */
    public static final float MIN_SIZE = 40, TOUCH_RADIUS = 48;
    public Guidelines guidelines = Guidelines.OFF;
    public boolean multiTouchEnabled, fixAspectRatio;
    public int aspectRatioX = 1, aspectRatioY = 1;
    public Bitmap bitmap;
    /** Where the image is drawn, and the crop window, in view pixels. */
    public RectF imageRect = new RectF(), window = new RectF();
    public float lastX, lastY, anchorX, anchorY;
    /** 0 idle, 1 moving the window, 2 resizing it against the anchor corner. */
    public int mode;
    public Paint paint = new Paint();

    public CropImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        resetWindow();
    }

    public float ratio() {
        return (float) aspectRatioX / aspectRatioY;
    }

    /** Fits the image in the view and the largest window of the ratio in the image. */
    public void resetWindow() {
        // Before the first layout the width is 0, so nothing can be fitted yet. onSizeChanged
        // calls this method again once a size is known.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Example: a 1000 x 800 view and a 400 x 200 bitmap give scale min(2.5, 4) = 2.5, a 1000 x
        // 500 image and imageRect (0, 150, 1000, 650). With a fixed 1:1 ratio, the window is then
        // 500 x 500 at (250, 150, 750, 650).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (fixAspectRatio) {
            w = Math.min(w, h * ratio());
            h = w / ratio();
        }
        window.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, window.top, paint);
        canvas.drawRect(imageRect.left, window.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, imageRect.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(window, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(1);
            for (int k = 1; k < 3; k++) {
                float x = window.left + window.width() * k / 3, y = window.top + window.height() * k / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    public static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A press inside the window starts a move. The corner checks below override that with
            // a resize, and where several corners are in range, the last one tested, bottom-right,
            // wins.
            mode = window.contains(x, y) ? 1 : 0;
            for (float cx : new float[]{window.left, window.right}) {
                for (float cy : new float[]{window.top, window.bottom}) {
                    if (Math.hypot(x - cx, y - cy) < TOUCH_RADIUS) {
                        mode = 2;
                        // The anchor is the corner opposite the grabbed one, so it stays put while
                        // the grabbed corner follows the finger.
                        anchorX = cx == window.left ? window.right : window.left;
                        anchorY = cy == window.top ? window.bottom : window.top;
                    }
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == 1) {
            // Each bound is the furthest the window may travel that way, so it stays inside the
            // image. For example, a drag of 1000 to the right stops with window.right on
            // imageRect.right.
            window.offset(clamp(x - lastX, imageRect.left - window.left, imageRect.right - window.right),
                    clamp(y - lastY, imageRect.top - window.top, imageRect.bottom - window.bottom));
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode == 2) {
            resize(x, y);
            invalidate();
        }
        // These are recorded on every event, ACTION_DOWN included, so the first move is measured
        // from the press point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the corner opposite the anchor to (x, y), within the image and, where fixed, at the ratio. */
    public void resize(float x, float y) {
        // Example with anchor (100, 100), image right 300 and bottom 250, finger at (250, 180),
        // ratio 1: maxW 200, maxH 150, w 150 and h 80. The fixed ratio takes w = max(150, 80),
        // capped at min(200, 150), which gives a 150 x 150 window from (100, 100) to (250, 250).
        float sx = x < anchorX ? -1 : 1, sy = y < anchorY ? -1 : 1;
        float maxW = sx > 0 ? imageRect.right - anchorX : anchorX - imageRect.left;
        float maxH = sy > 0 ? imageRect.bottom - anchorY : anchorY - imageRect.top;
        float w = clamp(Math.abs(x - anchorX), MIN_SIZE, maxW), h = clamp(Math.abs(y - anchorY), MIN_SIZE, maxH);
        if (fixAspectRatio) {
            // Capping w by maxH * ratio keeps the height derived on the next line inside the image
            // as well.
            w = Math.min(Math.max(w, h * ratio()), Math.min(maxW, maxH * ratio()));
            h = w / ratio();
        }
        window.set(Math.min(anchorX, anchorX + sx * w), Math.min(anchorY, anchorY + sy * h),
                Math.max(anchorX, anchorX + sx * w), Math.max(anchorY, anchorY + sy * h));
    }

    /** The bitmap inside the window, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        // Example: a 400-pixel-wide bitmap shown 1000 wide gives scale 0.4. A window starting 250
        // from the image's left edge then maps to column 100, and a window width of 500 maps to
        // 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((window.left - imageRect.left) * scale), top = Math.round((window.top - imageRect.top) * scale);
        int w = Math.min(Math.round(window.width() * scale), bitmap.getWidth() - left);
        int h = Math.min(Math.round(window.height() * scale), bitmap.getHeight() - top);
        if (fixAspectRatio) {
            // Rounding width and height separately can leave them a pixel apart, so they are
            // brought back to the ratio before cutting.
            w = Math.min(w, Math.round(h * ratio()));
            h = Math.round(w / ratio());
        }
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }
}
