/*
 * Holds the payment and pricing details shown for a VIP purchase, including prices, descriptions,
 * links, a QR code link, a template number and a login flag. All of it can be sent through a
 * Parcel. Each string field starts as an empty string rather than null, and each int starts at 0.
 * The parcel constructor and writeToParcel handle the same 25 fields in the same order, so the two
 * must change together.
 */
package com.garrimex.gondar.base.player.module.meta.source;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPayInfo implements Parcelable {

    /**
     * An empty default lets readers use the strings without a null check, unless a caller sets a
     * field to null; a null written to the parcel reads back as null.
     */
    public String cost = "";
    public int error;
    public String msg = "";
    public int product;
    public int display_template;
    public String product_desc = "";
    public String service_desc = "";
    public String tab_ext_desc = "";
    public String qrcodeid_link = "";
    public String tcode = "";
    public String ext_buy_desc = "";
    public String ext_buy_link = "";
    public String movie_ticket_num = "";
    public String buy_desc = "";
    public String buy_link = "";
    public String vod_price = "";
    public String discount_vod_price = "";
    public String play_bar_desc = "";
    public int permit_duration;
    public String product_name = "";
    public String play_bar_link_text = "";
    public String play_bar_link = "";
    public String showname = "";
    public String show_vthumburl = "";
    public int islogin;

    /**
     * Leaves every string empty and every int at 0.
     */
    public VipPayInfo() {

    }

    /**
     * Reads strings and ints in one fixed order; a field added, removed or moved here must match
     * writeToParcel exactly, or later fields read the wrong data.
     */
    protected VipPayInfo(Parcel in) {
        cost = in.readString();
        error = in.readInt();
        msg = in.readString();
        product = in.readInt();
        display_template = in.readInt();
        product_desc = in.readString();
        service_desc = in.readString();
        tab_ext_desc = in.readString();
        qrcodeid_link = in.readString();
        tcode = in.readString();
        ext_buy_desc = in.readString();
        ext_buy_link = in.readString();
        movie_ticket_num = in.readString();
        buy_desc = in.readString();
        buy_link = in.readString();
        vod_price = in.readString();
        discount_vod_price = in.readString();
        play_bar_desc = in.readString();
        // Sits between play_bar_desc and product_name in both read and write order; it is one of
        // five ints among the strings.
        permit_duration = in.readInt();
        product_name = in.readString();
        play_bar_link_text = in.readString();
        play_bar_link = in.readString();
        showname = in.readString();
        show_vthumburl = in.readString();
        islogin = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cost);
        dest.writeInt(error);
        dest.writeString(msg);
        dest.writeInt(product);
        dest.writeInt(display_template);
        dest.writeString(product_desc);
        dest.writeString(service_desc);
        dest.writeString(tab_ext_desc);
        dest.writeString(qrcodeid_link);
        dest.writeString(tcode);
        dest.writeString(ext_buy_desc);
        dest.writeString(ext_buy_link);
        dest.writeString(movie_ticket_num);
        dest.writeString(buy_desc);
        dest.writeString(buy_link);
        dest.writeString(vod_price);
        dest.writeString(discount_vod_price);
        dest.writeString(play_bar_desc);
        dest.writeInt(permit_duration);
        dest.writeString(product_name);
        dest.writeString(play_bar_link_text);
        dest.writeString(play_bar_link);
        dest.writeString(showname);
        dest.writeString(show_vthumburl);
        dest.writeInt(islogin);
    }

    public static final Creator<VipPayInfo> CREATOR = new Creator<VipPayInfo>() {
        @Override
        public VipPayInfo createFromParcel(Parcel in) {
            return new VipPayInfo(in);
        }

        @Override
        public VipPayInfo[] newArray(int size) {
            return new VipPayInfo[size];
        }
    };
}
