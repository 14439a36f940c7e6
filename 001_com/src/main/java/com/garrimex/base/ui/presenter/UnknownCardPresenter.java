/*
 * Fallback part for cards whose template has no provider: it shows the model's template in the
 * title view, or a placeholder text when the model is null.
 */
package com.garrimex.base.ui.presenter;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.utils.ViewUtils;

public class UnknownCardPresenter extends BasePresenter {

    @Override
    protected void bind(Model model) {
        String template;
        if (model == null) {
            template = "mode = null";
        } else {
            template = "template = " + model.getTemplate();
        }

        ViewUtils.setText(view(), R.id.title, template);
    }
}
