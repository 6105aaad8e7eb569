/*
 * Pager adapter over the given FragmentManager. getCount reports zero pages, so a pager using it
 * never asks getItem for a fragment.
 */
package com.cynolor.gtacheatcodes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class tabpageAdapter extends FragmentStatePagerAdapter {

    public tabpageAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
