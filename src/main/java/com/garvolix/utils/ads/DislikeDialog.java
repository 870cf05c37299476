/*
 * Builds a title-less dialog whose only content is a ListView of the ad's filter-word names. A tap
 * passes the matching FilterWord to an optional listener and then closes the dialog. Positions in
 * the list map straight back to the words list passed to the constructor.
 */
package com.garvolix.utils.ads;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的广告“不感兴趣”对话框：列出广告的过滤词，点一个回调 OnDislikeItemClick 并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // names is filled in the same order as words, which keeps list positions and words indices
        // aligned.
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        // simple_list_item_1 shows each name as a single text row.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnDislikeItemClick != null) {
                    // position indexes words directly because the adapter's rows were built from
                    // words in the same order.
                    mOnDislikeItemClick.onItemClick(words.get(position));
                }
                // Dismisses after every tap, whether or not a listener is set.
                dismiss();
            }
        });
        // The ListView created in code is the whole dialog content; no layout resource is used.
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }
}
