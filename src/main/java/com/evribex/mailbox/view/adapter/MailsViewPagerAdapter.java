package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evribex.mailbox.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The pages of a tabbed mail screen, in the order they are added, each with its tab title; the tab
 * view carries the title and a count.
 */
public class MailsViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public MailsViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The tab's position, or -1 when it is not one of the pages.
     */
    public int indexOf(Fragment fragment) {
        return fragments.indexOf(fragment);
    }

    /**
     * The custom view of a tab: its title, and a count that stays hidden until one is set.
     */
    public View getTabView(Context context, TabLayout tabLayout, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, tabLayout, false);
        ((TextView) view.findViewById(R.id.tab_title)).setText(titles.get(position));
        view.findViewById(R.id.tab_count).setVisibility(View.GONE);
        return view;
    }
}
