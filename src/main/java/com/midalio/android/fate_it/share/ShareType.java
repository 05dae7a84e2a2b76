package com.midalio.android.fate_it.share;

/**
 * ShareManager.share has one case per value. A new value does nothing until a case is added there.
 */
public enum ShareType {
    WEIBO, QQ, WEIXIN, WEIXIN_FRIENDS, SMS, COPY, QQ_ZONE, BROWSER,
}
