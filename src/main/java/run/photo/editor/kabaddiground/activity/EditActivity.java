/*
 * Runs the photo-collage editing screen. It decodes the image named by the FINAL_URI extra on a
 * background task and shows it as a shape-masked view, then lets the user add more cropped photos,
 * a frame, shape masks, effects, text and clip-art stickers before combining the two layouts into
 * EditSession.finalImage. Photos enter through a chain of request codes: storage permission 200
 * opens the image picker 100, whose first image goes to the square crop screen, whose result is
 * decoded and passed to addShape. Each photo is a ShapeItem in the static EditSession.shapeItems
 * list, keyed by its ShapeView id, and tapping a view stores that id in selectedId and the photo's
 * original bitmap in sourceBitmap. Effect and shape choices rebuild the selected item's picture
 * through createMask, while hasSelection and the child count of editLayout gate those panels.
 */
package run.photo.editor.kabaddiground.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;

import java.io.File;
import java.util.ArrayList;

import music.MitUtils.BitmapDecoder;
import music.MitUtils.EditResources;
import music.MitUtils.EditSession;
import music.MitUtils.EffectAdapter;
import music.MitUtils.EffectConstants;
import music.MitUtils.ImageLoader;
import music.MitUtils.ImagePickerBuilder;
import music.MitUtils.ShapeItem;
import music.MitUtils.ToastHelper;
import music.MitUtils.UriPathResolver;

import run.photo.editor.kabaddiground.ImagePicker.model.Image;
import run.photo.editor.kabaddiground.ShapeUtils.ShapeView;
import run.photo.editor.kabaddiground.StickUtils.ClipArt;
import run.photo.editor.kabaddiground.StickUtils.StickerTextView;
import run.photo.editor.kabaddiground.StickUtils.StickerView;
import run.photo.editor.kabaddiground.crop.CropImage;
import run.photo.editor.kabaddiground.crop.CropImageView;

/**
 * All registered views share one onClick switch that tells them apart by resource id; bindViews
 * must run after setContentView so that the looked-up views exist.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener
{

    public LinearLayout addButton, confirmButton;
    public LinearLayout effectButton, frameButton, shapeButton, stickerButton, textButton;
    public LinearLayout effectLayout, frameLayout, shapeLayout;
    public LinearLayout navigationMenu;
    /**
     * Static, so applyFrameAt and every instance of this activity use the same frame view;
     * bindViews reassigns it each time the activity is created.
     */
    public static ImageView frameImage;
    public ImageView backShapeButton, backFrameButton, backEffectButton;
    public RecyclerView shapeRecycler, frameRecycler,effectRecycler;
    public FrameAdapter frameAdapter;
    public ShapeAdapter shapeAdapter;
    public EffectAdapter effectAdapter;
    public RelativeLayout editLayout, stickerViewLayout;
    /**
     * Handed to the image picker as its preselected images and then replaced by the list the
     * picker returns.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();
    public ShapeView shapeView;
    public ClipArt clipArt;
    public StickerTextView stickerTextView;
    public Activity currentActivity;
    public Uri finalUri;
    public SeekBar opacitySeekBar;
    public LinearLayout opacityShapeLayout;
    /**
     * sourceBitmap holds the original of the selected shape and workingBitmap the copy that
     * effects are applied to; maskBitmap and frameBitmap hold the output and the scaled shape
     * image of the last createMask call and are cleared after use.
     */
    public Bitmap sourceBitmap, workingBitmap, effectBitmap, frameBitmap, maskBitmap;
    /**
     * frameIndex picks the frame shown after loading and maskIndex the shape given to each new
     * photo; both start at 0, so the first frame and the first shape are used unless these fields
     * are changed.
     */
    public int frameIndex = 0, maskIndex = 0;
    /**
     * shapeIdCounter is incremented before use, so the first shape gets view id 1, while clip-art
     * and text ids start at 0; selectedId becomes -1 when the empty canvas is tapped.
     */
    public int shapeIdCounter = 0, clipArtIdCounter = 0, textIdCounter = 0, selectedId = 0;
    public int selectedMaskIndex = 0;
    public int selectedFrame = 0, effectProgress;
    /**
     * hasShape, hasClipArt and hasText are set when an item of that kind is added and let
     * updateOverlays act; hasSelection is set only by tapping a shape view and gates the effect
     * and shape panels.
     */
    public boolean hasShape = false, hasClipArt = false, hasText = false, hasSelection = false;

    /**
     * Does nothing until at least one shape, text or clip art has been added; after that it clears
     * shape selection and hides clip-art and sticker controls, so no item keeps showing its
     * handles.
     */
    private void updateOverlays() {
        if (hasText || hasShape || hasClipArt) {
            clearShapeSelections();
            clearClipArtSelections();
            hideStickerControls();
        }
    }

    /**
     * Static entry point that LoadImageTask and FrameAdapter use to reach the private
     * setFrameImage.
     */
    public static void applyFrameAt(EditActivity activity, int index) {
        activity.setFrameImage(index);
    }

    /**
     * Shows EditResources.frames[index] in the static frameImage; an empty frames array leaves the
     * view unchanged, and any exception, such as an index past the end of the array, shows the
     * generic error toast instead of propagating.
     */
    private void setFrameImage(int index) {
        try {
            if (EditResources.frames.length != 0) {
                frameImage.setImageResource(EditResources.frames[index]);
            }
        } catch (Exception e) {
            ToastHelper.show(getApplicationContext(), run.photo.editor.kabaddiground.R.string.error_went_wrong);
        }
    }

    /**
     * Looks up the views declared in activity_edit and routes their clicks to onClick.
     */
    private void bindViews() {
        frameImage = findViewById(run.photo.editor.kabaddiground.R.id.imageFrame);
        editLayout = findViewById(run.photo.editor.kabaddiground.R.id.relative_edit);
        stickerViewLayout = findViewById(run.photo.editor.kabaddiground.R.id.relative_stickerview);
        frameRecycler = findViewById(run.photo.editor.kabaddiground.R.id.recyclerViewFrame);
        shapeRecycler = findViewById(run.photo.editor.kabaddiground.R.id.recyclerViewShape);
        effectRecycler = findViewById(run.photo.editor.kabaddiground.R.id.recyclerViewEffect);
        navigationMenu = findViewById(run.photo.editor.kabaddiground.R.id.layout_navigation_menu);
        shapeLayout = findViewById(run.photo.editor.kabaddiground.R.id.layout_shape);
        frameLayout = findViewById(run.photo.editor.kabaddiground.R.id.layout_frame);
        effectLayout = findViewById(run.photo.editor.kabaddiground.R.id.layout_effect);
        opacityShapeLayout = findViewById(run.photo.editor.kabaddiground.R.id.layout_opacity_shape);
        addButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_addNAVMENU);
        shapeButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_shapeNAVMENU);
        frameButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_frameNAVMENU);
        effectButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_effectNAVMENU);
        stickerButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_stickerNAVMENU);
        textButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_textNAVMENU);
        confirmButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_confirmNAVMENU);
        backShapeButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_back_shape);
        backFrameButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_back_frame);
        backEffectButton = findViewById(run.photo.editor.kabaddiground.R.id.btn_back_effect);
        opacitySeekBar = findViewById(run.photo.editor.kabaddiground.R.id.seekbar_opacity_shape);

        addButton.setOnClickListener(this);
        shapeButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backShapeButton.setOnClickListener(this);
        backFrameButton.setOnClickListener(this);
        backEffectButton.setOnClickListener(this);
        navigationMenu.setOnClickListener(this);
        shapeLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the storage request from requestStoragePermissions uses code 200; it opens the
        // picker in single-selection folder mode with request code 100, which onActivityResult
        // turns into a crop.
        if (requestCode == 200) {
            ImagePickerBuilder.with(this).setFolderMode(true).setCameraOnly(false).setFolderTitle("Album").setMultipleMode(false).setSelectedImages(selectedImages)
                    .setMaxSize(10).setToolbarColor("#00236b")
                    .setToolbarTextColor("#ffffff").setAlwaysShowDoneButton(true).setRequestCode(100).setKeepScreenOn(true).start();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    /**
     * A value of -1 means no shape is selected, and the effect and shape click handlers then skip
     * their work.
     */
    public void setSelectedId(int i) {
        selectedId = i;
    }

    /**
     * Dispatches results by request code: 100 is the picker, 2 the text screen and 3 the sticker
     * screen, while the crop request code is tested by a separate if after that chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked image is cropped.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The picker returns its selection under the ImagePickerImages extra, and the file
            // path of the first image becomes a file Uri for the crop screen.
            selectedImages = data.getParcelableArrayListExtra("ImagePickerImages");
            Image image = selectedImages.get(0);
            startCrop(Uri.fromFile(new File(image.getPath())));
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Rebuilds a text sticker from the extras the text screen returned; missing int
                // extras default to 0 and the pattern and shader flags default to false.
                addText(data.getStringExtra("TEXT"), data.getIntExtra("TEXT_COLOR", 0),
                        data.getIntExtra("TEXT_TYPEFACE_POS", 0),
                        data.getIntExtra("TEXT_PATTERN_POS", 0),
                        data.getBooleanExtra("TEXT_PATTERN_ENABLED", false),
                        data.getIntExtra("TEXT_SHADER_POS", 0),
                        data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // CATAGORY_NAME picks one of the eight sticker arrays and SELECT_SMILEY_POSITION the
            // drawable inside it, as resolved by addSmiley.
            addSmiley(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = cropResult.getUri();
                    // The crop output path is resolved to a content Uri, decoded and added as a
                    // new shape; a failure to resolve or decode is printed and the photo is not
                    // added.
                    Uri contentUri = Uri.parse(UriPathResolver.resolve(getApplicationContext(), uri.getPath()));
                    addShape(BitmapDecoder.decode(contentUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop failure shows a long, centred error toast, while a cancelled crop matches
                // neither branch and does nothing.
                Toast toast = Toast.makeText(this, run.photo.editor.kabaddiground.R.string.error_went_wrong, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty canvas hides the opacity bar, brings back the navigation menu
            // unless the shape or frame panel is open, and drops the selection, so effect and
            // shape choices are refused until a shape is tapped again.
            case run.photo.editor.kabaddiground.R.id.relative_edit:
                opacityShapeLayout.setVisibility(View.GONE);
                if (shapeLayout.getVisibility() == View.VISIBLE || frameLayout.getVisibility() == View.VISIBLE) {
                    navigationMenu.setVisibility(View.GONE);
                } else {
                    navigationMenu.setVisibility(View.VISIBLE);
                }
                hasSelection = false;
                updateOverlays();
                setSelectedId(-1);
                break;
            case run.photo.editor.kabaddiground.R.id.relative_stickerview:
                clearClipArtSelections();
                break;
            // The photo loaded in onCreate is also an item in EditSession.shapeItems, so with it
            // in place two more photos can be added; at three items the request is refused,
            // otherwise the permission, picker and crop chain starts.
            case run.photo.editor.kabaddiground.R.id.btn_addNAVMENU:
                hasSelection = false;
                selectedMaskIndex = 0;
                if (EditSession.shapeItems.size() == 3) {
                    ToastHelper.show(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    requestStoragePermissions();
                }
                break;
            // Each back button scrolls its list back to the first item, hides its panel and
            // restores the navigation menu.
            case run.photo.editor.kabaddiground.R.id.btn_back_effect:
                effectRecycler.scrollToPosition(0);
                effectLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case run.photo.editor.kabaddiground.R.id.btn_back_frame:
                frameRecycler.scrollToPosition(0);
                frameLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            case run.photo.editor.kabaddiground.R.id.btn_back_shape:
                shapeRecycler.scrollToPosition(0);
                shapeLayout.setVisibility(View.GONE);
                navigationMenu.setVisibility(View.VISIBLE);
                break;
            // Asks for confirmation in a non-cancelable custom dialog before the final image is
            // built; an exception while building the dialog is printed and no dialog is shown.
            case run.photo.editor.kabaddiground.R.id.btn_confirmNAVMENU:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, run.photo.editor.kabaddiground.R.style.AlertNativeStyle);
                    View inflate = LayoutInflater.from(this).inflate(run.photo.editor.kabaddiground.R.layout.native_dialoglayout, null);
                    TextView textView = inflate.findViewById(run.photo.editor.kabaddiground.R.id.txt_titleAlert);
                    TextView textView2 = inflate.findViewById(run.photo.editor.kabaddiground.R.id.txt_titleMessage);
                    textView.setText(run.photo.editor.kabaddiground.R.string.native_confirmationtitle);
                    textView2.setText(run.photo.editor.kabaddiground.R.string.native_confirmmessage);
                    // One LayoutParams object with a 35-pixel left margin and 2-pixel top and
                    // bottom margins is shared by the title and the message view.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 35;
                    layoutParams.topMargin = 2;
                    layoutParams.bottomMargin = 2;
                    textView.setLayoutParams(layoutParams);
                    textView2.setLayoutParams(layoutParams);
                    builder.setView(inflate);
                    builder.setCancelable(false);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
                     {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Selection and control handles are hidden first because the edit and
                            // sticker layouts are combined into the static EditSession.finalImage
                            // right after, and only then is FinalActivity started.
                            clearShapeSelections();
                            hideStickerControls();
                            clearClipArtSelections();
                            EditSession.finalImage = EditSession.combineLayouts(editLayout, stickerViewLayout);

                            startActivity(new Intent(EditActivity.this, FinalActivity.class));

                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case run.photo.editor.kabaddiground.R.id.btn_effectNAVMENU:

                // The effect panel opens only when editLayout does not have exactly one child and
                // a shape has been tapped; otherwise a centred toast names the condition that
                // failed.
                if (editLayout.getChildCount() == 1) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (!hasSelection) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else
                    {
                        navigationMenu.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Choosing a frame needs no selection, so the frame panel opens straight away.
            case run.photo.editor.kabaddiground.R.id.btn_frameNAVMENU:
                navigationMenu.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;
            case run.photo.editor.kabaddiground.R.id.btn_shapeNAVMENU:
                // The shape panel is guarded by the same two checks as the effect panel.
                if (editLayout.getChildCount() == 1) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!hasSelection) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    navigationMenu.setVisibility(View.GONE);
                    shapeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case run.photo.editor.kabaddiground.R.id.btn_stickerNAVMENU:
                // The sticker screen reports back through onActivityResult with request code 3.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            case run.photo.editor.kabaddiground.R.id.btn_textNAVMENU:
                // Hides every selection handle before opening the text screen with request code 2;
                // the new text is added when that screen returns RESULT_OK.
                clearShapeSelections();
                clearClipArtSelections();
                hideStickerControls();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            default:
                break;
        }
    }

    /**
     * Enters full screen, binds the views and starts loading the FINAL_URI image on a
     * LoadImageTask; an exception while reading the extra is printed and no image is loaded.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(run.photo.editor.kabaddiground.R.layout.activity_edit);
        bindViews();
        currentActivity = this;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                finalUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                new LoadImageTask(finalUri).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shape, frame and effect lists all scroll horizontally, and their adapters are
        // attached only in LoadImageTask once the image has loaded.
        LinearLayoutManager shapeLLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameLLM = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(shapeLLM) ;
        frameRecycler.setLayoutManager(frameLLM);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(llm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the static EditSession.shapeItems when it holds items and resets the selection
        // fields, so the next editing session starts with an empty list and the three-photo limit
        // counts afresh.
        if (EditSession.shapeItems.size() != 0) {
            EditSession.shapeItems.clear();
            sourceBitmap = null;
            workingBitmap = null;
            hasSelection = false;
            selectedMaskIndex = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            frameAdapter = new FrameAdapter(this, EditResources.frames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestStoragePermissions() {
        // Asks for write and read storage access under request code 200, which onPermissionGranted
        // turns into opening the picker.
        requestAppPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    public void clearShapeSelections() {
        // Only direct children of editLayout that are ShapeView instances have their selection
        // cleared.
        for (int i = 0; i < editLayout.getChildCount(); i++) {
            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).clearSelection();
            }
        }
    }

    public void clearClipArtSelections() {
        // Hides the controls of each ClipArt child of stickerViewLayout; other children are
        // skipped.
        for (int i = 0; i < stickerViewLayout.getChildCount(); i++) {
            if (stickerViewLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerViewLayout.getChildAt(i)).hideControls();
            }
        }
    }

    public void hideStickerControls() {
        // Hides the controls of each StickerView child; exceptions are printed rather than thrown,
        // so callers such as the confirm dialog carry on.
        try {
            for (int i = 0; i < stickerViewLayout.getChildCount(); i++) {
                if (stickerViewLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) stickerViewLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Builds the effect list once an image has loaded and does nothing while sourceBitmap is null;
     * the working copy made here matters because an effect click recopies from sourceBitmap only
     * when workingBitmap is already non-null.
     */
    public void initEffectAdapter()
    {
        try
        {
            if (sourceBitmap != null)
            {
                if (workingBitmap == null)
                {
                    workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // EffectFragment.e is called only while EffectFragment.z is null, before the
                // adapter is created.
                if (EffectFragment.z == null)
                {
                    EffectFragment.e();
                }
                effectAdapter = new EffectAdapter(EffectConstants.EFFECTS, new EffectAdapter.EffectClickListener()
                {
                    @Override
                    public void onEffectClick(int position) {
                        // Works on the shape whose id is in selectedId; ids come from the
                        // increasing shapeIdCounter, so at most one item in the list matches.
                        int selectedId = getSelectedId();
                        if (editLayout.getChildCount() == 1)
                        {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (!hasSelection) {
                            Toast toast2 = Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                        } else if (selectedId != -1) {
                            for (int i2 = 0; i2 < EditSession.shapeItems.size(); i2++) {
                                if (EditSession.shapeItems.get(i2).getId() == selectedId) {
                                    ShapeItem item = EditSession.shapeItems.get(i2);
                                    if (workingBitmap != null) {
                                        // Each effect starts from a fresh ARGB_8888 copy of the
                                        // selected shape's original, so choosing effect 4 and then
                                        // effect 7 applies effect 7 to a new copy of the original
                                        // rather than to the result of effect 4.
                                        workingBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                    }
                                    // Positions 0 to 33 are passed to EffectFragment.a together
                                    // with the copy; a higher position skips the call, so the item
                                    // then shows its unchanged original.
                                    if (position <= 33) {
                                        EffectFragment.a(position, workingBitmap);
                                    }
                                    // The edited bitmap is stored before masking so that a later
                                    // shape change in ShapeAdapter masks this edited picture
                                    // instead of the original.
                                    EditSession.shapeItems.get(i2).setEditedBitmap(workingBitmap);
                                    // Masks the edited picture with the item's own mask index, so
                                    // the effect keeps whichever shape was chosen for that item.
                                    effectBitmap = EditActivity.createMaskedBitmap(EditActivity.this, item.getMaskIndex(), item.getEditedBitmap());


                                    Drawable drawable = new BitmapDrawable(getResources(), effectBitmap);
                                    ImageView imageView = item.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(drawable);
                                    // Drawable alpha runs from 0 to 255, and the opacity bar's
                                    // current progress is used directly as that alpha, so the new
                                    // picture takes the opacity the bar shows.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                    imageView.invalidate();

                                    // Only the activity's references are dropped; the new picture
                                    // stays referenced by the image view's background drawable.
                                    if (effectBitmap != null)
                                    {
                                        effectBitmap = null;
                                        maskBitmap = null;
                                        frameBitmap = null;
                                    }
                                }
                            }
                        }
                    }
                }, run.photo.editor.kabaddiground.R.color.colorWhite, run.photo.editor.kabaddiground.R.color.colorWhite, 100, false);
                effectAdapter.setProgressListener(new EffectAdapter.EffectProgressListener()
                {
                    @Override
                    public void onProgress(int progress) {
                        // Keeps the latest progress value reported by the effect adapter.
                        effectProgress = progress;
                    }
                });
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists frames with one row per entry of resList; binding reads EditResources.frameThumbs at
     * the same position, so that array needs at least as many entries as resList.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
    {

        public Context context;
        public Integer[] resList;

        public FrameAdapter(Context context, Integer[] frameImageList) {
            this.context = context;
            this.resList = frameImageList;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)  {
            return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(run.photo.editor.kabaddiground.R.layout.gallery_frame_row, viewGroup, false));
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView frameThumb;

            public FrameViewHolder(View view) {
                super(view);
                frameThumb = view.findViewById(run.photo.editor.kabaddiground.R.id.gallery_frame_imageview);
            }
        }

        @Override
        public void onBindViewHolder(FrameViewHolder frameViewHolder, final int i) {
            frameViewHolder.frameThumb.setImageResource(EditResources.frameThumbs[i]);
            frameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound position is kept in selectedFrame and used to show
                    // EditResources.frames at that position in the frame view.
                    selectedFrame = i;
                    EditActivity.applyFrameAt(EditActivity.this, selectedFrame);
                }
            });
        }

        @Override
        public int getItemCount() {
            return resList.length;
        }
    }

    /**
     * Lists shape masks; the tapped row's position becomes the selected item's mask index, which
     * createMask uses to index EditResources.shapes, and thumbnails come from
     * EditResources.shapeThumbs at the same position.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>

    {
        public Context context;
        public Integer[] resList;
        public ShapeAdapter(Context context, Integer[] shapeImageList) {
            this.context = context;
            this.resList = shapeImageList;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ShapeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(run.photo.editor.kabaddiground.R.layout.gallery_shape_row, viewGroup, false));
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;

            public ShapeViewHolder(View view) {
                super(view);
                shapeImage = view.findViewById(run.photo.editor.kabaddiground.R.id.gallery_shape_imageview);
            }
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder shapeViewHolder, final int i) {
            ImageLoader.with(context).load(EditResources.shapeThumbs[i]).into(shapeViewHolder.shapeImage);
            shapeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int selectedId = getSelectedId();
                        if (editLayout.getChildCount() == 1) {
                            Toast toast = Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else if (!hasSelection) {
                            Toast toast2 = Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT);
                            toast2.setGravity(Gravity.CENTER, 0, 0);
                            toast2.show();
                        } else if (selectedId != -1) {
                            for (int i2 = 0; i2 < EditSession.shapeItems.size(); i2++) {
                                if (EditSession.shapeItems.get(i2).getId() == selectedId) {
                                    ShapeItem item = EditSession.shapeItems.get(i2);
                                    // getAdapterPosition gives the row's position at click time
                                    // rather than the position captured when the row was bound.
                                    EditSession.shapeItems.get(i2).setMaskIndex(shapeViewHolder.getAdapterPosition());
                                    // This local maskBitmap hides the field of the same name,
                                    // hence the qualified EditActivity.this.maskBitmap below;
                                    // masking the edited bitmap keeps any effect applied earlier
                                    // when the shape changes.
                                    Bitmap maskBitmap = EditActivity.createMaskedBitmap(EditActivity.this, item.getMaskIndex(), item.getEditedBitmap());
                                    Drawable drawable = new BitmapDrawable(getResources(), maskBitmap);
                                    ImageView imageView = item.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(drawable);
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                    if (EditActivity.this.maskBitmap != null) {
                                        EditActivity.this.maskBitmap = null;
                                        EditActivity.this.frameBitmap = null;
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return resList.length;
        }
    }

    /**
     * Static entry point that LoadImageTask uses to add the loaded image as the first shape.
     */
    public static void addShapeTo(EditActivity editActivity, Bitmap bitmap) {
        editActivity.addShape(bitmap);
    }

    /**
     * Adds a photo as a new shape: it becomes the current sourceBitmap, is masked with maskIndex,
     * wrapped in a ShapeView, and recorded as a ShapeItem whose edited bitmap starts as the
     * unmodified source.
     */
    private void addShape(Bitmap sourceBitmap)
    {
        clearShapeSelections();
        try {
            if (editLayout.getChildCount() != 0) {
                clearShapeSelections();
            }
            this.sourceBitmap = sourceBitmap;
            Bitmap maskedBitmap = EditActivity.createMaskedBitmap(this, maskIndex, sourceBitmap);
            ShapeView shapeView = EditActivity.this.shapeView = new ShapeView(getApplicationContext(), maskedBitmap, opacitySeekBar, opacityShapeLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
            editLayout.addView(shapeView);
            // With two shapes already added, this one gets id 3; the same value is stored in its
            // ShapeItem so that clicks and effect choices can find it.
            shapeIdCounter = shapeIdCounter + 1;
            shapeView.setId(shapeIdCounter);
            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(EditActivity.this.shapeIdCounter);
            shapeItem.setSourceBitmap(sourceBitmap);
            shapeItem.setMaskedBitmap(maskedBitmap);
            shapeItem.setMaskIndex(maskIndex);
            shapeItem.setEditedBitmap(EditActivity.this.sourceBitmap);
            EditSession.shapeItems.add(shapeItem);
            hasShape = true;
            updateOverlays();

            // Tapping a shape marks a selection, clears other handles, closes the opacity bar if
            // it is open, and loads the item's original bitmap and mask index so later effects
            // start from this shape's own picture.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    hasSelection = true;
                    updateOverlayState(EditActivity.this);

                    if (opacityShapeLayout.getVisibility() == View.VISIBLE)
                    {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < EditSession.shapeItems.size(); i++)
                    {
                        if (EditSession.shapeItems.get(i).getId() == view.getId())
                        {
                            setSelectedId(view.getId());
                            ShapeItem item = EditSession.shapeItems.get(i);
                            EditActivity.this.sourceBitmap = item.getSourceBitmap();
                            selectedMaskIndex = item.getMaskIndex();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point through which click listeners reach the private updateOverlays.
     */
    public static void updateOverlayState(EditActivity activity) {
        activity.updateOverlays();
    }

    /**
     * Returns the bitmap's pixels cut to the shape EditResources.shapes[shapeIndex]: for a
     * 1080×1080 crop the shape is scaled to 1080×1080 and drawn with DST_IN, so a pixel where the
     * shape is fully transparent becomes transparent and one where it is opaque keeps the photo's
     * colour.
     */
    private Bitmap createMask(int shapeIndex, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();


                // The output is written to the shared maskBitmap field, which is also what the
                // method returns; each call overwrites the result of the previous call.
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


                frameBitmap = BitmapFactory.decodeResource(getResources(), EditResources.shapes[shapeIndex]);
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, width, height, true);


                Canvas canvas = new Canvas(maskBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(frameBitmap, 0.0f, 0.0f, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return maskBitmap;
    }

    /**
     * Static entry point that the adapters and addShape use to reach the private createMask.
     */
    public static Bitmap createMaskedBitmap(EditActivity editActivity, int i, Bitmap bitmap) {
        return editActivity.createMask(i, bitmap);
    }

    /**
     * Category strings 1 to 8 select one of the eight sticker arrays in EditResources and i
     * indexes it; an exception such as an index out of range is printed and no clip art is added.
     */
    private void addSmiley(String str, int i) {
        try {
            Integer num = null;
            if (str.equalsIgnoreCase("1")) {
                num = EditResources.stickerCategory1[i];
            } else if (str.equalsIgnoreCase("2")) {
                num = EditResources.stickerCategory2[i];
            } else if (str.equalsIgnoreCase("3")) {
                num = EditResources.stickerCategory3[i];
            } else if (str.equalsIgnoreCase("4")) {
                num = EditResources.stickerCategory4[i];
            } else if (str.equalsIgnoreCase("5")) {
                num = EditResources.stickerCategory5[i];
            } else if (str.equalsIgnoreCase("6")) {
                num = EditResources.stickerCategory6[i];
            } else if (str.equalsIgnoreCase("7")) {
                num = EditResources.stickerCategory7[i];
            } else if (str.equalsIgnoreCase("8")) {
                num = EditResources.stickerCategory8[i];
            }
            addClipArt(ContextCompat.getDrawable(getApplicationContext(), num));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addText(String text, int color, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            stickerTextView = new StickerTextView(this, opacitySeekBar, opacityShapeLayout, navigationMenu, shapeLayout, frameLayout, effectLayout);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(color);
            // Font files are loaded from the assets "style/" folder, and typefacePos indexes
            // EditSession.fontFiles.
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + EditSession.fontFiles[typefacePos]));

            stickerTextView.setshader(patternPos, patternEnabled);
            stickerTextView.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // Text stickers start at 400×250 pixels, centred in the sticker layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            stickerViewLayout.addView(stickerTextView, layoutParams);
            // Text ids start at 0 and go up by one for each text added.
            stickerTextView.setId(textIdCounter);
            textIdCounter++;
            hasText = true;
            // A text is not a shape, so hasSelection is cleared, which keeps the effect and shape
            // panels closed until a shape is tapped.
            hasSelection = false;
            updateOverlays();
            // Tapping a text drops any shape selection, closes the opacity bar if it is open and
            // clears other handles.
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasSelection = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    updateOverlayState(EditActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the crop screen with guidelines shown, multi-touch off and a fixed 1:1 ratio, so every
     * added photo is square; the result arrives in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop(Uri uri) {
        CropImage.builder(uri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).
                setFixAspectRatio(true).setAspectRatio(1, 1).start(this);
    }

    /**
     * Adds a clip-art view to stickerViewLayout with ids counting up from 0; like a text, it is
     * not a shape, so hasSelection is cleared.
     */
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this, drawable, opacitySeekBar, navigationMenu, opacityShapeLayout, shapeLayout, frameLayout, effectLayout);
            stickerViewLayout.addView(clipArt);
            hasSelection = false;
            hasClipArt = true;
            clipArt.setId(clipArtIdCounter);
            clipArtIdCounter++;
            updateOverlays();
            // Tapping a clip art drops any shape selection, closes the opacity bar if it is open
            // and clears other handles.
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hasSelection = false;
                    if (opacityShapeLayout.getVisibility() == View.VISIBLE) {
                        opacityShapeLayout.setVisibility(View.GONE);
                        navigationMenu.setVisibility(View.VISIBLE);
                    }
                    updateOverlayState(EditActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the starting image off the main thread while a progress dialog is shown, then builds
     * the first shape and the adapters on the main thread.
     */
    public class LoadImageTask extends AsyncTask<Object, Void, Bitmap>
    {
        public ProgressDialog progressDialog;
        public Uri imageUri;

        public LoadImageTask(Uri uri) {
            imageUri = uri;
        }

        /**
         * Resolves the Uri's path through UriPathResolver to a content Uri and decodes it; any
         * exception yields null, which onPostExecute reports with the error toast.
         */
        @Override
        public Bitmap doInBackground(Object... objArr) {
            try {
                Uri contentUri = Uri.parse(UriPathResolver.resolve(getApplicationContext(), imageUri.getPath()));
                return BitmapDecoder.decode(contentUri);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            // Because the dialog cannot be cancelled and ignores outside touches, it stays up
            // until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public void onPostExecute(Bitmap bitmap)
        {
            try {
                if (bitmap != null)
                {
                    // The shape must be added before initEffectAdapter runs, because that method
                    // needs the sourceBitmap set by addShapeTo; the frame and shape adapters are
                    // attached only when their resource arrays are non-empty.
                    applyFrameAt(EditActivity.this, frameIndex);
                    addShapeTo(EditActivity.this, bitmap);
                    if (EditResources.frames.length != 0) {
                        frameAdapter = new FrameAdapter(EditActivity.this, EditResources.frames);
                        frameRecycler.setAdapter(frameAdapter);
                    }
                    if (EditResources.shapes.length > 0) {
                        shapeAdapter = new ShapeAdapter(getApplicationContext(), EditResources.shapes);
                        shapeRecycler.setAdapter(shapeAdapter);
                    }
                    EditActivity.this.initEffectAdapter();
                    EditActivity.this.effectRecycler.setAdapter(EditActivity.this.effectAdapter);

                } else {
                    ToastHelper.show(getApplicationContext(), run.photo.editor.kabaddiground.R.string.error_went_wrong);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from this block is printed rather than thrown.
                System.out.print(e);
            }
        }
    }
}
