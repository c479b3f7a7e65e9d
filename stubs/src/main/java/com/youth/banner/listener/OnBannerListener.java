// Stand-in for the youth banner library: told which page of a Banner was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
