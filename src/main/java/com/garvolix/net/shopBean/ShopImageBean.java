package com.garvolix.net.shopBean;

/**
 * Declared by ShopRefundActivity but never filled or read there, so it carries no data.
 */
public class ShopImageBean {
}
