/*
 * Paging header of a feed reply, with total count, a more-data flag, next-page parameters and an
 * update count; Lombok generates equals, hashCode and toString.
 */
package com.garrimex.base.model;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class FeedHead {


    public long total;   //总数
    public boolean hasMore;  //是否有更多数据
    public String nextParams;
    public int updateCount;
}
