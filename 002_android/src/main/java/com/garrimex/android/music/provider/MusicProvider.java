/*
 * Registers and removes the card that shows one music item in lists. Models whose templateType is
 * BGM_MUSIC_TYPE get a view inflated from yc_new_music_item and a CardPresenter holding a
 * MusicPresenter. Registration and removal use the same key in RippleApi's card factory, so
 * unRegisterCardProvider undoes registerMusicCardProvider.
 */
package com.garrimex.android.music.provider;

import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.music.presenter.MusicPresenter;
import com.garrimex.base.RippleApi;
import com.garrimex.base.TemplateType;
import com.garrimex.base.ui.presenter.CardPresenter;
import com.garrimex.base.ui.presenter.CardProvider;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.recorder.R;

public class MusicProvider {
    /**
     * 音乐卡片提供者注册
     */
    public static void registerMusicCardProvider() {
        registerNormalMusicCardProvider();
    }

    /**
     * 音乐卡片提供者
     */
    private static void registerNormalMusicCardProvider() {
        CardProvider cardProvider = new CardProvider() {

            @Override
            protected View createView(ViewGroup parent) {
                return ViewUtils.inflate(parent, R.layout.yc_new_music_item);
            }

            @Override
            protected CardPresenter createCardPresenter(View itemView) {
                return new CardPresenter(itemView).add(new MusicPresenter());
            }
        };
        RippleApi.getInstance().getCardFactory().addProvider(TemplateType.BGM_MUSIC_TYPE.toString(), cardProvider);
    }

    /**
     * 移除音乐卡片提供者
     */
    public static void unRegisterCardProvider() {
        // Keys sit in an array so more template types can be removed by the same loop.
        String[] templateTypes = new String[]{
                TemplateType.BGM_MUSIC_TYPE.toString()
        };
        for (String itemCode : templateTypes) {
            RippleApi.getInstance().getCardFactory().removeProvider(itemCode);
        }
    }
}
