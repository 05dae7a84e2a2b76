/*
 * Runs on a Timer thread and posts message 1 to the notifier's handler, so tick runs on that
 * handler's thread instead.
 */
package com.midalio.android.fate_it.utils;

import java.util.TimerTask;

class ReminderTask extends TimerTask
{
  final MailNotifier notifier;

  ReminderTask(MailNotifier paramMailNotifier)
  {
    this.notifier = paramMailNotifier;
  }

  @Override
  public void run()
  {
    this.notifier.handler.sendEmptyMessage(1);
  }
}
