// Stand-in for the Weibo SDK's BaseRequest: a request to Weibo with its transaction id.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
}
