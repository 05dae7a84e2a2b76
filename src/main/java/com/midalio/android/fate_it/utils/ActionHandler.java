/*
 * Runs on the handler's thread and turns message codes into calls on the dispatcher's callback.
 * Every call uses the dispatcher's shared itemIndex, so that index must be set before the message
 * is handled. Codes 1, 2 and 7 carry their number in the message object, while code 6 reads
 * itemText from the dispatcher instead.
 */
package com.midalio.android.fate_it.utils;

import android.os.Handler;
import android.os.Message;

class ActionHandler extends Handler
{
  final ActionDispatcher dispatcher;

  ActionHandler(ActionDispatcher paramActionDispatcher)
  {
    this.dispatcher = paramActionDispatcher;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Mapping of codes: 1 time, 2 count, 3 added, 4 clicked, 5 removed, 6 text, 7 value. Any other
    // code is ignored.
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
      // The payload is parsed from its string form, so obj "1500" becomes 1500L. A non-numeric
      // payload throws NumberFormatException out of handleMessage.
      this.dispatcher.callback.setItemTime(this.dispatcher.itemIndex, Long.parseLong(paramMessage.obj.toString()));
      return;
    case 2:
      this.dispatcher.callback.setItemCount(this.dispatcher.itemIndex, Long.parseLong(paramMessage.obj.toString()));
      return;
    case 3:
      this.dispatcher.callback.onItemAdded(this.dispatcher.itemIndex);
      return;
    case 4:
      this.dispatcher.callback.onItemClicked(this.dispatcher.itemIndex);
      return;
    case 5:
      this.dispatcher.callback.onItemRemoved(this.dispatcher.itemIndex);
      return;
    case 6:
      this.dispatcher.callback.setItemText(this.dispatcher.itemIndex, this.dispatcher.itemText);
      return;
    case 7:
    }
    // Only code 7 reaches this line, because every other case returns inside the switch.
    this.dispatcher.callback.setItemValue(this.dispatcher.itemIndex, Long.parseLong(paramMessage.obj.toString()));
  }
}
