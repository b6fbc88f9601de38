/*
 * A text view that, when inflated with XML attributes, swaps its typeface for Futura.ttf loaded
 * from the app's assets; all three constructors share one helper.
 */
package run.photo.editor.kabaddiground.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import run.photo.editor.kabaddiground.R;

public class TextFont extends AppCompatTextView {
    public TextFont(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        applyFontFromAttributes(attrs);
    }

    private void applyFontFromAttributes(AttributeSet attrs) {
        // The context-only constructor passes null, so views built purely in code keep the default
        // typeface.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Futura.ttf"));
            // TypedArray must be recycled after use so the framework can reuse it.
            ta.recycle();
        }
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(attrs);
    }

    public TextFont(Context context) {
        super(context);
        applyFontFromAttributes(null);
    }

}
