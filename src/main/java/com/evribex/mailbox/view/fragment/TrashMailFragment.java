/*
 * Shows the trash on top of AllMailsFragment's screen as two tabbed pages: items pending recycle
 * or shred, and deleted scans. initViewPager creates both MailItemsFragment pages, tags each with
 * a section name and registers this fragment as their refresh, unread, selection and update
 * listener. initTabLayout then gives the tabs custom views whose colors follow selection. Counts
 * reported by pages go into the tab badges through setTabCount. showActions makes the contextual
 * menu match the actions offered by the selected items.
 */
package com.evribex.mailbox.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.evribex.mailbox.R;
import com.evribex.mailbox.view.adapter.TrashViewPagerAdapter;

import java.util.ArrayList;

public class TrashMailFragment extends AllMailsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setTitle(R.string.trash);
        mUpdatedView.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initViewPager() {
        mViewPagerAdapter = new TrashViewPagerAdapter(getChildFragmentManager());

        MailItemsFragment pendingItemsFragment = new MailItemsFragment();
        MailItemsFragment deletedItemsFragment = new MailItemsFragment();

        Bundle pendingBundle = new Bundle();
        Bundle deletedBundle = new Bundle();

        // The ITEMS_SECTION string is the only difference between the two pages' arguments.
        pendingBundle.putString("ITEMS_SECTION", "Pending Recycle");
        deletedBundle.putString("ITEMS_SECTION", "Deleted Scans");

        pendingItemsFragment.setArguments(pendingBundle);
        deletedItemsFragment.setArguments(deletedBundle);

        pendingItemsFragment.setOnRefreshListener(this);
        deletedItemsFragment.setOnRefreshListener(this);

        pendingItemsFragment.setOnUnreadItemsListener(this);
        deletedItemsFragment.setOnUnreadItemsListener(this);

        pendingItemsFragment.setItemsSelectionListener(this);
        deletedItemsFragment.setItemsSelectionListener(this);

        pendingItemsFragment.setOnItemsUpdatedListener(this);
        deletedItemsFragment.setOnItemsUpdatedListener(this);

        mActionModeListeners.add(pendingItemsFragment);
        mActionModeListeners.add(deletedItemsFragment);

        mActionCompleteListeners.add(pendingItemsFragment);
        mActionCompleteListeners.add(deletedItemsFragment);

        // Pages are added in tab order, so position 0 is pending recycle/shred and position 1 is
        // deleted scans. These are the positions setTabCount receives.
        mViewPagerAdapter.addFrag(pendingItemsFragment, getString(R.string.nav_pending_recycle_shred));
        mViewPagerAdapter.addFrag(deletedItemsFragment, getString(R.string.nav_deleted_scans));

        mViewPager.setAdapter(mViewPagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while the other is
        // shown. Switching tabs therefore does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initTabLayout() {
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be set
        // after it. Each tab takes its view from the adapter's getTabView for the same position.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(mViewPagerAdapter.getTabView(context, mTabLayout, i));
        }

        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are left alone. A selected tab gets a white title and
                // the tab_count color on its badge, and an unselected tab uses unselected_tab for
                // both.
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_title))
                            .setTextColor(getResources().getColor(android.R.color.white));
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_count))
                            .setTextColor(getResources().getColor(R.color.tab_count));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_title))
                            .setTextColor(getResources().getColor(R.color.unselected_tab));
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_count))
                            .setTextColor(getResources().getColor(R.color.unselected_tab));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void setInboxUnseen(boolean newUnseen, boolean openedUnseen, boolean savedUnseen) {
        // nothing to do here
    }

    @Override
    public void setTabCount(int position, int count) {
        // Only the tab is null-checked, so the tab at this position must already carry its custom
        // view with a tab_count child. The badge becomes visible on the first call and shows the
        // count as plain text, including zero.
        if (mTabLayout.getTabAt(position) != null)
        {
            TextView textView = mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_count);
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(count));
        }
    }

    @Override
    public void showActions() {
        // Nothing happens when no action mode is active. Otherwise all three trash actions are
        // hidden first, then each is shown again if any selected item offers a matching action.
        if (mActionMode != null) {
            ArrayList<String> menuItems = new ArrayList<>();
            Menu menu = mActionMode.getMenu();
            menu.findItem(R.id.action_cancel_request).setVisible(false);
            menu.findItem(R.id.action_delete_permanently).setVisible(false);
            menu.findItem(R.id.action_restore).setVisible(false);
            // menuItems records the strings already handled, so each distinct string is applied
            // once, and strings outside the switch are ignored. For example, selections offering
            // [Restore] and [Delete Permanently, Restore] show Restore and Delete Permanently.
            // Cancel stays hidden, and both cancel variants map to the single cancel-request item.
            for (ArrayList<String> menuName : mSelectedIdsWithAction.values()) {
                for (String menuString : menuName) {
                    if (!menuItems.contains(menuString)) {
                        switch (menuString) {
                            case "Cancel Recycle":
                            case "Cancel Shred":
                                menu.findItem(R.id.action_cancel_request).setVisible(true);
                                menuItems.add(menuString);
                                break;
                            case "Delete Permanently":
                                menu.findItem(R.id.action_delete_permanently).setVisible(true);
                                menuItems.add(menuString);
                                break;
                            case "Restore":
                                menu.findItem(R.id.action_restore).setVisible(true);
                                menuItems.add(menuString);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void OnSwipeToRefreshListener(int position) {

    }
}
