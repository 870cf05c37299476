/*
 * Parses the synchronous Alipay result string by splitting on ";" and keeping the values of
 * resultStatus and result. Other items such as memo are ignored, and an empty input leaves both
 * fields null.
 */
package com.garvolix.alipy;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的同步结果（取 resultStatus 和 result），如 resultStatus={9000};memo={};result={...}
 * resultStatus：9000 成功，8000 处理中，其余为失败
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * key={value} 中取出 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Example: for "resultStatus={9000}" the value starts at 14 and the last "}" is at 18,
        // giving "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
