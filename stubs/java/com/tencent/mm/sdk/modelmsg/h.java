// Stand-in for the WeChat SDK's SendMessageToWX.Req: c the message, d the scene (0 chat,
// 1 moments).
package com.tencent.mm.sdk.modelmsg;

public class h extends com.tencent.mm.sdk.d.a_2 {
    public WXMediaMessage c;
    public int d;
}
