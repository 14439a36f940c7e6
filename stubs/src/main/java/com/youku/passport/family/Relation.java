// Stand-in for the sign-in SDK's core (not rebuilt): one family relation of the signed-in account.
package com.youku.passport.family;

import android.os.Parcel;
import android.os.Parcelable;

public class Relation implements Parcelable {

    /** 拉取关系时的页面标记 */
    public @interface RelationType {
    }

    public String relationUid;
    public String relationRoleName;
    public RelationUserInfo relationUserInfo;

    public static class RelationUserInfo {
        public String mMobile;
        public String mRegion;
    }

    public Relation() {
    }

    protected Relation(Parcel in) {
        relationUid = in.readString();
        relationRoleName = in.readString();
        if (in.readInt() == 1) {
            relationUserInfo = new RelationUserInfo();
            relationUserInfo.mMobile = in.readString();
            relationUserInfo.mRegion = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relationUid);
        dest.writeString(relationRoleName);
        dest.writeInt(relationUserInfo == null ? 0 : 1);
        if (relationUserInfo != null) {
            dest.writeString(relationUserInfo.mMobile);
            dest.writeString(relationUserInfo.mRegion);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel in) {
            return new Relation(in);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };
}
