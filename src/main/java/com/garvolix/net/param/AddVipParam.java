package com.garvolix.net.param;

/**
 * CheckMoney/v3：查询本人余额/会员，只带登录用户
 */
public class AddVipParam extends UserParam {
}
