/*
 * Builds the JSON string of a custom message attachment from a type number and an optional data
 * object.
 */
package com.garvolix.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息附件的打包：{"type":类型(CustomAttachmentType),"data":附件内容}
 */
public class CustomAttachParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // Null data leaves the key out: packData(3, null) gives {"type":3}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
