/*
 * Pager adapter that makes one VideoPageFragment per page held by a DataLoader. It registers
 * itself as the loader's listener, and each successful load calls notifyDataSetChanged so the
 * pager picks up the new count. Every fragment shares the same PlayRequest and PortraitPlayer.
 */
package com.garrimex.colossus.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.ui.page.VideoPageFragment;
import com.garrimex.colossus.widget.FragmentStatePagerAdapter;

public class ColossusAdapter extends FragmentStatePagerAdapter {
    private DataLoader pageData;
    private PlayRequest playRequest;
    private PortraitPlayer portraitPlayer;
    /**
     * Only success triggers a refresh. Start and failure do nothing here.
     */
    private DataLoader.OnLoadingStateListener onLoadingStateListener = new DataLoader.OnLoadingStateListener() {
        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onLoadingSuccess() {
            ColossusAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onLoadingFailed() {
        }
    };

    public ColossusAdapter(FragmentManager fm, PortraitPlayer portraitplayer, DataLoader pageData, PlayRequest param) {
        super(fm);
        this.pageData = pageData;
        // The constructor dereferences pageData, so a null loader fails here despite the null
        // check in getCount.
        pageData.setOnLoadingStateListener(onLoadingStateListener);
        this.playRequest = param;
        portraitPlayer = portraitplayer;
    }


    @Override
    public Fragment getItem(int i) {
        // A new fragment is created on each call, and its page is taken from the loader at the
        // same index.
        VideoPageFragment videoPageFragment = VideoPageFragment.newInstance(playRequest);
        videoPageFragment.portraitPlayer = portraitPlayer;
        videoPageFragment.page = pageData.getItem(i);
        return videoPageFragment;
    }

    @Override
    public int getCount() {
        return pageData == null ? 0 : pageData.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
