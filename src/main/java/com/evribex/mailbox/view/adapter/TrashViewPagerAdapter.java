package com.evribex.mailbox.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evribex.mailbox.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The trash pages (pending recycle/shred, deleted scans). A tab view comes coloured as the trash
 * screen colours it on selection: the selected tab's title white and its count in tab_count, the
 * other tabs' texts in unselected_tab.
 */
public class TrashViewPagerAdapter extends MailsViewPagerAdapter {

    public TrashViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public View getTabView(Context context, TabLayout tabLayout, int position) {
        View view = super.getTabView(context, tabLayout, position);
        boolean selected = tabLayout.getSelectedTabPosition() == position;
        int unselected = ContextCompat.getColor(context, R.color.unselected_tab);
        ((TextView) view.findViewById(R.id.tab_title)).setTextColor(
                selected ? ContextCompat.getColor(context, R.color.white) : unselected);
        ((TextView) view.findViewById(R.id.tab_count)).setTextColor(
                selected ? ContextCompat.getColor(context, R.color.tab_count) : unselected);
        return view;
    }
}
