/*
 * Builds one page view per IntroPage from the item_intro_page layout and adds it to the pager.
 */
package com.evribex.mailbox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evribex.mailbox.R;

import java.util.ArrayList;

/**
 * The intro's pages: a picture, a title and a text each.
 */
public class IntroViewPagerAdapter extends PagerAdapter {

    private final ArrayList<IntroPage> introPages;

    public IntroViewPagerAdapter(ArrayList<IntroPage> introPages) {
        this.introPages = introPages;
    }

    @Override
    public int getCount() {
        return introPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IntroPage page = introPages.get(position);
        // Inflated without attaching so the layout parameters come from the container while the
        // view is added once, below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_intro_page, container, false);
        ((ImageView) view.findViewById(R.id.introImage)).setImageResource(page.drawable);
        ((TextView) view.findViewById(R.id.introTitle)).setText(page.title);
        ((TextView) view.findViewById(R.id.introText)).setText(page.text);
        // The returned view is the page's key, matched by isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * One intro page: a drawable resource id, a title and a text.
     */
    public static class IntroPage {
        final int drawable;
        final String title;
        final String text;

        public IntroPage(int drawable, String title, String text) {
            this.drawable = drawable;
            this.title = title;
            this.text = text;
        }
    }
}
