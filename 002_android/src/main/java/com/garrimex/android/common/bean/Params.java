/*
 * Parcelable holder of public fields: a uri, a temporary file path, several names and ids, a video
 * type, and a music name and path. The no-argument constructor leaves every field at its default,
 * so the uri and unset strings are null and videoType is 0.
 */
package com.garrimex.android.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Params implements Parcelable {
	
	public static final Creator<Params> CREATOR = new Creator<Params>() {
		@Override
		public Params createFromParcel(Parcel in) {
			return new Params(in);
		}
		
		@Override
		public Params[] newArray(int size) {
			return new Params[size];
		}
	};
	
	public Params() {
	}
	
	public int videoType;
	public String tempVideoFilePath;

	// uri
	public Uri uri;

	// activity name
	public String activityName;

	// subject
	public String subjectId;
	public String subjectName;

	// filter
	public String filterName;
	
	// rate panel
	public String rateType;
	
	public String musicName;
	public String musicPath;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
	 * order; a field added to one method must be added at the same place in the other, or later
	 * reads get the wrong values.
	 */
	protected Params(Parcel in) {
		uri = in.readParcelable(Uri.class.getClassLoader());
		tempVideoFilePath = in.readString();
		activityName = in.readString();
		subjectId = in.readString();
		subjectName = in.readString();
		filterName = in.readString();
		rateType = in.readString();
		videoType = in.readInt();
		musicName = in.readString();
		musicPath = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(uri, flags);
		dest.writeString(tempVideoFilePath);
		dest.writeString(activityName);
		dest.writeString(subjectId);
		dest.writeString(subjectName);
		dest.writeString(filterName);
		dest.writeString(rateType);
		dest.writeInt(videoType);
		dest.writeString(musicName);
		dest.writeString(musicPath);
	}
	
}
