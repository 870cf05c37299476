/*
 * Lets the user write a note on a book passage and submit it to the server. newInstance starts the
 * screen for a result, passing a book id, cid and the passage text as extras. init reads them back
 * and prefills the passage field. Tapping finish checks both fields and posts an AddNoteParam
 * under the "NovelIndex/v18" key. onSuccess, dispatched on that same key, closes the screen when
 * the reply code is "102".
 */
package com.garvolix.ebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.BaseBean;
import com.garvolix.net.param.AddNoteParam;
import com.garvolix.utils.ToastUtil;

public class MakeNotesActivity extends BaseActivity {
    @BindView(R.id.et_part)
    EditText etPart;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Copied from the launching intent into the request unchanged; null if the caller left the
     * extra out.
     */
    private String bookId;
    private String cid;
    private String content;

    @Override
    protected int loadLayout() {
        return R.layout.activity_make_note;
    }

    @Override
    protected void init() {
        super.init();
        tvTitle.setText("做笔记");
        bookId = getIntent().getStringExtra("bookId");
        cid = getIntent().getStringExtra("cid");
        content = getIntent().getStringExtra("content");
        // The prefilled passage stays editable, and the value posted is whatever the field holds
        // at submit time.
        etPart.setText(content);

    }

    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);
        switch (what) {
            case "NovelIndex/v18":
                BaseBean baseBean = (BaseBean) result;
                // "102" is the only code that closes the screen; any other code shows the server
                // message and keeps the input for a retry.
                if (baseBean.getCode().equals("102")) {
                    finish();
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    public static void newInstance(final Activity activity, String bookId, String cid, String content) {
        Intent intent = new Intent(activity, MakeNotesActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("cid", cid);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, 10);
    }


    @OnClick({R.id.iv_back, R.id.tv_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                // The checks use equals(""), so whitespace-only input passes. The passage is
                // checked before the note, so only the first empty field is reported.
                if (etPart.getText().toString().equals("")) {
                    ToastUtil.show(this, "章节片段不能为空");
                } else if (etContent.getText().toString().equals("")) {
                    ToastUtil.show(this, "笔记内容不能为空");
                } else {
                    Post("NovelIndex/v18", new AddNoteParam(bookId, cid, etPart.getText().toString(), etContent.getText().toString()), BaseBean.class);
                }
                break;
        }
    }
}
