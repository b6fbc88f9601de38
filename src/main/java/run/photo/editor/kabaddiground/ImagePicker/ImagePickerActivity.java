/*
 * Reads picker settings from intent extras, loads every MediaStore image once into a flat list and
 * a map by folder, and shows either one through a single grid adapter. While shown is null the
 * grid lists folders; otherwise it lists images. Tapping a folder switches shown to that folder's
 * images. Tapping an image finishes at once in single mode, or toggles its mark in multiple mode.
 * The selection goes back through finishWithSelection, either from a single pick or from the Done
 * item.
 */
package run.photo.editor.kabaddiground.ImagePicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import run.photo.editor.kabaddiground.ImagePicker.model.Image;

/** Lists the device's images, by folder in folder mode, and returns the picked ones. */
public class ImagePickerActivity extends Activity {
    /**
     * Keyed by bucket display name. Insertion order keeps folders in the order their first image
     * came from the query, and getItem relies on that order for positions.
     */
    public LinkedHashMap<String, ArrayList<Image>> folders = new LinkedHashMap<>();
    public ArrayList<Image> all = new ArrayList<>(), selected;
    /** The images on screen; null while the folder list is. */
    public ArrayList<Image> shown;
    public boolean multipleMode, alwaysShowDoneButton;
    public int maxSize, textColor;
    public GridView grid;
    public BaseAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        multipleMode = intent.getBooleanExtra("multipleMode", false);
        alwaysShowDoneButton = intent.getBooleanExtra("alwaysShowDoneButton", false);
        // Integer.MAX_VALUE means there is no limit on the number of marked images.
        maxSize = intent.getIntExtra("maxSize", Integer.MAX_VALUE);
        // Images passed in by the caller start marked; a fresh list is used when none were passed.
        selected = intent.getParcelableArrayListExtra("selectedImages");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        if (intent.getBooleanExtra("keepScreenOn", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Both colour extras go to Color.parseColor without a default, so the caller must set
        // them.
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(intent.getStringExtra("toolbarColor"))));
        textColor = Color.parseColor(intent.getStringExtra("toolbarTextColor"));

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            // A null cursor leaves both collections empty and the grid blank.
            while (cursor != null && cursor.moveToNext()) {
                Image image = new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                all.add(image);
                // A folder's list is created with its first image, so every list in the map holds
                // at least one image.
                folders.computeIfAbsent(cursor.getString(3), folder -> new ArrayList<>()).add(image);
            }
        }

        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setOnItemClickListener((parent, view, position, id) -> onTap(position));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown == null ? folders.size() : shown.size();
            }

            @Override
            public Object getItem(int position) {
                // Builds the key list on every call; its order matches the map's insertion order,
                // so position n is the nth folder.
                return shown == null ? new ArrayList<>(folders.keySet()).get(position) : shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Object item = getItem(position);
                // A folder cell uses its first image as the thumbnail, which always exists because
                // no folder list is empty.
                Image image = shown == null ? folders.get(item).get(0) : (Image) item;
                TextView cell = new TextView(ImagePickerActivity.this);
                // Folder cells read "name (count)", for example "Camera (12)"; image cells show
                // the file name.
                cell.setText(shown == null ? item + " (" + folders.get(item).size() + ")" : image.name);
                cell.setCompoundDrawablesWithIntrinsicBounds(null, thumbnail(image.path), null, null);
                // Marks are drawn only in the image list and are looked up by path.
                cell.setBackgroundColor(shown != null && isMarked(image) ? 0xFF80CBC4 : Color.TRANSPARENT);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        setContentView(grid);
        show(intent.getBooleanExtra("folderMode", false) ? null : all, intent.getStringExtra("folderTitle"));
    }

    public BitmapDrawable thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first decode reads only the size; this step then picks a sample size so the longer
        // side shrinks to roughly 160 pixels or more. A 4000 by 3000 image gives 25, which the
        // decoder rounds down to the power of two 16. An unreadable file reports -1 and gets 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 160);
        options.inJustDecodeBounds = false;
        return new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path, options));
    }

    public void show(ArrayList<Image> images, String title) {
        shown = images;
        // A null title becomes empty text, and the span colours the whole title with the toolbar
        // text colour.
        SpannableString text = new SpannableString(title == null ? "" : title);
        text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), 0);
        setTitle(text);
        // Redraws the grid, which now reads folders or images depending on shown.
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares by path rather than by object, because images passed in through the intent are
     * parcelled copies, not the objects in all.
     */
    public boolean isMarked(Image image) {
        for (Image each : selected) {
            if (each.path.equals(image.path)) {
                return true;
            }
        }
        return false;
    }

    public void onTap(int position) {
        if (shown == null) {
            // In folder mode the adapter item is the folder name, which keys both the folder's
            // list and the new title.
            String folder = (String) adapter.getItem(position);
            show(folders.get(folder), folder);
            return;
        }
        Image image = shown.get(position);
        if (!multipleMode) {
            // Single mode keeps exactly one image and returns at once.
            selected.clear();
            selected.add(image);
            finishWithSelection();
        } else if (isMarked(image)) {
            // Removes every entry with this path, so duplicates passed in by the caller are
            // removed too.
            selected.removeIf(each -> each.path.equals(image.path));
        } else if (selected.size() < maxSize) {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
    }

    public void finishWithSelection() {
        // An empty selection still sends the empty list, but with RESULT_CANCELED.
        setResult(selected.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", selected));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Single mode without alwaysShowDoneButton gets no menu item, because a tap already
        // returns.
        if (alwaysShowDoneButton || multipleMode) {
            menu.add("Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item finishes the picker; Done is the only one added.
        finishWithSelection();
        return true;
    }
}
