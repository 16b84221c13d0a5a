package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WeChat-moments platform (share service, not rebuilt here): its name,
 * for ShareSDK.getPlatform and OnekeyShare.setPlatform.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
