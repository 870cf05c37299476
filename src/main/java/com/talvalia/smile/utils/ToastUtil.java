/*
 * Centered custom toasts built from the king_toast layout, limited to one per second by
 * lastToastTime. Plain system toasts for a String or a string resource id.
 */
package com.talvalia.smile.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.smile.R;

public class ToastUtil {

	// 吐司延迟 1 秒

	public static Toast mainToast;

	private static long lastToastTime;

	public static void ToastInfo(String msg) {
		long curTime = System.currentTimeMillis();
		if (curTime - lastToastTime > (1 * 1000)) {
			LayoutInflater inflater = LayoutInflater.from(InitUtil.mAppContext);
			View view = inflater.inflate(R.layout.king_toast, null);

			TextView txtView_Context = (TextView) view.findViewById(R.id.txt_context);
			txtView_Context.setText(msg);

			Toast toast = new Toast(InitUtil.mAppContext);
			mainToast = toast;

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
		lastToastTime = curTime;
	}

	/**
	 * 重载Toast----Toast系统内容，不可自定义样式
	 * 
	 * @param text
	 *            String类型或者 Integer类型
	 */
	public static <E> void ToastSystemInfo(E text) {

		// An Integer is taken as a string resource id, not as a number to print. A value of any
		// other type shows nothing.
		if (text instanceof Integer) {
			Toast.makeText(InitUtil.mAppContext, (Integer) text, Toast.LENGTH_SHORT).show();
		}

		if (text instanceof String) {
			Toast.makeText(InitUtil.mAppContext, (String) text, Toast.LENGTH_SHORT).show();
		}

	}
}
