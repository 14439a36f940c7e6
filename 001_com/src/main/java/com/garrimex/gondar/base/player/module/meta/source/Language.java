/*
 * Describes one audio-language choice for a video and can travel through a Parcel. The string
 * constants name the language codes, and the nested LanguageBean table pairs each code with a
 * numeric id and a Chinese display name. The table has more codes than the class has constants:
 * en, kr, ru and de appear only in the table.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

public class Language implements Parcelable {
    //默认
    public static final String DEFAULT = "default";

    //国 - guoyu
    public static final String GUOYU = "guoyu";

    //粤 - yue
    public static final String YUE = "yue";

    //川 - chuan
    public static final String CHUAN = "chuan";

    //台 - tai
    public static final String TAI = "tai";

    //闽南语- min
    public static final String MIN = "min";

    //日语 - ja
    public static final String JA = "ja";

    //印度 - in
    public static final String IN = "in";

    //法 - fr
    public static final String FR = "fr";

    //意- it
    public static final String IT = "it";

    //西班牙 - es
    public static final String ES = "es";

    //泰 - th
    public static final String TH = "th";

    //葡- po
    public static final String PO = "po";

    /**
     * Null until set; the parcel keeps null values as null.
     */
    public String lang = null;

    public String vid = null;

    public String langCode;

    // 在浮层展示时是否展示
    public boolean isDisplay = false;

    public Language() {
    }

    /**
     * Reads isDisplay, lang, vid and langCode in the same order writeToParcel writes them; a
     * change to one order must be made in the other.
     */
    public Language(Parcel in) {
        // The flag is stored as an int; only 1 reads back as true, so any other value gives false.
        isDisplay = in.readInt() == 1;
        lang = in.readString();
        vid = in.readString();
        langCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isDisplay ? 1 : 0);
        dest.writeString(lang);
        dest.writeString(vid);
        dest.writeString(langCode);
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Pairs a numeric id, a language code and a Chinese display name.
     */
    public static class LanguageBean {
        public int id;
        public String code;
        public String desc;

        public LanguageBean(int id, String code, String desc) {
            this.id = id;
            this.code = code;
            this.desc = desc;
        }

        /**
         * Each id equals its index in the array; for example, ALL_LANGAUGE[6] has id 6 and code
         * "en". Where a code matches one of the constants above, the strings are the same.
         */
        public final static LanguageBean[] ALL_LANGAUGE = {
                new LanguageBean(0, "default", "默认语言"),
                new LanguageBean(1, "guoyu", "国语"),
                new LanguageBean(2, "yue", "粤语"),
                new LanguageBean(3, "chuan", "川话"),
                new LanguageBean(4, "tai", "台语"),
                new LanguageBean(5, "min", "闽南语"),
                new LanguageBean(6, "en", "英语"),
                new LanguageBean(7, "ja", "日语"),
                new LanguageBean(8, "kr", "韩语"),
                new LanguageBean(9, "in", "印度语"),
                new LanguageBean(10, "ru", "俄语"),
                new LanguageBean(11, "fr", "法语"),
                new LanguageBean(12, "de", "德语"),
                new LanguageBean(13, "it", "意大利语"),
                new LanguageBean(14, "es", "西班牙语"),
                new LanguageBean(15, "th", "泰语"),
                new LanguageBean(16, "po", "葡萄牙语")
        };
    }
}
