/*
 * Base screen that sets up the title bar, the shared activity registry, runtime permissions, photo
 * picking with compression, a loading dialog, request callbacks and slide transitions for every
 * subclass. Creation runs dataIn, then the parent's creation, view binding, title setup and the
 * registry update, and finally init. Subclasses hook in by overriding dataIn, initTitleBar, init,
 * dataOut, onPicResult, onClickSet and the request callbacks. A permission grant travels as a
 * KingData broadcast keyed by the permission code joined to the class's simple name, so any method
 * that needs a permission registers a watcher under that key before asking. Picked photos come
 * back through onActivityResult, are compressed one at a time and reach onPicResult as a list of
 * paths.
 */
package com.talvalia.smile.base.android;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvalia.smile.KingConfig;
import com.talvalia.smile.R;
import com.talvalia.smile.base.layer.LayerActivity;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.internet.user_interface.xCallback;
import com.talvalia.smile.internet.user_method.CallServer;
import com.talvalia.smile.picture.Compress.Luban;
import com.talvalia.smile.picture.Cropper.CutActivity;
import com.talvalia.smile.picture.PhotoPicker.PhotoPickerActivity;
import com.talvalia.smile.picture.PicShow.PicViewActivity;
import com.talvalia.smile.utils.AndroidUtil;
import com.talvalia.smile.utils.FUtil;
import com.talvalia.smile.utils.PictureUtil;
import com.talvalia.smile.utils.PixelUtil;
import com.talvalia.smile.utils.ToastUtil;
import com.talvalia.smile.widget.ShimmerTextView;
import com.talvalia.smile.xlog.XLog;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 本开发平台的基础使用类，所有Activity都需要继承自本类
 * 本类中的变量和方法的名字，请不要在子类中重写，否则会导致无法预期的结果
 */

public abstract class KingActivity extends LayerActivity implements View.OnClickListener, xCallback {
    protected Context mContext;//当前界面的Context
    protected Activity mActivity;//当前Activity
    /**
     * Taken from KingApplication when the instance is constructed, before onCreate runs; the same
     * holds for kingData and the screen sizes below.
     */
    protected Context mAppContext = KingApplication.getAppContext();//当前应用的context
    protected KingData kingData = KingApplication.getDataManager();//数据管理者，主要用来更新数据
    /**
     * Read once when the object is built, so these values are not refreshed if the screen size
     * changes later.
     */
    protected int mScreenWidth = AndroidUtil.getScrenWidth();//获取屏幕宽度
    protected int mScreenHeight = AndroidUtil.getScrenHeight();//获取屏幕高度

    private TextView mTitleTv;//标题栏中间文字内容

    //以下为权限的id
    public static final int LOCATION = 1;
    public static final int CAMERA = 2;
    public static final int CALLPHONE = 3;
    public static final int STORAGE = 4;
    /**
     * WRITE_STORAGE is handled in onRequestPermissionsResult but has no case in mPermission, so
     * mPermission(WRITE_STORAGE) does nothing.
     */
    public static final int WRITE_STORAGE = 5;
    /**
     * The simple class name, e.g. "MainActivity". Because an int plus a String concatenates,
     * STORAGE + permissionId gives "4MainActivity", and this string is the broadcast and watcher
     * key. Two screens of the same class therefore share keys.
     */
    protected String permissionId = this.getClass().getSimpleName();

    /**
     * Request codes for the photo picker: PICK_PHOTO results are compressed and handed to
     * onPicResult, while PICK_ICON results go to the cropper.
     */
    private final int PICK_PHOTO = 1000;
    private final int PICK_ICON = 1001;
    /**
     * Holds the compressed output paths, rebuilt by zipFile on each pick; mPicPathTemps keeps the
     * picker's raw list.
     */
    private ArrayList<String> mPicPaths = new ArrayList<>();
    private ArrayList<String> mPicPathTemps;

    //以下为数据请求所涉及到的全局常量
    protected final int SUCCESS = 200;
    protected final int FAIL = 404;
    protected final int TOKEN = 2001;
    protected final int PAGESIZE = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclass fields filled from the incoming intent are
        // already set when the parent's creation code and everything below run.
        dataIn();//调用了数据初始化的方法
        super.onCreate(savedInstanceState);
        mContext = this;//当前的界面
        mActivity = this;//当前的Activity
        ButterKnife.bind(this);//当前的注解类，butter knife
        try {
            //以下为使用默认的标题系统的获取的对象
            RelativeLayout mTitleBgRl = (RelativeLayout) FindViewById(R.id.com_title_bg_rl);//标题栏的布局背景容器
            ImageView mTitleLeftIv = (ImageView) FindViewById(R.id.com_title_left_iv);
            TextView mTitleLeftTv = (TextView) FindViewById(R.id.com_title_left_tv);
            ImageView mTitleRightIv = (ImageView) FindViewById(R.id.com_title_right_iv);
            TextView mTitleRightTv = (TextView) FindViewById(R.id.com_title_right_tv);
            mTitleTv = (TextView) FindViewById(R.id.com_title);//标题栏中间文字内容框
            initTitleBar(mTitleBgRl, mTitleLeftTv, mTitleLeftIv, mTitleTv, mTitleRightIv, mTitleRightTv);//界面初始化，虽然默认的方法中只做了一个简单的回调
            // A missing title view is turned into an exception on purpose so that the catch hides
            // the title bar; a wrong cast in the lookups above also ends up there.
            if (mTitleTv == null) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            XLog.e("没有使用默认的标题系统");
            hideTitle();
        }
        //管理Activity的生存周期，和后期的Activity的操作
        try {
            // Keyed by class name, so a second instance of the same class replaces the first one
            // in the map.
            KingConfig.activities.put(mActivity.getClass().getName(), mActivity);
            XLog.i("Activity.size()-->" + KingConfig.activities.size());
            // The current screen is whatever AndroidUtil reports as running, looked up in the map.
            // If that name is absent the value is null and the log line below throws, which the
            // catch only prints.
            KingConfig.currentActivity = KingConfig.activities.get(AndroidUtil.getRunningActivityName());
            XLog.i("currentActivity-->" + KingConfig.currentActivity.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called last, once the title and the registry are set up.
        init();//后期的初始化
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A permission the user refused leaves its watcher registered; it holds this screen.
        kingData.unregisterWatcher(STORAGE + permissionId);
        kingData.unregisterWatcher(CALLPHONE + permissionId);
    }

    /**
     * 初始化标题栏所需要的属性和自定义属性
     *
     * @param titleBg      标题的背景容器
     * @param leftTv       左侧文字布局
     * @param leftIv       左侧图片
     * @param titleTv      中间的标题的内容文字
     * @param rightIv      右侧的图片
     * @param rightTv      右侧的文字布局
     */
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv,
                                ImageView leftIv, TextView titleTv,
                                ImageView rightIv, TextView rightTv) {
    }

    /**
     * 设置标题
     *
     * @param title
     */
    protected void initTitle(String title) {
        // A null title view means the default title bar was not found; the text still goes to the
        // other layers below.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        setOtherLayerTitle(title);//设置代替标题的其他layer的标题
    }

    /**
     * 在dataIn函数中填入接收其他界面传递过来的参数和数据, 当界面的onCreat方法执行之前就会首先调用该代码的执行
     */
    protected void dataIn() {
    }

    /**
     * 界面初始化
     */
    protected void init() {
        // Views are bound and click listeners attached before showContent runs.
        F(); //UI初始化
        showContent();   //默认显示正常模式
    }

    /**
     * 在dataOut方法中填入传递给下一个界面的参数和数据
     */
    protected void dataOut() {
    }

    /**
     * 申请某个权限，权限已开启时直接发送对应的广播
     * @param permissionCode 权限id
     */
    public void mPermission(int permissionCode) {
        // The permission code doubles as the request code, so onRequestPermissionsResult can
        // switch on it. When the permission is already granted the broadcast goes out at once, so
        // a watcher registered under code + permissionId is triggered whether or not a system
        // prompt is needed. Codes with no case here are ignored.
        switch (permissionCode) {
            case LOCATION:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATION);
                }
                else {
                    kingData.sendBroadCast(permissionCode + permissionId);
                }
                break;
            case CAMERA:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA);
                }else {
                    kingData.sendBroadCast(permissionCode + permissionId);
                }
                break;
            case CALLPHONE:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            CALLPHONE);
                }else {
                    kingData.sendBroadCast(permissionCode + permissionId);
                }
                break;
            case STORAGE:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            STORAGE);
                }else {
                    kingData.sendBroadCast(permissionCode + permissionId);
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, since each request asks for a single permission. An
        // empty array, as when the request is interrupted, counts as a refusal: it only shows a
        // toast and sends no broadcast, so any registered watcher keeps waiting.
        switch (requestCode) {
            case LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请到了权限
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了定位权限，您将不能使用相应的部分功能");
                }
                break;
            }
            case CAMERA:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了开启照相权限权限，您将不能使用相应的部分功能");
                }
                break;
            }
            case CALLPHONE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了打电话权限，您将不能使用相应的部分功能");
                }
                break;
            }
            case STORAGE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了访问存储的权限，您将不能使用相应的部分功能");
                }
                break;
            }
            case WRITE_STORAGE:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XLog.i("获取到了权限");
                    kingData.sendBroadCast(requestCode + permissionId);
                } else {
                    ToastInfo("您拒绝了访问存储的权限，您将PDF文件");
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results carry their paths under "picker_result"; a null list means nothing was
        // chosen.
        switch (requestCode) {
            case PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data.getStringArrayListExtra("picker_result") == null) {
                        XLog.i("没有选择任何图片");
                        return;
                    }
                    mPicPathTemps = data.getStringArrayListExtra("picker_result");
                    // The shared KingConfig.mSelectPhoto points at this same list, so clearing it
                    // in the finish methods also empties mPicPathTemps.
                    KingConfig.mSelectPhoto = mPicPathTemps;
                    // Cleared before compressing so that zipFile's positional inserts start from
                    // an empty list.
                    mPicPaths.clear();
                    zipFile(mPicPathTemps, 0);
                }else {
                    XLog.i("没有选择任何图片");
                }
                break;
            case PICK_ICON:
                if (resultCode == RESULT_OK) {
                    if (data.getStringArrayListExtra("picker_result") == null) {
                        XLog.i("没有选择任何图片");
                        return;
                    }
                    mPicPathTemps = data.getStringArrayListExtra("picker_result");
                    Intent intent = new Intent(mContext, CutActivity.class);
                    // Only the first picked path goes to the cropper, which is started without a
                    // request code, so this class never receives its output.
                    intent.putExtra("imagePath", mPicPathTemps.get(0));
                    startActivity(intent);
                }else {
                    XLog.i("没有选择任何图片");
                }
                break;
            default:
                break;
        }
    }

    /*
    以下为关于压缩图片的方法
     */
    private void zipFile(final ArrayList<String> path, final int index) {
        // Compresses one image at a time: each callback starts the next index, and reaching the
        // size hands the list to onPicResult. With three paths, this runs indexes 0, 1 and 2, and
        // then index 3 equals the size. An empty list goes straight to onPicResult.
        if (index < path.size()) {
            XLog.i("第"+(index+1)+"张图片压缩:压缩前 -->" + new File(path.get(index)).length());
            Luban.from(mContext).load(path.get(index))         // 传入要压缩的图片
                    .putGear(3)    // 设定压缩档次为三档
                    .setCompressListener(new Luban.OnCompressListener() { //设置回调
                        @Override
                        public void onSuccess(File file) {
                            // Images finish in order, so the list holds exactly index entries here
                            // and add(index, ...) appends.
                            mPicPaths.add(index, file.getAbsolutePath());
                            XLog.i("第"+(index+1)+"张图片压缩:压缩后-->" + file.length());
                            zipFile(path, index + 1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the uncompressed original is kept, so the result always
                            // has one path per input, in input order.
                            mPicPaths.add(index, path.get(index));
                            zipFile(path, index + 1);
                        }
                    }).launch();
        } else {
            // The same list object is passed on every pick, so a subclass that keeps the reference
            // will see it cleared on the next pick.
            onPicResult(mPicPaths);
        }
    }

    /**
     * 图库图片选取结束后，子类需要重写调用该方法来处理具体的逻辑方法
     *
     * @param mPicPaths
     */
    protected void onPicResult(ArrayList<String> mPicPaths) {
    }

    /**
     * 添加一个图库图片选择器 --通过拍照进行图片采集
     */
    public Intent openSingleCutPic(Context mContext) {
        // Sets the picker to one image with the camera option; the result comes back as PICK_ICON
        // and goes to the cropper.
        final Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        // The permission is checked against KingConfig.currentActivity, not this instance. Without
        // it, a watcher keyed STORAGE + permissionId starts the picker once the grant broadcast
        // arrives and then removes itself.
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_ICON);
        }
        else {
            kingData.registerWatcher(STORAGE + permissionId, new KingData.KingCallBack() {
                @Override
                public void onChange() {
                    startActivityForResult(intent, PICK_ICON);
                    kingData.unregisterWatcher(STORAGE + permissionId);
                }
            });
            mPermission(STORAGE);
        }
        // The intent is returned even when the picker has not started yet because the permission
        // is still pending.
        return intent;
    }

    /**
     * 添加一个图库图片选择器
     *
     * @param mContext
     */
    public Intent openSinglePicture(Context mContext) {
        // Same flow as openSingleCutPic but with PICK_PHOTO, so the chosen image is compressed and
        // delivered to onPicResult.
        final Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_PHOTO);
        }
        else {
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
     * 添加一个图库图片选择器,选择多张图片
     *
     */
    public Intent openMutilPicture(int picNum) {
        // Built with currentActivity as the context; select_mode 1 allows several images up to
        // picNum, and all of them are compressed in order.
        final Intent intent = new Intent(KingConfig.currentActivity, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", picNum);
        if (ContextCompat.checkSelfPermission(KingConfig.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, PICK_PHOTO);
        }
        else {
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

    /*
   打电话
    */
    protected void callPhone(final String phone, Context context) {
        // A confirmation dialog; the call only starts from its positive button.
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(context);
        ibuilder.setTitle("拨打电话");
        ibuilder.setMessage(phone);
        ibuilder.setPositiveButton("立即拨打",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // When the permission is granted, the call starts and the dialog closes at
                        // once; otherwise a watcher is registered and the permission is requested.
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            kingData.registerWatcher(CALLPHONE + permissionId, new KingData.KingCallBack() {
                                @Override
                                public void onChange() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    // Checks the permission again before calling. The watcher is
                                    // removed only after a call is placed, so the dialog stays
                                    // open until then.
                                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                        dialog.dismiss();
                                        kingData.unregisterWatcher(CALLPHONE + permissionId);
                                    }
                                }
                            });
                            mPermission(CALLPHONE);
                        }
                    }
                });
        ibuilder.setNegativeButton("取消", null);
        CustomDialog dialog = ibuilder.create();
        dialog.show();
    }

    protected ProgressDialog loadingDialog;//加载进度

    /**
     * Reuses an existing dialog with the new text. A new one is built only when the field is null,
     * and only then is its window sized to 300 by 88 dp.
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(content);
            loadingDialog.show();
        } else {       //创建进度条
            createLoadingDialog(content);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                loadingDialog.getWindow().setLayout(PixelUtil.dp2px(300), PixelUtil.dp2px(88));
            }

        }
    }

    /**
     * The field is cleared only when the dialog was showing, so the next showLoadingDialog builds
     * a fresh one; a dialog that is hidden but still non-null is kept and reused.
     */
    public void dissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    private void createLoadingDialog(String content) {
        // Applies the loading theme to the whole activity before the dialog is built.
        mActivity.setTheme(R.style.LoadingDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
        ShimmerTextView loading_content = (ShimmerTextView) FUtil.findViewById(view, R.id.loding_content);
        loading_content.setText(content);
        builder.setView(view);
        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        loadingDialog.setMessage(content);
        loadingDialog.setCancelable(false);//加入这一句表示不可以取消该dialog
    }

    /*
        以下为工具方法
         */
    protected int KingColor(int colorRes) {// 找到该id对应的颜色
        return getResources().getColor(colorRes);
    }

    /**
     * Returns the trimmed text for any TextView, EditText included, and an empty string for any
     * other view.
     */
    protected String KingText(View view) { // 获取该控件中的文字
        return view instanceof EditText || view instanceof TextView ?
                ((TextView)view).getText().toString().trim() : "";
    }

    public void ToastInfo(String info) {   //显示一个toast信息
            ToastUtil.ToastInfo(info);
    }

    public void ToastSystemInfo(String msg) {
        ToastUtil.ToastSystemInfo(msg);
    }

    public void Glide(Object url, ImageView imageview) {
        PictureUtil.Glide(url, imageview);
    }

    public void GlideCircle(Object url, ImageView imageview) {
        PictureUtil.GlideCircle(url, imageview);
    }

    /*
    Android默认的本地销毁动画
     */
    public void animFinsh() {
        // Finishes with a slide-right transition, removes this class from the registry and empties
        // the shared photo list in place, which also empties any list that shares its reference.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        KingConfig.activities.remove(mActivity.getClass().getName());
        if (KingConfig.mSelectPhoto!=null){
            KingConfig.mSelectPhoto.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; animFinsh does the finishing, so back always gets the
        // transition and the registry cleanup.
        animFinsh();   //注意:本语句置于onBackPressed()方法内
    }

    /**
     * Takes a View so that it can be wired as a click handler.
     */
    public void onBack(View v) {
        animFinsh();
    }

    //进入标准动画
    public Intent startAnimActivity(Class<?> cla) {
        // Unlike the bottom and right variants, this method does not call dataOut first.
        Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return intent;
    }

    public Intent startAnimActivityForResult(Class<?> cla, int requestCode) {
        Intent intent = new Intent(this, cla);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        return intent;
    }

    /*
    进入底部动画
     */
    public Intent startAnimBottomActivity(Class<?> cla) {
        // dataOut runs before the next screen starts; it cannot touch this intent, which is
        // created afterwards.
        dataOut();
        Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_from_in, R.anim.bottom_from_out);
        return intent;
    }

    public Intent startAnimBottomActivityForResult(Class<?> cla, int requestCode) {
        dataOut();
        Intent intent = new Intent(this, cla);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.bottom_from_in, R.anim.bottom_from_out);
        return intent;
    }

    /*
    进入右侧动画
     */
    public Intent startAnimRightActivity(Class<?> cla) {
        dataOut();
        Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.right_from_in, R.anim.right_from_out);
        return intent;
    }

    /*
     本地销毁动画
     */
    public void animBottomFinsh() {
        // Here dataOut also runs on finish, before the transition and the registry cleanup.
        dataOut();
        finish();
        overridePendingTransition(R.anim.bottom_from_out_one, R.anim.bottom_from_in_one);
        KingConfig.activities.remove(mActivity.getClass().getName());
        if (KingConfig.mSelectPhoto!=null){
            KingConfig.mSelectPhoto.clear();
        }
    }

    public void animRightFinsh() {
        dataOut();
        finish();
        // Plays the enter animations of startAnimRightActivity in reverse.
        overridePendingTransition(R.anim.right_from_out, R.anim.right_from_in);
        KingConfig.activities.remove(mActivity.getClass().getName());
        if (KingConfig.mSelectPhoto!=null){
            KingConfig.mSelectPhoto.clear();
        }
    }

    /**
     * 进入查看大图界面
     *
     * @param imageView 被查看图片所处的控件
     * @param imagePath 图片地址
     */
    public Intent startShowPicActivity(ImageView imageView, String imagePath) {
        Intent intent = new Intent(mActivity, PicViewActivity.class);
        intent.putExtra("image", imagePath);

        // The cache key is built from the path and the view's current size, the same way the image
        // loader keys its memory cache, so the viewer can look up the bitmap already decoded for
        // this view.
        ImageViewAware imageViewAware = new ImageViewAware(imageView);
        ImageSize imageSize = new ImageSize(imageViewAware.getWidth(), imageViewAware.getHeight());
        String memoryCacheKey = MemoryCacheUtils.generateKey(imagePath, imageSize);
        intent.putExtra("cache_key", memoryCacheKey);

        // The view's visible on-screen bounds and its scale type travel with the intent for the
        // viewer to use.
        Rect location = new Rect();
        imageView.getGlobalVisibleRect(location);
        intent.putExtra("rect", location);
        intent.putExtra("scaleType", imageView.getScaleType());
        startActivity(intent);
        return intent;
    }

    //post请求
    protected void Post(String what, Object request, Class response) {
        // what also serves as the url.
        CallServer.Post(what, what, request, response, this);
    }

    protected void Post(String what, String url, Object request, Class response) {
        // Results come back through this class's xCallback methods, matched by what.
        CallServer.Post(what, url, request, response, this);
    }

    //get请求
    protected void Get(String what, Class response) {
        // what also serves as the url.
        CallServer.Get(what, what, response, this);
    }

    @Override
    public void onSuccess(String what, Object objResult) {

    }

    @Override
    public void onFinished(String what) {
        // Every finished request closes the loading dialog, whatever its result.
        dissLoadingDialog();
    }

    @Override
    public void onStart(String what) {
    }

    @Override
    public void onError(String what) {
    }

    /*
以下为基本的界面初始化方法
 */
    public static <T extends View, E> T findViewById(E context, int id) {
        // Works on an Activity or a View; any other context gives null. T is an unchecked cast, so
        // a wrong target type fails where the caller assigns the result.
        if (context instanceof Activity) {
            return (T) ((Activity) context).findViewById(id);
        } else if (context instanceof View) {
            return (T) ((View) context).findViewById(id);
        }

        return null;
    }

    /*
    基础的界面初始化相关的方法
     */
    protected <T extends View> T FindViewById(int id) {
        // Searches under the inherited mRootView rather than the whole window.
        return FUtil.findViewById(mRootView, id);
    }

    protected void F() {
        FUtil.findViewInAy(mRootView, mContext);  // 查找并绑定界面中的view
        FUtil.addClickListener(this, mContext);   // 为view设置点击监听器
    }

    /**
     * Subclasses override this to react to clicks by view id; onClick forwards every click here.
     */
    protected void onClickSet(int viewId) {

    }

    protected void setOnClicks(View... views) {
        for (View view : views) {
            // A null entry throws, since each view is dereferenced.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        onClickSet(v.getId());
    }


    /*
   通用列表的适配器和ViewHolder
    */
    private class ComViewHolder {
    }

    /**
     * Placeholder adapter: padData fills nothing and each row gets an empty holder.
     */
    private class ComAdapter extends KingAdapter {
        public ComAdapter(int size, int resId) {
            super(size, resId);
        }

        @Override
        public void padData(int position, Object holder) {
        }

        @Override
        public Object newHolder() {
            return new ComViewHolder();
        }

    }

    private ComAdapter adapter;

    private void initList(ListView mListLv, int size, int adapterId) {
        // The first call creates and attaches the adapter; later calls only refresh it with the
        // new size and ignore mListLv and adapterId.
        if (adapter == null) {
            adapter = new ComAdapter(size, adapterId);
            mListLv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(size);
        }
    }

}
