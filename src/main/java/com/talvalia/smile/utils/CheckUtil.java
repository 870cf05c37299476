/*
 * Validates a phone number typed into an EditText; it shows a toast with the reason and returns
 * false when the trimmed text is empty or fails the pattern.
 */
package com.talvalia.smile.utils;

import android.widget.EditText;

/**
 * 输入校验，不通过时自己提示
 */
public class CheckUtil {

    /**
     * 手机号：1开头的11位数字（第二位3-9）
     */
    public static boolean isPhone(EditText editText) {
        String phone = editText.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.ToastInfo("手机号码不能为空");
            return false;
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            ToastUtil.ToastInfo("请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
