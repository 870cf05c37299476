/*
 * Lets the user file a refund for an order line read from stored data: init parses the entry saved
 * under BACK_GOOD_INFO, lists its goods and shows the amount, and the two pickers fill status and
 * the reason label. Up to three photos are collected in images, which also carries the DEFAULT_ADD
 * placeholder while it has room. A popup routes each photo to the camera, whose result arrives in
 * onActivityResult, or to the multi-picker, whose result arrives in its callback. Submitting posts
 * MallRefundAdd/v1/ at once when no photo was added; otherwise upload sends each photo on a worker
 * thread and then posts the same request with the returned URLs joined by commas.
 */
package com.garvolix.shop.activity;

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
import com.garvolix.net.shopBean.ShopImageBean;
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

public class ShopRefundActivity extends BaseActivity {
    private String TAG = "return";
    private TextView nCloseTv;
    private TextView nShutTv;
    private RadioButton nFiveRb;
    private RadioButton nSixRb;
    private RadioButton nOneRb;
    private RadioButton nTwoRb;
    private RadioButton nThreeRb;
    private RadioButton nFourRb;
    private TextView nSubmitTv;
    private RelativeLayout nChoseRl;
    private LinearLayout nStatusLl;
    private LinearLayout nReasonLl;
    private String reason = "";
    /**
     * Status code sent with the request: "0" or "1" from the two status buttons, or "" if neither
     * was tapped.
     */
    private String status = "";
    /**
     * Order line whose id names the refund in the request and whose goods fill the list.
     */
    private ShopOrderDetailsBean.DataBean.ListBean goodsBean;
    private TextView mBackTv;
    private TextView mStatusTv;
    private TextView mReasonTv;
    private LinearLayout mTwoLl;
    private LinearLayout mOneLl;
    private EditText mReasonEt;
    private TextView mPriceTv;
    private ShopOrderBackMoneyBean backMoneyBean;
    private NoScrollGridView mGridGv;
    private ShopImageBean imageBean;
    private String url = "";
    private RecyclerView rvImage;
    private RecyclerView mListLv;
    private File file;
    /**
     * Slot the camera result goes to, either ADD_PHOTO or an index in images; it is kept as a
     * field because the result arrives later in onActivityResult.
     */
    private int changePos;
    private PopupWindow popupWindow;
    private List<String> imgList;
    private String img = "";

    /**
     * Passed as pos in place of a list index; it lies far outside the indexes 0 to 2 the grid can
     * hold, so it never matches a real slot.
     */
    static final int ADD_PHOTO = 2001;              // 添加图片

    @Override
    protected int loadLayout() {
        return R.layout.activity_shop_sales_return;
    }

    // 照相后的文件
    Uri fileUri;


    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.shop_title_bg);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("退款详情");
        nStatusLl.setVisibility(View.VISIBLE);
        url = kingData.getData("IMG_URL","");
        // The order line comes in through kingData as JSON, so it has to be stored under this key
        // before this screen opens.
        goodsBean = GsonUtil.Str2Bean(kingData.getData("BACK_GOOD_INFO",""), ShopOrderDetailsBean.DataBean.ListBean.class);
        ShopBackReasonAdapter goodsAdapter = new ShopBackReasonAdapter(this,goodsBean.getGoods(),R.layout.item_reason_goods);
        mListLv.setLayoutManager(new LinearLayoutManager(this));
        mListLv.setAdapter(goodsAdapter);
        // When is_jf is "1" the shown refund is the freight, otherwise the full amounts, e.g.
        // is_jf "1" with freight 8 shows ￥8.
        if(!goodsBean.getIs_jf().equals("1")){
            mPriceTv.setText("￥"+goodsBean.getAmounts());
        }else{
            mPriceTv.setText("￥"+goodsBean.getFreight());
        }

        // rvImage must be found before initAdapter, which attaches the grid to it.
        rvImage = (RecyclerView) mRootView.findViewById(R.id.rv_image);
        initAdapter();
    }

    @Override
    protected void onClickSet(int id) {
        super.onClickSet(id);
        switch (id){
            // Close and shut both hide the overlay together with both panels.
            case R.id.ay_return_close_tv:
                nChoseRl.setVisibility(View.GONE);
                mTwoLl.setVisibility(View.GONE);
                mOneLl.setVisibility(View.GONE);
                break;
            // The status row opens the overlay on the status panel (mOneLl) and the reason row
            // opens it on the reason panel (mTwoLl), so only one panel shows at a time.
            case R.id.ay_return_status_ll:
                nChoseRl.setVisibility(View.VISIBLE);
                mTwoLl.setVisibility(View.GONE);
                mOneLl.setVisibility(View.VISIBLE);
                break;
            case R.id.ay_return_reason_ll:
                nChoseRl.setVisibility(View.VISIBLE);
                mTwoLl.setVisibility(View.VISIBLE);
                mOneLl.setVisibility(View.GONE);
                break;
            case R.id.ay_return_shut_tv:
                nChoseRl.setVisibility(View.GONE);
                mTwoLl.setVisibility(View.GONE);
                mOneLl.setVisibility(View.GONE);
                break;
            // Each status button sets the code that is sent and copies its label into the row so
            // the choice stays visible.
            case R.id.ay_return_five_rb:
                status = "0";
                mStatusTv.setText(nFiveRb.getText().toString());
                break;
            case R.id.ay_return_six_rb:
                status = "1";
                mStatusTv.setText(nSixRb.getText().toString());
                break;
            // The label copied into mReasonTv is what the request later sends as the reason text.
            case R.id.ay_return_one_rb:
                reason = "1";
                mReasonTv.setText(nOneRb.getText().toString());
                break;
            case R.id.ay_return_two_rb:
                reason = "2";
                mReasonTv.setText(nTwoRb.getText().toString());
                break;
            case R.id.ay_return_three_rb:
                reason = "2";
                mReasonTv.setText(nThreeRb.getText().toString());
                break;
            case R.id.ay_return_four_rb:
                reason = "2";
                mReasonTv.setText(nFourRb.getText().toString());
                break;
            case R.id.ay_return_submit_tv:
                // With no photo added, images holds only the placeholder, so the request goes out
                // at once with an empty image string; otherwise upload posts it after the photos
                // are sent.
                if(images.size()==1){
                    imgStr = "";
                    // Params in order: order line id, status code, the typed explanation, the
                    // chosen reason label, a fixed "2", and the comma-joined image URLs.
                    Post("MallRefundAdd/v1/", new ShopOrderBackMoneyParam(goodsBean.getId(),status,KingText(mReasonEt),
                            KingText(mReasonTv),"2",imgStr), ShopOrderBackMoneyBean.class);
                }else{
                    upload(images);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what){
            case "MallRefundAdd/v1/":
                backMoneyBean = (ShopOrderBackMoneyBean)result;
                if(backMoneyBean.getCode().equals(SUCCESS)){
                    // Only a success code with data status 1 counts as done: it broadcasts four
                    // order events, shows the server message and closes the screen, while any
                    // other status does nothing.
                    if(backMoneyBean.getData().getStatus()==1){
                        kingData.sendBroadCast("ORDER_UPDATE");
                        kingData.sendBroadCast("ORDER_CANCEL");
                        kingData.sendBroadCast("ORDER_SURE");
                        kingData.sendBroadCast("ORDER_DETAILS_SEND");
                        ToastInfo(backMoneyBean.getData().getMsgX());
                        animFinsh();
                    }
                }else if(backMoneyBean.getCode().equals("104")){
                    ToastInfo(backMoneyBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                }else if(backMoneyBean.getCode().equals("105")){
                }else{
                    ToastInfo(backMoneyBean.getMsg());
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // An empty explanation is reported as an input error with a toast; otherwise the base
        // check decides.
        if (KingText(mReasonEt).isEmpty()) {
            ToastInfo("退款意愿不能为空");
            return true;
        }
        return super.isInputError();
    }


    /**
     * Marker entry kept in images as the grid's add slot; click handling and upload compare
     * entries against it.
     */
    public static final String DEFAULT_ADD = "DEFAULT_ADD";
    private AddImgAdapter mAdapter;
    /**
     * Picked file paths in grid order plus the placeholder while there are fewer than 3 photos,
     * e.g. [a, b, DEFAULT_ADD] or [a, b, c].
     */
    List<String> images = new ArrayList<>();
    /**
     * URLs returned by the upload service, in upload order; written on the worker thread.
     */
    List<String> uploadImgs = new ArrayList<>();
    /**
     * Request code that onActivityResult matches for camera results.
     */
    public static final int REQUEST_PICK = 9162;

    /**
     * Comma-joined URLs sent as the last request param; reset to "" before each upload and on a
     * failed one.
     */
    String imgStr = "";

    void initAdapter() {
        // The placeholder goes in first, so the grid opens with a single add slot.
        images.add(DEFAULT_ADD);
        mAdapter = new AddImgAdapter(this, images, R.layout.item_add_image);
        // Three columns, so the maximum of three entries fits in one row.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvImage.setLayoutManager(gridLayoutManager);
        rvImage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Tapping the placeholder passes ADD_PHOTO so the result is appended; tapping a
                // photo passes its index so the new picture replaces it.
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

    private void showPhotoPopupWindow(final int pos) {
        View popupView = getLayoutInflater().inflate(R.layout.photo_item, null, false);
        // Full-screen focusable popup anchored at the bottom; a tap on its backdrop dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        TextView quxiaoTv = (TextView) popupView.findViewById(R.id.tv_quxiao);
        final TextView tv_paizhao = (TextView) popupView.findViewById(R.id.tv_paizhao);
        TextView tv_huan = (TextView) popupView.findViewById(R.id.tv_huan);
        tv_huan.setText("添加图片");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the camera and type 2 the gallery; pos passes through unchanged so
                // the result lands in the tapped slot. The field is nulled after dismiss so the
                // backdrop handler's null check skips a closed popup.
                takePhoto(1,pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        TextView tv_xiangce = (TextView) popupView.findViewById(R.id.tv_xiangce);
        tv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(2,pos);
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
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


    void takePhoto(int type,int pos){
        // Both camera and storage permission must already be granted before either source opens.
        if (ContextCompat.checkSelfPermission(ShopRefundActivity.this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ShopRefundActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (type == 1) {
                camera(pos);
            } else if (type == 2) {
                photo(pos);
            }
        } else {
            // Otherwise both are requested with code 1, and neither source opens in this call.
            ActivityCompat.requestPermissions(ShopRefundActivity.this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 1);
        }
    }

    void photo(final int pos) {
        // The pick limit shrinks as photos are added, e.g. images [a, DEFAULT_ADD] allows 4 - 2 =
        // 2 more.
        new PhotoPickConfig.Builder(this)
                .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                .maxPickSize(4 - images.size())
                .showCamera(false)
                .setOriginalPicture(true)
                .setOnPhotoResultCallback(new PhotoPickConfig.Builder.OnPhotoResultCallback() {
                    @Override
                    public void onResult(PhotoResultBean result) {
                        // A cancelled or empty pick leaves the list unchanged.
                        if (result.getPhotoLists() == null || result.getPhotoLists().isEmpty())
                            return;
                        // Append: drop the placeholder, add the picks, and put it back only while
                        // fewer than 3 entries remain, e.g. [a, DEFAULT_ADD] plus [b] gives [a, b,
                        // DEFAULT_ADD].
                        if (pos == ADD_PHOTO) {
                            images.remove(DEFAULT_ADD);
                            //选择返回的List
                            images.addAll(result.getPhotoLists());
                            if (images.size() < 3) {
                                images.add(DEFAULT_ADD);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Replace: e.g. [a, b, DEFAULT_ADD] with pos 0 and pick [x] gives [b,
                            // DEFAULT_ADD], then [b], then [x, b], then [x, b, DEFAULT_ADD].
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

    void camera(int pos) {
        // The slot is remembered here because the picture is handled later in onActivityResult.
        changePos = pos;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the picture to fileUri, so it is read back from there when the result
        // carries no data.
        fileUri = CameraPhotoUtil.getOutputMediaFileUri(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled captures are ignored.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // Without a returned URI the file is the one at fileUri; otherwise the MediaStore DATA
            // column of the returned URI gives the path.
            if (data == null || data.getData() == null) {
                file = new File(FileUtil.getPath(ShopRefundActivity.this, fileUri));
            } else {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImage,
                        filePathColumns, null, null, null);
                // The path is read from the first row of the query.
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String imagePath = c.getString(columnIndex);
                file = new File(imagePath);
                c.close();
            }

            // A camera append keeps the placeholder while there are fewer than 3 entries. A
            // replace swaps only that index and leaves the placeholder untouched.
            if (changePos == ADD_PHOTO) {
                images.remove(DEFAULT_ADD);
                images.add(file.getPath());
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
     * paths is the same list as images, so the upload works on a copy without the placeholder and
     * images keeps it, which lets the grid add again after a failure.
     */
    void upload(final List<String> paths) {
        final List<String> files = new ArrayList<>(paths);
        files.remove(DEFAULT_ADD);
        // Both are reset before the thread starts, so a retry never adds to URLs from an earlier
        // attempt.
        imgStr = "";
        uploadImgs.clear();
        // The worker dismisses this dialog on a failed upload and after the loop finishes.
        showLoadingDialog("请稍候");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are compressed and uploaded one at a time in grid order, so the URLs keep
                // that order.
                for (String filesrc : files) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The compressed copy is written to the cache directory, so the picked file
                    // itself stays untouched.
                    String src = ImageUtils.compressImage(filesrc,
                            new File(getCacheDir(), new File(filesrc).getName()).getPath());
                    File file = new File(src);
                    long totle = file.length();
                    String uploadUrl = "http://upload.example/Api/Uploads/upload";
                    // The response is parsed as JSON, where status 1 means success and url holds
                    // the stored image.
                    String result = UploadUtil.uploadFile(file, uploadUrl, map);
                    try {
                        JSONObject json = new JSONObject(result);
                        Log.e("TAG", "run: " + json);
                        if (json.getInt("status") == 1) {
                            String imageUrl = json.getString("url");
                            uploadImgs.add(imageUrl);
                            // Success skips the return below and moves on to the next file.
                            continue;
                        } else {
                            // A refused upload clears imgStr and shows the toast through
                            // runOnUiThread because this code runs on the worker thread.
                            dissLoadingDialog();
                            imgStr = "";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ToastInfo("图片上传失败");
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A response that is not valid JSON or lacks status or url lands here and
                        // is handled like a refused upload.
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
                    }
                    // any failed upload aborts the submission
                    return;
                }


                dissLoadingDialog();
                // Reached only after every file succeeded; with no URLs collected there is nothing
                // to post.
                if(uploadImgs.size() == 0) return;
                // Joining gives a trailing comma that the next line removes, e.g. ["u1", "u2"]
                // becomes "u1,u2," and then "u1,u2".
                for (String p : uploadImgs) {
                    imgStr += p + ",";
                }
                imgStr = imgStr.substring(0, imgStr.length() - 1);
                // The request is posted back on the UI thread with the same params as the no-photo
                // path.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Post("MallRefundAdd/v1/", new ShopOrderBackMoneyParam(goodsBean.getId(),status,KingText(mReasonEt),
                                KingText(mReasonTv),"2",imgStr), ShopOrderBackMoneyBean.class);
                    }
                });
            }
        }).start();
    }

}
