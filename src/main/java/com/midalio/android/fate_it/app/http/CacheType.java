package com.midalio.android.fate_it.app.http;

/**
 * 网络查询缓存方式
 */
public enum CacheType {

    //不使用缓存
    CT_Cache_No,
    //使用同URL缓存
    CT_Cache_Url,
    //使用去掉参数后的BaseURL缓存
    CT_Cache_BaseUrl,
    //使用同URL/同Post数据缓存
    CT_Cache_Url_Post;
}
