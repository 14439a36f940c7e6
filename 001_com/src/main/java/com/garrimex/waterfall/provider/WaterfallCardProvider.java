/*
 * Registers the waterfall page's three card templates with the shared card factory and removes
 * them again. Each template name maps to a provider that inflates a layout and wraps the view in a
 * presenter chain. Registration happens once, in the private constructor, and the static instance
 * records that it has been done. Unregistering removes the providers and clears the instance, so
 * the next registerCardProvider call registers them again.
 */
package com.garrimex.waterfall.provider;

import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.TemplateType;
import com.garrimex.base.ui.presenter.CardPresenter;
import com.garrimex.base.ui.presenter.CardProvider;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.presenter.cardpresenter.WaterfallDefaultCardPresenter;
import com.garrimex.waterfall.presenter.cardpresenter.WaterfallSubCardPresenter;

/**
 * 瀑布流列表页卡片
 */
public class WaterfallCardProvider {

    /**
     * Runs only from registerCardProvider, so the three providers are added only when no instance
     * exists yet.
     */
    private WaterfallCardProvider() {
        registerWaterfallDefaultCard();
        registerWaterfallSubjectCard();
        registerWaterfallFollowDefaultCard();
    }

    /**
     * Non-null means the providers are currently registered; unregisterCardProvider resets it to
     * null.
     */
    private static WaterfallCardProvider instance = null;

    //注册卡片
    public static void registerCardProvider() {
        // A repeated call while already registered does nothing, so the factory never receives the
        // same providers twice.
        if (instance == null) {
            instance = new WaterfallCardProvider();
        }
    }

    //注销卡片
    public static void unregisterCardProvider() {
        // All three templates are removed and instance is cleared, so a later
        // registerCardProvider registers the cards again.
        unregisterWaterfallCard();
        instance = null;
    }

    /**
     * 瀑布流推荐 -- 默认卡片 -- WATERFALL_VIDEO_CARD
     */
    private static void registerWaterfallDefaultCard() {
        CardProvider waterfall_recommend = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.yc_wf_default_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new WaterfallDefaultCardPresenter());
            }
        };
        // The key is the enum constant's name, and removeProvider must later be called with that
        // same string.
        RippleApi.getInstance().getCardFactory().addProvider(TemplateType.WATERFALL_VIDEO_CARD.name(), waterfall_recommend);
    }

    /**
     * 瀑布流推荐 -- 主题 -- UGC_SUBJECT_SOLO_CARD
     */
    private static void registerWaterfallSubjectCard() {
        CardProvider subject = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.yc_wf_subject_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new WaterfallSubCardPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(TemplateType.UGC_SUBJECT_SOLO_CARD.name(), subject);
    }

    /* 瀑布流关注 -- （FOLLOW_VIDEO_CARD）*/
    private static void registerWaterfallFollowDefaultCard() {
        // Follow-tab cards reuse the recommend card's layout and presenter, so they look and
        // behave the same under a different template key.
        CardProvider waterfall_follow = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.yc_wf_default_card);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new WaterfallDefaultCardPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(TemplateType.FOLLOW_VIDEO_CARD.name(), waterfall_follow);

    }

    /**
     * 瀑布流推荐的卡片
     */
    private static void unregisterWaterfallCard() {
        // This list must match the three keys used in the register methods, or a provider would
        // stay in the factory after unregistering.
        final String[] watertallIds = new String[]{
                TemplateType.WATERFALL_VIDEO_CARD.name(),
                TemplateType.UGC_SUBJECT_SOLO_CARD.name(),
                TemplateType.FOLLOW_VIDEO_CARD.name()
        };
        for (String id : watertallIds) {
            RippleApi.getInstance().getCardFactory().removeProvider(id);
        }
    }

}
