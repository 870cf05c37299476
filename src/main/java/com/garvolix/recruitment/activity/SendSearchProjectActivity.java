/*
 * Lets the user publish a post of type "3" or "4" made of a name, a phone number, a description
 * and a grid of images. Image paths live in the shared `images` list, which also holds one
 * `DEFAULT_ADD` entry drawn as the "add" tile. Tapping a tile opens a popup that leads to the
 * camera or to a multi-pick gallery, and results either append to the list or replace the tapped
 * slot. Removing an image arrives as a `CloseImageEvent` over EventBus. Submitting posts
 * "Job/addData" at once when there are no images; otherwise each image is compressed and uploaded
 * on a worker thread, and the returned URLs are joined and posted, with a successful reply closing
 * the screen.
 */
package com.garvolix.recruitment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.talvalia.smile.utils.ToastUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.ebook.utils.EventBusUtil;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.recruitment.adapter.AddImgAdapter;
import com.garvolix.recruitment.event.CloseImageEvent;
import com.garvolix.recruitment.param.SendTalentProjectParam;
import com.garvolix.recruitment.utils.CameraPhotoUtil;
import com.garvolix.recruitment.utils.FileUtil;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.recruitment.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 发布找项目、找团队信息
 */
public class SendSearchProjectActivity extends BaseActivity {

    /**
     * Request code for the camera intent; onActivityResult ignores any result that does not carry
     * it.
     */
    public static final int REQUEST_PICK = 9162;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    private PopupWindow popupWindow;
    /**
     * Passed as the position to mean "append new images" rather than "replace the image at this
     * index". photo() and onActivityResult compare against it.
     */
    static final int ADD_PHOTO = 2001;
    /**
     * Sentinel entry in `images` that the adapter shows as the add tile; it is never uploaded and
     * is appended again at the end whenever fewer than six entries remain.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";
    private AddImgAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so each change here is followed by
     * notifyDataSetChanged to redraw the grid.
     */
    List<String> images = new ArrayList<>();
    private String id;
    /**
     * Set by camera() and read in onActivityResult, because the camera result itself does not say
     * which file was written or which slot it was meant for.
     */
    Uri fileUri;
    private int changePos;
    private File file;
    /**
     * Filled by the upload thread with one URL per uploaded image, then joined into imgStr, which
     * is what gets posted.
     */
    List<String> uploadImgs = new ArrayList<>();
    String imgStr = "";
    /**
     * Read from the launching intent; it picks the title and is also sent as the first field of
     * the post.
     */
    private String type;

    @Override
    protected int loadLayout() {
        return R.layout.activity_send_search_project;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // The intent must carry a "type" extra, since equals is called on it directly and a
        // missing extra gives null. "3" sets the 找项目 title, "4" sets 找团队, and any other value
        // leaves the title as the base class set it.
        type = getIntent().getStringExtra("type");
        if(type.equals("3")){
            titleTv.setText("找项目");
        }else if(type.equals("4")){
            titleTv.setText("找团队");
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void init() {
        super.init();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        initAdapter();
        // onResume also registers, but only after checking isRegistered, so this first
        // registration is not repeated.
        EventBusUtil.register(this);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            // Reply to the publish request: a SUCCESS code shows a toast and closes the activity,
            // while any other code shows the server's message and keeps the form open for another
            // try.
            case "Job/addData":
                BaseBean baseModel = (BaseBean) result;
                if (baseModel.getCode().equals(SUCCESS)) {
                    ToastInfo("发布成功");
                    finish();
                } else {
                    ToastInfo(baseModel.getMsg());
                }
                break;
        }
    }

    @OnClick(R.id.tv_push)
    public void onViewClicked() {
        // A size of one means only the placeholder is left, because it is kept whenever fewer than
        // six entries exist. The post then goes out straight away with an empty image string.
        if(images.size()==1){
            imgStr="";
            Post("Job/addData",new SendTalentProjectParam(type,etName.getText().toString(),
                    etPhone.getText().toString(),etContent.getText().toString(),imgStr),BaseBean.class);
        }else{
            // The shared list is passed in; upload() works on its own copy, so the grid is left
            // untouched while images are sent.
            upload(images);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBusUtil.isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusUtil.isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 关闭图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseImageEvent event) {
        // event.pos is an index into `images`. If the list was full at six images with no
        // placeholder, the add tile is restored at the end.
        images.remove(event.pos);
        if (!images.contains(DEFAULT_ADD)) {
            images.add(DEFAULT_ADD);
        }
        mAdapter.notifyDataSetChanged();
    }

    void initAdapter() {
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
        // Three columns, so six images fill two rows.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The placeholder tile passes ADD_PHOTO to mean "append", and any other tile
                // passes its own index to mean "replace this image".
                if (images.get(position).equals(DEFAULT_ADD)) {
                    showPhotoPopupWindow(ADD_PHOTO);
                } else {
                    showPhotoPopupWindow(position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Shows a full-screen bottom popup offering camera or album for slot `pos`, which is either
     * ADD_PHOTO or a list index. Each option dismisses the popup, then clears the field, and
     * passes `pos` through to takePhoto.
     */
    private void showPhotoPopupWindow(int pos) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.photo_item, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);
        TextView tv_quxiao = (TextView) popupWindow_view.findViewById(R.id.tv_quxiao);
        TextView tv_paizhao = (TextView) popupWindow_view.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupWindow_view.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 selects the camera path in takePhoto and 2 selects the gallery picker.
                takePhoto(1, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        TextView tv_xiangce = (TextView)popupWindow_view.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        // Tapping the backdrop outside the buttons dismisses the popup. The null check covers the
        // case where a button has already dismissed it and cleared the field.
        popupWindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        popupWindow_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Opens the camera (type 1) or the gallery (type 2) for slot `pos`, but only if both the
     * camera and storage permissions are already granted.
     */
    void takePhoto(int type, int pos) {
        //申请相机权限
        if ((ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED))
        {
            if (type == 1) {
                camera(pos);
            } else if (type == 2) {
                photo(pos);
            }
        }
        else
        {
            // Both permissions are asked for under request code 1. Nothing is opened in this call,
            // so once the user grants them the tile must be tapped again.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, 1);
        }
    }

    void photo(int pos) {
        // The pick limit counts the placeholder. With two images plus the add tile the size is 3,
        // so 7 - 3 = 4 may be picked, which brings the total to at most six.
        new  PhotoPickConfig.Builder(SendSearchProjectActivity.this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(7-images.size()).showCamera(false).setOriginalPicture(true)
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                            @Override
                            public void onResult(PhotoResultBean result) {

                                if(result.getPhotoLists()!=null&&!result.getPhotoLists().isEmpty()){
                                    // Append mode: the placeholder is removed first so the new
                                    // paths land after the existing images, and it is then
                                    // re-added at the end if there is still room.
                                    if(pos==ADD_PHOTO){
                                        images.remove(DEFAULT_ADD);
                                        images.addAll(result.getPhotoLists());
                                        // Six is the image cap. Continuing the example, 2 + 4 = 6,
                                        // so no add tile is restored and the grid stops offering
                                        // more.
                                        if(images.size()<6){
                                            images.add(DEFAULT_ADD);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }else{
                                        // The replaced path is removed by index before the
                                        // placeholder is removed, so pos still points at the
                                        // right entry. The picked images are then inserted at that
                                        // spot.
                                        images.remove(pos);
                                        images.remove(DEFAULT_ADD);
                                        images.addAll(pos,result.getPhotoLists());
                                        if(images.size()<6){
                                            images.add(DEFAULT_ADD);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    }
                            }
                        }
                ).build();
    }

    void camera(int pos) {
        changePos = pos;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this URI. It is kept in a field because onActivityResult
        // needs it to find the file.
        fileUri = CameraPhotoUtil.getOutputMediaFileUri(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK
                && resultCode == RESULT_OK) {

            String imagePath;
            // A camera started with EXTRA_OUTPUT can return no data, in which case the file behind
            // fileUri is used. Otherwise the content URI is resolved to a file path through the
            // MediaStore DATA column.
            if (data == null || data.getData() == null) {
                file = new File(FileUtil.getPath(this, fileUri));
            } else {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                imagePath = c.getString(columnIndex);
                file = new File(imagePath);
                c.close();
            }
            // changePos was stored by camera(), because the pending slot cannot be read from the
            // result intent.
            if(changePos==ADD_PHOTO){
                images.remove(DEFAULT_ADD);
                images.add(file.getPath());
                if(images.size()<6){
                    images.add(DEFAULT_ADD);
                }
                mAdapter.notifyDataSetChanged();
            }else{
                // A replacement swaps one path for one at the same index, so the count and the
                // placeholder stay as they were.
                images.remove(changePos);
                images.add(changePos,file.getPath());
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * paths is the same list object as images. The placeholder is left out of a copy, so it is not
     * uploaded and the grid keeps it.
     */
    void upload(final List<String> paths) {
        // The copy drops the placeholder, so only real paths are uploaded.
        final List<String> files = new ArrayList<>(paths);
        files.remove(DEFAULT_ADD);
        imgStr = "";
        uploadImgs.clear();
        showLoadingDialog("请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String filesrc : files) {
                    Map<String, String> map = new HashMap<String, String>();
                    // Each file is compressed into a copy in the cache directory, and the
                    // returned path is what gets uploaded.
                    filesrc = ImageUtils.compressImage(filesrc, new File(getCacheDir(), new File(filesrc).getName()).getPath());
                    File file = new File(filesrc);
                    file.length();
                    // The server replies with JSON; status 1 means success and carries the stored
                    // image's "url", and any other status stops the whole upload.
                    String result = UploadUtil.uploadFile(file, "http://app.example/Api/Uploads/upload", map);
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("TAG", "run: " + json);
                        int status = json.getInt("status");
                        if (status == 1) {
                            String imageUrl = json.getString("url");
                            uploadImgs.add(imageUrl);
                        } else {
                            // On the first failure the loop ends, the dialog is closed, a toast is
                            // shown and nothing is posted.
                            dissLoadingDialog();
                            // URLs already collected stay in uploadImgs until the next upload
                            // clears them.
                            imgStr = "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastInfo("图片上传失败");
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "run: " + e.getMessage());
                        dissLoadingDialog();
                        imgStr = "";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ToastInfo("图片上传失败");
                            }
                        });
                        e.printStackTrace();
                        return;
                    }
                }
                dissLoadingDialog();
                // URLs are joined with commas and the trailing comma is cut off, so ["a", "b"]
                // becomes "a,b," and then "a,b".
                if (uploadImgs.size() != 0) {
                    for (String s : uploadImgs) {
                        imgStr = imgStr + s + ",";
                    }
                    imgStr = imgStr.substring(0, imgStr.length() - 1);
                    // The post reads the EditText views, so it is run on the UI thread rather than
                    // on the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Post("Job/addData",new SendTalentProjectParam(type,etName.getText().toString(),
                                    etPhone.getText().toString(),etContent.getText().toString(),imgStr),BaseBean.class);
                        }
                    });
                }
            }
        }).start();
    }

}
