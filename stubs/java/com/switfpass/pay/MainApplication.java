// Stand-in for the SwiftPass SDK's MainApplication (com.switfpass.pay, not served): its trade
// type constant.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
