package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner 1.4 OnBannerClickListener (the library is not served by any Maven
 * repository). As in 1.4, the position is 1-based: the first image reports 1.
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
