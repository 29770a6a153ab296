/*
 * Runs one drawing lesson as a series of step pictures. onCreate reads the app id, lesson id and
 * title from the launching intent, builds the list of step_NN image paths in the lesson folder
 * under external assets, and shows them one at a time in a PaintView that the user can either pan
 * or paint on. A toolbar of image buttons swaps to a pressed bitmap on touch and, on click,
 * changes modes (drag or edit, eraser), colour, width and opacity, or runs undo, redo, clear, save
 * and share. The dragMode and eraseMode fields mirror the PaintView's mode and change only through
 * dragMode(), editMode() and changeEraserMode(). Ads are attached through the shared
 * AdBaseActivity instance, and an analytics session runs from onStart to onStop.
 */
package biz.ralsavio.axhym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import biz.ralsavio.axhym.painter.PaintView;
import biz.ralsavio.axhym.painter.ColorPickerDialog;

import com.flurry.android.FlurryAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Also acts as the ColorPickerDialog listener, so a picked colour comes back through colorChanged
 * and is passed on to the PaintView.
 */
public class PaintActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {
    /**
     * The canvas that holds the current step picture and the user's strokes; every tool button
     * works on this view.
     */
    PaintView imgMain;
    /**
     * Overlay that shows a snapshot of the old picture while it fades out during a step change; it
     * is otherwise kept invisible.
     */
    ImageView back;

    private AppTools tools;
    /**
     * Taken from the static AdBaseActivity.activity field, so it can be null if that field was
     * never set; the ad attach in onCreate checks for null.
     */
    AdBaseActivity adManager;
    Context context;
    ExternalResources resources;
    final String LOG_TAG = "myLogs";
    final String LOG_AD = "myAds";

    /**
     * appId and lessonId come from the intent extras and together pick the lesson folder, e.g.
     * appId 3 and lessonId 7 give app03/lesson07.
     */
    int lessonId;
    int appId;
    /**
     * Number of step images found in the lesson folder, .png and .jpg counted together; the last
     * valid step index is imgCount - 1.
     */
    int imgCount;

    String title;
    /**
     * Absolute paths to the step images, indexed by step number, with one entry per counted image.
     */
    private String[] imagePaths;
    /**
     * Index into imagePaths of the step now shown; starts at 0 and is moved only by the Next and
     * Prev buttons.
     */
    int position = 0;

    /**
     * True while the PaintView pans instead of painting; starts true, so the screen opens in drag
     * mode and editMode() shows Undo, Redo and Save.
     */
    private boolean dragMode = true;
    /**
     * True while strokes erase instead of paint; toggled only by changeEraserMode().
     */
    private boolean eraseMode = false;

    ImageView btnDrag;
    ImageView btnUndo;
    ImageView btnRedo;
    ImageView btnSave;
    ImageView btnEraser;
    /**
     * Set to true as soon as the ad view is attached, so onCreate and onResume attach it at most
     * once.
     */
    boolean hasAd = false;

    /**
     * Starts the analytics session with the key stored in the flurry string resource; onStop ends
     * it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Back key: on the press it removes the ad and closes the screen; the release is consumed too.
     * Any other key returns false so the system handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        //Device back button down
                        adManager.destroyAd();
                        // Closing here rather than on release means the ACTION_UP that follows
                        // belongs to whatever screen is shown next.
                        finish();
                        return true;
                    case KeyEvent.ACTION_UP:
                        //Device back button up
                        return true;
                }
                // Back events with any other action are still consumed so they do not reach the
                // default handling.
                return true;
        }
        return false;
    }

    /**
     * Retries the ad attach when the device was offline during onCreate, e.g. the user goes online
     * and comes back to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasAd) {
            if (tools.isOnline()) {
                LinearLayout lnrl = (LinearLayout) findViewById(R.id.canvas);
                hasAd = true;
                adManager.setAdView(lnrl);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Images, strings and dimensions for this screen are loaded by name through this object
        // and not through the R class.
        resources = new ExternalResources(this);
        setContentView(R.layout.activity_canvas);

        imgMain = (PaintView) findViewById(R.id.imgMain);
        back = (ImageView) findViewById(R.id.imgMain_back);
        tools = new AppTools(this);
        // Must be set before the ad block below and before any back key press, since both use it.
        adManager = AdBaseActivity.activity;

        final LinearLayout lnrl = (LinearLayout) findViewById(R.id.canvas);
        // The H10D series gets a themed background and side margins on the outer layout; every
        // other series gets a plain white canvas area.
        if (AppConfig.serie.equals("H10D")) {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.painter_layout);
            rl.setBackgroundDrawable(resources.getDrawable("bg_3"));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
            lp.setMargins(resources.getDimensPx("layout_margin_left"),
                    0, resources.getDimensPx("layout_margin_left"),
                    0);
        } else {
            lnrl.setBackgroundColor(Color.WHITE);
        }
        // hasAd is set wherever the ad view is attached, here or in onResume, so it is attached
        // only once.
        if ((lnrl != null) & (adManager != null)) {
            if (tools.isOnline()) {
                hasAd = true;
                adManager.setAdView(lnrl);
            }
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Assumes the launching intent carries extras; without them bundle is null and the getInt
        // calls fail.
        appId = bundle.getInt("appid");
        lessonId = bundle.getInt("lessonid");
        title = bundle.getString("title");
        setTitle(title);

        // %02d pads to two digits, so appId 3 and lessonId 12 give the folder app03/lesson12.
        String locPath = String.format("app%02d/lesson%02d", appId, lessonId);

        // Counts step_ files of both extensions and adds them; the paths below assume these are
        // numbered from step_00 with no gaps.
        imgCount = tools.getFileCount(resources.extStore.getAbsolutePath()
                + "/assets/" + locPath +"/", ".png", "step_");
        imgCount += tools.getFileCount(resources.extStore.getAbsolutePath()
                + "/assets/" + locPath +"/", ".jpg", "step_");

        Log.d(LOG_TAG, "Title:" + title + " Lesson: " + lessonId + " Steps: " + imgCount);

        // For each index the .png file is taken if it exists and the .jpg name is used otherwise,
        // e.g. i = 4 gives step_04.png or step_04.jpg.
        imagePaths = new String[imgCount];
        for (int i = 0; i < imgCount; i++) {
            File imgfile = new File(resources.extStore.getAbsolutePath() + "/assets/" + locPath + "/" +
                                    String.format("step_%02d.png", i));
            if (imgfile.exists()) {
                imagePaths[i] = resources.extStore.getAbsolutePath() +
                                "/assets/" + locPath + "/" + String.format("step_%02d.png", i);
            } else {
                imagePaths[i] = resources.extStore.getAbsolutePath() +
                                "/assets/" + locPath + "/" + String.format("step_%02d.jpg", i);
            }
        }

        // Shows step 0 at start. If it cannot be read or there is none, the view keeps its layout
        // image.
        try {
            // With imgCount 0 the array is empty and imagePaths[0] throws, which the catch below
            // swallows.
            InputStream istr = new FileInputStream(imagePaths[0]);
            imgMain.setImageBitmap(BitmapFactory.decodeStream(istr));
            istr.close();
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
        }

        // Buttons are sized to one eighth of the screen width, e.g. 1080 px wide gives 135 px
        // square Next, Prev, Undo, Redo and Save buttons.
        int width = getResources().getDisplayMetrics().widthPixels;
        int button_size = width / 8;

        final ImageView btnNext = (ImageView) findViewById(R.id.btnNext);
        btnNext.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnNext.setImageBitmap(resources.getBitmap("tl_next"));
        btnNext.getLayoutParams().width = button_size;
        btnNext.getLayoutParams().height = button_size;
        // Each toolbar button uses the same pattern: the _on bitmap on finger down and the normal
        // bitmap on finger up, giving pressed feedback.
        btnNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnNext.setImageBitmap(resources.getBitmap("tl_next_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnNext.setImageBitmap(resources.getBitmap("tl_next"));
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener set later
                // still fires on the same touch.
                return false;
            }
        });

        final ImageView btnPrev = (ImageView) findViewById(R.id.btnPrev);
        btnPrev.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnPrev.setImageBitmap(resources.getBitmap("tl_back"));
        btnPrev.getLayoutParams().width = button_size;
        btnPrev.getLayoutParams().height = button_size;
        btnPrev.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnPrev.setImageBitmap(resources.getBitmap("tl_back_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnPrev.setImageBitmap(resources.getBitmap("tl_back"));
                        break;
                }
                return false;
            }
        });

        final ImageView btnColor = (ImageView) findViewById(R.id.btnColor);
        btnColor.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnColor.setImageBitmap(resources.getBitmap("tl_colorpick"));
        btnColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnColor.setImageBitmap(resources.getBitmap("tl_colorpick_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnColor.setImageBitmap(resources.getBitmap("tl_colorpick"));
                        break;
                }
                return false;
            }
        });

        ImageView btnClear = (ImageView) findViewById(R.id.btnClear);
        btnClear.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnClear.setImageBitmap(resources.getBitmap("tl_clear"));
        btnClear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnClear.setImageBitmap(resources.getBitmap("tl_clear_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnClear.setImageBitmap(resources.getBitmap("tl_clear"));
                        break;
                }
                return false;
            }
        });

        ImageView btnOpacity = (ImageView) findViewById(R.id.btnOpacity);
        btnOpacity.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnOpacity.setImageBitmap(resources.getBitmap("tl_trans"));
        btnOpacity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnOpacity.setImageBitmap(resources.getBitmap("tl_trans_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnOpacity.setImageBitmap(resources.getBitmap("tl_trans"));
                        break;
                }
                return false;
            }
        });

        ImageView btnWidth = (ImageView) findViewById(R.id.btnWidth);
        btnWidth.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnWidth.setImageBitmap(resources.getBitmap("tl_brush"));
        btnWidth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnWidth.setImageBitmap(resources.getBitmap("tl_brush_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnWidth.setImageBitmap(resources.getBitmap("tl_brush"));
                        break;
                }
                return false;
            }
        });

        btnEraser = (ImageView) findViewById(R.id.btnEraser);
        btnEraser.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
        btnEraser.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnEraser.setImageBitmap(resources.getBitmap("tl_erase_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
                        break;
                }
                return false;
            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
        btnShare.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnShare.setImageBitmap(resources.getBitmap("tl_share"));
        btnShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnShare.setImageBitmap(resources.getBitmap("tl_share_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnShare.setImageBitmap(resources.getBitmap("tl_share"));
                        break;
                }
                return false;
            }
        });

        btnDrag = (ImageView) findViewById(R.id.btnDrag);
        btnDrag.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));
        btnDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnDrag.setImageBitmap(resources.getBitmap("tl_edit_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));
                        break;
                }
                return false;
            }
        });

        // The opacity and width bars share one spot: the buttons that open one hide the other, and
        // most other tools hide both.
        final SeekBar opacityBar = (SeekBar) findViewById(R.id.seekBar);
        final SeekBar widthBar = (SeekBar) findViewById(R.id.widthBar);
        // The listener is attached further down, so this starting value moves the thumb but does
        // not reach imgMain through setWidth.
        widthBar.setProgress(30);

        ImageView magnifier = (ImageView) findViewById(R.id.btnMagnifier);
        magnifier.setScaleType(ImageView.ScaleType.FIT_CENTER);
        magnifier.setImageBitmap(resources.getBitmap("tl_zoom"));
        magnifier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        magnifier.setImageBitmap(resources.getBitmap("tl_zoom_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        magnifier.setImageBitmap(resources.getBitmap("tl_zoom"));
                        break;
                }
                return false;
            }
        });

        btnUndo = (ImageView) findViewById(R.id.btnUndo);
        btnUndo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnUndo.setImageBitmap(resources.getBitmap("tl_undo"));
        btnUndo.getLayoutParams().width = button_size;
        btnUndo.getLayoutParams().height = button_size;
        btnUndo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnUndo.setImageBitmap(resources.getBitmap("tl_undo_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnUndo.setImageBitmap(resources.getBitmap("tl_undo"));
                        break;
                }
                return false;
            }
        });

        btnRedo = (ImageView) findViewById(R.id.btnRedo);
        btnRedo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnRedo.setImageBitmap(resources.getBitmap("tl_redu"));
        btnRedo.getLayoutParams().width = button_size;
        btnRedo.getLayoutParams().height = button_size;
        btnRedo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnRedo.setImageBitmap(resources.getBitmap("tl_redu_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnRedo.setImageBitmap(resources.getBitmap("tl_redu"));
                        break;
                }
                return false;
            }
        });

        btnSave = (ImageView) findViewById(R.id.btnSave);
        btnSave.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnSave.setImageBitmap(resources.getBitmap("tl_save"));
        btnSave.getLayoutParams().width = button_size;
        btnSave.getLayoutParams().height = button_size;
        btnSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnSave.setImageBitmap(resources.getBitmap("tl_save_on"));
                        break;
                    case MotionEvent.ACTION_UP:
                        btnSave.setImageBitmap(resources.getBitmap("tl_save"));
                        break;
                }
                return false;
            }
        });

        // Zoom button: hides both bars and calls resetMatrix on the PaintView, with a hint toast.
        magnifier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityBar.setVisibility(View.GONE);
                widthBar.setVisibility(View.GONE);

                Toast toast = Toast.makeText(
                        context,
                        resources.getString("toast_magnifier"),
                        Toast.LENGTH_SHORT);
                toast.show();

                imgMain.resetMatrix();
            }
        });
        // Moves one step forward; when the new step is the last one (imgCount - 1) Next is hidden
        // so the index cannot go past the end from here.
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                position = position + 1;
                SetPicture(position);
                // With 5 steps, reaching position 4 hides Next; any earlier position makes sure
                // Prev is shown.
                if (position == imgCount - 1) {
                    btnNext.setVisibility(View.INVISIBLE);
                } else {
                    btnPrev.setVisibility(View.VISIBLE);
                }
            }
        });
        // Moves one step back, or closes the lesson when already on the first step.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On step 0 the Prev button works as an exit, so no negative index is ever passed
                // to SetPicture.
                if (position <= 0) {
                    finish();
                } else {
                    position = position - 1;
                    SetPicture(position);

                    if (position >= 0) {
                        // After stepping back there is always at least one step ahead, so Next is
                        // shown again.
                        btnNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Opens the colour picker, then switches to painting and leaves eraser mode so the picked
        // colour is what the next stroke uses.
        btnColor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityBar.setVisibility(View.GONE);
                widthBar.setVisibility(View.GONE);
                showColorDialog();
                if (dragMode) {
                    editMode();
                }
                if (eraseMode) {
                    changeEraserMode();
                }
            }
        });
        // Toggles between panning and painting; both bars are hidden first so neither stays open
        // across a mode change.
        btnDrag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityBar.setVisibility(View.GONE);
                widthBar.setVisibility(View.GONE);

                if (dragMode) {
                    editMode();
                } else {
                    dragMode();
                }
            }
        });
        // Shows or hides the width bar, closing the opacity bar when it opens, and switches to
        // painting so the new width can be tried at once.
        btnWidth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast toast = Toast.makeText(
                        context,
                        resources.getString("toast_width"),
                        Toast.LENGTH_SHORT);
                toast.show();

                if (widthBar.getVisibility() == View.GONE) {
                    widthBar.setVisibility(View.VISIBLE);
                    opacityBar.setVisibility(View.GONE);
                } else {
                    widthBar.setVisibility(View.GONE);
                }
                if (dragMode) {
                    editMode();
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityBar.setVisibility(View.GONE);
                widthBar.setVisibility(View.GONE);
                showClearDialog();
            }
        });

        // Shows or hides the opacity bar, closing the width bar when it opens.
        btnOpacity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast toast = Toast.makeText(
                        context,
                        resources.getString("toast_opacity"),
                        Toast.LENGTH_SHORT);
                toast.show();

                // View.VISIBLE is 0 while INVISIBLE and GONE are positive, so this branch runs
                // whenever the bar is hidden and shows it.
                if (opacityBar.getVisibility() > 0) {
                    opacityBar.setVisibility(View.VISIBLE);
                    widthBar.setVisibility(View.GONE);
                } else {
                    opacityBar.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the eraser and makes sure the view is in paint mode, since erasing works through
        // strokes.
        btnEraser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                opacityBar.setVisibility(View.GONE);
                widthBar.setVisibility(View.GONE);
                changeEraserMode();
                if (dragMode) {
                    editMode();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePaint();
            }
        });

        btnUndo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgMain.Undo();
            }
        });
        btnRedo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imgMain.Redo();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savePaint();
            }
        });

        // Maps the bar inversely to alpha: progress 0 gives about 255 and progress 100 gives 0,
        // with the int cast dropping any fraction.
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                imgMain.setAlpha((int) ((100 - progress) * 2.55));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Scales progress to a stroke width of up to 80, e.g. progress 30 gives 24 and progress
        // 100 gives 80.
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                setWidth((int) (progress / 100.0 * 80));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Asks for a file name, prefilled with the lesson title, and writes the PaintView as a PNG
     * named after it.
     */
    protected void savePaint() {
        // The cache is thrown away and rebuilt so the bitmap reflects the strokes as they are now
        // and not an older snapshot.
        imgMain.destroyDrawingCache();
        imgMain.buildDrawingCache();
        // The bitmap is taken when the dialog opens, so the saved image is the picture as it was
        // at that moment.
        Bitmap bmp = imgMain.getDrawingCache();

        AlertDialog.Builder editalert = new AlertDialog.Builder(this);

        editalert.setTitle(resources.getString("dlg_save"));
        final EditText input = new EditText(this);
        input.setText(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        editalert.setView(input);

        editalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // Spaces and line breaks become underscores, e.g. "My cat" is saved as My_cat.png.
                String fileName = input.getText().toString();
                fileName = fileName.replace(" ", "_");
                fileName = fileName.replace("\n", "_");

                FileOutputStream fOut = null;
                File sdCardDirectory, file;

                // Uses the public Pictures folder when external storage is mounted and the app's
                // private files folder when it is not.
                if (android.os.Environment.MEDIA_MOUNTED.equals
                        (android.os.Environment.getExternalStorageState())) {
                    sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    sdCardDirectory = getFilesDir();
                }

                if (sdCardDirectory.exists() == false) {
                    sdCardDirectory.mkdir();
                }

                file = new File(sdCardDirectory + "/" + fileName + ".png");

                // An existing file of the same name is deleted first, so saving under a used name
                // replaces the old picture.
                if (file.exists()) {
                    file.delete();
                }

                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(
                            getApplicationContext(),
                            e.getMessage(),
                            Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }

                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                // PNG is lossless, so Bitmap.compress ignores the quality value 80 here.
                bmp.compress(Bitmap.CompressFormat.PNG, 80, bos);

                try {
                    bos.close();
                } catch (Exception fc) {
                }

                // The toast ends with the full file path so the user can see where the picture
                // went.
                Toast toast = Toast.makeText(
                        getApplicationContext(),
                        resources.getString("toast_save") + file.toString(),
                        Toast.LENGTH_LONG);
                toast.show();
            }
        });
        editalert.show();
    }

    /**
     * Writes the current picture to a fixed file and opens the system chooser to send it as
     * image/png, with the store link from tools as text.
     */
    protected void sharePaint() {

        // Rebuilding the cache makes getDrawingCache below return the picture with its current
        // strokes.
        imgMain.destroyDrawingCache();
        imgMain.buildDrawingCache();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");

        FileOutputStream fOut = null;
        File sdCardDirectory, file;

        if (android.os.Environment.MEDIA_MOUNTED.equals
                (android.os.Environment.getExternalStorageState())) {
            sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            sdCardDirectory = getFilesDir();
        }

        if (sdCardDirectory.exists() == false) {
            sdCardDirectory.mkdir();
        }

        // The share file always has the same name, how2draw.png, so each share replaces the
        // previous one.
        file = new File(sdCardDirectory + "/" + "how2draw" + ".png");

        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(
                    getApplicationContext(),
                    e.getMessage(),
                    Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        BufferedOutputStream bos = new BufferedOutputStream(fOut);
        imgMain.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 80, bos);

        try {
            bos.close();
        } catch (Exception fc) {
        }

        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        shareIntent.putExtra(Intent.EXTRA_TEXT, tools.getMarketURI(getPackageName()));
        startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }

    /**
     * Opens the colour picker starting from the PaintView's current paint colour; this activity is
     * passed as the listener that receives the choice.
     */
    protected void showColorDialog() {
        ColorPickerDialog cpd = new ColorPickerDialog(this, this, imgMain.mPaint.getColor());
        cpd.show();
    }

    /**
     * Asks before clearing the canvas; the dialog cannot be cancelled, so it closes only through
     * Yes or No.
     */
    protected void showClearDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(resources.getString("dlg_clear_title"));
        alert.setMessage(resources.getString("dlg_clear_text"));
        alert.setCancelable(false);

        alert.setPositiveButton(resources.getString("dlg_btn_yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // After clearing, eraser mode is switched off so the next stroke paints again.
                imgMain.clear();
                if (eraseMode) {
                    changeEraserMode();
                }
            }
        });

        alert.setNegativeButton(resources.getString("dlg_btn_no"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Shows step position with a cross-fade and puts the step counter in the title; the parameter
     * hides the position field of the same name.
     */
    void SetPicture(final int position) {
        try {
            // Dropping the old cache makes the buildDrawingCache in ImageViewAnimatedChange
            // capture the picture now on screen.
            imgMain.destroyDrawingCache();

            Log.d(LOG_TAG, "pos: " + position + " val: " + imagePaths[position]);

            InputStream istr;
            try {
                istr = new FileInputStream(imagePaths[position]);
                // The new step is decoded from its file and handed over to the fade, which sets it
                // on imgMain.
                ImageViewAnimatedChange(this, imgMain, (BitmapFactory.decodeStream(istr)));
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(LOG_TAG, "File not found: " + imagePaths[position]);
                // A step file that cannot be opened is replaced by the icon_default image, and the
                // title is still updated.
                imgMain.setImageDrawable(resources.getDrawable("icon_default"));
            }

            // Counts from zero, e.g. step 2 of a 5-step lesson shows the title followed by 2 / 4.
            setTitle(title + " " + position + " / " + (imgCount - 1));


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            // Reached when position is outside imagePaths; the picture and the title are then left
            // as they were.
            e.printStackTrace();
        }
    }


    /**
     * Cross-fades from the old picture to new_image: a snapshot of v goes into the back overlay, v
     * gets the new bitmap, then back fades out while v fades in.
     */
    public void ImageViewAnimatedChange(Context c, final ImageView v, final Bitmap new_image) {
        // The snapshot must be taken before setImageBitmap below, otherwise it would already show
        // the new picture.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        back.setVisibility(View.VISIBLE);
        back.setImageBitmap(v.getDrawingCache());

        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);

        // v holds the new image from here on, so the picture is correct even if the animations do
        // not run.
        v.setImageBitmap(new_image);

        // Hides the overlay once its fade-out ends, so it does not cover the canvas or stay
        // visible afterwards.
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                back.setVisibility(View.INVISIBLE);
            }
        });
        back.startAnimation(anim_out);

        v.startAnimation(anim_in);
    }

    /**
     * Called by ColorPickerDialog when the user picks a colour; the value goes straight to the
     * PaintView.
     */
    @Override
    public void colorChanged(int color) {
        imgMain.colorChanged(color);
    }

    /**
     * Sets the stroke width of this screen's picture.
     */
    public void setWidth(int width) {
        imgMain.setWidth(width);
    }


    /**
     * Enters pan mode: sets the flag, tells the PaintView, and hides Undo, Redo and Save, which
     * only apply while painting.
     */
    public void dragMode() {
        dragMode = true;
        imgMain.dragMode();
        // The button shows the edit icon in drag mode because pressing it next switches to
        // editing.
        btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));
        btnUndo.setVisibility(View.INVISIBLE);
        btnRedo.setVisibility(View.INVISIBLE);
        btnSave.setVisibility(View.INVISIBLE);

        Toast toast = Toast.makeText(
                this,
                resources.getString("toast_drag"),
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Enters paint mode: clears the flag, tells the PaintView, shows Undo, Redo and Save, and sets
     * the button to the drag icon for the next switch.
     */
    public void editMode() {
        dragMode = false;
        imgMain.editMode();
        btnDrag.setImageBitmap(resources.getBitmap("tl_drag"));
        btnUndo.setVisibility(View.VISIBLE);
        btnRedo.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);

        Toast toast = Toast.makeText(
                this,
                resources.getString("toast_paint"),
                Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Flips eraseMode and puts the PaintView in the matching mode; the eraser button shows the
     * tl_editor icon while erasing and tl_erase otherwise.
     */
    public void changeEraserMode() {
        if (eraseMode) {
            Toast toast = Toast.makeText(
                    context,
                    resources.getString("toast_paint"),
                    Toast.LENGTH_SHORT);
            toast.show();
            btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
            eraseMode = false;
            imgMain.paintMode();

        } else {
            Toast toast = Toast.makeText(
                    context,
                    resources.getString("toast_erase"),
                    Toast.LENGTH_SHORT);
            toast.show();
            // The icon marks that a press now goes back to painting.
            btnEraser.setImageBitmap(resources.getBitmap("tl_editor"));
            eraseMode = true;
            imgMain.eraserMode();
        }
    }

}
