package com.garvolix.weight;

/**
 * 通告栏点击事件监听接口
 */
public interface ITextBannerItemClickListener {
    /**
     * 当前对象
     *
     * @param currentTextList 当前列表字符串
     * @param index           当前位置
     */
    public void onItemClick(String currentTextList, int index);
}
