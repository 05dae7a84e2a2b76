// Stand-in for the WeChat SDK's PayReq: c appId, d partnerId, e prepayId, f nonceStr,
// g timeStamp, h package, i sign.
package com.tencent.mm.sdk.f;

public class a_2 extends com.tencent.mm.sdk.d.a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
}
