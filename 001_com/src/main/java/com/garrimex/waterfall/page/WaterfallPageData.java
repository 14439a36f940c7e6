/*
 * Page data that, after a refresh succeeds, puts a pending native model in front of the refreshed
 * items. It then renumbers every item's position and resets video positions. The pending model is
 * cleared once used, so it is inserted only once.
 */
package com.garrimex.waterfall.page;

import com.garrimex.base.model.FeedHead;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.business.WaterfallBusiness;

import java.util.ArrayList;
import java.util.List;

public class WaterfallPageData extends PageData {
    @Override
    protected void onRefreshSuccess(FeedHead head, List<Model> entities) {
        super.onRefreshSuccess(head, entities);

        if(WaterfallBusiness.getNativeModel() != null){
            List<Model> models = new ArrayList<>();
            // The native model goes first, so three refreshed items are renumbered 1 to 3 and the
            // native model gets position 0.
            items.add(0,WaterfallBusiness.getNativeModel());
            int position = 0;
            for (Model model: items) {
                model.position = position;
                models.add(model);
                position++;
            }
            items.clear();
            items.addAll(models);
            resetFeedsVideoPos(items);
            WaterfallBusiness.setNativeModel(null);
        }
    }
}
