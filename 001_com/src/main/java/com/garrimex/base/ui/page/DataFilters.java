/*
 * Chains two filters so the output of the first becomes the input of the second; chaining a result
 * again builds longer pipelines that run in the order the filters were connected.
 */
package com.garrimex.base.ui.page;

import com.garrimex.base.model.Model;

import java.util.List;

/**
 * desc: 将多个数据过滤器聚合在一起
 *
 * 保证数据按序处理
 */

public class DataFilters implements DataFilter{

    private final DataFilter upFilter;
    private final DataFilter downFilter;

    public static DataFilters connect(DataFilter upFilter, DataFilter downFilter) {
        return new DataFilters(upFilter, downFilter);
    }

    private DataFilters(DataFilter upFilter, DataFilter downFilter) {
        this.upFilter = upFilter;
        this.downFilter = downFilter;
    }

    @Override
    public List<Model> generate(List<Model> models) {
        return downFilter.generate(upFilter.generate(models));
    }
}
