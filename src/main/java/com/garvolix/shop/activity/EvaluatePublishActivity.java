/*
 * Lets the user rate an order with two rating bars, write text and attach photos, then posts
 * everything to MallGoodsCommentAdd/v2/. The images list backs the photo grid: it holds picked
 * file paths plus the DEFAULT_ADD tile, which is kept at the end while fewer than five entries
 * remain. A grid tap opens a popup whose choices lead to the camera or a multi-picker, and both
 * results append to images or replace the tapped entry. The title bar's right text posts at once
 * when no photo is attached; otherwise upload runs on a worker thread, sends each photo, joins the
 * returned URLs into imgStr and then posts. A successful reply sends order broadcasts and closes
 * the screen.
 */
package com.garvolix.shop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.talvalia.smile.utils.ToastUtil;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopOrderBackMoneyBean;
import com.garvolix.net.shopParam.ShopEvaluateGoodParam;
import com.garvolix.recruitment.adapter.AddImgAdapter;
import com.garvolix.recruitment.utils.CameraPhotoUtil;
import com.garvolix.recruitment.utils.FileUtil;
import com.garvolix.recruitment.utils.ImageUtils;
import com.garvolix.recruitment.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EvaluatePublishActivity extends BaseActivity {

    /**
     * Sentinel path kept in images to mark the add tile; it is compared with equals and removed by
     * value, so a real path equal to it would be treated as the tile.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";
    /**
     * Request code for the camera intent; onActivityResult acts only when it matches and the
     * result is RESULT_OK.
     */
    public static final int REQUEST_PICK = 9162;

    private String TAG = "pub";
    private RatingBar mStarsSb;
    private RatingBar mStarSb;
    private EditText mContentEt;
    private ShopOrderBackMoneyBean shopOrderBackMoneyBean;
    private String order_id;
    private String url;
    private ImageView mImgIv;
    private TextView mStatusTv;
    private TextView mTypeTv;
    private RecyclerView rvImage;
    private PopupWindow popupWindow;
    /**
     * Passed as pos to mean "append" rather than "replace at index". onActivityResult compares
     * against it.
     */
    static final int ADD_PHOTO = 2001;
    /**
     * Backs the grid adapter directly, so each edit here is followed by notifyDataSetChanged on
     * mAdapter.
     */
    List<String> images = new ArrayList<>();
    /**
     * URLs returned by the upload server, in upload order; cleared at the start of each upload
     * run.
     */
    List<String> uploadImgs = new ArrayList<>();
    private AddImgAdapter mAdapter;
    /**
     * Tapped index, or ADD_PHOTO, saved before the camera starts, because the result arrives later
     * in onActivityResult without it.
     */
    private int changePos;
    private File file;
    /**
     * Output URI handed to the camera; it is also the file source when the result intent carries
     * no data.
     */
    Uri fileUri;
    /**
     * Comma-joined uploaded URLs, sent as the last parameter of the comment post; empty when no
     * photo is attached.
     */
    String imgStr = "";


    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_evaluate_publish;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("发表");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list starts with only the add tile, and every edit puts the tile back while
                // fewer than five entries remain, so size 1 means no photo has been picked and the
                // comment is posted with an empty image string.
                if (images.size() == 1){
                    imgStr = "";
                    Post("MallGoodsCommentAdd/v2/", new ShopEvaluateGoodParam(order_id,KingText(mContentEt),
                            String.valueOf(mStarsSb.getRating()),String.valueOf(mStarSb.getRating()),imgStr), ShopOrderBackMoneyBean.class);
                } else {
                    // With photos attached, posting is left to upload, which posts only after
                    // every file has been sent.
                    upload(images);
                }
               }
        });
    }

    @Override
    protected void init() {
        super.init();
        initTitle("评价晒单");

        // The order id and image URL come from kingData, with empty strings when unset.
        order_id = kingData.getData("SHOP_GOOD_ORDER_ID","");
        url = kingData.getData("IMG_URL","");

        rvImage = (RecyclerView) mRootView.findViewById(R.id.rv_image);
        // rvImage has to be found before initAdapter, which sets its layout manager and adapter.
        initAdapter();

    }




    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallGoodsCommentAdd/v2/":
                shopOrderBackMoneyBean = (ShopOrderBackMoneyBean) result;
                // On success four order broadcasts are sent, the reply's message is shown and the
                // screen closes with animFinsh; 104 shows the message and opens LoginActivity, 105
                // does nothing, and other codes only show the message.
                if (shopOrderBackMoneyBean.getCode().equals(SUCCESS)) {
                    kingData.sendBroadCast("ORDER_UPDATE");
                    kingData.sendBroadCast("ORDER_CANCEL");
                    kingData.sendBroadCast("ORDER_SURE");
                    kingData.sendBroadCast("ORDER_DETAILS_SEND");
                    ToastInfo(shopOrderBackMoneyBean.getData().getMsgX());
                    animFinsh();
                } else if (shopOrderBackMoneyBean.getCode().equals("104")) {
                    ToastInfo(shopOrderBackMoneyBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (shopOrderBackMoneyBean.getCode().equals("105")) {
                } else {
                    ToastInfo(shopOrderBackMoneyBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    void initAdapter() {
        // Seeds the list with the add tile, so the grid starts with a single cell.
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                // The add tile opens the popup with ADD_PHOTO so results are appended; a photo
                // cell passes its own index so results replace it.
                if (images.get(i).equals(DEFAULT_ADD)) {
                    showPhotoPopupWindow(ADD_PHOTO);
                } else {
                    showPhotoPopupWindow(i);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                return false;
            }
        });
    }



    /**
     * Builds a new full-screen popup on each call and stores it in popupWindow, which the buttons
     * clear after dismissing; pos goes unchanged to takePhoto.
     */
    private void showPhotoPopupWindow(final int pos) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.photo_item, null,
                false);
        popupWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);

        TextView tvQuxiao = (TextView) popupWindow_view.findViewById(R.id.tv_quxiao);
        TextView tv_paizhao = (TextView) popupWindow_view.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupWindow_view.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 leads to the camera and type 2 to the gallery picker.
                takePhoto(1, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        TextView tv_xiangce = (TextView) popupWindow_view.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // A tap on the popup's background dismisses it.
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
            public void onClick(View view) {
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


    void takePhoto(int type, int pos) {
        // Camera and storage permission must both be granted; if either is missing, both are
        // requested with code 1 and no photo is taken on this tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (type == 1) {
                camera(pos);
            } else if (type == 2) {
                photo(pos);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * Opens a multi-select picker with no camera button of its own, which returns original
     * pictures to the callback.
     */
    void photo(final int pos) {
        new PhotoPickConfig.Builder(this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(6 - images.size())
                .showCamera(false)
                .setOriginalPicture(true)
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                    @Override
                    public void onResult(PhotoResultBean result) {
                        // A cancelled or empty pick leaves the grid unchanged.
                        if (result.getPhotoLists() == null || result.getPhotoLists().isEmpty()) {
                            return;
                        }
                        if (pos == ADD_PHOTO) {
                            // The tile is taken out before appending so the new paths go ahead of
                            // it, then put back at the end while fewer than five entries remain;
                            // for example, [a, tile] plus two picks gives [a, b, c, tile].
                            images.remove(DEFAULT_ADD);
                            images.addAll(result.getPhotoLists());
                            if (images.size() < 5) {
                                images.add(DEFAULT_ADD);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // remove with an int removes by index, so the tapped photo goes first
                            // and the picks are inserted where it was; for example, replacing
                            // index 0 of [a, b, tile] with x and y gives [x, y, b, tile].
                            images.remove(pos);
                            images.remove(DEFAULT_ADD);
                            images.addAll(pos, result.getPhotoLists());
                            if (images.size() < 5) {
                                images.add(DEFAULT_ADD);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .build();
    }



    void camera(int pos) {
        // The target index is kept in a field because the camera result arrives in
        // onActivityResult without it.
        changePos = pos;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Setting EXTRA_OUTPUT makes the camera write the full image to fileUri.
        fileUri = CameraPhotoUtil.getOutputMediaFileUri(this);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful camera capture is handled here; the gallery picker reports through its
        // own callback.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // When the result carries no URI, the photo is read back from fileUri; otherwise the
            // path comes from the DATA column, falling back to fileUri if the query gives no row
            // or column.
            if (data == null || data.getData() == null) {
                file = new File(FileUtil.getPath(this, fileUri));
            } else {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                //从数据视图中获取已选择图片的路径
                Cursor c = getContentResolver().query(selectedImage, filePathColumns,
                        null, null, null);
                String imagePath = null;
                if (c != null) {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (c.moveToFirst() && columnIndex >= 0) {
                        imagePath = c.getString(columnIndex);
                    }
                    c.close();
                }
                file = new File(imagePath != null ? imagePath : FileUtil.getPath(this, fileUri));
            }
                // Append works like the picker's append path for a single file. Replace swaps the
                // path at changePos, and because the count stays the same the tile needs no
                // handling; changePos is an int, so remove treats it as an index.
                if (changePos == ADD_PHOTO) {
                    images.remove(DEFAULT_ADD);
                    images.add(file.getPath());
                    if (images.size() < 5) {
                        images.add(DEFAULT_ADD);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    images.remove(changePos);
                    images.add(changePos, file.getPath());
                    mAdapter.notifyDataSetChanged();
                }

        }
    }

    //上传必须放在子线程中，否则会ANR错误
    void upload(final List<String> paths) {
        // paths is the same list as images, so the loop below works on a copy without the tile
        // and images keeps it, which lets the grid add again and a resend upload again.
        final List<String> files = new ArrayList<>(paths);
        files.remove(DEFAULT_ADD);
        // Both outputs are reset so that a repeated send carries no URLs from an earlier attempt.
        imgStr = "";
        uploadImgs.clear();
        showLoadingDialog("请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are handled one at a time on this worker thread, with an empty map sent
                // alongside each upload.
                for (String filesrc : files) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The compressed copy is written to the cache directory, so the picked file
                    // itself stays untouched.
                    String compressImage = ImageUtils.compressImage(filesrc,
                            new File(getCacheDir(), new File(filesrc).getName()).getPath());
                    File file = new File(compressImage);
                    long length = file.length();

                    // Files are sent in order. A status other than 1, or any parse error, stops
                    // the loop and posts nothing, even if earlier files succeeded.
                    String result = UploadUtil.uploadFile(file, "http://upload-host.example/Api/Uploads/upload", map);
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        Log.e("TAG", "run: " + jsonObject);
                        // A status of 1 returns the hosted address under url, which is collected
                        // in order.
                        if (jsonObject.getInt("status") == 1) {
                            final String imageUrl = jsonObject.getString("url");
                            uploadImgs.add(imageUrl);
                        } else {
                            // Toasts have to run on the UI thread, so the failure message goes
                            // through runOnUiThread after the dialog and imgStr are reset.
                            dissLoadingDialog();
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
                // URLs are joined with commas and the trailing one is cut, so u1 and u2 give
                // "u1,u2," and then "u1,u2".
                if (uploadImgs.size() != 0) {
                    for (String str : uploadImgs) {
                        imgStr += str + ",";
                    }
                    imgStr = imgStr.substring(0, imgStr.length() - 1);
                    // Post reads the text field and rating bars and starts a request, so it is
                    // moved back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Post("MallGoodsCommentAdd/v2/", new ShopEvaluateGoodParam(order_id,KingText(mContentEt),
                                    String.valueOf(mStarsSb.getRating()),String.valueOf(mStarSb.getRating()),imgStr), ShopOrderBackMoneyBean.class);
                        }
                    });
                }
            }
        }).start();
    }



}
