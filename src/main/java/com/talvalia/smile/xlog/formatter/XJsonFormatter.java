/*
 * Pretty-prints JSON text with four-space indents, choosing object or array by its first non-blank
 * character.
 */
package com.talvalia.smile.xlog.formatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式化: 对象和数组按4格缩进展开, 不是Json的内容原样返回
 */
public class XJsonFormatter {

    public String format(String data) {
        String text = data.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            // 不是合法的Json
        }
        // Text that is not JSON or fails to parse comes back untrimmed.
        return data;
    }
}
