/*
 * Base adapter for a slide list whose item count is held as a plain number rather than a data
 * list. Each row uses one front layout and left and right back layouts, and these ids are the same
 * for every position. getView builds a row once, binds its child views into a holder through
 * FUtil, keeps the holder in the view's tag and then passes position, row and holder to padData.
 * getSlideModeInPosition defers to padMode, so subclasses choose the slide mode per row.
 */
package com.talvalia.smile.widget.Slidelistview;

import android.view.View;
import android.view.ViewGroup;

import com.talvalia.smile.utils.FUtil;
import com.talvalia.smile.utils.InitUtil;
import com.talvalia.smile.widget.Slidelistview.wrap.SlideItemWrapLayout;

/**
 * 适配器, 用于填充列表中每一个条目的数据, 子类继承KingSlideAdapter, 实现newHolder方法,
 * 初始化Holder对象和创建ViewHolder中需要引用的子视图, 实现padData方法, 填充数据,
 * 并实现padMode方法, 用于设置该条目的侧滑模式
 */
public abstract class KingSlideAdapter extends SlideBaseAdapter {

	private int size;
	private Object viewHolder;
	private int mLayout;
	private int mLeftLayout;
	private int mRightLayout;

	/**
	 * Replaces the stored count before refreshing, so getCount reports the new size on the redraw
	 * that follows.
	 */
	public void notifyDataSetChanged(int size) {
		this.size = size;
		this.notifyDataSetChanged();
	}

	public KingSlideAdapter(int size, int layout, int leftLayout, int rightLayout) {
		super(InitUtil.mAppContext);
		this.size = size;
		mLayout = layout;
		mLeftLayout = leftLayout;
		mRightLayout = rightLayout;
	}

	@Override
	public SlideListView.SlideMode getSlideModeInPosition(int position) {
		return padMode(position);
	}

	@Override
	public int getFrontViewId(int position) {
		return mLayout;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return mLeftLayout;
	}

	@Override
	public int getRightBackViewId(int position) {
		return mRightLayout;
	}

	@Override
	public int getCount() {
		return size;
	}

	/**
	 * The position itself stands in for the item; subclasses look up their own data by index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row gets a new holder; a recycled row reuses the one stored in its tag, so
		// padData must set every field it shows, or values from an earlier position stay visible.
		if (convertView == null) {
			convertView = createConvertView(position);
			viewHolder = newHolder();
			FUtil.findViewInItem(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = convertView.getTag();
		}
		padData(position, (SlideItemWrapLayout) convertView, viewHolder);
		return convertView;
	}

	/**
	 * 子类必须实现的方法, 初始化Holder对象和创建ViewHolder中需要引用的子视图
	 * 
	 * @return Holder对象
	 */
	public abstract Object newHolder();

	/**
	 * 子类必须实现的方法, 填充数据
	 */
	public abstract void padData(int position, SlideItemWrapLayout wl, Object holder);

	/**
	 * 子类必须实现的方法, 用于设置该条目的侧滑模式
	 * 
	 * @return 该条目的侧滑模式
	 */
	public abstract SlideListView.SlideMode padMode(int position);

}
