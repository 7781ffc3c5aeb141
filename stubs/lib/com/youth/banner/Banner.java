package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth Banner 1.4's Banner (the library is not served here): start() makes one
 * ImageView per image, has the ImageLoader fill each, and shows them one at a time through the
 * page transformer, moving to the next every delayTime ms while auto play is on. A tap on an image
 * calls OnBannerClick with its position. No indicator is drawn (style 0 is the one used).
 */
public class Banner extends FrameLayout {
    private int bannerStyle;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private List<?> imageUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private Class<? extends ViewPager.PageTransformer> transformerClass = Transformer.Default;
    private ViewPager.PageTransformer transformer;
    private int currentItem;

    /**
     * Auto play runs on during touches and pages cannot be swiped; the library's ViewPager takes
     * swipes and pauses auto play while a finger is down.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            showItem((currentItem + 1) % getChildCount());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        transformerClass = transformer;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        removeCallbacks(task);
        removeAllViews();
        try {
            transformer = transformerClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.OnBannerClick(position);
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
        }
        showItem(0);
        if (isAutoPlay && imageUrls.size() > 1) {
            postDelayed(task, delayTime);
        }
        return this;
    }

    /**
     * Pages switch at once by visibility, since transformPage gets whole-number offsets only, not
     * the fractional offsets a scrolling ViewPager passes.
     */
    private void showItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            transformer.transformPage(getChildAt(i), i - item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(task);
        super.onDetachedFromWindow();
    }
}
