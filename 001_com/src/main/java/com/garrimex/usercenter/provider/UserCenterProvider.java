/*
 * Maps card type keys to view factories in RippleApi's card factory. registerCardProvider builds
 * one anonymous CardProvider per layout, each inflating its layout in createView and wrapping that
 * view in a CardPresenter holding one item presenter, then adds it under its key.
 * unregisterCardProvider removes the same seven keys. The guest and own liked-video cards share
 * one layout with different presenters, and the fans and follows keys share one provider instance.
 */
package com.garrimex.usercenter.provider;

import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.ui.presenter.CardPresenter;
import com.garrimex.base.ui.presenter.CardProvider;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.usercenter.presenter.UserCenterInvalidPresenter;
import com.garrimex.usercenter.presenter.UserCenterLikeVideoPresenter;
import com.garrimex.usercenter.presenter.UserCenterPublishVideoPresenter;
import com.garrimex.usercenter.presenter.UserListPresenter;
import com.garrimex.usercenter.presenter.guest.UserGuestLikeVideoPresenter;
import com.garrimex.usercenter.presenter.guest.UserGuestPublishVideoPresenter;

public class UserCenterProvider {
    /**
     * Each key is passed to the card factory both when adding and when removing, so a key changed
     * in one place must match the other.
     */
    public static final String UPLOAD_VIDEO_CARD = "UPLOAD_VIDEO_CARD";
    public static final String GUEST_UPLOAD_VIDEO_CARD = "GUEST_UPLOAD_VIDEO_CARD";
    public static final String LIKE_VIDEO_CARD = "LIKE_VIDEO_CARD";
    public static final String GUEST_LIKE_VIDEO_CARD = "GUEST_LIKE_VIDEO_CARD";
    /**
     * Key for the card bound by UserCenterInvalidPresenter.
     */
    public static final String INVALID_VIDEO = "INVALID_VIDEO";
    // User Fans
    public static final String UGC_FANS = "UGC_FANS";
    // Fans Follow
    public static final String UGC_FOLLOWS = "UGC_FOLLOWS";

    /**
     * Every call creates new provider objects and adds them again under the same keys; what a
     * repeat does to the old entries is up to the factory.
     */
    public static void registerCardProvider() {
        // user center publish video
        CardProvider providerPublish = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                // The view made here is the one createCardPresenter receives, which then attaches
                // the item presenter to it.
                return ViewUtils.inflate(parent, R.layout.uc_publish_video_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new UserCenterPublishVideoPresenter());
            }
        };
        // Own published videos register under UPLOAD_VIDEO_CARD, kept apart from the guest key
        // below.
        RippleApi.getInstance().getCardFactory().addProvider(UPLOAD_VIDEO_CARD, providerPublish);
        // user center guest publish video
        CardProvider providerGuestPublish = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.uc_guest_publish_video_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                // The guest publish card gets its own layout and presenter, unlike the liked-video
                // pair.
                return new CardPresenter(view).add(new UserGuestPublishVideoPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(GUEST_UPLOAD_VIDEO_CARD, providerGuestPublish);
        // user center like video
        CardProvider providerLike = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.uc_like_video_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new UserCenterLikeVideoPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(LIKE_VIDEO_CARD, providerLike);

        // user center guest like video
        CardProvider providerGuestLike = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                // Same layout as the own liked-video card; only the presenter attached below
                // differs.
                return ViewUtils.inflate(parent, R.layout.uc_like_video_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                // Registered under the guest key, so guest and own liked cards look alike but bind
                // differently.
                return new CardPresenter(view).add(new UserGuestLikeVideoPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(GUEST_LIKE_VIDEO_CARD, providerGuestLike);

        // user center fans / follows list
        CardProvider ugcFansFollow = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.uc_fans_follow_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                // UserListPresenter serves both the fans and the follows lists.
                return new CardPresenter(view).add(new UserListPresenter());
            }
        };
        // One provider object is added under two keys, so both list types build cards through the
        // same instance.
        RippleApi.getInstance().getCardFactory().addProvider(UGC_FOLLOWS, ugcFansFollow);
        RippleApi.getInstance().getCardFactory().addProvider(UGC_FANS, ugcFansFollow);

        // invalid video
        CardProvider invalidProvider = new CardProvider() {
            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.uc_invalid_video_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View view) {
                return new CardPresenter(view).add(new UserCenterInvalidPresenter());
            }
        };
        // Invalid videos get their own layout and presenter so they do not reuse the playable
        // tile.
        RippleApi.getInstance().getCardFactory().addProvider(INVALID_VIDEO, invalidProvider);

    }

    /**
     * Removes every key that registerCardProvider adds, including both keys of the shared fans and
     * follows provider; the order differs from registration.
     */
    public static void unregisterCardProvider() {
        RippleApi.getInstance().getCardFactory().removeProvider(UPLOAD_VIDEO_CARD);
        RippleApi.getInstance().getCardFactory().removeProvider(LIKE_VIDEO_CARD);
        RippleApi.getInstance().getCardFactory().removeProvider(INVALID_VIDEO);
        RippleApi.getInstance().getCardFactory().removeProvider(GUEST_UPLOAD_VIDEO_CARD);
        RippleApi.getInstance().getCardFactory().removeProvider(GUEST_LIKE_VIDEO_CARD);
        RippleApi.getInstance().getCardFactory().removeProvider(UGC_FANS);
        RippleApi.getInstance().getCardFactory().removeProvider(UGC_FOLLOWS);
    }
}
