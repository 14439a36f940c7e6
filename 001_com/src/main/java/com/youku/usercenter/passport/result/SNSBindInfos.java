/*
 * Result holding a list of SNSBindItem entries, each with a site, nickname, portrait, creation
 * time, two ids and a share setting.
 */
package com.youku.usercenter.passport.result;

import java.util.ArrayList;

public class SNSBindInfos extends Result {
    public static class SNSBindItem {
        public String mTlsite;
        public String mNickName;
        public String mPortrait;
        public long mCreateTime;
        public String mTuid;
        public String mYtid;
        
        /** 分享设置 */
        public int mShareSet;
    }
    
    /**
     * Starts as an empty, non-null list, so callers can add or iterate at once.
     */
    public ArrayList<SNSBindItem> mBindInfos = new ArrayList<SNSBindItem>();
}
