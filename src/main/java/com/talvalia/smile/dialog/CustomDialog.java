/*
 * An alert-style dialog with a title, a message and two text buttons, assembled by a Builder.
 * create inflates the layout, binds its TextViews into a private Holder through FUtil, and fills
 * them with the builder's values. A shared click listener then decides per button between
 * dismissing and calling the caller's listener.
 */
package com.talvalia.smile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvalia.smile.R;
import com.talvalia.smile.utils.FUtil;

/**
 * 提示对话框：标题、内容、确定和取消两个按钮，用 Builder 创建。
 * 按钮没有监听器时点击关闭对话框；有监听器时只执行监听器（which 为 BUTTON_POSITIVE/BUTTON_NEGATIVE），由它决定是否关闭。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects texts and listeners; nothing is built until create. Each setter returns the builder
     * for chaining, and calling a setter twice keeps only the last value.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Uses the KingCustomDialog style, and the layout is inflated without a parent.
            final CustomDialog dialog = new CustomDialog(context, R.style.KingCustomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.king_custom_dialog, null);
            final Holder holder = new Holder();
            // The holder's TextView fields must be bound before the setText calls below.
            FUtil.findViewInItem(holder, view);
            // Texts never set stay null and appear empty.
            holder.mTitleTv.setText(title);
            holder.mMessageTv.setText(message);
            holder.nPositiveTv.setText(positiveText);
            holder.nNegativeTv.setText(negativeText);
            // One listener serves both buttons, and FUtil.addClickListener registers it using the
            // holder.
            FUtil.addClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any clicked view other than nPositiveTv is treated as the negative button.
                    boolean positive = v == holder.nPositiveTv;
                    DialogInterface.OnClickListener listener = positive ? positiveListener : negativeListener;
                    // Example: with no positive listener, tapping the positive button just closes
                    // the dialog.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        // The dialog stays open unless the caller's listener dismisses it.
                        listener.onClick(dialog, positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
                    }
                }
            }, holder);
            // The dialog is returned unshown; the caller calls show().
            dialog.setContentView(view);
            return dialog;
        }
    }

    /**
     * 对话框布局 king_custom_dialog 中的控件：item_dialog_title_tv ...
     */
    private static class Holder {
        /**
         * Declared here but not read anywhere in this class.
         */
        private String TAG = "dialog";
        private TextView mTitleTv;
        private TextView mMessageTv;
        private TextView nPositiveTv;
        private TextView nNegativeTv;
    }
}
