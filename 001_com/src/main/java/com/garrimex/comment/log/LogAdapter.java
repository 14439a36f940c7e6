/*
 * Lets CardShowManager read item count and each position's LogDetail.
 */
package com.garrimex.comment.log;

public interface LogAdapter {

    LogDetail getItemDetail(int position);

    public int getCount();

}
