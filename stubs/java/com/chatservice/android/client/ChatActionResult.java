// Stand-in for the chat SDK's ChatActionResult, the type ChatActionCallback.onFailure names; the
// callers read nothing from it.
package com.chatservice.android.client;

public class ChatActionResult {
}
