/*
 * Defines the callback that receives item events and item values by item index. ActionHandler
 * calls these methods with the dispatcher's current index, and it parses the long values from the
 * message payload text.
 */
package com.midalio.android.fate_it.utils;

public abstract interface ActionCallback2
{
  public abstract void onItemAdded(int paramInt);

  public abstract void onItemClicked(int paramInt);

  public abstract void onItemRemoved(int paramInt);

  public abstract void setItemCount(int paramInt, long paramLong);

  public abstract void setItemText(int paramInt, String paramString);

  public abstract void setItemTime(int paramInt, long paramLong);

  public abstract void setItemValue(int paramInt, long paramLong);
}
