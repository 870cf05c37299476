/*
 * Customer-service chat screen. init opens the single chat with account "19" and binds a plain
 * list to an in-memory message list, and the send button appends the typed text to that list.
 */
package com.garvolix.chat;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.chat.session.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天：打开与客服（云信账号 19）的单聊，输入的消息按发送顺序列出
 */
public class ChatActivity extends BaseActivity {
    private String TAG = "chat";
    private ListView mListLv;
    private EditText mContentEt;
    private TextView nSendTv;
    /**
     * Messages live only in this list, so they are lost when the activity is recreated.
     */
    private List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("在线客服");
        SessionHelper.startP2PSession(mActivity, "19");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        mListLv.setAdapter(adapter);
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        switch (viewId) {
            case R.id.ay_chat_send_tv:
                // Empty input is rejected with a toast, and nothing is added.
                if (KingText(mContentEt).isEmpty()) {
                    ToastInfo("请输入内容");
                    return;
                }
                messages.add("我：" + KingText(mContentEt));
                adapter.notifyDataSetChanged();
                // Scrolls to the new last row, then clears the input for the next message.
                mListLv.setSelection(messages.size() - 1);
                mContentEt.setText("");
                break;
        }
    }
}
