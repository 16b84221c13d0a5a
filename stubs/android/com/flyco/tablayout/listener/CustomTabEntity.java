package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's CustomTabEntity (the library is not served by any Maven
 * repository): a tab's title and icons. The app builds a list of these but never hands it to a
 * tab layout.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
