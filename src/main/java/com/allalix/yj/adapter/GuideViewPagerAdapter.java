/*
 * Shows guide images in a ViewPager, one page per drawable resource ID passed to setImages.
 * Tapping a page asks the listener to move to the next page, or to dismiss the guide from the last
 * page.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allalix.yj.R;

public class GuideViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int[] pageImages = null;
    private OnPagerItemClickListener pageClickListener;

    public GuideViewPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty array gives zero pages, so the pager creates nothing until setImages
        // supplies images.
        return (pageImages != null && pageImages.length != 0) ? pageImages.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An out-of-range position returns null without adding any view to the container.
        if (position >= 0 && position < pageImages.length) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.layout_guide_item, container, false);
            ((ImageView) pageView.findViewById(R.id.iv)).setImageResource(pageImages[position]);
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageClickListener != null) {
                        // e.g. with three images, taps on pages 0 and 1 call onNextPage(1) and
                        // onNextPage(2), and a tap on page 2 calls dismiss.
                        if (position == pageImages.length - 1) {
                            pageClickListener.dismiss();
                        } else {
                            pageClickListener.onNextPage(position + 1);
                        }
                    }
                }
            });
            container.addView(pageView);
            return pageView;
        }
        return null;
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setImages(int[] images) {
        this.pageImages = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPagerItemClickListener {
        void onNextPage(int nextPosition);

        void dismiss();
    }
}
