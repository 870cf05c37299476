/*
 * Wraps a Dialog pinned to the bottom of the screen around a FrameLayout. Subclasses inflate their
 * layout into contentContainer, look views up through findViewById, and open or close the dialog
 * with show and dismiss.
 */
package com.talvalia.smile.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 选择器的基类: 一个贴在屏幕底部的对话框, 子类把自己的布局填入contentContainer
 */
public class BasePickerView {
    protected ViewGroup contentContainer;
    private Dialog dialog;

    public BasePickerView(Context context) {
        contentContainer = new FrameLayout(context);
        dialog = new Dialog(context);
        // Must be requested before setContentView, or the dialog rejects the feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentContainer);
        Window window = dialog.getWindow();
        // The white background replaces the dialog's default frame; with the bottom gravity and
        // full-width layout the picker becomes a sheet across the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Searches only the picker's own content, not the host activity.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
