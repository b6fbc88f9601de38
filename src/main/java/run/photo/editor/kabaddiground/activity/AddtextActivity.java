/*
 * Builds a text-entry screen in code, row by row: row starts a new row and choice adds a button to
 * the latest one, so each row call must come before its choices. Taps store the colour, the font
 * index, the pattern index and the colour-pair index. Done returns these with the text as extras,
 * and the indexes point into EditSession.fontFiles and EditResources.
 */
package run.photo.editor.kabaddiground.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import music.MitUtils.EditResources;
import music.MitUtils.EditSession;

/** A text field with colour, font, pattern and colour-combination choices; Done returns them. */
public class AddtextActivity extends Activity {
    public static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
    public EditText editText;
    public LinearLayout layout, row;
    /**
     * Untapped choices return black, index 0, and a disabled pattern and colour pair.
     */
    public int color = Color.BLACK, typefacePos, patternPos, shaderPos;
    public boolean patternEnabled, shaderEnabled;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setHint("Text");
        layout.addView(editText);
        row("Colour");
        for (int c : COLORS) {
            choice(new ColorDrawable(c), "").setOnClickListener(v -> {
                color = c;
                editText.setTextColor(c);
            });
        }
        row("Font");
        for (int i = 0; i < EditSession.fontFiles.length; i++) {
            final int pos = i;
            // Fonts load from the assets folder by the names in EditSession.fontFiles, so
            // typefacePos lets the receiver load the same file.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "style/" + EditSession.fontFiles[i]);
            Button font = choice(null, "Aa");
            font.setTypeface(typeface);
            font.setOnClickListener(v -> {
                typefacePos = pos;
                editText.setTypeface(typeface);
            });
        }
        row("Pattern");
        for (int i = 0; i < EditResources.patterns.length; i++) {
            final int pos = i;
            choice(getDrawable(EditResources.patterns[i]), "").setOnClickListener(v -> {
                patternPos = pos;
                // Once a pattern is tapped the flag stays set, and a later tap only changes the
                // index; a pattern and a colour pair can both be enabled.
                patternEnabled = true;
            });
        }
        row("Colours");
        for (int i = 0; i < EditResources.colorCombinations.length; i++) {
            final int pos = i;
            choice(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, EditResources.colorCombinations[i]), "").setOnClickListener(v -> {
                shaderPos = pos;
                shaderEnabled = true;
            });
        }
        row("");
        choice(null, "Done").setOnClickListener(v -> {
            // Returned with RESULT_OK even when the text is empty.
            setResult(RESULT_OK, new Intent().putExtra("TEXT", editText.getText().toString()).putExtra("TEXT_COLOR", color)
                    .putExtra("TEXT_TYPEFACE_POS", typefacePos).putExtra("TEXT_PATTERN_POS", patternPos)
                    .putExtra("TEXT_PATTERN_ENABLED", patternEnabled).putExtra("TEXT_SHADER_POS", shaderPos)
                    .putExtra("TEXT_SHADER_ENABLED", shaderEnabled));
            finish();
        });
        setContentView(layout);
    }

    public void row(String title) {
        row = new LinearLayout(this);
        TextView label = new TextView(this);
        label.setText(title);
        // Labels take a fixed 160 pixels so the choices line up across rows.
        row.addView(label, new LinearLayout.LayoutParams(160, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(row);
    }

    public Button choice(Drawable background, String text) {
        Button button = new Button(this);
        button.setText(text);
        if (background != null) {
            button.setBackground(background);
        }
        // Zero width with weight 1 splits the row's remaining width evenly among its buttons, each
        // 96 pixels tall.
        row.addView(button, new LinearLayout.LayoutParams(0, 96, 1));
        return button;
    }
}
