// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: only the platforms the app uses.
// The constants keep the SDK's order up to WEIXIN_CIRCLE, so ordinal() (H5 pages send platforms as an index) matches.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    GOOGLEPLUS,
    GENERIC,
    SMS,
    EMAIL,
    SINA,
    QZONE,
    QQ,
    RENREN,
    WEIXIN,
    WEIXIN_CIRCLE
}
