/*
 * Builds a refund request for one order item and submits it to "MallRefundAdd/v1/", optionally
 * with photos. init reads the item from kingData, lists its goods and shows a price. The radio
 * rows set the texts and the status sent with the request. Photo paths live in images, where a
 * trailing DEFAULT_ADD marker renders as the add tile. A grid click opens a popup, and takePhoto
 * checks permissions before photo() or camera() and onActivityResult append or replace paths. On
 * submit, a list holding only the marker posts at once with an empty image string; otherwise
 * upload sends each photo on a worker thread, joins the returned URLs with commas and posts from
 * the UI thread.
 */
package com.garvolix.shop.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.awen.photo.photopick.bean.PhotoResultBean;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.talvalia.smile.widget.NoScrollGridView;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.adapter.ShopBackReasonAdapter;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.shopBean.ShopOrderBackMoneyBean;
import com.garvolix.net.shopBean.ShopOrderDetailsBean;
import com.garvolix.net.shopParam.ShopOrderBackMoneyParam;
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

public class SalesReturnActivity extends BaseActivity {

    private String TAG = "return";


    private TextView mReasonTv, mPriceTv, mStatusTv, mBackTv;
    private EditText mReasonEt;
    private NoScrollGridView mGridGv;
    private RecyclerView mListLv;
    private LinearLayout mOneLl, mTwoLl;
    private AddImgAdapter mAdapter;

    private RelativeLayout nChoseRl;
    private LinearLayout nReasonLl, nStatusLl;
    private TextView nCloseTv, nShutTv, nSubmitTv;
    private RadioButton nOneRb, nTwoRb, nThreeRb, nFourRb, nFiveRb, nSixRb;

    /**
     * Both start at "1"; the five and six radio buttons switch status between "0" and "1", and
     * status is passed in the refund post.
     */
    private String reason = "1", status = "1";

    private ShopOrderDetailsBean.DataBean.ListBean goodsBean;
    private ShopOrderBackMoneyBean backMoneyBean;
    private String url = "";

    private RecyclerView rvImage;

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_sales_return;
    }

    @Override
    protected void initTitleBar(RelativeLayout nBar, TextView nLeftTv, ImageView nLeftIv, TextView nTitleTv, ImageView nRightIv, TextView nRightTv) {
        super.initTitleBar(nBar, nLeftTv, nLeftIv, nTitleTv, nRightIv, nRightTv);
        nBar.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("退款详情");
        // The status row starts hidden, so status keeps its default unless its radio buttons are
        // clicked.
        nStatusLl.setVisibility(View.GONE);

        url = kingData.getData("IMG_URL","");
        // The item arrives as a JSON string under "BACK_GOOD_INFO", and the following lines
        // dereference goodsBean straight away, so that key must hold a valid item.
        goodsBean = (ShopOrderDetailsBean.DataBean.ListBean) GsonUtil.Str2Bean(kingData.getData("BACK_GOOD_INFO",""), ShopOrderDetailsBean.DataBean.ListBean.class);

        ShopBackReasonAdapter goodsAdapter = new ShopBackReasonAdapter(this, goodsBean.getGoods(), R.layout.item_reason_goods);
        mListLv.setLayoutManager(new LinearLayoutManager(this));
        mListLv.setAdapter(goodsAdapter);

        // The amount is shown unless getIs_jf() is "1", in which case the freight is shown
        // instead.
        if (!goodsBean.getIs_jf().equals("1")) {
            mPriceTv.setText("￥" + goodsBean.getAmounts());
        } else {
            mPriceTv.setText("￥" + goodsBean.getFreight());
        }
        // rvImage must be found before initAdapter, which attaches the layout manager and adapter
        // to it.
        rvImage= (RecyclerView) mRootView.findViewById(R.id.rv_image);
        initAdapter();
    }

    @Override
    protected void onClickSet(int pClickId) {
        super.onClickSet(pClickId);
        switch (pClickId) {
            // Opens the choice overlay; the shut and close buttons hide the same two views.
            case R.id.ay_return_reason_ll:
                nChoseRl.setVisibility(View.VISIBLE);
                mTwoLl.setVisibility(View.VISIBLE);
                break;
            case R.id.ay_return_submit_tv:
                // With photos the marker is put back whenever fewer than 3 entries remain, so a
                // size of 1 can only be the marker alone, meaning no photos were picked.
                if(images.size()==1){
                    imgStr="";
                    // Arguments in order are the item id, status, the typed text, the chosen
                    // reason text, the constant "2" and the image string.
                    Post("MallRefundAdd/v1/", new ShopOrderBackMoneyParam(goodsBean.getId(), status, KingText(mReasonEt), KingText(mReasonTv), "2",imgStr), ShopOrderBackMoneyBean.class);
                }else{
                    upload(images);
                }
                break;
            case R.id.ay_return_five_rb:
                mStatusTv.setText(nFiveRb.getText().toString());
                status = "0";
                break;
            case R.id.ay_return_six_rb:
                mStatusTv.setText(nSixRb.getText().toString());
                status = "1";
                break;
            case R.id.ay_return_shut_tv:
                nChoseRl.setVisibility(View.GONE);
                mTwoLl.setVisibility(View.GONE);
                break;
            case R.id.ay_return_one_rb:
                mReasonTv.setText(nOneRb.getText().toString());
                reason = "1";
                break;
            case R.id.ay_return_two_rb:
                mReasonTv.setText(nTwoRb.getText().toString());
                reason = "2";
                break;
            case R.id.ay_return_three_rb:
                mReasonTv.setText(nThreeRb.getText().toString());
                reason = "3";
                break;
            case R.id.ay_return_four_rb:
                mReasonTv.setText(nFourRb.getText().toString());
                reason = "4";
                break;
            case R.id.ay_return_close_tv:
                nChoseRl.setVisibility(View.GONE);
                mTwoLl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSuccess(String pWhat, Object pData) {
        super.onSuccess(pWhat, pData);
        switch (pWhat) {
            case "MallRefundAdd/v1/":
                backMoneyBean = (ShopOrderBackMoneyBean) pData;
                if (backMoneyBean.getCode().equals(SUCCESS)) {
                    // Within SUCCESS, only data status 1 sends the broadcasts, shows the message
                    // and closes the screen; any other status does nothing visible.
                    if (backMoneyBean.getData().getStatus() == 1) {
                        kingData.sendBroadCast("ORDER_UPDATE");
                        kingData.sendBroadCast("ORDER_CANCEL");
                        kingData.sendBroadCast("ORDER_SURE");
                        kingData.sendBroadCast("ORDER_DETAILS_SEND");
                        ToastInfo(backMoneyBean.getData().getMsgX());
                        animFinsh();
                    }
                } else if (backMoneyBean.getCode().equals("104")) {
                    ToastInfo(backMoneyBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (backMoneyBean.getCode().equals("105")) {

                } else {
                    ToastInfo(backMoneyBean.getMsg());
                }
                break;
        }
    }

    /**
     * Sentinel entry in images that the grid shows as the add tile; it is stripped before any
     * upload.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";

    /**
     * Each call appends another marker, so this runs once from init; the grid has 3 columns.
     */
    void initAdapter() {
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, final int i) {
                // The add tile passes ADD_PHOTO (2001), which photo and camera treat as append;
                // the list holds at most a few entries, so 2001 cannot be mistaken for a real
                // index, and any other tile passes its index for replacement.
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

    private PopupWindow popupWindow;//弹出窗口

    static final int ADD_PHOTO = 2001;

    /**
     * Opens a full-screen, focusable popup; the camera and album options call takePhoto with pos
     * and then dismiss it, and tapping the popup background also dismisses it.
     */
    private void showPhotoPopupWindow(final int pos) {
        final View popupWindow_view = getLayoutInflater().inflate(R.layout.photo_item, null, false);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);

        TextView quxiaoTv = (TextView) popupWindow_view.findViewById(R.id.tv_quxiao);
        TextView tv_paizhao = (TextView) popupWindow_view.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupWindow_view.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(TAKE_PHOTO_WITH_CAMERA, pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

        TextView tv_xiangce = (TextView) popupWindow_view.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(TAKE_PHOTO_WITH_ALBUM, pos);
                popupWindow.dismiss();
                popupWindow = null;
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

        popupWindow_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 隐藏窗口，如果设置了点击窗口外消失即不需要此方式隐藏
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {


            }
        });
    }


    private static final int TAKE_PHOTO_WITH_CAMERA = 1;//拍照
    private static final int TAKE_PHOTO_WITH_ALBUM = 2;//相册


    void takePhoto(int type, int pos) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; for example 0 + (-1) = -1 goes to the request branch, and the chosen action
        // does not run in that call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                + ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            //已经有权限了
            if (type == TAKE_PHOTO_WITH_CAMERA) {
                //相机拍摄
                camera(pos);
            } else if (type == TAKE_PHOTO_WITH_ALBUM) {
                // 相册选择
                photo(pos);
            }
        } else {
            //没有权限,请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }
    }

    void photo(final int pos) {

        // The pick limit counts the marker: with only the marker (size 1) up to 3 can be picked,
        // and with one photo plus the marker (size 2) up to 2, so the total reaches 3.
        new PhotoPickConfig.Builder(this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(4 - images.size())   //设置最大选择数量
                .showCamera(false)             //不显示拍照按钮
                .setOriginalPicture(true)   //是否设置有原图
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                    @Override
                    public void onResult(PhotoResultBean result) {
                        // A cancelled or empty pick leaves images and the grid unchanged.
                        if (result.getPhotoLists() == null || result.getPhotoLists().isEmpty()) {
                            return;
                        }
                        // Append path: the marker is removed, the picks are added at the end, and
                        // the marker comes back only while fewer than 3 entries remain.
                        if (pos == ADD_PHOTO) {
                            images.remove(DEFAULT_ADD);
                            images.addAll(result.getPhotoLists());
                            if (images.size() < 3) {
                                images.add(DEFAULT_ADD);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Replace path, e.g. [a, b, marker] with pos 0 and pick [c]: removing
                            // index 0 gives [b, marker], removing the marker gives [b], inserting
                            // gives [c, b], and the size of 2 re-adds the marker.
                            images.remove(pos);
                            images.remove(DEFAULT_ADD);
                            images.addAll(pos, result.getPhotoLists());
                            if (images.size() < 3) {
                                images.add(DEFAULT_ADD);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .build();
    }

    /**
     * Holds the tile position across the camera round trip, because the photo only comes back in
     * onActivityResult.
     */
    private int changePos;
    public static final int REQUEST_PICK = 9162;

    void camera(int pos) {
        changePos = pos;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to fileUri, which onActivityResult resolves to a file path.
        fileUri = CameraPhotoUtil.getOutputMediaFileUri(SalesReturnActivity.this);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        this.startActivityForResult(cameraIntent, REQUEST_PICK);
    }

    private File file;
    Uri fileUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {

            // When the result carries no URI, the photo is taken from fileUri; otherwise the DATA
            // column is queried, and fileUri is still the fallback when no row or column is found.
            if (data == null || data.getData() == null) {
                file = new File(FileUtil.getPath(SalesReturnActivity.this, fileUri));
            } else {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                String imagePath = null;
                if (c != null) {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (c.moveToFirst() && columnIndex >= 0) {
                        imagePath = c.getString(columnIndex);
                    }
                    c.close();
                }
                file = new File(imagePath != null ? imagePath : FileUtil.getPath(SalesReturnActivity.this, fileUri));
            }
            if (changePos == ADD_PHOTO) {
                images.remove(DEFAULT_ADD);
                images.add(file.getPath());
                // Camera photos get the add tile back while fewer than 3 entries remain.
                if (images.size() < 3) {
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

    /**
     * images backs the grid adapter and is updated by both photo paths; uploadImgs collects the
     * returned URLs, and imgStr is their joined form sent in the post.
     */
    List<String> images = new ArrayList<>();
    List<String> uploadImgs = new ArrayList<>();
    String imgStr = "";

    void upload( final List<String> imgList) {
        // The marker is left out of a copy so it is not uploaded, and images keeps it so the grid
        // still offers the add tile and a resend uploads the photos again.
        final List<String> files = new ArrayList<>(imgList);
        files.remove(DEFAULT_ADD);
        imgStr = "";
        uploadImgs.clear();
        // The dialog is opened on the caller's thread and closed by the worker on every exit path.
        showLoadingDialog("请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String filesrc : files) {
                    final Map<String, String> map = new HashMap<>();
                    // The compressed copy is written to the cache directory, so the picked file
                    // itself stays untouched.
                    String savedFilePath = ImageUtils.compressImage(filesrc,
                            new File(getCacheDir(), new File(filesrc).getName()).getPath());
                    File file = new File(savedFilePath);//filePath 图片地址
                    file.length();
                    // Each compressed file is uploaded with an empty parameter map, and the reply
                    // is parsed as JSON with "status" and "url" fields.
                    String result = UploadUtil.uploadFile(file, "http://app.example/Api/Uploads/upload", map);
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("TAG", "run: " + json);
                        // A status other than 1, or any parse failure, ends the loop, clears
                        // imgStr, shows a toast on the UI thread and sends no post.
                        if (json.getInt("status") == 1) {
                            String imageUrl = json.getString("url");
                            uploadImgs.add(imageUrl);
                        } else {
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
                // Joining example: ["u1", "u2"] becomes "u1,u2," and the substring drops the
                // trailing comma to give "u1,u2"; the post is started on the UI thread.
                if (uploadImgs.size() != 0) {
                    for (String str : uploadImgs) {
                        imgStr = imgStr + str + ",";
                    }
                    imgStr = imgStr.substring(0, imgStr.length() - 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Post("MallRefundAdd/v1/", new ShopOrderBackMoneyParam(goodsBean.getId(), status, KingText(mReasonEt), KingText(mReasonTv), "2", imgStr), ShopOrderBackMoneyBean.class);
                        }
                    });
                }
            }
        }).start();
    }

}
