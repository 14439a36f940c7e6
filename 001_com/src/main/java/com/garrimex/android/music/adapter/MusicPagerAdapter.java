/*
 * Pages the music tabs. It creates a MusicPageFragment for each entry of tabListEntry.bgm, shows 0
 * pages while that is null, and uses the Base64-decoded tab name as each page's title. Returning
 * POSITION_NONE makes the ViewPager treat every page as changed when the data set changes.
 */
package com.garrimex.android.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Base64;

import com.garrimex.android.music.entity.TabListEntry;
import com.garrimex.android.music.fragment.MusicPageFragment;

public class MusicPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be set before the adapter is attached, since getCount and getPageTitle read it.
     */
    public TabListEntry tabListEntry;
    public MusicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override public Fragment getItem(int position) {
        return MusicPageFragment.newInstance(position);
    }

    @Override public CharSequence getPageTitle(int position) {

        return new String(Base64.decode(tabListEntry.bgm.get(position).name_encoded.getBytes(),Base64.DEFAULT));
    }

    @Override public int getCount() {
        return tabListEntry == null ? 0 : tabListEntry.bgm.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
