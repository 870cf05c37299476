/*
 * Lets the user pick one qualification type, then one level of that type, and publishes the pair
 * through kingData. init requests the type tree with its levels, and onSuccess fills the type
 * picker's names. Picking a type fills the level names and resets any earlier level. Commit checks
 * that both ids are set, stores the choice as JSON under CHOOSE_INFO, fires CHOOSE_SEND and closes
 * the dialog.
 */
package com.garvolix.activity.aptitude;

import android.widget.TextView;

import com.talvalia.smile.picker.view.NumberPickView;
import com.talvalia.smile.utils.GsonUtil;
import com.garvolix.R;
import com.garvolix.base.BaseActivity;
import com.garvolix.net.bean.ChooseBean;
import com.garvolix.net.bean.QuanTypeBean;
import com.garvolix.net.param.BaseParam;

import java.util.ArrayList;

/**
 * 企业资质对话框
 */
public class AptitudeDialogActivity extends BaseActivity {

    private TextView nTypeTv;
    private TextView nChooseTv;
    private TextView nCommitTv;

    private String TAG = "app";
    /**
     * Names offered by the type picker, in the same order as the data entries of quanTypeBean.
     */
    private ArrayList<String> type = new ArrayList<>();
    /**
     * Level names (cname) for the currently selected type only.
     */
    private ArrayList<String> choose = new ArrayList<>();
    /**
     * Last response from Quality/v2/; both picker listeners search it to turn a picked name back
     * into an id.
     */
    private QuanTypeBean quanTypeBean;
    private NumberPickView pickView;
    private ChooseBean chooseBean = new ChooseBean();
    /**
     * Id of the picked type; empty until a type is selected.
     */
    private String type_id = "";
    /**
     * Id of the picked level; set back to empty whenever the type changes.
     */
    private String choose_id = "";
    private int status;


    @Override
    protected int loadLayout() {
        return R.layout.activity_aptitude_dialog;
    }

    @Override
    protected void init() {
        super.init();
        // Loads every type together with its levels; the type picker shows nothing until onSuccess
        // has filled type.
        Post("Quality/v2/", new BaseParam(), QuanTypeBean.class);
    }


    @Override
    protected void onClickSet(int resId) {
        super.onClickSet(resId);
        switch (resId) {
            case R.id.ay_app_type_tv:  // 选择资质
                showPickView(1);
                break;
            case R.id.ay_app_choose_tv: // 选择级别
                // An empty type_id means no type has been chosen yet, so there is no level list to
                // show.
                if (type_id.equals("")) {
                    ToastInfo("请先选择资质");
                } else {
                    showPickView(2);
                }
                break;
            case R.id.ay_app_commit_tv: // 提交
                // isInputError returns true on a problem, so this branch runs only when both ids
                // are set and the base check passes.
                if (!isInputError()) {
                    chooseBean.setId(type_id);
                    chooseBean.setCid(choose_id);
                    chooseBean.setName(nTypeTv.getText().toString());
                    chooseBean.setCname(nChooseTv.getText().toString());
                    // Joins the two ids with a comma; type id 2 with level id 7 gives "2,7", which
                    // the enter page later joins with the other choices.
                    String result = type_id + "," + choose_id;
                    chooseBean.setResult(result);
                    // The data is stored before the broadcast so that the CHOOSE_SEND watcher
                    // reads this choice from CHOOSE_INFO.
                    kingData.putData("CHOOSE_INFO", GsonUtil.Bean2Str(chooseBean));
                    kingData.sendBroadCast("CHOOSE_SEND");
                    animBottomFinsh();
                } else {
                    ToastInfo("资质类型或者资质级别不能为空");
                }
                break;
        }
    }

    /**
     * 显示各种选项框
     *
     * @param typeId 类型
     */
    private void showPickView(int typeId) {
        switch (typeId) {
            case 1: // 选择资质
                // Level names are rebuilt only inside the selection listener below, for the type
                // just picked.
                choose.clear();
                pickView = new NumberPickView(mActivity, type);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String chooseText) {
                        nTypeTv.setText(chooseText);
                        // Clears the level so that a level of the previous type is not submitted
                        // with the new type.
                        choose_id = "";
                        nChooseTv.setText("");
                        // Finds the entry whose name equals the picked text, takes its id and
                        // copies the cname of each of its levels into choose; with duplicate names
                        // every match is appended and the last id is kept.
                        for (int i = 0; i < quanTypeBean.getData().size(); i++) {
                            if (chooseText.equals(quanTypeBean.getData().get(i).getName())) {
                                type_id = quanTypeBean.getData().get(i).getId();
                                if (type_id.equals(quanTypeBean.getData().get(i).getId())) {
                                    for (int j = 0; j < quanTypeBean.getData().get(i).getList().size(); j++) {
                                        String listName = quanTypeBean.getData().get(i).getList().get(j).getCname();
                                        choose.add(listName);
                                    }
                                }
                            }
                        }
                    }
                });
                pickView.show();
                break;
            case 2: // 选择级别
                pickView = new NumberPickView(mActivity, choose);
                pickView.setCyclic(false);
                pickView.setOnNumberSelectListener(new NumberPickView.OnNumSelectListener() {
                    @Override
                    public void onTimeSelect(String chooseText) {
                        nChooseTv.setText(chooseText);
                        // Levels are looked up by position from type_id: "1" reads the first data
                        // entry, "2" the second and "3" the third; any other id leaves choose_id
                        // unchanged.
                        switch (type_id) {
                            case "1":
                                // The loop does not stop at a match, so if several levels share
                                // the picked name, the cid of the last one is kept.
                                for (int a = 0; a < quanTypeBean.getData().get(0).getList().size(); a++) {
                                    if (chooseText.equals(quanTypeBean.getData().get(0).getList().get(a).getCname())) {
                                        choose_id = quanTypeBean.getData().get(0).getList().get(a).getCid();
                                    }
                                }
                                break;
                            case "2":
                                for (int a = 0; a < quanTypeBean.getData().get(1).getList().size(); a++) {
                                    if (chooseText.equals(quanTypeBean.getData().get(1).getList().get(a).getCname())) {
                                        choose_id = quanTypeBean.getData().get(1).getList().get(a).getCid();
                                    }
                                }
                                break;
                            case "3":
                                for (int a = 0; a < quanTypeBean.getData().get(2).getList().size(); a++) {
                                    if (chooseText.equals(quanTypeBean.getData().get(2).getList().get(a).getCname())) {
                                        choose_id = quanTypeBean.getData().get(2).getList().get(a).getCid();
                                    }
                                }
                                break;
                        }
                    }
                });
                pickView.show();
                break;
        }
    }

    @Override
    public void onSuccess(String Url, Object object) {
        super.onSuccess(Url, object);
        switch (Url) {
            case "Quality/v2/":
                // Cleared first so that a repeated response does not add the same names twice.
                type.clear();
                quanTypeBean = (QuanTypeBean) object;
                // On a non-success code the type list stays empty and the server message is shown.
                if (quanTypeBean.getCode().equals(SUCCESS)) {
                    for (int i = 0; i < quanTypeBean.getData().size(); i++) {
                        String dataName = quanTypeBean.getData().get(i).getName();
                        type.add(dataName);
                    }
                } else {
                    ToastInfo(quanTypeBean.getMsg());
                }
                break;
        }
    }

    @Override
    public boolean isInputError() {
        // Starts as true, so the result becomes false only if both id checks pass and the base
        // check also passes.
        boolean isError = true;
        if (type_id.equals("")) {
            ToastInfo("资质类型不能为空");
        } else if (choose_id.equals("")) {
            ToastInfo("资质级别不能为空");
        } else {
            // Both ids are set, so the result comes from the base class check.
            isError = super.isInputError();
        }
        return isError;
    }
}
