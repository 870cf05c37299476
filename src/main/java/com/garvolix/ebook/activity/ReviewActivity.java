/*
 * Lets the user write a rated review of a book. A text watcher caps the input length. Tapping done
 * posts the text and the rating bar value under the "NovelIndex/v9" key. A "102" reply shows a
 * toast and sets result 10 for the caller, which started this screen with request code 10, then
 * closes it.
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.BookAddCommentParam;
import com.garvolix.utils.ToastUtil;
import com.garvolix.weight.view.MyRatingBar;

public class ReviewActivity extends BaseActivity {
    @BindView(R.id.edit_review)
    EditText editReview;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rb)
    MyRatingBar mRatingBar;
    private String bookId;

    @Override
    protected int loadLayout() {
        return R.layout.activity_review;
    }

    @Override
    protected void init() {
        super.init();
        tvRight.setText("完成");
        tvTitle.setText("写书评");
        initEvent();
        // Read after initEvent, but the watcher doesn't use it; it is needed only at submit time.
        bookId = getIntent().getStringExtra("bookId");
    }

    private void initEvent() {
        editReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //限制最长输入200字
                if (!editReview.getText().toString().trim().equals("")) {
                    if ((editReview.getText().toString().trim()).length() > 200) {//200位
                        // Length is measured on the trimmed text and the replacement is trimmed
                        // too, so leading and trailing spaces are dropped. setText runs this
                        // watcher again, but the second pass sees at most 200 characters and
                        // stops. Pasting 250 characters leaves the first 200.
                        editReview.setText(editReview.getText().toString().trim().substring(0, 200));
                        // Puts the cursor after the shortened text so typing continues at the end.
                        editReview.setSelection(editReview.getText().toString().trim().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v9":
                BaseBean bean = (BaseBean) result;
                if (bean.getCode().equals("102")) {
                    ToastUtil.show(this, "评论成功");
                    setResult(10);
                    finish();
                } else {
                    ToastInfo(bean.getMsg());
                }
                break;
        }
    }

    public static void newInstance(final Activity activity, String bookId) {
        Intent intent = new Intent(activity, ReviewActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivityForResult(intent, 10);
    }


    @OnClick({R.id.iv_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Blank or whitespace-only text does nothing, but the text that is posted is
                // untrimmed.
                if (!editReview.getText().toString().trim().equals("")) {
                    // The rating is sent as the selected count turned into a string.
                    Post("NovelIndex/v9", new BookAddCommentParam(bookId, editReview.getText().toString(), mRatingBar.getmSelectedNumber() + ""), BaseBean.class);
                }
                break;
        }
    }
}
