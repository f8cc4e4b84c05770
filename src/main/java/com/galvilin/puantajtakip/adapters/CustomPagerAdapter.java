package com.galvilin.puantajtakip.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvilin.puantajtakip.enums.CustomPagerEnum;

import java.util.List;

/**
 * Tabs whose pages are views already in the layout, found by id. The pages are never destroyed,
 * so their lists and fields keep their state while the user moves between the tabs.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private View mView;
    private List<CustomPagerEnum> mPages;

    public CustomPagerAdapter(Context context, View view, List<CustomPagerEnum> pages) {
        mContext = context;
        mView = view;
        mPages = pages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mView.findViewById(mPages.get(position).getViewId());
        if (page.getParent() != container) {
            ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(mPages.get(position).getTitleResId());
    }
}
