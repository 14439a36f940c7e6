/*
 * Stores a Model and a CardPresenter on a View as keyed tags under two separate resource ids, so
 * both can sit on one view without clashing. The getters return null for a null view, an unset tag
 * or a value of another type.
 */
package com.garrimex.base.utils;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.presenter.CardPresenter;

public class ModelUtils {
    private static final int TAG_MODEL = R.id.tag_model;
    private static final int TAG_CARD_PRESENTER = R.id.tag_card_presenter;

    public static void bindModel(View view, Model model) {
        // Null arguments are ignored, so a bind never clears an earlier tag; bindCardPresenter
        // behaves the same way.
        if (view == null || model == null) {
            return;
        }
        view.setTag(TAG_MODEL, model);
    }

    public static Model getModel(View view) {
        if (view == null) {
            return null;
        }
        Object modelObj = view.getTag(TAG_MODEL);
        if (modelObj instanceof Model) {
            return (Model) modelObj;
        }
        return null;
    }

    public static void bindCardPresenter(View view, CardPresenter presenter) {
        if (view == null || presenter == null) {
            return;
        }
        view.setTag(TAG_CARD_PRESENTER, presenter);
    }

    public static CardPresenter getCardPresenter(View view) {
        if (view == null) {
            return null;
        }
        Object modelObj = view.getTag(TAG_CARD_PRESENTER);
        if (modelObj instanceof CardPresenter) {
            return (CardPresenter) modelObj;
        }
        return null;
    }
}
