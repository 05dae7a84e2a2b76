/*
 * Runs MailNotifier.tick on the handler's thread when it gets message code 1, which ReminderTask
 * posts. Other codes pass straight to the base handler.
 */
package com.midalio.android.fate_it.utils;

import android.os.Handler;
import android.os.Message;

class ReminderHandler extends Handler
{
  final MailNotifier notifier;

  ReminderHandler(MailNotifier paramMailNotifier)
  {
    this.notifier = paramMailNotifier;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
      try
      {
        // Exceptions from tick are printed and not rethrown, so one failing tick does not stop the
        // handler.
        this.notifier.tick();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
