/*
 * Shows short, centered toasts through the application context. ToastInfo fills the txt_context
 * view of the king_toast_img layout and allows at most one toast per second. ToastSystemInfo shows
 * a plain system toast.
 */
package com.talvalia.smile.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.smile.R;

public class ToastImageUtil {

	// 吐司延迟 1 秒

	public static Toast mainToast;

	private static long lastToastTime;

	public static void ToastInfo(String msg) {
		long curTime = System.currentTimeMillis();
		if (curTime - lastToastTime > (1 * 1000)) {
			LayoutInflater inflater = LayoutInflater.from(InitUtil.mAppContext);
			View view = inflater.inflate(R.layout.king_toast_img, null);

			TextView txtView_Context = (TextView) view.findViewById(R.id.txt_context);
			txtView_Context.setText(msg);

			Toast toast = new Toast(InitUtil.mAppContext);
			mainToast = toast;

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		}
		// Updated on every call, shown or not, so calls less than a second apart keep each other
		// suppressed. Calls at t, t+600 and t+1200 ms show only the first, because 1200 - 600 =
		// 600 is under 1000.
		lastToastTime = curTime;
	}

	/**
	 * 重载Toast----Toast系统内容，不可自定义样式
	 * 
	 * @param text
	 *            String类型或者 Integer类型
	 */
	public static <E> void ToastSystemInfo(E text) {

		if (text instanceof Integer) {
			Toast.makeText(InitUtil.mAppContext, (Integer) text, Toast.LENGTH_SHORT).show();
		}

		if (text instanceof String) {
			Toast.makeText(InitUtil.mAppContext, (String) text, Toast.LENGTH_SHORT).show();
		}

	}
}
