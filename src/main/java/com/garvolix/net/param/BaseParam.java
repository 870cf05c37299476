package com.garvolix.net.param;

/**
 * 不带参数的请求（配置、分类等公共数据）
 */
public class BaseParam {
}
