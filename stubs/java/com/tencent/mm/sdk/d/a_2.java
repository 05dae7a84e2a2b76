// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk, old obfuscated build, not served):
// a request to WeChat; a = transaction.
package com.tencent.mm.sdk.d;

public class a_2 {
    public String a;
}
