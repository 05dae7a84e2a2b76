// Stand-in for the juxin "mumu" framework's CacheOptions: the cache settings a request may carry.
package com.juxin.mumu.bean.data;

public class CacheOptions {
}
