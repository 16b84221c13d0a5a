/*
 * A FrameLayout holding a ViewPager: start() turns the image list into page views through the
 * ImageLoader, the adapter hands those same views to the pager, and dispatchDraw paints the
 * position dots over them. No XML attribute is read here, while the library's Banner takes its
 * settings from its own layout attributes.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth Banner 1.4 view (the library is not served by any Maven repository): a
 * ViewPager, built in code, with one page per image. start() makes each page with the
 * ImageLoader's createImageView and fills it with displayImage. A tap on a page reports its
 * 1-based position to the OnBannerClickListener, as 1.4 does. Style 0 shows no indicator, any
 * other style shows dots. There is no auto-play and no endless loop: start() only (re)builds the
 * pages and stopAutoPlay() does nothing.
 */
public class Banner extends FrameLayout {

    private final ViewPager mViewPager;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> mPages = new ArrayList<>();
    private List<?> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;
    private int mBannerStyle = 1;
    private List<?> mBuiltImages;
    private int mBuiltCount = -1;
    private ImageLoader mBuiltLoader;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        invalidate();
        return this;
    }

    /** Builds the pages again when the images or the loader changed since the last start. */
    public Banner start() {
        // A list changed in place but kept at the same size, with the same loader, keeps its old
        // pages here, whereas the library's start() makes them anew on each call.
        if (mImageLoader == null || (mBuiltImages == mImages && mBuiltCount == mImages.size()
                && mBuiltLoader == mImageLoader)) {
            return this;
        }
        mBuiltImages = mImages;
        mBuiltCount = mImages.size();
        mBuiltLoader = mImageLoader;
        mPages.clear();
        for (Object path : mImages) {
            ImageView view = mImageLoader.createImageView(getContext());
            if (view == null) {
                view = new ImageView(getContext());
            }
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageLoader.displayImage(getContext(), path, view);
            mPages.add(view);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        invalidate();
        return this;
    }

    public void stopAutoPlay() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mPages.size();
        if (mBannerStyle == 0 || count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() - 8 * density;
        for (int i = 0; i < count; i++) {
            mDotPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x88ffffff);
            canvas.drawCircle(x + i * gap, y, radius, mDotPaint);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = mPages.get(position);
            container.addView(view);
            if (mListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.OnBannerClick(position + 1);
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
