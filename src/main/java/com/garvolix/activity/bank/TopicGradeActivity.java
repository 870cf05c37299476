/*
 * Shows the score screen for a finished quiz: init parses the JSON saved in kingData into a
 * TopicCommitBean.DataBean and fills labels with the score, correct and wrong counts, time and
 * question total.
 */
package com.garvolix.activity.bank;

import android.widget.TextView;

import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.TopicCommitBean;

public class TopicGradeActivity extends BaseActivity {
    private String TAG = "grade";
    private TopicCommitBean.DataBean topicCommitBean = new TopicCommitBean.DataBean();
    private TextView mGradeTv;
    private TextView mErrorTv;
    private TextView mRightTv;
    private TextView mTimeTv;
    private TextView mTotalTv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_topic_grade;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("答题分数");
        // Replaces the default bean from the field initializer; if the key is missing, an empty
        // string is passed to the parser.
        topicCommitBean = (TopicCommitBean.DataBean) GsonUtil.Str2Bean(kingData.getData("DRADE_INFO",""), TopicCommitBean.DataBean.class);
        mGradeTv.setText(""+topicCommitBean.getScore());
        mRightTv.setText("做对" + topicCommitBean.getCorrects() + "道");
        mErrorTv.setText("做错" + topicCommitBean.getErrors() + "道");
        // Time and total are plain strings in kingData, not bean fields.
        mTimeTv.setText(kingData.getData("GRADE_TIME",""));
        mTotalTv.setText("共"+kingData.getData("GRADE_TOTAL","")+"道题");
    }

}
