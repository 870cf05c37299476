/*
 * Tests FUtil's reflective view binding and the CustomDialog builder. findViewInItem fills
 * TextView fields named m or n plus a capitalized name from ids built as item_, the lower-case tag
 * and the snake-case name; fields with no matching id, or without that prefix, stay null.
 * addClickListener then wires only the n fields, and findViewInAy looks up ay_ ids instead. The
 * dialog test checks the message text and how each button either reports to its listener or
 * dismisses.
 */
package com.talvalia.smile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.smile.R;
import com.talvalia.smile.base.android.KingApplication;
import com.talvalia.smile.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = KingApplication.class)
public class FUtilTest {

    static class Holder {
        /**
         * TAG supplies the middle part of the resource names, so mTitleTv maps to
         * item_dialog_title_tv.
         */
        String TAG = "dialog";
        TextView mTitleTv;          // -> item_dialog_title_tv
        TextView nPositiveTv;       // -> item_dialog_positive_tv, clickable
        TextView mMissingTv;        // no such id
        View title;                 // not an m/n field
    }

    /** No TAG: the tag comes from the class name, as for CityActivity -> ay_city_*. */
    static class DialogFragment {
        TextView mTitleTv;
    }

    /**
     * Gives the view an id and adds it to root so the reflective lookups can find it by that id.
     */
    private static TextView add(LinearLayout root, int id) {
        TextView v = new TextView(root.getContext());
        v.setId(id);
        root.addView(v);
        return v;
    }

    @Test
    public void bindsTagNamedIdsAndWiresClicksOnlyOnNFields() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(c);
        TextView title = add(root, R.id.item_dialog_title_tv);
        TextView positive = add(root, R.id.item_dialog_positive_tv);

        Holder h = new Holder();
        FUtil.findViewInItem(h, root);
        assertSame(title, h.mTitleTv);
        assertSame(positive, h.nPositiveTv);
        assertNull(h.mMissingTv);
        assertNull(h.title);

        DialogFragment untagged = new DialogFragment();
        FUtil.findViewInItem(untagged, root);
        // DialogFragment has no TAG field yet still binds item_dialog_title_tv, so the tag comes
        // from the class name with "Fragment" dropped and lower-cased.
        assertSame(title, untagged.mTitleTv);

        Holder other = new Holder();
        FUtil.findViewInAy(root, other);   // looks for ay_dialog_* ids
        // root holds only item_dialog views, so the ay_dialog lookup leaves the field null.
        assertNull(other.mTitleTv);

        List<Integer> clicks = new ArrayList<>();
        FUtil.addClickListener(v -> clicks.add(v.getId()), h);
        title.performClick();
        positive.performClick();
        // Clicking the title records nothing because mTitleTv is an m field; only nPositiveTv
        // received the listener.
        assertEquals(Collections.singletonList(R.id.item_dialog_positive_tv), clicks);
    }

    @Test
    public void customDialogShowsTextsAndRoutesButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> which = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("提示").setMessage("拨打 10086")
                .setPositiveButton("确定", (d, w) -> which.add(w))
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        TextView message = dialog.findViewById(R.id.item_dialog_message_tv);
        assertEquals("拨打 10086", message.getText().toString());

        dialog.findViewById(R.id.item_dialog_positive_tv).performClick();
        // The positive listener receives BUTTON_POSITIVE as its which argument.
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), which);
        assertTrue(dialog.isShowing());   // a given listener decides about dismissing

        dialog.findViewById(R.id.item_dialog_negative_tv).performClick();
        assertFalse(dialog.isShowing());  // no listener: the button dismisses
    }
}
