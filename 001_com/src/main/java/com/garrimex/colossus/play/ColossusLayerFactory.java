/*
 * Supplies the player's layer views. createSortedLayers lists layer types 4, 9 and 10 in that
 * order, and createLayer builds a full-size FrameLayout for types 9 and 10. Any other type,
 * including 4, gets null from createLayer. combineMediaPlayer does nothing.
 */
package com.garrimex.colossus.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.interfaces.ILayerFactory;

import java.util.ArrayList;
import java.util.List;

public class ColossusLayerFactory implements ILayerFactory {

    private Context mContext;

    public ColossusLayerFactory(Context context) {
        mContext = context;
    }

    @Override
    public void combineMediaPlayer(TailorPlayer mediaPlayer) {

    }

    @Override
    public View createLayer(int layerType) {
        View layer = null;
        switch (layerType) {
            case 9:
                FrameLayout coverLayout = new FrameLayout(mContext);
                layer = coverLayout;
                coverLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The cover layer starts hidden and not clickable; the other layer keeps
                // FrameLayout defaults.
                coverLayout.setVisibility(View.GONE);
                coverLayout.setClickable(false);
                break;
            case 10:
                FrameLayout danmakuLayout = new FrameLayout(mContext);
                layer = danmakuLayout;
                danmakuLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
        }
        return layer;
    }

    @Override
    public List<Integer> createSortedLayers() {
        // A fresh list is built on each call, so callers may change it without affecting later
        // calls.
        List<Integer> layers = new ArrayList<>();
        layers.add(4);
        layers.add(9);
        layers.add(10);
        return layers;
    }
}
