package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat-friends platform (share service, not rebuilt here): its name,
 * the web-page share type and its ShareParams. ShareSDK.getPlatform(NAME) gives the platform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams extends Platform.ShareParams {
        public int shareType;
    }
}
