/*
 * Stand-in for the UMeng share and sign-in SDK (com.umeng.socialize), which is not served here.
 * Only the members the app calls, under the library's own names.
 */
package com.umeng.socialize.bean;

/**
 * The platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    MORE
}
