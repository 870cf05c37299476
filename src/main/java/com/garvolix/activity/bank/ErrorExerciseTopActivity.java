/*
 * Shows a timed, paged quiz built from questions fetched for one topic, grades each answer on the
 * device, reports it to the server, and shows a banner ad above it. init reads the topic id, name
 * and type from kingData, posts the question-list and ad-config requests, and starts a one-second
 * timer; every response returns through onSuccess, which switches on the request path. A
 * successful question load inflates one page per question into views, and ViewPagerAdapter fills
 * each page from examTopicBean when it is attached. Option taps write pick fields that all pages
 * share, and the commit button grades the pick, reveals the answer and posts it.
 * MyOnPageChangeListener clears those shared picks on every page change, and response codes 104
 * and 105 lead to the login screen or to a logout dialog.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.model.AdvertisingModel;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ExamTopicBean;
import com.garvolix.net.bean.TopicCommitBean;
import com.garvolix.net.param.ErrorDaParam;
import com.garvolix.net.param.TopicCommitParam;
import com.garvolix.net.param.TypeParam;
import com.garvolix.net.param.UserParam;
import com.garvolix.utils.ads.DislikeDialog;
import com.garvolix.utils.ads.TTAdManagerHolder;
import com.garvolix.utils.ads.TToast;

import java.util.ArrayList;
import java.util.List;

public class ErrorExerciseTopActivity extends BaseActivity {
    /**
     * Log tag, used only by the log line in loadExpressAd.
     */
    private String TAG = "top";
    /**
     * Latest question-list response. The adapter looks each question up by pager position, so it
     * is assigned before the adapter is built in the same success branch.
     */
    private ExamTopicBean examTopicBean;
    /**
     * id is the topic id, sent with every answer post and with the back-button post; type is the
     * error type sent with the question-list request. Both are "" when kingData has no entry.
     */
    private String id, type;
    /**
     * mCountTv shows the pager position of the last submitted page, mPageTv shows "/" plus the
     * total, and mTimeTv shows the elapsed time as MM:SS.
     */
    private TextView mCountTv, mPageTv, mTimeTv;
    private ViewPager mPagerVp;
    /**
     * One inflated page per question, filled once in onSuccess. The adapter keeps this same list
     * object, and onPageSelected walks it to reset icons.
     */
    private List<View> views = new ArrayList<View>();
    private ViewPagerAdapter adapters;
    /**
     * The six unselected letter icons A to F. onPageSelected reuses indexes 0 to 3 for the
     * single-choice icons and 0 to 1 for the judgement icons.
     */
    private int[] img = {R.mipmap.a_nor, R.mipmap.b_nor, R.mipmap.c_nor, R.mipmap.d_nor, R.mipmap.e_nor, R.mipmap.f_nor,};
    /**
     * Multiple-choice selection flags for options A to F, kept in step with answer1 to answer6: a
     * flag is true exactly when its answer field holds its letter.
     */
    private boolean one = false, two = false, three = false, four = false, five = false, six = false;
    private boolean o_a = false, o_b = false, o_c = false, o_d = false;
    private boolean t_a = false, t_b = false;
    /**
     * time is the whole seconds counted since startCounter; second and minute are derived from it
     * on each tick.
     */
    private int time = 0, second = 0, minute = 0;
    private String timeStr = "00:00";
    /**
     * The four display digits, minute tens, minute units, second tens and second units, rebuilt on
     * each tick.
     */
    private int[] iTime = {0, 0, 0, 0};
    /**
     * mExpressContainer holds the rendered banner view, and mTTAd is the ad currently shown,
     * destroyed when it is replaced and in onDestroy.
     */
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * Requests banner express ads for one ad code id and keeps the first ad returned. The ad view
     * is added to the container only later, when rendering succeeds in the listener set by
     * bindAdListener.
     */
    private void loadExpressAd(String codeId) {
        Log.e(TAG, "loadExpressAd: " + codeId);
        // Clearing first means a failed or empty load leaves no earlier banner on screen.
        mExpressContainer.removeAllViews();
        // The width is passed as the accepted express view size together with a height of 0; no
        // other size is requested for the express view.
        float expressViewWidth = 350;
        float expressViewHeight = 0;

        // Asks for up to three ads with deep-link support, but only ads.get(0) below is ever used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied again, so no half-shown banner remains.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early and leaves mTTAd and the container as they
                // are.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed before its reference is overwritten, so at most one
                // ad object stays live.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Slide interval in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // Rendering is asynchronous and reports through the listener set by
                // bindAdListener, so that binding has to happen before this call.
                mTTAd.render();
            }
        });
    }
    /**
     * Of the four callbacks, only a successful render does anything: it puts the rendered view
     * into the container. Clicks, shows and render failures are ignored.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing first keeps exactly one banner in the container when a later ad
                // renders.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * 设置广告的不喜欢，使用dialog的方式
     * @param customStyle 是否自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom dislike dialog is built only when customStyle is true and the ad offers
        // filter words. With an empty or null word list the method returns without setting a
        // dialog.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Choosing a dislike reason shows its name in a toast and removes the banner
                    // from the container.
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        }
    }
    /**
     * Pick state shared by every page: singal holds the single-choice letter, dan holds the
     * judgement letter, answer1 to answer6 each hold their letter A to F or "", and more is the
     * comma-joined multiple-choice answer built when commit is tapped.
     */
    private String singal = "", more = "", dan = "", answer1 = "", answer2 = "", answer3 = "", answer4 = "", answer5 = "", answer6 = "";
    /**
     * Latest answer-submit response, checked in the "ConstruAnswer/v1/" branch of onSuccess.
     */
    private TopicCommitBean topicCommitBean;
    /**
     * Set to the question's type string on each submit.
     */
    private String da_type;
    /**
     * The pager position plus one at the moment of a submit, shown in mCountTv. For example,
     * submitting on the third page (index 2) shows 3, whatever number of pages were answered
     * before it.
     */
    private int page_count;
    /**
     * Message 1 is the timer tick. A Handler built with no Looper argument binds to the creating
     * thread's Looper, so ticks run on the activity's thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: after 754 ticks, minute = 754 / 60 = 12 and second = 754 % 60 = 34,
                    // so the display reads 12:34.
                    time++;
                    second = time % 60;
                    minute = time / 60;
                    // At time 6000 the minute becomes 100, so this block is skipped: nothing is
                    // shown and no new tick is posted. The display therefore stays at 99:59 and
                    // the timer stops.
                    if (minute <= 99) {
                        //所有情况
                        if (second < 10 && minute < 10) {
                            // A value below 10 gets a leading zero. For example, minute 5 and
                            // second 7 give {0, 5, 0, 7}, which displays as 05:07.
                            iTime[0] = 0;
                            iTime[1] = minute;
                            iTime[2] = 0;
                            iTime[3] = second;
                        } else if (second >= 10 && minute < 10) {
                            iTime[0] = 0;
                            iTime[1] = minute;
                            // Each digit comes from the decimal string minus the character '0'.
                            // For example, second 42 gives "42", so '4' - '0' = 4 and '2' - '0' =
                            // 2.
                            iTime[2] = (second + "").charAt(0) - '0';
                            iTime[3] = (second + "").charAt(1) - '0';
                        } else if (second < 10 && minute >= 10) {
                            iTime[0] = (minute + "").charAt(0) - '0';
                            iTime[1] = (minute + "").charAt(1) - '0';
                            iTime[2] = 0;
                            iTime[3] = second;
                        } else if (second >= 10 && minute >= 10) {
                            iTime[0] = (minute + "").charAt(0) - '0';
                            iTime[1] = (minute + "").charAt(1) - '0';
                            iTime[2] = (second + "").charAt(0) - '0';
                            iTime[3] = (second + "").charAt(1) - '0';
                        }
                        //开始显示
                        mTimeTv.setText("" + iTime[0] + iTime[1] + ":" + iTime[2] + iTime[3]);
                        //继续循环
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };
    public void startCounter() {
        // The first tick comes one second after the call. Each tick posts its own successor, so a
        // second call would start a second chain and double the count rate; call this once.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public void stopCounter() {
        // Removes every pending message and callback on this handler, which breaks the
        // self-posting chain.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    protected int loadLayout() {
        return R.layout.activity_exercise_topic;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        titleBg.setBackgroundResource(R.mipmap.title_bg);
        // The back icon posts an answer request whose question fields are empty, with "1" in the
        // fifth argument and the topic id. It then calls animFinsh at once, without waiting for
        // the response.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Post("ConstruAnswer/v1/", new TopicCommitParam("", "", "", "", "1", ErrorExerciseTopActivity.this.id), TopicCommitBean.class);
                animFinsh();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        // These keys must already be in kingData when the screen opens; missing values fall back
        // to "", and that "" is sent as the topic id and type.
        id = kingData.getData("TOPIC_ID", "");
        initTitle(kingData.getData("TOPIC_NAME", ""));
        type = kingData.getData("ERROR_DA_TYPE", "");
        // The path string passed to Post is the same string onSuccess switches on, so the two must
        // match exactly.
        Post("ErrorList/v2", new ErrorDaParam(id, type), ExamTopicBean.class);
        // The timer starts before the questions arrive, so the elapsed time counts from opening
        // the screen.
        startCounter();
        // The container and mTTAdNative are set before "ad/v2" is posted, because handling that
        // response calls loadExpressAd, which uses both.
        mExpressContainer = (FrameLayout) mRootView.findViewById(R.id.mExpressContainer);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        Post("ad/v2", new TypeParam("1", "2"), AdvertisingModel.class);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ad/v2":
                AdvertisingModel advertisingModel = (AdvertisingModel) result;
                if (advertisingModel.getData().size() != 0) {
                    for (AdvertisingModel.DataBean bean : advertisingModel.getData()) {
                        // Only entries with ad type id 17 are acted on. An ad mode of "-1" hides
                        // the banner container; any other mode loads the ad with that entry's code
                        // id. If several entries match, each one calls loadExpressAd, and each
                        // load replaces the previous one.
                        if (bean.getAdTypeId() == 17) {
                            if (!bean.getAdMode().equals("-1")) {
                                loadExpressAd(bean.getCodeId());
                            } else {
                                mExpressContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case "ErrorList/v2":
                examTopicBean = (ExamTopicBean) result;
                if (examTopicBean.getCode().equals(SUCCESS)) {
                    // Shows the total from getCount, for example "/25", next to mCountTv's
                    // position.
                    mPageTv.setText("/" + examTopicBean.getData().getCount() + "");
                    // One page is inflated per question in the list. With an empty list the pager
                    // gets zero pages.
                    for (int i = 0; i < examTopicBean.getData().getList().size(); i++) {
                        View view = mActivity.getLayoutInflater().inflate(R.layout.item_layout_exam, null);
                        views.add(view);
                    }
                    // The adapter is created only here, after views is filled, and it shares that
                    // list rather than copying it.
                    adapters = new ViewPagerAdapter(views);
                    mPagerVp.setAdapter(adapters);
                    mPagerVp.setCurrentItem(0);
                    mPagerVp.setOnPageChangeListener(new MyOnPageChangeListener());
                } else if (examTopicBean.getCode().equals("104")) {
                    // Code 104 shows the server message and opens LoginActivity.
                    ToastInfo(examTopicBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (examTopicBean.getCode().equals("105")) {
                    // Code 105 shows a dialog that cannot be cancelled. Both of its buttons post
                    // the logout request, so the dialog can only close by logging out.
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(examTopicBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(examTopicBean.getMsg());
                }
                break;
            case "ConstruAnswer/v1/":
                topicCommitBean = (TopicCommitBean) result;
                // A successful submit needs no further action, because the page has already been
                // graded and revealed locally. The 104 and 105 codes are handled as in the
                // question list.
                if (topicCommitBean.getCode().equals(SUCCESS)) {

                } else if (topicCommitBean.getCode().equals("104")) {
                    ToastInfo(topicCommitBean.getMsg());
                    startAnimActivity(LoginActivity.class);
                } else if (topicCommitBean.getCode().equals("105")) {
                    CustomDialog.Builder ibuilder1 = new CustomDialog.Builder(mContext);
                    ibuilder1.setTitle("提示");
                    ibuilder1.setMessage(topicCommitBean.getMsg());
                    ibuilder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialogInterface.dismiss();
                        }
                    });
                    ibuilder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Post("LoginOut/v1", new UserParam(), BaseBean.class);
                            dialog.dismiss();
                        }
                    });
                    CustomDialog dialog1 = ibuilder1.create();
                    dialog1.setCancelable(false);
                    dialog1.show();
                } else {
                    ToastInfo(topicCommitBean.getMsg());
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode().equals(SUCCESS)) {
                    //正常退出
                    SPrefUtil.Function.putData(SPrefUtil.Key.TOKEN, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, "");
                    SPrefUtil.Function.putData(SPrefUtil.Key.PASS, "");
                    SPrefUtil.Function.removeData("USER_INFO");
                    SPrefUtil.Function.putData("USER_INFO", "");
                    SPrefUtil.Function.putData("U_UID", "");
                    Preferences.saveUserAccount("");
                    Preferences.saveUserToken("");
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    /**
     * Pager over pre-built page views, one per question. Views are never recycled: destroyItem
     * only detaches a view, and instantiateItem re-attaches the same object, so the icon and
     * visibility state of a submitted page survives being scrolled away and back.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public ViewPagerAdapter(List<View> mListViews) {
            // Keeps a reference to the caller's list, which is the activity's views, not a copy.
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page; the view object stays in mListViews and is reused when the
            // page comes back.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Runs each time a page is attached. It looks up the child views again and binds the
            // question text, option rows and click listeners for this position, replacing any
            // listeners from an earlier attach.
            View view = mListViews.get(position);
            container.addView(view);
            //题目
            TextView title = (TextView) view.findViewById(R.id.item_layout_title_tv);
            //题型
            TextView type = (TextView) view.findViewById(R.id.item_layout_type_tv);
            //提交答案
            TextView commit = (TextView) view.findViewById(R.id.item_layout_commit_tv);
            //正确答案
            TextView result = (TextView) view.findViewById(R.id.item_layout_result_tv);
            //答案解析
            TextView answer = (TextView) view.findViewById(R.id.item_layout_answer_tv);
            //答案解析layout
            LinearLayout answerLl = (LinearLayout) view.findViewById(R.id.item_layout_answer_ll);
            //图片
            ImageView img = (ImageView) view.findViewById(R.id.item_layout_img_iv);
            //选择题
            LinearLayout oneLl = (LinearLayout) view.findViewById(R.id.item_layout_one_ll);
            LinearLayout twoLl = (LinearLayout) view.findViewById(R.id.item_layout_two_ll);
            //判断
            LinearLayout threeLl = (LinearLayout) view.findViewById(R.id.item_layout_third_ll);
            //------------------------------------------------------
            //多选
            TextView a_tv = (TextView) view.findViewById(R.id.item_layout_a_tv);
            ImageView a_iv = (ImageView) view.findViewById(R.id.item_layout_a_iv);
            ImageView b_iv = (ImageView) view.findViewById(R.id.item_layout_b_iv);
            TextView b_tv = (TextView) view.findViewById(R.id.item_layout_b_tv);
            ImageView c_iv = (ImageView) view.findViewById(R.id.item_layout_c_iv);
            TextView c_tv = (TextView) view.findViewById(R.id.item_layout_c_tv);
            ImageView d_iv = (ImageView) view.findViewById(R.id.item_layout_d_iv);
            TextView d_tv = (TextView) view.findViewById(R.id.item_layout_d_tv);
            ImageView e_iv = (ImageView) view.findViewById(R.id.item_layout_e_iv);
            TextView e_tv = (TextView) view.findViewById(R.id.item_layout_e_tv);
            ImageView f_iv = (ImageView) view.findViewById(R.id.item_layout_f_iv);
            TextView f_tv = (TextView) view.findViewById(R.id.item_layout_f_tv);
            //--------------------------------------------------------
            //单选
            ImageView ao_iv = (ImageView) view.findViewById(R.id.item_layout_ao_iv);
            TextView ao_tv = (TextView) view.findViewById(R.id.item_layout_ao_tv);
            ImageView bo_iv = (ImageView) view.findViewById(R.id.item_layout_bo_iv);
            TextView bo_tv = (TextView) view.findViewById(R.id.item_layout_bo_tv);
            ImageView co_iv = (ImageView) view.findViewById(R.id.item_layout_co_iv);
            TextView co_tv = (TextView) view.findViewById(R.id.item_layout_co_tv);
            ImageView do_iv = (ImageView) view.findViewById(R.id.item_layout_do_iv);
            TextView do_tv = (TextView) view.findViewById(R.id.item_layout_do_tv);
            //判断
            ImageView ah_iv = (ImageView) view.findViewById(R.id.item_layout_ah_iv);
            TextView ah_tv = (TextView) view.findViewById(R.id.item_layout_ah_tv);
            ImageView bh_iv = (ImageView) view.findViewById(R.id.item_layout_bh_iv);
            TextView bh_tv = (TextView) view.findViewById(R.id.item_layout_bh_tv);
            //---------------------------------------------------------
            if (!examTopicBean.getData().getList().get(position).getLitpic().equals("")) {
                img.setVisibility(View.VISIBLE);
                Glide(examTopicBean.getData().getList().get(position).getLitpic(), img);
            } else {
                img.setVisibility(View.GONE);
            }
            //判断类型
            switch (examTopicBean.getData().getList().get(position).getType()) {
                case "1":
                    type.setText("(单选题）");
                    oneLl.setVisibility(View.GONE);
                    twoLl.setVisibility(View.VISIBLE);
                    threeLl.setVisibility(View.GONE);
                    ao_tv.setText(examTopicBean.getData().getList().get(position).getOption1());
                    bo_tv.setText(examTopicBean.getData().getList().get(position).getOption2());
                    co_tv.setText(examTopicBean.getData().getList().get(position).getOption3());
                    do_tv.setText(examTopicBean.getData().getList().get(position).getOption4());
                    // Each single-choice tap marks its own icon as selected and resets the other
                    // three, so one option at most looks picked. Tapping again only overwrites
                    // singal.
                    ao_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ao_iv.setImageResource(R.mipmap.a_sel);
                            bo_iv.setImageResource(R.mipmap.b_nor);
                            co_iv.setImageResource(R.mipmap.c_nor);
                            do_iv.setImageResource(R.mipmap.d_nor);
                            // singal is one activity-wide field, not one per page. It holds the
                            // last option tapped on a single-choice page and is cleared after a
                            // successful submit or a page change.
                            singal = "A";
                        }
                    });
                    bo_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ao_iv.setImageResource(R.mipmap.a_nor);
                            bo_iv.setImageResource(R.mipmap.b_sel);
                            co_iv.setImageResource(R.mipmap.c_nor);
                            do_iv.setImageResource(R.mipmap.d_nor);
                            singal = "B";
                        }
                    });
                    co_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ao_iv.setImageResource(R.mipmap.a_nor);
                            bo_iv.setImageResource(R.mipmap.b_nor);
                            co_iv.setImageResource(R.mipmap.c_sel);
                            do_iv.setImageResource(R.mipmap.d_nor);
                            singal = "C";
                        }
                    });
                    do_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ao_iv.setImageResource(R.mipmap.a_nor);
                            bo_iv.setImageResource(R.mipmap.b_nor);
                            co_iv.setImageResource(R.mipmap.c_nor);
                            do_iv.setImageResource(R.mipmap.d_sel);
                            singal = "D";
                        }
                    });
                    break;
                case "2":
                    type.setText("(多选题）");
                    oneLl.setVisibility(View.VISIBLE);
                    twoLl.setVisibility(View.GONE);
                    threeLl.setVisibility(View.GONE);
                    a_tv.setText(examTopicBean.getData().getList().get(position).getOption1());
                    b_tv.setText(examTopicBean.getData().getList().get(position).getOption2());
                    c_tv.setText(examTopicBean.getData().getList().get(position).getOption3());
                    d_tv.setText(examTopicBean.getData().getList().get(position).getOption4());
                    // Options 5 and 6 are optional: an empty string hides both the row's icon and
                    // its text.
                    if (examTopicBean.getData().getList().get(position).getOption5().equals("")) {
                        e_tv.setVisibility(View.GONE);
                        e_iv.setVisibility(View.GONE);
                    } else {
                        e_tv.setVisibility(View.VISIBLE);
                        e_iv.setVisibility(View.VISIBLE);
                        e_tv.setText(examTopicBean.getData().getList().get(position).getOption5());
                    }
                    if (examTopicBean.getData().getList().get(position).getOption6().equals("")) {
                        f_tv.setVisibility(View.GONE);
                        f_iv.setVisibility(View.GONE);
                    } else {
                        f_tv.setVisibility(View.VISIBLE);
                        f_iv.setVisibility(View.VISIBLE);
                        f_tv.setText(examTopicBean.getData().getList().get(position).getOption6());
                    }
                    a_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap flips the flag and the letter together. For example,
                            // tapping A twice leaves one false and answer1 "", as if A had never
                            // been tapped.
                            if (one == false) {
                                a_iv.setImageResource(R.mipmap.a_sel);
                                one = true;
                                answer1 = "A";
                            } else {
                                a_iv.setImageResource(R.mipmap.a_nor);
                                one = false;
                                answer1 = "";
                            }
                        }
                    });
                    b_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (two == false) {
                                b_iv.setImageResource(R.mipmap.b_sel);
                                two = true;
                                answer2 = "B";
                            } else {
                                b_iv.setImageResource(R.mipmap.b_nor);
                                two = false;
                                answer2 = "";
                            }
                        }
                    });
                    c_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (three == false) {
                                c_iv.setImageResource(R.mipmap.c_sel);
                                three = true;
                                answer3 = "C";
                            } else {
                                c_iv.setImageResource(R.mipmap.c_nor);
                                three = false;
                                answer3 = "";
                            }
                        }
                    });
                    d_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (four == false) {
                                d_iv.setImageResource(R.mipmap.d_sel);
                                four = true;
                                answer4 = "D";
                            } else {
                                d_iv.setImageResource(R.mipmap.d_nor);
                                four = false;
                                answer4 = "";
                            }
                        }
                    });
                    e_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (five == false) {
                                e_iv.setImageResource(R.mipmap.e_sel);
                                five = true;
                                answer5 = "E";
                            } else {
                                e_iv.setImageResource(R.mipmap.e_nor);
                                five = false;
                                answer5 = "";
                            }
                        }
                    });
                    f_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (six == false) {
                                f_iv.setImageResource(R.mipmap.f_sel);
                                six = true;
                                answer6 = "F";
                            } else {
                                f_iv.setImageResource(R.mipmap.f_nor);
                                six = false;
                                answer6 = "";
                            }
                        }
                    });
                    break;
                case "3":
                    type.setText("(判断）");
                    oneLl.setVisibility(View.GONE);
                    twoLl.setVisibility(View.GONE);
                    threeLl.setVisibility(View.VISIBLE);
                    ah_tv.setText(examTopicBean.getData().getList().get(position).getOption1());
                    bh_tv.setText(examTopicBean.getData().getList().get(position).getOption2());
                    ah_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Judgement pages reuse the A and B icons, and the last tap decides
                            // dan.
                            ah_iv.setImageResource(R.mipmap.a_sel);
                            bh_iv.setImageResource(R.mipmap.b_nor);
                            // dan is shared across all judgement pages in the same way as singal,
                            // and it is cleared after a submit or a page change.
                            dan = "A";
                        }
                    });
                    bh_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ah_iv.setImageResource(R.mipmap.a_nor);
                            bh_iv.setImageResource(R.mipmap.b_sel);
                            dan = "B";
                        }
                    });
                    break;
                case "4":
                    // Explanation-only questions have no options to pick; commit simply reveals
                    // the answer.
                    type.setText("(解析）");
                    oneLl.setVisibility(View.GONE);
                    twoLl.setVisibility(View.GONE);
                    threeLl.setVisibility(View.GONE);
                    break;
            }
            title.setText(examTopicBean.getData().getList().get(position).getTitle());
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Grading switches on the question's type again, so it uses the same type code
                    // that chose the layout above.
                    switch (examTopicBean.getData().getList().get(position).getType()) {
                        case "1":
                            //判断是否已选
                            if (!singal.equals("")) {
                                //显示答案
                                result.setVisibility(View.VISIBLE);
                                answerLl.setVisibility(View.VISIBLE);
                                page_count = mPagerVp.getCurrentItem() + 1;
                                mCountTv.setText(page_count + "");
                                commit.setVisibility(View.GONE);
                                // The correct answer and its explanation are shown as text. When
                                // the pick is wrong, only the picked icon turns red, and the
                                // correct option's icon is not changed.
                                result.setText("正确答案： " + examTopicBean.getData().getList().get(position).getAnswer());
                                answer.setText(examTopicBean.getData().getList().get(position).getAnswerdesc());
                                // Grading is an exact string comparison between the pick and the
                                // stored answer. For example, with answer "B", picking B shows
                                // b_y, while picking C shows c_n and leaves the other three icons
                                // normal.
                                switch (singal) {
                                    case "A":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(singal)) {
                                            //正确
                                            ao_iv.setImageResource(R.mipmap.a_y);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        } else {
                                            //错误
                                            ao_iv.setImageResource(R.mipmap.a_n);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        }
                                        break;
                                    case "B":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(singal)) {
                                            //正确
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_y);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        } else {
                                            //错误
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_n);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        }
                                        break;
                                    case "C":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(singal)) {
                                            //正确
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_y);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        } else {
                                            //错误
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_n);
                                            do_iv.setImageResource(R.mipmap.d_nor);
                                        }
                                        break;
                                    case "D":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(singal)) {
                                            //正确
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_y);
                                        } else {
                                            //错误
                                            ao_iv.setImageResource(R.mipmap.a_nor);
                                            bo_iv.setImageResource(R.mipmap.b_nor);
                                            co_iv.setImageResource(R.mipmap.c_nor);
                                            do_iv.setImageResource(R.mipmap.d_n);
                                        }
                                        break;
                                }
                                da_type = examTopicBean.getData().getList().get(position).getType();
                                String da_type1 = "1";
                                // Arguments: the question id, the picked letter, "1", two empty
                                // strings and the topic id.
                                Post("ConstruAnswer/v1/", new TopicCommitParam(examTopicBean.getData().getList().get(position).getId(), singal, da_type1, "", "", id), TopicCommitBean.class);
                                // Cleared after posting, so the next single-choice page starts
                                // with no pick.
                                singal = "";
                            } else {
                                ToastInfo("请选择选项");
                            }
                            break;
                        case "2":
                            // The letters are always joined in A to F order, whatever order they
                            // were tapped in. For example, tapping C and then A gives "A,C,"
                            // before trimming.
                            List<String> list = new ArrayList<>();
                            list.clear();
                            list.add(answer1);
                            list.add(answer2);
                            list.add(answer3);
                            list.add(answer4);
                            list.add(answer5);
                            list.add(answer6);
                            for (String strs : list) {
                                if (!strs.equals("")) {
                                    more = more + strs + ",";
                                }
                            }
                            if (!more.equals("")) {
                                // Drops the trailing comma. This runs only when more is non-empty,
                                // so substring never gets a negative end.
                                more = more.substring(0, more.length() - 1);
                                // The joined string must equal the stored answer exactly, so the
                                // answer is expected in the same comma-separated, alphabetical
                                // form, such as "A,C".
                                if (more.equals(examTopicBean.getData().getList().get(position).getAnswer())) {
                                    // Only the picked options are recoloured: all of them turn
                                    // green when the whole set matches, and all of them turn red
                                    // otherwise, even a pick that is part of the right answer.
                                    if (!answer1.equals("")) {
                                        a_iv.setImageResource(R.mipmap.a_y);
                                    }
                                    if (!answer2.equals("")) {
                                        b_iv.setImageResource(R.mipmap.b_y);
                                    }
                                    if (!answer3.equals("")) {
                                        c_iv.setImageResource(R.mipmap.c_y);
                                    }
                                    if (!answer4.equals("")) {
                                        d_iv.setImageResource(R.mipmap.d_y);
                                    }
                                    if (!answer5.equals("")) {
                                        e_iv.setImageResource(R.mipmap.e_y);
                                    }
                                    if (!answer6.equals("")) {
                                        f_iv.setImageResource(R.mipmap.f_y);
                                    }
                                } else {
                                    if (!answer1.equals("")) {
                                        a_iv.setImageResource(R.mipmap.a_n);
                                    }
                                    if (!answer2.equals("")) {
                                        b_iv.setImageResource(R.mipmap.b_n);
                                    }
                                    if (!answer3.equals("")) {
                                        c_iv.setImageResource(R.mipmap.c_n);
                                    }
                                    if (!answer4.equals("")) {
                                        d_iv.setImageResource(R.mipmap.d_n);
                                    }
                                    if (!answer5.equals("")) {
                                        e_iv.setImageResource(R.mipmap.e_n);
                                    }
                                    if (!answer6.equals("")) {
                                        f_iv.setImageResource(R.mipmap.f_n);
                                    }
                                }
                            } else {
                                // With nothing picked, a toast is shown and the branch below keeps
                                // the commit button visible and the answer hidden.
                                ToastInfo("请选择选项");
                            }
                            da_type = examTopicBean.getData().getList().get(position).getType();
                            String da_type2 = "2";
                            if (!more.equals("")) {
                                result.setVisibility(View.VISIBLE);
                                answerLl.setVisibility(View.VISIBLE);
                                page_count = mPagerVp.getCurrentItem() + 1;
                                mCountTv.setText(page_count + "");
                                commit.setVisibility(View.GONE);
                                result.setText("正确答案： " + examTopicBean.getData().getList().get(position).getAnswer());
                                answer.setText(examTopicBean.getData().getList().get(position).getAnswerdesc());
                                // Posts the joined letters, for example "A,C", with "2" as the
                                // third argument.
                                Post("ConstruAnswer/v1/", new TopicCommitParam(examTopicBean.getData().getList().get(position).getId(), more, da_type2, "", "", id), TopicCommitBean.class);
                            } else {
                                result.setVisibility(View.GONE);
                                answerLl.setVisibility(View.GONE);
                                commit.setVisibility(View.VISIBLE);
                            }
                            // The answer letters, their flags and the joined string are cleared
                            // after every tap, whether or not anything was submitted.
                            answer1 = "";
                            answer2 = "";
                            answer3 = "";
                            answer4 = "";
                            answer5 = "";
                            answer6 = "";
                            one = false;
                            two = false;
                            three = false;
                            four = false;
                            five = false;
                            six = false;
                            more = "";
                            break;
                        case "3":
                            // Works like the single-choice case but with two options and the dan
                            // pick.
                            if (!dan.equals("")) {
                                result.setVisibility(View.VISIBLE);
                                answerLl.setVisibility(View.VISIBLE);
                                page_count = mPagerVp.getCurrentItem() + 1;
                                mCountTv.setText(page_count + "");
                                commit.setVisibility(View.GONE);
                                result.setText("正确答案： " + examTopicBean.getData().getList().get(position).getAnswer());
                                answer.setText(examTopicBean.getData().getList().get(position).getAnswerdesc());
                                switch (dan) {
                                    case "A":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(dan)) {
                                            //正确
                                            ah_iv.setImageResource(R.mipmap.a_y);
                                            bh_iv.setImageResource(R.mipmap.b_nor);
                                        } else {
                                            ah_iv.setImageResource(R.mipmap.a_n);
                                            bh_iv.setImageResource(R.mipmap.b_nor);
                                        }
                                        break;
                                    case "B":
                                        if (examTopicBean.getData().getList().get(position).getAnswer().equals(dan)) {
                                            ah_iv.setImageResource(R.mipmap.a_nor);
                                            bh_iv.setImageResource(R.mipmap.b_y);
                                        } else {
                                            ah_iv.setImageResource(R.mipmap.a_nor);
                                            bh_iv.setImageResource(R.mipmap.b_n);
                                        }
                                        break;
                                }
                                da_type = examTopicBean.getData().getList().get(position).getType();
                                String da_type3 = "3";
                                // Arguments: the question id, the picked letter, "3", two empty
                                // strings and the topic id; dan is cleared right after.
                                Post("ConstruAnswer/v1/", new TopicCommitParam(examTopicBean.getData().getList().get(position).getId(), dan, da_type3, "", "", id), TopicCommitBean.class);
                                dan = "";
                            } else {
                                ToastInfo("请选择选择选项");
                            }
                            break;
                        case "4":
                            // No pick is required here: the first tap always reveals the answer,
                            // hides commit and posts an empty answer with "4".
                            result.setVisibility(View.VISIBLE);
                            answerLl.setVisibility(View.VISIBLE);
                            page_count = mPagerVp.getCurrentItem() + 1;
                            mCountTv.setText(page_count + "");
                            commit.setVisibility(View.GONE);
                            result.setText("正确答案： " + examTopicBean.getData().getList().get(position).getAnswer());
                            answer.setText(examTopicBean.getData().getList().get(position).getAnswerdesc());
                            da_type = examTopicBean.getData().getList().get(position).getType();
                            String da_type4 = "4";
                            Post("ConstruAnswer/v1/", new TopicCommitParam(examTopicBean.getData().getList().get(position).getId(), "", da_type4, "", "", id), TopicCommitBean.class);
                            break;
                    }
                }
            });
            // The returned key is the page view itself, which is what isViewFromObject compares by
            // identity.
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the size of views, set once when the questions loaded.
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the view as its own key.
            return arg0 == arg1;
        }
    }

    /**
     * Only onPageSelected does anything; the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The picks are shared by all pages, so a pick not yet submitted is dropped on a page
            // change and the icons of unsubmitted pages are reset to match.
            singal = "";
            dan = "";
            answer1 = answer2 = answer3 = answer4 = answer5 = answer6 = "";
            one = two = three = four = five = six = false;
            // The order is six multiple-choice icons, then four single-choice icons, then two
            // judgement icons. It matches the index mapping into img: i < 6 uses i, 6 to 9 use i -
            // 6, and 10 to 11 use i - 10. For example, i = 8 (co_iv) maps to img[2], c_nor, and i
            // = 11 (bh_iv) maps to img[1], b_nor.
            int[] ivs = {R.id.item_layout_a_iv, R.id.item_layout_b_iv, R.id.item_layout_c_iv, R.id.item_layout_d_iv, R.id.item_layout_e_iv, R.id.item_layout_f_iv,
                    R.id.item_layout_ao_iv, R.id.item_layout_bo_iv, R.id.item_layout_co_iv, R.id.item_layout_do_iv, R.id.item_layout_ah_iv, R.id.item_layout_bh_iv};
            for (View view : views) {
                // A visible commit button marks a page not yet submitted; submitted pages hide it
                // and so keep their green or red icons. Every page in views is checked, whether or
                // not it is currently attached to the pager.
                if (view.findViewById(R.id.item_layout_commit_tv).getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < ivs.length; i++) {
                        ((ImageView) view.findViewById(ivs[i])).setImageResource(img[i < 6 ? i : i < 10 ? i - 6 : i - 10]);
                    }
                }
            }
        }

    }

    /**
     * Set to the current time in milliseconds each time a loaded ad is about to render.
     */
    private long startTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so no tick updates mTimeTv after the activity is gone, and
        // then the current ad is released.
        stopCounter();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
