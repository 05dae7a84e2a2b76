// Stand-in for the chat SDK's action callback: success when the reply's "s" is 0, else failure.
package com.chatservice.android.client;

public interface ChatActionCallback {
    void onSuccess(int code, String result, String messageId);

    void onFailure(int code, String message, ChatActionResult result);
}
