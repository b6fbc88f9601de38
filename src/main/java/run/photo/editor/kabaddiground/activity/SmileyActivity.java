/*
 * Builds a row of eight numbered buttons above a four-column grid and fills the grid with the
 * chosen category's sticker drawables, starting with category 1. Tapping a sticker ends the
 * activity with RESULT_OK. The result carries the category number as a string under
 * "CATAGORY_NAME" and the tapped position under "SELECT_SMILEY_POSITION".
 */
package run.photo.editor.kabaddiground.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import music.MitUtils.EditResources;

/** Sticker categories "1" to "8" and the chosen category's stickers; a tap returns the sticker. */
public class SmileyActivity extends Activity {
    /**
     * Button n shows CATEGORIES[n - 1], so the order of this array decides which stickers each
     * number opens.
     */
    public static final Integer[][] CATEGORIES = {EditResources.stickerCategory1, EditResources.stickerCategory2,
            EditResources.stickerCategory3, EditResources.stickerCategory4, EditResources.stickerCategory5,
            EditResources.stickerCategory6, EditResources.stickerCategory7, EditResources.stickerCategory8};
    /**
     * One-based, matching the button labels. The grid's click listener sends whatever value is
     * current, so showCategory sets it together with the adapter.
     */
    public int category = 1;
    public GridView grid;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout categories = new LinearLayout(this);
        for (int c = 1; c <= CATEGORIES.length; c++) {
            // The loop variable keeps changing, so each lambda needs its own final copy to capture
            // the right number.
            final int each = c;
            Button button = new Button(this);
            button.setText(String.valueOf(c));
            button.setOnClickListener(v -> showCategory(each));
            // Zero width with weight 1 gives the eight buttons equal shares of the row.
            categories.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("CATAGORY_NAME", String.valueOf(category)).putExtra("SELECT_SMILEY_POSITION", position));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(categories);
        layout.addView(grid);
        setContentView(layout);
        showCategory(1);
    }

    public void showCategory(int c) {
        category = c;
        // Resource id 0 is never inflated because getView is overridden and builds each cell
        // itself. Every cell is a new ImageView 160 pixels tall, and the recycled convertView is
        // not used.
        grid.setAdapter(new ArrayAdapter<Integer>(this, 0, CATEGORIES[c - 1]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView sticker = new ImageView(getContext());
                sticker.setImageResource(getItem(position));
                sticker.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 160));
                return sticker;
            }
        });
    }
}
