// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request; a = errCode (0 done,
// -2 cancelled, -4 denied), a() = the command type (2 share, 5 pay).
package com.tencent.mm.sdk.d;

public class b_2 {
    public int a;
    private final int type;

    public b_2(int type, int errCode) {
        this.type = type;
        this.a = errCode;
    }

    public int a() {
        return type;
    }
}
