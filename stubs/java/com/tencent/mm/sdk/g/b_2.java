// Stand-in for the WeChat SDK's IWXAPIEventHandler: gets the requests and answers WeChat sends.
package com.tencent.mm.sdk.g;

public interface b_2 {
    void a(com.tencent.mm.sdk.d.a_2 req);

    void a(com.tencent.mm.sdk.d.b_2 resp);
}
