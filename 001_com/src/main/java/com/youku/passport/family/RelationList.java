/*
 * Gson-mapped holder for a nickname plus its list of Relation entries.
 */
package com.youku.passport.family;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RelationList {
    public String nickname;

    /**
     * JSON key partnerRelationList fills this field.
     */
    @SerializedName("partnerRelationList")
    public ArrayList<Relation> relations;
}
