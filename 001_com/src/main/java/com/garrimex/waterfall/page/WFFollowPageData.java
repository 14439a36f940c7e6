/*
 * After the base class stores a successful load, this takes a pending model held by
 * WaterfallBusiness and puts it first in the list. It then clears that model so a later load does
 * not insert it again.
 */
package com.garrimex.waterfall.page;

import com.garrimex.base.model.Model;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.business.WaterfallBusiness;

import java.util.ArrayList;
import java.util.List;

public class WFFollowPageData extends PageData {


    @Override
    protected void setNativeModelSuccess(List<Model> items) {
        super.setNativeModelSuccess(items);

        if (WaterfallBusiness.getNativeModel() != null) {
            if (items == null || items.isEmpty()) {
                //空页面
                Model model = WaterfallBusiness.getNativeModel();
                if (model != null) {
                    // On an empty page the inserted item is numbered 1, not 0.
                    model.position = 1;
                }
                this.items.add(0, model);
            } else {
                List<Model> tmp = new ArrayList<>();
                this.items.add(0, WaterfallBusiness.getNativeModel());
                // Renumbers every item from 0 so positions match list indices after the insert.
                // For example, three loaded items become 1 to 3 and the inserted one becomes 0.
                int position = 0;
                for (Model model : this.items) {
                    model.position = position;
                    tmp.add(model);
                    position++;
                }
                this.items.clear();
                this.items.addAll(tmp);
            }
            WaterfallBusiness.setNativeModel(null);
        }
    }
}
