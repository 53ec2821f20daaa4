/*
 * Pages through groups with one MainFragment per group, built from that group's address when the
 * pager asks for a position. setGroups copies the new list in, and returning POSITION_NONE makes
 * the pager discard and rebuild the fragments after each change.
 */
package com.xl.forthblue.model.ui_adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.xl.forthblue.model.ui_main.fm.MainFragment;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.local.Group;

public class MainGroupsAdapter extends FragmentStatePagerAdapter {

    public List<Group> mGroups = new ArrayList<>();

    public MainGroupsAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setGroups(List<Group> groups) {
        this.mGroups.clear();
        this.mGroups.addAll(groups);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy, so outside edits reach the pages only after
     * notifyDataSetChanged.
     */
    public List<Group> getGroups() {
        return mGroups;
    }

    @Override
    public Fragment getItem(int position) {
        Group group = getGroups().get(position);
        MainFragment fg = MainFragment.newInstance(group.getGroupAddress());
        return fg;
    }

    @Override
    public int getCount() {
        return getGroups().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
