/*
 * Shows a bottom dialog that lists cities from the "PubConfig/v1/" request and reports the tapped
 * city back to the screen that opened it. init reads a type code from kingData, sends the request
 * and installs the row click handler. onSuccess stores the reply in subjectBean and builds the
 * list. The adapter and the click handler both index subjectBean's city list by row position, and
 * they stay in step because the adapter's count is that list's size. A tap writes CITY_ID and
 * CITY_NAME into kingData, sends a broadcast chosen by the type code and closes the dialog, while
 * onClickSet closes it without a choice.
 */
package com.garvolix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.smile.base.android.KingAdapter;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.SubjectBean;
import com.garvolix.net.param.BaseParam;

public class CityDialogActivity extends BaseActivity {

    private String TAG = "choose";

    private RelativeLayout nDialogRl;
    private TextView nCancelTv;

    /**
     * City list; ComAreaAdapter fills its rows and the listener set in init handles taps.
     */
    private ListView mListLv;

    /**
     * Type code set by the caller, "1" to "28" in the click switch; each value maps to one
     * broadcast action name, and any other value, including the "" default, makes a tap do
     * nothing.
     */
    private String city_type;
    /**
     * Last reply from the city request; it is only assigned in onSuccess, and both padData and the
     * click handler read its city list by row position.
     */
    private SubjectBean subjectBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_city_dialog;
    }

    @Override
    protected void init() {
        // super.init runs first, so base-class setup is done before this screen reads kingData and
        // uses mListLv.
        super.init();

        // Read once per init; the "" default matches no case in the switch below.
        city_type = kingData.getData("CITY_TYPE", "");
        // Passing SubjectBean.class is what lets onSuccess cast the result, and the path string
        // doubles as the key onSuccess switches on.
        Post("PubConfig/v1/", new BaseParam(), SubjectBean.class);


        // Rows appear only after onSuccess sets the adapter, so position always comes from a list
        // sized to subjectBean's cities.
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city type picks the broadcast that tells the calling screen about the choice
                switch (city_type) {
                    // Example: with type "1", tapping row 0 stores the first city's id and name,
                    // sends "CHOOSE_CITY" and closes. Every case repeats the same two puts and the
                    // close and differs only in the action name, so changing what is stored means
                    // editing all 28 cases.
                    case "1":
                        // Values are stored before the broadcast goes out, so a receiver that
                        // reads CITY_ID and CITY_NAME on receipt sees this choice and not an
                        // earlier one.
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CHOOSE_CITY");
                        // Closing comes after the broadcast, so the message is sent before the
                        // dialog finishes.
                        animBottomFinsh();
                        break;
                    case "2":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CHOOSE_CITY_EN");
                        animBottomFinsh();
                        break;
                    case "3":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CHOOSE_CITY_EI");
                        animBottomFinsh();
                        break;
                    case "4":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CHOOSE_CITY_SP");
                        animBottomFinsh();
                        break;
                    case "5":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("AGENCY_M");
                        animBottomFinsh();
                        break;
                    case "6":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CONSTRUCTOR_M");
                        animBottomFinsh();
                        break;
                    case "7":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("EIGHT_M");
                        animBottomFinsh();
                        break;
                    case "8":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("ENGINEER_M");
                        animBottomFinsh();
                        break;
                    case "9":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("SPECIAL_M");
                        animBottomFinsh();
                        break;
                    // String cases compare whole values, so "10" matches only here and never the
                    // "1" case.
                    case "10":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("TRANSFER_T");
                        animBottomFinsh();
                        break;
                    case "11":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("DESIGN_S");
                        animBottomFinsh();
                        break;
                    case "12":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("DESIGN_P");
                        animBottomFinsh();
                        break;
                    case "13":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("DESIGN_M");
                        animBottomFinsh();
                        break;
                    case "14":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("COST_P");
                        animBottomFinsh();
                        break;
                    case "15":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("COST_R");
                        animBottomFinsh();
                        break;
                    case "16":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("COST_M");
                        animBottomFinsh();
                        break;
                    case "17":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("CONTACT_D");
                        animBottomFinsh();
                        break;
                    case "18":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("OPTITUDE_E");
                        animBottomFinsh();
                        break;
                    case "19":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("APTITUDE_MARK");
                        animBottomFinsh();
                        break;
                    case "20":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("JOIN_AAD");
                        animBottomFinsh();
                        break;
                    case "21":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("BUY");
                        animBottomFinsh();
                        break;
                    case "22":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("PRESERVE");
                        animBottomFinsh();
                        break;
                    case "23":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("FOUND_CITY");
                        animBottomFinsh();
                        break;
                    case "24":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("FOUND_TENDER");
                        animBottomFinsh();
                        break;
                    case "25":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("EIGHT_CHOOSE_CITY");
                        animBottomFinsh();
                        break;
                    case "26":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("SPICAL_CHOOSE_CITY");
                        animBottomFinsh();
                        break;
                    case "27":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("ZIZHIQIUGOU");
                        animBottomFinsh();
                        break;
                    // "28" is the highest code handled; adding a new type needs a case here and a
                    // receiver listening for its action name.
                    case "28":
                        kingData.putData("CITY_ID", subjectBean.getData().getCity().get(position).getId());
                        kingData.putData("CITY_NAME", subjectBean.getData().getCity().get(position).getName());
                        kingData.sendBroadCast("DAILI");
                        animBottomFinsh();
                        break;
                }
            }
        });

    }

    /**
     * Called with the same path string that was given to Post; super.onSuccess runs before this
     * screen's own handling.
     */
    @Override
    public void onSuccess(String what, Object result) {
        super.onSuccess(what, result);

        // Only the city request is handled here; any other key falls through with no effect.
        switch (what) {
            case "PubConfig/v1/":
                // Assigned before the code check, so even a failed reply replaces the bean that
                // padData and the click handler read.
                subjectBean = (SubjectBean) result;

                // Only a successful code builds the list, and the row count equals the city list
                // size; for example, 34 cities give 34 rows.
                if (subjectBean.getCode().equals(SUCCESS)) {
                    initAreaList(mListLv, subjectBean.getData().getCity().size(), R.layout.item_city_choose);
                } else {
                    // On failure the server's message is shown and no adapter is built or
                    // refreshed.
                    ToastInfo(subjectBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        super.onClickSet(viewId);
        // Both ids close the dialog the same way, with nothing written to kingData and no
        // broadcast, so the caller gets no result when the user backs out.
        switch (viewId) {
            case R.id.ay_choose_dialog_rl:
                animBottomFinsh();
                break;
            case R.id.ay_choose_cancel_tv:
                animBottomFinsh();
                break;
        }
    }

    private ComAreaAdapter adaptersArea;

    /**
     * The first call creates the adapter from a row count and a row layout. Later calls hand the
     * new count to the existing adapter through notifyDataSetChanged(size).
     */
    private void initAreaList(ListView mListLv, int size, int resId) {
        if (adaptersArea == null) {
            adaptersArea = new ComAreaAdapter(size, resId);
        } else {
            adaptersArea.notifyDataSetChanged(size);
        }
        // Set on every call, so the list is bound whether the adapter was just made or already
        // existed.
        mListLv.setAdapter(adaptersArea);
    }

    /**
     * KingAdapter is built from a count and a row layout, not a data list; each row's data comes
     * from the activity's subjectBean by position in padData.
     */
    private class ComAreaAdapter extends KingAdapter {

        public ComAreaAdapter(int size, int layoutId) {
            super(size, layoutId);
        }

        @Override
        public void padData(int position, Object object) {
            // The cast matches newHolder, which returns a ComAreaViewHolder for this adapter.
            ComAreaViewHolder holder = (ComAreaViewHolder) object;

            // Reads subjectBean when the row is drawn, so the name shown follows the most recently
            // stored reply.
            holder.mCityTv.setText(subjectBean.getData().getCity().get(position).getName());

        }

        @Override
        public Object newHolder() {
            // A new holder on each call; padData depends on it being this type.
            return new ComAreaViewHolder();
        }
    }

    /**
     * Per-row holder; mCityTv is the text view that padData fills with the city name.
     */
    private class ComAreaViewHolder {
        private TextView mCityTv;

        private String TAG = "area";
    }
}
