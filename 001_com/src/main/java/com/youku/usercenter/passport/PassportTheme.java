/*
 * Describes the look of the passport screens: the app logo, main color, button colors, icons and
 * third-party login logos. Each constant keeps local defaults that setters change, and each getter
 * hands its local value to the current ThemeBundle as the default, so a bundle can override any of
 * them. Enum constants are single shared instances, so a setter call changes that theme for every
 * caller.
 */
package com.youku.usercenter.passport;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.garrimex.android.R;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.remote.ThemeBundle;

public enum PassportTheme {
    THEME_YOUKU (R.drawable.passport_applogo_youku),
    THEME_TUDOU (R.drawable.passport_applogo_tudou),
    /**
     * The custom theme starts with the same logo as the Youku theme until setLogo changes it.
     */
    THEME_CUSTOM(R.drawable.passport_applogo_youku);

    private int mLogoResId = R.drawable.passport_applogo_youku;
    /**
     * Starts at 0, which as a color int is fully transparent, until setMainColor is called.
     */
    private int mMainColor;
    private int mSNSYouku = R.drawable.passport_login_youku_other;
    private int mSNSAlipay = R.drawable.passport_login_alipay_youku;
    private int mSNSMM = R.drawable.passport_login_mm_youku;
    private int mSNSQQ = R.drawable.passport_login_qq_youku;
    private int mSNSTaobao = R.drawable.passport_login_taobao_youku;
    private int mSNSWeibo = R.drawable.passport_login_weibo_youku;
    private boolean mWithBottomBg = true;
    /**
     * Never null: the constructor creates one and setThemeBundle refuses null, so the getters
     * below can call it directly.
     */
    private ThemeBundle mThemeBundle;

    PassportTheme(@DrawableRes int logoResId){
        mThemeBundle = new ThemeBundle();

        mLogoResId = logoResId;
    }

    public PassportTheme setLogo(@DrawableRes int logoResId){
        mLogoResId = logoResId;
        return  this;
    }

    public void setMainColor(@ColorInt int color){
        mMainColor = color;
    }

    /**
     * A site that matches none of the known constants is ignored and the theme is returned
     * unchanged.
     */
    public PassportTheme setSNSLogo(String site, @DrawableRes int logoResId){
        if(SNSLoginData.TLSITE_YOUKU.equals(site)){
            mSNSYouku = logoResId;
        }else if(TextUtils.equals(SNSLoginData.TLSITE_QQ, site)){
            mSNSQQ = logoResId;
        }else if(TextUtils.equals(SNSLoginData.TLSITE_ALIPAY, site)){
            mSNSAlipay = logoResId;
        }else if(TextUtils.equals(SNSLoginData.TLSITE_WECHAT, site)){
            mSNSMM = logoResId;
        }else if(TextUtils.equals(SNSLoginData.TLSITE_WEIBO, site)){
            mSNSWeibo = logoResId;
        }else if(TextUtils.equals(SNSLoginData.TLSITE_TAOBAO, site)){
            mSNSTaobao = logoResId;
        }
        return this;
    }

    public void setThemeBundle(ThemeBundle theme){
        if(theme != null) {
            mThemeBundle = theme;
        }
    }

    public void setWithBottomBg(boolean enable){
        mWithBottomBg = enable;
    }

    public boolean withBottomBg(){
        // This is true only if the local flag is set and the bundle does not ask for no bottom
        // background, so either one can turn the bottom background off.
        return mWithBottomBg && !mThemeBundle.isNoBottomBg();
    }

    public int getBgRemind(){
        return mThemeBundle.getBgRemind(R.drawable.passport_remind_bg);
    }

    public int getIconBack(){
        return mThemeBundle.getIconBack(R.drawable.passport_back);
    }

    public int getIconClear(){
        return mThemeBundle.getIconClear(R.drawable.passport_edittext_clear);
    }

    public int getIconClose(){
        return mThemeBundle.getIconClose(R.drawable.passport_close);
    }

    public int getLogo(){
        return mThemeBundle.getLogo(mLogoResId);
    }

    public int getMainColor(){
        return mThemeBundle.getMainColor(mMainColor);
    }

    public int getPrimaryBtnBgColor(){
        // Falls back to the resolved main color, so a bundle's main color also colors the buttons
        // unless the bundle sets a button color of its own.
        return mThemeBundle.getPrimaryBtnBgColor(getMainColor());
    }

    public int getPrimaryBtnTextColor(){
        // White is the default text color for primary buttons, whatever the main color.
        return mThemeBundle.getPrimaryBtnTextColor(Color.WHITE);
    }

    public int getSecondaryBtnBgColor(){
        return mThemeBundle.getSecondaryBtnBgColor(getMainColor());
    }

    public int getSecondaryBtnTextColor(){
        return mThemeBundle.getSecondaryBtnTextColor(getMainColor());
    }

    /**
     * Returns 0 for an unknown site, so callers must handle a missing resource id.
     */
    public int getSNSLogo(String site){
        int logoResId = 0;
        if(SNSLoginData.TLSITE_YOUKU.equals(site)){
            logoResId = mThemeBundle.getIconYouku(mSNSYouku);
        }else if(TextUtils.equals(SNSLoginData.TLSITE_QQ, site)){
            logoResId = mThemeBundle.getIconQQ(mSNSQQ);
        }else if(TextUtils.equals(SNSLoginData.TLSITE_ALIPAY, site)){
            logoResId = mThemeBundle.getIconAlipay(mSNSAlipay);
        }else if(TextUtils.equals(SNSLoginData.TLSITE_WECHAT, site)){
            logoResId = mThemeBundle.getIconWechat(mSNSMM);
        }else if(TextUtils.equals(SNSLoginData.TLSITE_WEIBO, site)){
            logoResId = mThemeBundle.getIconWeibo(mSNSWeibo);
        }else if(TextUtils.equals(SNSLoginData.TLSITE_TAOBAO, site)){
            logoResId = mThemeBundle.getIconTaobao(mSNSTaobao);
        }
        return logoResId;
    }

    public ThemeBundle getThemeBundle() {
        return mThemeBundle;
    }
}
