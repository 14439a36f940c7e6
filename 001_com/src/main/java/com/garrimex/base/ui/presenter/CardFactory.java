/*
 * Maps template strings to RecyclerView view types, and builds a CardPresenter for a view type
 * through the CardProvider registered for it. A template's view type is its String hashCode, kept
 * in templateMap and used as the key of cardProviders, so the two maps change together. The
 * constructor registers a fallback provider. getViewType returns that provider's view type for any
 * template it cannot find, so build then makes the unknown card that shows the template.
 */
package com.garrimex.base.ui.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.utils.DP;
import com.garrimex.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class CardFactory {

    private static final String UNKNOWN_CARD = "RIPPLE_UNKNOWN_CARD";

    private static final String TAG = CardFactory.class.getSimpleName();

    /**
     * Public view type of the fallback card; adapters also use it directly when an item has no
     * model.
     */
    public static final int UNKNOWN_VIEW_TYPE = UNKNOWN_CARD.hashCode();

    private Map<String, Integer> templateMap = new HashMap<>();
    private Map<Integer, ProviderInfo> cardProviders = new HashMap<>();

    public CardFactory() {
        addUnknownCardProvider();
    }

    public void addProvider(String template, CardProvider cardProvider) {
        // Null and empty templates are rejected, as is registering the same template twice, so
        // replacing a provider needs removeProvider first.
        if (TextUtils.isEmpty(template)) {
            throw new IllegalArgumentException("template must not null");
        }

        if (templateMap.containsKey(template)) {
            throw new IllegalArgumentException("template=" + template + " already exist!");
        }

        int code = template.hashCode();

        templateMap.put(template, code);
        cardProviders.put(code, new ProviderInfo(template, cardProvider));
    }

    public void removeProvider(String template) {
        // Templates that were never registered are ignored.
        if (templateMap.containsKey(template)) {
            int viewType = templateMap.get(template);
            cardProviders.remove(viewType);
            templateMap.remove(template);
        }
    }

    public int getViewType(String template) {
        if (!TextUtils.isEmpty(template) && templateMap.containsKey(template)) {
            return templateMap.get(template);
        }

        DP.e(TAG, "getViewType template = " + template + " not found!");

        return UNKNOWN_VIEW_TYPE;
    }

    public CardPresenter build(ViewGroup parent, int viewType) {
        // Returns null for a view type with no provider, for example one whose template was
        // removed.
        if (cardProviders.containsKey(viewType)) {
            return cardProviders.get(viewType).cardProvider.build(parent);
        }

        return null;
    }

    private void addUnknownCardProvider() {
        addProvider(UNKNOWN_CARD, new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.rip2_unknown_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                // Whole-card presenter (view id 0) that writes the model's template into the
                // fallback layout.
                return new CardPresenter(view)
                        .add(new UnknownCardPresenter());
            }
        });
    }

    private static class ProviderInfo {
        String template;
        CardProvider cardProvider;

        public ProviderInfo(String template, CardProvider cardProvider) {
            this.template = template;
            this.cardProvider = cardProvider;
        }
    }

}
