/*
 * Offers three categories. Tapping one stores "1", "2" or "3" under PUBLISH_TYPE in kingData and
 * opens ConstructorPublishActivity, which reads that value in its init to set its title and its
 * first submit field.
 */
package com.garvolix.activity.constructor;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.R;
import com.garvolix.base.BaseActivity;

/**
 * 建造师兼职选择类型
 */

public class ConstructorTypeActivity extends BaseActivity {

	private String TAG = "type";

	private TextView mOneTv;
	private TextView mTwoTv;
	private TextView mThreeTv;
	private TextView nCommitTv;
	private RelativeLayout nOneRl;
	private RelativeLayout nTwoRl;
	private RelativeLayout nThreeRl;


	private int type = 0;


	@Override
	protected int loadLayout() {
		return R.layout.activity_constructor_type;
	}

	@Override
	protected void init() {
		super.init();
		initTitle("建造师");
	}

	@Override
	protected void onClickSet(int viewId) {
		super.onClickSet(viewId);
		switch (viewId) {
			case R.id.ay_type_one_rl:
				// The value has to be stored before the publish screen starts, because that screen
				// reads it only once, in init.
				kingData.putData("PUBLISH_TYPE","1");
				startAnimActivity(ConstructorPublishActivity.class);
				break;
			case R.id.ay_type_two_rl:
				kingData.putData("PUBLISH_TYPE","2");
				startAnimActivity(ConstructorPublishActivity.class);
				break;
			case R.id.ay_type_three_rl:
				kingData.putData("PUBLISH_TYPE","3");
				startAnimActivity(ConstructorPublishActivity.class);
				break;
		}
	}




}
