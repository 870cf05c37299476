/*
 * Lists gallery images in a grid and returns the user's choice. onCreate reads the extras and
 * loads every image path from MediaStore once. PhotoAdapter and the click handlers share paths and
 * the selected list, and the camera cell is position 0 with a null path. Single mode returns on
 * the first tap, multi mode toggles selections until done, and a camera shot is saved to the cache
 * directory and returned as the only path.
 */
package com.talvalia.smile.picture.PhotoPicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvalia.smile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 图片选择: 列出相册(MediaStore)中的图片, 新的在前。
 * 参数: "is_show_camera" 首格为拍照; "select_mode" 0 单选(点图即返回), 1 多选(点图勾选, 点完成返回); "max_num" 多选的最多张数。
 * 结果: RESULT_OK, "picker_result" 为所选图片路径的 ArrayList<String>。
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code that onActivityResult checks for.
     */
    private static final int TAKE_PHOTO = 1;

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept in tapping order, and returned in that order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView doneTv;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smile_photo_picker);
        showCamera = getIntent().getBooleanExtra("is_show_camera", false);
        selectMode = getIntent().getIntExtra("select_mode", 0);
        maxNum = getIntent().getIntExtra("max_num", 1);
        // Only the file path column is queried, newest first; a null cursor leaves the grid with
        // just the optional camera cell.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the single projected column.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        doneTv = (TextView) findViewById(R.id.smile_picker_done_tv);
        // The done button appears only in mode 1; single mode returns by tapping an image.
        doneTv.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        doneTv.setOnClickListener(this);
        findViewById(R.id.smile_picker_back_tv).setOnClickListener(this);
        GridView gridGv = (GridView) findViewById(R.id.smile_picker_grid_gv);
        adapter = new PhotoAdapter();
        gridGv.setAdapter(adapter);
        gridGv.setOnItemClickListener(this);
        // Label starts as count over maximum, for example "完成(0/9)".
        updateDone();
    }

    private void updateDone() {
        doneTv.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    private void finishWith(ArrayList<String> result) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", result));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.smile_picker_done_tv) {
            // Returns the current selection, which may be empty.
            finishWith(selected);
        } else {
            // The back button reports a cancellation.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = adapter.getItem(position);
        // A null path is the camera cell.
        if (path == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } else if (selectMode == 0) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxNum) {
            selected.add(path);
        } else {
            Toast.makeText(this, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
        }
        // The label and check marks are refreshed after every tap.
        updateDone();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or a result without extras, leaves the picker open unchanged.
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without an output file the camera hands back its picture as a bitmap in "data"; it is
        // saved to the cache directory and returned as the only choice.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        File file = new File(getCacheDir(), "camera_" + System.nanoTime() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 keeps as much of the small returned bitmap as JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // On a failed save the picker stays open.
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getAbsolutePath());
        finishWith(result);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell when the camera is shown.
            return paths.size() + (showCamera ? 1 : 0);
        }

        /**
         * 该格的图片路径, 拍照格为null
         */
        @Override
        public String getItem(int position) {
            if (showCamera) {
                // The camera occupies position 0, so photos shift down by one.
                return position == 0 ? null : paths.get(position - 1);
            }
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Recycled views are reused and only get their image and check mark reset.
                view = getLayoutInflater().inflate(R.layout.smile_photo_item, parent, false);
            }
            ImageView imageIv = (ImageView) view.findViewById(R.id.smile_photo_item_iv);
            View checkIv = view.findViewById(R.id.smile_photo_item_check_iv);
            String path = getItem(position);
            if (path == null) {
                // Cancels any load still bound to a recycled view so it cannot overwrite the
                // camera icon.
                Glide.with(PhotoPickerActivity.this).clear(imageIv);
                imageIv.setImageResource(R.drawable.smile_photo_camera);
            } else {
                Glide.with(PhotoPickerActivity.this).load(new File(path))
                        .apply(new RequestOptions().placeholder(R.drawable.smile_photo_default).centerCrop())
                        .into(imageIv);
            }
            // selected never holds null, so the camera cell never shows a check mark.
            checkIv.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
