/*
 * Wraps one dispatcher call as a Runnable, so it can be posted or run on another thread with the
 * chosen sync flag and handler.
 */
package com.midalio.android.fate_it.utils;

import android.os.Handler;

class ActionRunnable
  implements Runnable
{
  final ActionDispatcher dispatcher;
  final boolean sync;
  final Handler handler;

  ActionRunnable(ActionDispatcher paramActionDispatcher, boolean paramBoolean, Handler paramHandler)
  {
    this.dispatcher = paramActionDispatcher;
    this.sync = paramBoolean;
    this.handler = paramHandler;
  }

  @Override
  public void run()
  {
    // The flag and handler are fixed when the runnable is built, so every run repeats the same
    // dispatch.
    this.dispatcher.dispatch(this.sync, this.handler);
  }
}
