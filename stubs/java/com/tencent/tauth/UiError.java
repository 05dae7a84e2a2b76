// Stand-in for the QQ open SDK's UiError, the type IUiListener.onError names; the callers read
// nothing from it.
package com.tencent.tauth;

public class UiError {
}
