package com.youth.banner.listener;

/**
 * Stand-in for youth Banner 1.4's OnBannerListener (the library is not served here): told which
 * image was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
