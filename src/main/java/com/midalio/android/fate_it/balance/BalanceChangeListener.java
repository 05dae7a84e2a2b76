package com.midalio.android.fate_it.balance;

public interface BalanceChangeListener {
	void onBalanceChanged(int type, int value);
}
