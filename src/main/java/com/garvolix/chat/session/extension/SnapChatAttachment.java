/*
 * Turns a file attachment's url, md5, size and local path into a JSON payload tagged with the
 * SnapChat type through CustomAttachParser.packData, and the JSONObject constructor reads those
 * same keys back into the inherited fields.
 */
package com.garvolix.chat.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息附件
 */
public class SnapChatAttachment extends FileAttachment {

    /**
     * Key names that toJson writes and load reads back.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {}

    public SnapChatAttachment(JSONObject data) {
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // 发送方构造的自定义消息附件要上传url，供接收方下载。接收方收到的自定义消息没有path字段，防止暴露自己的存储路径
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }
            // md5 is written only when non-empty, while url and size are always put, so a send
            // payload can carry a null url.
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }
            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        // getString returns null for an absent key, so a received payload without "path" leaves
        // path null.
        path = data.getString(KEY_PATH);
        md5 = data.getString(KEY_MD5);
        url = data.getString(KEY_URL);
        // A missing size becomes 0 instead of failing in getLong.
        size = data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0;
    }
}
