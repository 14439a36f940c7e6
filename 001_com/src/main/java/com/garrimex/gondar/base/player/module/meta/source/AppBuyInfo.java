/*
 * A plain data holder for an in-app purchase entry; every field is a String, stored without
 * parsing or validation.
 */
package com.garrimex.gondar.base.player.module.meta.source;

/**
 * App 内购买入口信息
 */
public class AppBuyInfo {
    public String show_button;
    public String show_pay_channel;
    public String price_start;
    public String price_end;
    public String button;
    public String button_url;
    public String price_text;
    public String show_price_text;
    public String desc;
}
