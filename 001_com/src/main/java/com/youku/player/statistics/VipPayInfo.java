/*
 * Holds purchase and paywall display data in public fields and makes it Parcelable so it can pass
 * between Android components. writeToParcel and the Parcel constructor handle the same 25 fields
 * in the same order. CREATOR uses that constructor to rebuild instances from a parcel.
 */
package com.youku.player.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 购买信息
 * 
 * @ClassName: VipPayInfo
 */

public class VipPayInfo implements Parcelable {
	/**
	 * String fields start as "" rather than null, but any of them can be reassigned to null. A
	 * null that is written to the parcel is read back as null.
	 */
	public String cost = "";

	/**
	 * The int fields, this one included, default to 0 when not set.
	 */
	public int error; 
	/**
	 * 信息
	 */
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

	// 代金券数目
	public String movie_ticket_num = "";

	public String buy_desc = "";
	public String buy_link = "";
	public String vod_price = ""; // 点播开通价格
	public String discount_vod_price = ""; // 打折点播价格

	public String play_bar_desc = ""; // 播放条 描述
	public int permit_duration; // 购买时长天数

	public String product_name = ""; // 产品名字

	public String play_bar_link_text = "";
	public String play_bar_link = "";

	public String showname = "";

	public String show_vthumburl = "";
	
	public int islogin;

	/**
	 * Leaves every field at its default; callers fill the public fields directly.
	 */
	public VipPayInfo() {
	}

	/**
	 * Reads must mirror writeToParcel type by type. A field added, removed or moved in only one of
	 * the two methods shifts every later read and corrupts the object.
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
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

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

	/**
	 * Android looks up this static CREATOR field by name when unparceling. newArray only allocates
	 * an array of nulls.
	 */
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
