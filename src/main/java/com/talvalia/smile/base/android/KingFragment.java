/*
 * Abstract fragment base on LayerFragment that gives subclasses view binding, a standard title
 * bar, network callbacks, runtime permissions and photo picking. onCreateView binds ButterKnife to
 * mFrameRoot, looks up the standard title views, falls back to hideTitle when they are missing,
 * then calls init, which binds annotated views and shows the content. Permissions and the photo
 * pickers meet through KingData: a picker method registers a watcher under STORAGE + permissionId,
 * and the watcher runs when mPermission or onRequestPermissionsResult broadcasts that name after a
 * grant. Picker results return through onActivityResult, where multi-photo results are compressed
 * one by one before onPicResult receives them.
 */
package com.talvalia.smile.base.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.R;
import com.talvalia.smile.base.layer.LayerFragment;
import com.talvalia.smile.internet.user_interface.xCallback;
import com.talvalia.smile.internet.user_method.CallServer;
import com.talvalia.smile.picture.Compress.Luban;
import com.talvalia.smile.picture.Cropper.CutActivity;
import com.talvalia.smile.picture.PhotoPicker.PhotoPickerActivity;
import com.talvalia.smile.picture.PicShow.PicViewActivity;
import com.talvalia.smile.utils.AndroidUtil;
import com.talvalia.smile.utils.FUtil;
import com.talvalia.smile.utils.PictureUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.talvalia.smile.xlog.XLog;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

public abstract class KingFragment extends LayerFragment implements View.OnClickListener, xCallback {


    /**
     * Kept so that initTitle can change the text later; it stays null when the layout has no
     * standard title.
     */
    private TextView mTitleTv;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    //log_tag
    private final String LOGTAG = "Jack-" + getClass().getSimpleName();
    /**
     * mContext and mActivity are both assigned from getActivity in onCreateView and are null
     * before it runs.
     */
    protected Context mContext;

    protected Context mAppContext = KingApplication.getAppContext();
    protected Activity mActivity;
    //屏幕的宽度
    protected int mScreenWidth = AndroidUtil.getScrenWidth();
    //屏幕的高度
    protected int mScreenHeight = AndroidUtil.getScrenHeight();
    //数据库
    protected KingData kingData = KingApplication.getDataManager();
    //网络错误码
    protected final int FAIL = 404;
    //登录校验错误码
    protected final int TOKEN = 2001;
    //分页默认条数
    protected final int PAGESIZE = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first, because the lookups below read mFrameRoot and mRootView from
        // LayerFragment.
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = getActivity();
        mActivity = getActivity();
        unbinder = ButterKnife.bind(this, mFrameRoot);
        // Any exception from the lookups or from initTitleBar lands in the catch block. A missing
        // title view is forced into it by the explicit throw, so a layout without the standard
        // title ends up with hideTitle.
        try {
            RelativeLayout mTitleBgRl = FindViewById(R.id.com_title_bg_rl);
            ImageView mTitleLeftIv = FindViewById(R.id.com_title_left_iv);
            TextView mTitleLeftTv = FindViewById(R.id.com_title_left_tv);
            ImageView mTitleRightIv = FindViewById(R.id.com_title_right_iv);
            TextView mTitleRightTv = FindViewById(R.id.com_title_right_tv);
            mTitleTv = FindViewById(R.id.com_title);
            initTitleBar(mTitleBgRl, mTitleLeftTv, mTitleLeftIv, mTitleTv, mTitleRightIv, mTitleRightTv);
            if (mTitleTv == null) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            XLog.e("没有使用默认的标题系统");
            hideTitle();
        }

        // Runs after the title setup, so a subclass can call initTitle from init.
        init();
        return mFrameRoot;
    }

    /**
     * 设置子视图标题布局，如果为null，则代表没有使用基本视图
     *
     * @param mTitleBgRl
     * @param mTitleLeftTv
     * @param mTitleLeftIv
     * @param mTitleTv
     * @param mTitleRightIv
     * @param mTitleRightTv
     */
    protected void initTitleBar(RelativeLayout mTitleBgRl, TextView mTitleLeftTv, ImageView mTitleLeftIv, TextView mTitleTv, ImageView mTitleRightIv, TextView mTitleRightTv) {

    }

    /**
     * 初始化标题
     *
     * @param pTitle
     */
    protected void initTitle(String pTitle) {
        if (mTitleTv != null) {
            mTitleTv.setText(pTitle);
        }

        // Runs even when there is no standard title view, so the other layer still gets the title.
        setOtherLayerTitle(pTitle);
    }

    /**
     * 接受av传递过来的值 子类重写赋值
     */
    protected void dataIn() {
    }

    /**
     * 初始化视图
     */
    protected void init() {
        F();
        showContent();
    }

    //从av传递值到fv中 子类进行重写
    protected void dataOut() {
    }

    /**
     * Casts the host activity, so this throws ClassCastException unless the fragment sits in a
     * KingActivity.
     */
    protected void callPhone(String phone, Context context) {
        ((KingActivity) mActivity).callPhone(phone, context);
    }

    /**
     * 加载颜色资源
     *
     * @param res
     * @return
     */

    protected int KingColor(int res) {

        return getResources().getColor(res);
    }

    /**
     * 显示吐司
     *
     * @param pString
     */
    public void ToastInfo(String pString) {
        ToastUtil.ToastInfo(pString);
    }

    /**
     * 长吐司
     *
     * @param msg
     */
    public void ToastSystemInfo(String msg) {
        ToastUtil.ToastSystemInfo(msg);
    }

    /**
     * 提取文本
     *
     * @return
     */
    protected String KingText(View view) {
        // EditText extends TextView, so the TextView cast covers both. Any other view, or null,
        // yields an empty string. Text is trimmed.
        if (view instanceof EditText || view instanceof TextView)
            return ((TextView) view).getText().toString().trim();
        else
            return "";
    }

    /**
     * The request name doubles as its url.
     */
    protected void Post(String what, Object param, Class pClass) {
        // Passes this fragment as the callback, so the outcome arrives in onStart, onSuccess,
        // onError and onFinished, tagged with the same what.
        CallServer.Post(what, what, param, pClass, this);
    }

    protected void Post(String what, String url, Object param, Class pClass) {
        CallServer.Post(what, url, param, pClass, this);
    }

    /**
     * As with the short Post, the request name is also used as the url.
     */
    protected void Get(String what, Class pClass) {
        CallServer.Get(what, what, pClass, this);
    }

    /**
     * Empty network hooks for subclasses to override. Each one receives the what given to Post or
     * Get, so one fragment can tell several requests apart.
     */
    @Override
    public void onSuccess(String what, Object o) {

    }

    @Override
    public void onFinished(String what) {

    }

    @Override
    public void onStart(String what) {

    }

    @Override
    public void onError(String what) {

    }


    public void Glide(Object url, ImageView imageView) {
        PictureUtil.Glide(url, imageView);
    }

    public void GlideCircle(Object url, ImageView imageView) {
        PictureUtil.GlideCircle(url, imageView);
    }

    public void GlideRoundCircle(Object url, ImageView imageView, int round) {
        PictureUtil.GlideRound(url, imageView, round);
    }

    /**
     * 左进右出
     */
    public void animFinsh() {
        // Finishes the host activity and plays the left-to-right transition. It then removes the
        // activity's class name from KingConfig.activities and empties the shared photo selection,
        // so the next picker result starts fresh.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        KingConfig.activities.remove(mActivity.getClass().getName());

        if (KingConfig.mSelectPhoto != null)
            KingConfig.mSelectPhoto.clear();
    }

    /**
     * back
     *
     * @param view
     */
    public void onBack(View view) {
        animFinsh();

    }

    /**
     * The Intent is returned after startActivity has already run, so extras added to it afterwards
     * do not reach the started activity.
     */
    public Intent startAnimActivity(Class<?> cla) {
        Intent i = new Intent(getActivity(), cla);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return i;
    }

    /**
     * 底部进入
     *
     * @param cla
     * @return
     */
    public Intent startAnimBottomActivity(Class<?> cla) {
        // dataOut runs before the new activity starts and before the bottom exit, so subclasses
        // can hand values on at those points.
        dataOut();
        Intent i = new Intent(mContext, cla);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.bottom_from_in, R.anim.bottom_from_out);
        return i;
    }

    /**
     * 底部退出
     */
    public void animBottomFinsh() {
        dataOut();
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.bottom_from_out_one, R.anim.bottom_from_in_one);
    }

    /**
     * The cast to T is unchecked, so a wrong type fails only where the result is used. Contexts
     * that are neither an Activity nor a View give null.
     */
    public static <T extends View, E> T findViewById(E context, int id) {
        T t = null;
        if (context instanceof Activity) {
            t = (T) (((Activity) context).findViewById(id));
        } else if (context instanceof View) {
            t = (T) (((View) context).findViewById(id));
        }
        return t;
    }


    //binds the annotated views of this fragment and registers it as their click listener

    protected void F() {
        FUtil.findViewInFt(this, mRootView);
        // Together with onClick, this routes clicks on the bound views to onClickSet with the view
        // id.
        FUtil.addClickListener(this, this);
    }

    //finds a view by id inside the root view

    protected <T extends View> T FindViewById(int pId) {
        return (T) (FUtil.findViewById(mRootView, pId));
    }

    //override this to handle clicks on the views that use this fragment as their OnClickListener

    protected void onClickSet(int viewId) {
    }

    /**
     * 设置多个点击，如果有的需要特别处理可以重写 onClick方法，在里面单独处理
     *
     * @param views
     */
    protected void setOnClicks(View... views) {
        // Each view sends its clicks to onClick, which passes only the view id on to onClickSet.
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        onClickSet(view.getId());
    }


    /***
     * 申请权限
     * @param what 事件id，见下面常量
     */
    public void mPermission(int what) {

        // The request code equals what, so onRequestPermissionsResult can match it against the
        // same constants. When the permission is already held, the broadcast name is sent right
        // away: STORAGE in a subclass named PhotoFragment gives 4 + "PhotoFragment" =
        // "4PhotoFragment". An unknown what does nothing.
        switch (what) {
            case LOCATION:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, what);
                } else {
                    kingData.sendBroadCast(what + permissionId);
                }
                break;
            case CAMERA:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, what);
                } else {
                    kingData.sendBroadCast(what + permissionId);
                }
                break;
            case CALLPHONE:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, what);
                } else {
                    kingData.sendBroadCast(what + permissionId);
                }
                break;
            case STORAGE:
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, what);
                } else {
                    kingData.sendBroadCast(what + permissionId);

                }
                break;
        }
    }

    /**
     * 权限申请结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant broadcasts the same name that mPermission uses. A denial only shows a toast, so
        // a registered watcher stays in KingData until unregistered, for example in onDestroy.
        switch (requestCode) {
            case LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了定位权限，您将不能使用相应的部分功能");
                }
                break;
            case CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了开启照相权限权限，您将不能使用相应的部分功能");
                }
                break;
            case CALLPHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了打电话权限，您将不能使用相应的部分功能");
                }
                break;
            case STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了访问存储的权限，您将不能使用相应的部分功能");
                }
                break;
        }
    }

    public static final int LOCATION = 1;
    public static final int CAMERA = 2;
    public static final int CALLPHONE = 3;
    public static final int STORAGE = 4;
    /**
     * Built from the runtime subclass name, so every instance of the same fragment class shares
     * one broadcast name per permission.
     */
    protected String permissionId = getClass().getSimpleName();

    /**
     * 返回值 ,回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its chosen paths under "picker_result". A missing list
                    // and a cancelled pick are both only logged.
                    if (data.getStringArrayListExtra("picker_result") != null) {
                        mPicPathTemps = data.getStringArrayListExtra("picker_result");
                        // Shared through KingConfig so other screens can see the selection;
                        // animFinsh clears it.
                        KingConfig.mSelectPhoto = mPicPathTemps;
                        // Emptied before compression starts, because zipFile inserts results by
                        // index into this list.
                        mPicPaths.clear();
                        zipFile(mPicPathTemps, 0);

                    } else {
                        XLog.i("没有选择任何图片");
                    }
                } else {
                    XLog.i("没有选择任何图片");
                }
                break;
            case PICK_ICON:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringArrayListExtra("picker_result") != null) {
                        mPicPathTemps = data.getStringArrayListExtra("picker_result");
                        Intent intent = new Intent(mContext, CutActivity.class);
                        // Only the first chosen path is cropped. The crop screen is started with
                        // startActivity, so its result does not come back through this method.
                        intent.putExtra("imagePath", mPicPathTemps.get(0));
                        startActivity(intent);
                    } else {
                        XLog.i("没有选择任何图片");
                    }
                } else {
                    XLog.i("没有选择任何图片");
                }
                break;
        }
    }

    private final int PICK_PHOTO = 1000;
    private final int PICK_ICON = 1001;

    private ArrayList<String> mPicPaths = new ArrayList<>();

    /**
     * Compresses paths one at a time, recursing from the listener callbacks. Each success or
     * failure stores a path at its index and then moves on to index + 1. With three paths the
     * chain runs 0, 1, 2 and then reaches 3 == size, which delivers the list to onPicResult. A
     * failed compression keeps the original path, and an empty list is delivered at once.
     */
    private void zipFile(ArrayList<String> path, int index) {
        if (index < path.size()) {
            XLog.i("第" + (index + 1) + "张图片压缩:压缩前 -->" + new File(path.get(index)).length());
            Luban.from(mContext).load(path.get(index)).putGear(3).setCompressListener(new Luban.OnCompressListener() {

                @Override
                public void onSuccess(File file) {
                    mPicPaths.add(index, file.getAbsolutePath());
                    XLog.i("第" + (index + 1) + "张图片压缩:压缩后-->" + file.length());
                    zipFile(path, index + 1);
                }

                @Override
                public void onError(Throwable e) {
                    XLog.e("第" + (index + 1) + "张图片压缩失败，使用原图");
                    mPicPaths.add(index, path.get(index));
                    zipFile(path, index + 1);
                }
            }).launch();
        } else {
            onPicResult(mPicPaths);
        }
    }

    private ArrayList<String> mPicPathTemps;

    /**
     * 压缩或者原图结果
     *
     * @param mPicPaths
     */
    protected void onPicResult(ArrayList<String> mPicPaths) {
    }

    /**
     * Opens the picker in single mode with at most one image and the PICK_ICON code, so the result
     * goes to the crop branch of onActivityResult. Without read permission, the watcher is
     * registered before mPermission is called, so a broadcast from the grant finds it.
     */
    protected Intent openSingleCutPic(Context mContext) {
        final Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_ICON);
        } else {
            kingData.registerWatcher(STORAGE + permissionId, new KingData.KingCallBack() {
                @Override
                public void onChange() {
                    startActivityForResult(intent, PICK_ICON);
                    // The watcher unregisters its own name after launching, so a later broadcast
                    // does not open the picker again. The copy made in sendBroadCast makes
                    // removing it during iteration possible.
                    kingData.unregisterWatcher(STORAGE + permissionId);
                }
            });

            mPermission(STORAGE);
        }
        return intent;
    }

    /**
     * 单张压缩
     */
    public Intent openSinglePicture(Context mContext) {
        // Same flow as openSingleCutPic, but with PICK_PHOTO, so the single image is compressed
        // and handed to onPicResult instead of being cropped.
        final Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_PHOTO);
        } else {
            kingData.registerWatcher(STORAGE + permissionId, new KingData.KingCallBack() {
                @Override
                public void onChange() {
                    startActivityForResult(intent, PICK_PHOTO);
                    kingData.unregisterWatcher(STORAGE + permissionId);
                }
            });
            mPermission(STORAGE);
        }
        return intent;
    }

    /**
     * 最大数
     */
    public Intent openMutilPicture(int size) {
        // Built on KingConfig.currentActivity rather than this fragment's context. Select mode 1
        // with max_num lets the user choose up to size images, which all go through zipFile.
        final Intent intent = new Intent(KingConfig.currentActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", size);
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_PHOTO);
        } else {
            kingData.registerWatcher(STORAGE + permissionId, new KingData.KingCallBack() {
                @Override
                public void onChange() {
                    startActivityForResult(intent, PICK_PHOTO);
                    kingData.unregisterWatcher(STORAGE + permissionId);
                }
            });
            mPermission(STORAGE);
        }
        return intent;
    }


    /**
     * 放大缩小显示图片
     *
     * @param mImageView
     * @param img
     */
    public Intent startShowPicActivity(ImageView mImageView, String img) {
        Intent intent = new Intent(mActivity, PicViewActivity.class);
        intent.putExtra("image", img);

        // The viewer receives the memory-cache key that the image loader derives from img and the
        // thumbnail's size, plus the thumbnail's on-screen rectangle and scale type.
        ImageViewAware thumbAware = new ImageViewAware(mImageView);
        ImageSize targetSize = new ImageSize(thumbAware.getWidth(), thumbAware.getHeight()); // 获取图片大小

        String memoryCacheKey = MemoryCacheUtils.generateKey(img, targetSize);
        intent.putExtra("cache_key", memoryCacheKey);

        Rect rect = new Rect();
        mImageView.getGlobalVisibleRect(rect);
        intent.putExtra("rect", rect);
        intent.putExtra("scaleType", mImageView.getScaleType());

        startActivity(intent);
        return intent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view hierarchy is gone.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any storage watcher still waiting, so a grant that arrives late does not launch a
        // picker from a destroyed fragment.
        kingData.unregisterWatcher(STORAGE + permissionId);
    }
}
