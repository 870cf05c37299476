/*
 * Runs a practice exam. init picks a question endpoint by bank type and starts a one-second timer,
 * and once the questions arrive it builds one ViewPager page per question. Each page is bound the
 * first time it is shown and keeps its own choices; submitting a question marks the chosen options
 * right or wrong, reveals the answer text and posts that answer. Hand-in from the title bar sends
 * the elapsed seconds, and on success the score data, time text and question count go into
 * kingData before the score screen opens and this one closes.
 */
package com.garvolix.activity.bank;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.dialog.CustomDialog;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;
import com.garvolix.R;
import com.garvolix.activity.LoginActivity;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.config.preference.Preferences;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.bean.ExamTopicBean;
import com.garvolix.net.bean.TopicCommitBean;
import com.garvolix.net.param.AgencyParam;
import com.garvolix.net.param.EightBlankParam;
import com.garvolix.net.param.TopicCommitParam;
import com.garvolix.net.param.UserParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 答题：试卷详情点“开始答题”进入（TOPIC_ID 试卷，TOPIC_NAME 名称，READ_ID 题库类别）。
 * 每题提交后显示答案和解析，交卷后到答题分数页
 */
public class ExerciseTopicActivity extends BaseActivity {
    private String TAG = "top";
    private TextView mCountTv, mPageTv, mTimeTv;
    private ViewPager mPagerVp;
    private ExamTopicBean examTopicBean;
    private String id, type;
    private List<View> views = new ArrayList<>();
    /**
     * Elapsed seconds since init; read by the timer text and by the hand-in request.
     */
    private int seconds = 0;
    private Handler handler = new Handler();
    //计时：每秒加一
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            // Example: 125 seconds formats as "02:05"; past 99 minutes the minute field simply
            // widens to three digits.
            mTimeTv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            // Reposting itself keeps the timer running until onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    };
    //选项的控件：单选 A-D、多选 A-F、判断 A-B
    private static final int[] ONE_IV = {R.id.item_layout_ao_iv, R.id.item_layout_bo_iv, R.id.item_layout_co_iv, R.id.item_layout_do_iv};
    private static final int[] ONE_TV = {R.id.item_layout_ao_tv, R.id.item_layout_bo_tv, R.id.item_layout_co_tv, R.id.item_layout_do_tv};
    private static final int[] MORE_IV = {R.id.item_layout_a_iv, R.id.item_layout_b_iv, R.id.item_layout_c_iv, R.id.item_layout_d_iv, R.id.item_layout_e_iv, R.id.item_layout_f_iv};
    private static final int[] MORE_TV = {R.id.item_layout_a_tv, R.id.item_layout_b_tv, R.id.item_layout_c_tv, R.id.item_layout_d_tv, R.id.item_layout_e_tv, R.id.item_layout_f_tv};
    private static final int[] JUDGE_IV = {R.id.item_layout_ah_iv, R.id.item_layout_bh_iv};
    private static final int[] JUDGE_TV = {R.id.item_layout_ah_tv, R.id.item_layout_bh_tv};
    /**
     * The icon arrays are indexed by option position 0-5 (A-F): NOR when unselected, SEL when
     * selected, RIGHT and WRONG after submission.
     */
    private static final int[] NOR = {R.mipmap.a_nor, R.mipmap.b_nor, R.mipmap.c_nor, R.mipmap.d_nor, R.mipmap.e_nor, R.mipmap.f_nor};
    private static final int[] SEL = {R.mipmap.a_sel, R.mipmap.b_sel, R.mipmap.c_sel, R.mipmap.d_sel, R.mipmap.e_sel, R.mipmap.f_sel};
    private static final int[] RIGHT = {R.mipmap.a_y, R.mipmap.b_y, R.mipmap.c_y, R.mipmap.d_y, R.mipmap.e_y, R.mipmap.f_y};
    private static final int[] WRONG = {R.mipmap.a_n, R.mipmap.b_n, R.mipmap.c_n, R.mipmap.d_n, R.mipmap.e_n, R.mipmap.f_n};
    /**
     * Position k maps to LETTERS.substring(k, k + 1), so index 2 is "C"; the TreeSet of chosen
     * letters sorts in this same order.
     */
    private static final String LETTERS = "ABCDEF";

    @Override
    protected int loadLayout() {
        return R.layout.activity_exercise_topic;
    }

    @Override
    protected void initTitleBar(RelativeLayout titleBg, TextView leftTv, ImageView leftIv, TextView titleTv, ImageView rightIv, TextView rightTv) {
        super.initTitleBar(titleBg, leftTv, leftIv, titleTv, rightIv, rightTv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("交卷");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束练习（status "1"），用时按秒
                Post("ConstruAnswer/v1/end", "ConstruAnswer/v1/", new TopicCommitParam("", "", "", String.valueOf(seconds), "1", id), TopicCommitBean.class);
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        NoSlide();
        // All three values come from kingData and default to "" when missing.
        id = kingData.getData("TOPIC_ID", "");
        type = kingData.getData("READ_ID", "");
        initTitle(kingData.getData("TOPIC_NAME", ""));
        // 与试卷详情相同的接口取题目
        switch (type) {
            case "1":
            case "2":
                Post("ConstruSub/v2/", new AgencyParam(id), ExamTopicBean.class);
                break;
            case "3":
            case "4":
                Post("EngineerSub/v2/", new AgencyParam(id), ExamTopicBean.class);
                break;
            case "5":
                Post("EightmemSub/v2/", new EightBlankParam(id, "340000"), ExamTopicBean.class);
                break;
            case "6":
                Post("TechnoSub/v2/", new AgencyParam(id), ExamTopicBean.class);
                break;
        }
        // A type outside "1" to "6" sends no request, so the pager stays empty while the timer
        // still starts here.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "ConstruSub/v2/":
            case "EngineerSub/v2/":
            case "EightmemSub/v2/":
            case "TechnoSub/v2/":
                // All four question endpoints share this branch because each replies with an
                // ExamTopicBean.
                examTopicBean = (ExamTopicBean) result;
                if (examTopicBean.getCode().equals(SUCCESS)) {
                    mPageTv.setText("/" + examTopicBean.getData().getCount());
                    // The current-page counter starts at "1", or "0" when the list is empty, and
                    // onPageSelected below updates it to position + 1.
                    mCountTv.setText(examTopicBean.getData().getList().isEmpty() ? "0" : "1");
                    // One page view is inflated per question before the adapter is created,
                    // because TopicAdapter sizes its bound array from views.size() at
                    // construction.
                    for (int i = 0; i < examTopicBean.getData().getList().size(); i++) {
                        views.add(getLayoutInflater().inflate(R.layout.item_layout_exam, null));
                    }
                    mPagerVp.setAdapter(new TopicAdapter());
                    mPagerVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            mCountTv.setText(String.valueOf(position + 1));
                        }
                    });
                } else {
                    checkCode(examTopicBean);
                }
                break;
            case "ConstruAnswer/v1/":
                BaseBean answerBean = (BaseBean) result;
                // A successful per-question submission needs no UI change, since bindTopic already
                // showed the result locally.
                if (!answerBean.getCode().equals(SUCCESS)) {
                    checkCode(answerBean);
                }
                break;
            case "ConstruAnswer/v1/end":
                TopicCommitBean commitBean = (TopicCommitBean) result;
                if (commitBean.getCode().equals(SUCCESS)) {
                    // 答题分数页读取的成绩、用时、题数
                    kingData.putData("DRADE_INFO", GsonUtil.Bean2Str(commitBean.getData()));
                    kingData.putData("GRADE_TIME", KingText(mTimeTv));
                    // examTopicBean is null when hand-in completes before the questions loaded,
                    // and then the total is stored as "0".
                    kingData.putData("GRADE_TOTAL", examTopicBean == null ? "0" : examTopicBean.getData().getCount());
                    startAnimActivity(TopicGradeActivity.class);
                    animFinsh();
                } else {
                    checkCode(commitBean);
                }
                break;
            case "LoginOut/v1":
                BaseBean baseBean = (BaseBean) result;
                // Clears the stored TOKEN, PHONE and PASS entries, the user info and the IM
                // account and token; the screen itself stays open.
                if (baseBean.getCode().equals(SUCCESS)) {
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
     * 104 去登录，105 在别处登录：提示后退出登录，其他显示信息
     */
    private void checkCode(BaseBean bean) {
        if (bean.getCode().equals("104")) {
            ToastInfo(bean.getMsg());
            startAnimActivity(LoginActivity.class);
        } else if (bean.getCode().equals("105")) {
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage(bean.getMsg());
            // Both dialog buttons share this listener, so either choice posts the logout and
            // closes the dialog; setCancelable(false) means the user must press one of them.
            DialogInterface.OnClickListener out = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Post("LoginOut/v1", new UserParam(), BaseBean.class);
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton("确定", out);
            builder.setNegativeButton("取消", out);
            CustomDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ToastInfo(bean.getMsg());
        }
    }

    /**
     * 绑定一道题：题型 1 单选、2 多选、3 判断、4 解析
     */
    private void bindTopic(final View view, final int position) {
        final ExamTopicBean.DataBean.ListBean topic = examTopicBean.getData().getList().get(position);
        final String qType = topic.getType();
        ((TextView) view.findViewById(R.id.item_layout_title_tv)).setText(topic.getTitle());
        ((TextView) view.findViewById(R.id.item_layout_type_tv)).setText(
                qType.equals("1") ? "(单选题）" : qType.equals("2") ? "(多选题）" : qType.equals("3") ? "(判断）" : "(解析）");
        ImageView img = view.findViewById(R.id.item_layout_img_iv);
        if (topic.getLitpic() != null && !topic.getLitpic().equals("")) {
            img.setVisibility(View.VISIBLE);
            Glide(topic.getLitpic(), img);
        } else {
            img.setVisibility(View.GONE);
        }
        // Container ids do not follow the type numbers: single choice "1" uses the two_ll block,
        // multiple "2" the one_ll block, judge "3" the third_ll block, and analysis "4" shows none
        // of them.
        view.findViewById(R.id.item_layout_two_ll).setVisibility(qType.equals("1") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.item_layout_one_ll).setVisibility(qType.equals("2") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.item_layout_third_ll).setVisibility(qType.equals("3") ? View.VISIBLE : View.GONE);
        // Any type other than "2" and "3", analysis included, uses the four single-choice ids.
        final int[] ivIds = qType.equals("2") ? MORE_IV : qType.equals("3") ? JUDGE_IV : ONE_IV;
        int[] tvIds = qType.equals("2") ? MORE_TV : qType.equals("3") ? JUDGE_TV : ONE_TV;
        // Six options are always read, but the loop only uses as many as ivIds holds: 4 for single
        // choice, 6 for multiple, 2 for judge.
        String[] options = {topic.getOption1(), topic.getOption2(), topic.getOption3(), topic.getOption4(), topic.getOption5(), topic.getOption6()};
        //选中的选项字母，按 A-F 排序
        final Set<String> chosen = new TreeSet<>();
        // A one-element array lets the option and submit listeners share a mutable flag; once it
        // is true, option taps are ignored.
        final boolean[] done = {false};
        for (int i = 0; i < ivIds.length; i++) {
            final int k = i;
            TextView tv = view.findViewById(tvIds[i]);
            final ImageView iv = view.findViewById(ivIds[i]);
            boolean empty = options[i] == null || options[i].equals("");
            tv.setText(options[i]);
            // 多选的 E、F 没有内容时不显示
            tv.setVisibility(empty && i >= 4 ? View.GONE : View.VISIBLE);
            iv.setVisibility(empty && i >= 4 ? View.GONE : View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (done[0]) {
                        return;
                    }
                    String letter = LETTERS.substring(k, k + 1);
                    if (qType.equals("2")) {
                        // remove returns false when the letter was not chosen, so one call toggles
                        // it: tapping B twice leaves B out of chosen.
                        if (!chosen.remove(letter)) {
                            chosen.add(letter);
                        }
                    } else {
                        // Single choice and judge keep at most one letter by clearing first.
                        chosen.clear();
                        chosen.add(letter);
                    }
                    // Every icon on the page is redrawn from chosen after each tap, which also
                    // clears the previous single-choice mark.
                    for (int j = 0; j < ivIds.length; j++) {
                        ((ImageView) view.findViewById(ivIds[j])).setImageResource(
                                chosen.contains(LETTERS.substring(j, j + 1)) ? SEL[j] : NOR[j]);
                    }
                }
            });
        }
        final TextView commit = view.findViewById(R.id.item_layout_commit_tv);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only analysis questions may be submitted with nothing chosen; their answer is
                // then the empty string.
                if (!qType.equals("4") && chosen.isEmpty()) {
                    ToastInfo("请选择选项");
                    return;
                }
                done[0] = true;
                StringBuilder answer = new StringBuilder();
                // Letters come out sorted, so picking C then A gives "A,C"; the check below is
                // exact, so it counts as right only when the stored answer uses this same
                // comma-joined A-F form.
                for (String letter : chosen) {
                    answer.append(answer.length() == 0 ? "" : ",").append(letter);
                }
                // 选中的选项：答案完全相同为对，否则为错
                boolean right = answer.toString().equals(topic.getAnswer());
                // Only chosen options are recoloured; an unchosen correct option keeps its normal
                // icon, and the correct answer is shown as text instead.
                for (int j = 0; j < ivIds.length; j++) {
                    if (chosen.contains(LETTERS.substring(j, j + 1))) {
                        ((ImageView) view.findViewById(ivIds[j])).setImageResource(right ? RIGHT[j] : WRONG[j]);
                    }
                }
                commit.setVisibility(View.GONE);
                TextView result = view.findViewById(R.id.item_layout_result_tv);
                result.setVisibility(View.VISIBLE);
                result.setText("正确答案： " + topic.getAnswer());
                view.findViewById(R.id.item_layout_answer_ll).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.item_layout_answer_tv)).setText(topic.getAnswerdesc());
                // Sent with the question id, answer, type and paper id; the time and status fields
                // stay empty here, unlike in the hand-in request.
                Post("ConstruAnswer/v1/", new TopicCommitParam(topic.getId(), answer.toString(), qType, "", "", id), TopicCommitBean.class);
            }
        });
    }

    /**
     * 每道题一页，页面只绑定一次，翻回来时保留作答的状态
     */
    private class TopicAdapter extends PagerAdapter {
        /**
         * Sized once from views.size(), so views must already be filled when the adapter is built.
         */
        private boolean[] bound = new boolean[views.size()];

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused, not recreated, so a page scrolled away and back keeps its choices
            // and revealed answer.
            View view = views.get(position);
            if (!bound[position]) {
                bound[position] = true;
                bindTopic(view, position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in views with its state.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removing tick, the handler would keep reposting it and updating mTimeTv after
        // the activity is gone.
        handler.removeCallbacks(tick);
    }
}
