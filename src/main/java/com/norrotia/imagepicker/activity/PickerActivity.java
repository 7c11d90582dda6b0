/*
 * Shows the device's photos in a grid built in code, lets the user toggle up to maxCount of them,
 * and returns their paths as the activity result. onCreate restores any saved selection and
 * pending camera file, reads the options from the intent and builds the title bar and grid;
 * loadPhotos then queries MediaStore on a worker thread and swaps the list in on the UI thread.
 * Cell taps go to onCellClick, which either starts a CaptureHelper or toggles a path in the
 * selection. The order of the selection drives the numbers drawn on the cells and the order of the
 * returned paths.
 */
package com.norrotia.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotia.imagepicker.CaptureHelper;
import com.norrotia.imagepicker.ImageLoader;
import com.norrotia.imagepicker.PickerOptions;
import com.norrotia.imagepicker.SImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: the album's photos newest first in a grid (the camera first when asked), a tap
 * selects up to the maximum, "完成" returns the chosen paths under EXTRA_RESULT_SELECTION. A photo
 * just taken is returned at once with those already chosen.
 */
public class PickerActivity extends Activity {

    /**
     * Intent keys that SImagePicker.Request.forResult fills; onCreate reads the count, row and
     * camera ones.
     */
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_ROW_COUNT = "row_count";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_PICK_MODE = "pick_mode";
    public static final String EXTRA_SHOT_SDK = "shot_sdk";

    /**
     * onActivityResult acts only on results carrying this request code.
     */
    private static final int REQUEST_CAPTURE = 1111;
    /**
     * Bundle keys for the state that must survive the activity being recreated, for example while
     * the camera app is in front.
     */
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_CAPTURED_FILE = "captured_file";

    /**
     * Album paths in grid order, newest first; replaced only on the UI thread by loadPhotos.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Chosen paths in the order they were tapped; an ArrayList so it can go straight into the
     * Bundle and the result Intent.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean showCamera;
    private TextView doneView;
    private PhotoAdapter adapter;
    private CaptureHelper captureHelper;
    /**
     * Camera output file restored from saved state, used when the activity was recreated and
     * captureHelper is therefore null.
     */
    private File capturedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The earlier selection and pending camera file are restored before the views are built,
        // so updateDone shows the right count.
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(KEY_SELECTED);
            if (saved != null) selected.addAll(saved);
            String captured = savedInstanceState.getString(KEY_CAPTURED_FILE);
            if (captured != null) capturedFile = new File(captured);
        }
        // Clamped to at least one, e.g. a max_count of 0 becomes 1; a missing extra gives 9.
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9));
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        int rowCount = Math.max(1, getIntent().getIntExtra(EXTRA_ROW_COUNT, 3));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // A toolbarColor of 0 counts as unset, so the bar falls back to white.
        bar.setBackgroundColor(SImagePicker.toolbarColor != 0 ? SImagePicker.toolbarColor : Color.WHITE);
        // 12 dp converted to pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("取消");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setGravity(Gravity.CENTER);
        doneView = new TextView(this);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title take all the space between cancel and done.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(rowCount);
        // Each cell is a square of screen width divided by the column count, e.g. 1080 px over 3
        // columns gives 360 px; rowCount was clamped to at least 1, so this never divides by zero.
        adapter = new PhotoAdapter(getResources().getDisplayMetrics().widthPixels / rowCount);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        // Zero height with weight 1 makes the grid fill whatever height the bar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Sets the done label before any photo loads; it is disabled while nothing is selected.
        updateDone();
        loadPhotos();
    }

    private void loadPhotos() {
        // The MediaStore query can be slow, so it runs on its own thread; photos and the adapter
        // are touched only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                Cursor c = null;
                try {
                    // Asks only for the file path column, sorted by DATE_ADDED descending so the
                    // newest photos come first.
                    c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (c != null && c.moveToNext()) {
                        String path = c.getString(0);
                        // Rows whose file no longer exists are skipped so the grid shows no cell
                        // without an image.
                        if (path != null && new File(path).exists()) found.add(path);
                    }
                } catch (Exception e) {
                    // No permission or no media store: the grid stays empty.
                } finally {
                    if (c != null) c.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears before adding, so the list holds exactly what this query found.
                        photos.clear();
                        photos.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, "picker-load").start();
    }

    private void onCellClick(int position) {
        // With the camera cell shown, position 0 is the camera and photo i sits at position i + 1.
        if (showCamera && position == 0) {
            // A new photo is always added to the selection, so the camera is refused when the
            // selection is already full.
            if (selected.size() >= maxCount) {
                Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new helper for each capture; onActivityResult and onSaveInstanceState read its
            // output file.
            captureHelper = new CaptureHelper(this);
            captureHelper.capture();
            return;
        }
        // Removes the camera cell's offset, e.g. with the camera shown, position 4 is photos index
        // 3.
        String path = photos.get(position - (showCamera ? 1 : 0));
        // Tapping a chosen photo unselects it even when the selection is full; only new picks are
        // refused at maxCount.
        if (selected.remove(path)) {
            // unselected
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        // Redraws all cells because removing one path changes the numbers of those chosen after
        // it.
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
        // With nothing selected the button is disabled, and finishWithSelection also refuses an
        // empty selection.
        doneView.setEnabled(!selected.isEmpty());
    }

    private void finishWithSelection() {
        if (selected.isEmpty()) return;
        Intent data = new Intent();
        // Paths go back in tap order, the same order the numbers on the cells show.
        data.putStringArrayListExtra(SImagePicker.EXTRA_RESULT_SELECTION, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_SELECTED, selected);
        // Prefers the live helper's file; after a recreation only capturedFile is left, and saving
        // it again keeps it through further recreations.
        File file = captureHelper != null ? captureHelper.getCapturedFile() : capturedFile;
        if (file != null) outState.putString(KEY_CAPTURED_FILE, file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes and for results with no known output file.
        if (requestCode != REQUEST_CAPTURE || (captureHelper == null && capturedFile == null)) return;
        File file = captureHelper != null ? captureHelper.getCapturedFile() : capturedFile;
        // A zero-length file means the camera wrote nothing, so it is not accepted even with
        // RESULT_OK.
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            // Asks the media scanner to index the new photo so it shows up in the album.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // The photo goes after those already chosen, and the picker returns at once without
            // showing it in the grid.
            selected.add(file.getAbsolutePath());
            finishWithSelection();
        } else if (file != null && file.length() == 0) {
            // An empty file left by a failed or cancelled capture is deleted.
            file.delete();
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        private final int cellSize;

        PhotoAdapter(int cellSize) {
            this.cellSize = cellSize;
        }

        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new view and convertView is not used, so no cell can show a
            // previous photo or mark.
            if (showCamera && position == 0) {
                TextView camera = new TextView(PickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF333333);
                camera.setTextColor(Color.WHITE);
                camera.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                return camera;
            }
            String path = photos.get(position - (showCamera ? 1 : 0));
            FrameLayout cell = new FrameLayout(PickerActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            PickerOptions options = SImagePicker.getOptions();
            // Without PickerOptions or an ImageLoader, the cell uses a plain ImageView given the
            // file's URI.
            ImageLoader loader = options != null ? options.getImageLoader() : null;
            ImageView image = loader != null ? loader.createImageView(PickerActivity.this) : new ImageView(PickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Uri uri = Uri.fromFile(new File(path));
            if (loader != null) {
                // The loader is given the cell size in pixels for both width and height.
                loader.loadImage(image, uri, cellSize, cellSize);
            } else {
                image.setImageURI(uri);
            }
            // The mark shows the photo's 1-based place in the selection, e.g. the third photo
            // tapped shows 3.
            int index = selected.indexOf(path);
            if (index >= 0) {
                TextView mark = new TextView(PickerActivity.this);
                mark.setText(String.valueOf(index + 1));
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xAAFF0E48);
                mark.setGravity(Gravity.CENTER);
                // The mark is a square a quarter of the cell's side in its top end corner, e.g. 90
                // px in a 360 px cell.
                int size = cellSize / 4;
                cell.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
