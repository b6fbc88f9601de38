/*
 * Frames a content view with a border and two corner handles, and moves the whole frame by touch.
 * A drag past SLOP moves it, a still tap is a click that reshows its controls, the resize handle
 * changes its layout size, and the opacity handle opens a seek-bar panel. The drag and the resize
 * share lastX and lastY in raw screen coordinates. The panel views and seek bar are shared with
 * the screen, so showOpacityPanel rebinds the bar to whichever sticker asked last.
 */
package run.photo.editor.kabaddiground.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * A view the user drags over the picture. Once touched it shows a border and two handles: the
 * bottom right one resizes it, the top left one opens the opacity panel. A touch that does not
 * move is a click.
 */
public class StickerView extends FrameLayout {
    /**
     * HANDLE is the handle size in pixels and twice the content margin. SLOP is the Manhattan
     * distance in pixels a touch must travel before it counts as a drag.
     */
    public static final int HANDLE = 40, SLOP = 8;
    public View content, border;
    public ImageView resizeHandle, opacityHandle;
    public SeekBar seekBar;
    public View opacityLayout, navigationMenu, shapeLayout, frameLayout, effectLayout;
    public float lastX, lastY;
    public boolean moved;

    public StickerView(Context context, View content, SeekBar seekBar, View opacityLayout, View navigationMenu,
                       View shapeLayout, View frameLayout, View effectLayout) {
        super(context);
        this.content = content;
        this.seekBar = seekBar;
        this.opacityLayout = opacityLayout;
        this.navigationMenu = navigationMenu;
        this.shapeLayout = shapeLayout;
        this.frameLayout = frameLayout;
        this.effectLayout = effectLayout;
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insetting the content and border by half a handle lets each corner handle sit half over
        // the content and half in the margin.
        inner.setMargins(HANDLE / 2, HANDLE / 2, HANDLE / 2, HANDLE / 2);
        addView(content, inner);
        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(3, Color.WHITE);
        border = new View(context);
        border.setBackground(outline);
        addView(border, new LayoutParams(inner));
        // Handles are added after the content and border, so they draw on top and receive touches
        // first.
        resizeHandle = handle(0xFF009688, Gravity.BOTTOM | Gravity.END);
        opacityHandle = handle(0xFFFFC107, Gravity.TOP | Gravity.START);
        resizeHandle.setOnTouchListener((v, event) -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Copies the measured size in, because the params may hold a size constant rather
                // than pixels; later events add the pointer's raw movement to it.
                params.width = getWidth();
                params.height = getHeight();
            } else {
                // Neither side goes below 2 * HANDLE, which is 80 pixels.
                params.width = Math.max(2 * HANDLE, params.width + (int) (event.getRawX() - lastX));
                params.height = Math.max(2 * HANDLE, params.height + (int) (event.getRawY() - lastY));
                setLayoutParams(params);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        });
        opacityHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                showOpacityPanel();
            }
            return true;
        });
        // A new sticker starts with its controls hidden until it is touched.
        setControlItemsHidden();
    }

    public ImageView handle(int color, int gravity) {
        ImageView handle = new ImageView(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        handle.setImageDrawable(dot);
        addView(handle, new LayoutParams(HANDLE, HANDLE, gravity));
        return handle;
    }

    public void setControlItems(int visibility) {
        border.setVisibility(visibility);
        resizeHandle.setVisibility(visibility);
        opacityHandle.setVisibility(visibility);
    }

    public void setControlItemsHidden() {
        setControlItems(INVISIBLE);
    }

    public int getOpacity() {
        // Maps view alpha 0 to 1 onto 0 to 255: alpha 0.5 gives 128, and setOpacity(128) gives
        // about 0.502.
        return Math.round(content.getAlpha() * 255);
    }

    public void setOpacity(int alpha) {
        content.setAlpha(alpha / 255f);
    }

    public void showOpacityPanel() {
        opacityLayout.setVisibility(VISIBLE);
        navigationMenu.setVisibility(GONE);
        shapeLayout.setVisibility(GONE);
        frameLayout.setVisibility(GONE);
        effectLayout.setVisibility(GONE);
        // Dropping the old listener first keeps setProgress from writing this value into the
        // sticker that last held the bar.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(getOpacity());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Each change applies to this sticker until another sticker calls
                // showOpacityPanel.
                setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dx and dy are measured from the last stored point, which stays at the down point until
        // the drag starts, so small moves add up toward SLOP.
        float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moved = false;
            setControlItems(VISIBLE);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (moved || Math.abs(dx) + Math.abs(dy) > SLOP)) {
            moved = true;
            // Moving by raw screen deltas keeps the drag correct wherever the parent sits.
            setX(getX() + dx);
            setY(getY() + dy);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved) {
            performClick();
            // The click hides every view's handles; the tapped one keeps its own.
            setControlItems(VISIBLE);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || moved) {
            lastX = event.getRawX();
            lastY = event.getRawY();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
