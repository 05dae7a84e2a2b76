package com.midalio.android.fate_it.balance;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额（金币）变动通知
 */
public class BalanceManager {

	private static BalanceManager instance;
	private List<BalanceChangeListener> listeners = new ArrayList<BalanceChangeListener>();

	public static synchronized BalanceManager getInstance() {
		if (instance == null) {
			instance = new BalanceManager();
		}
		return instance;
	}

	public void addListener(BalanceChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(BalanceChangeListener listener) {
		listeners.remove(listener);
	}

	public void recordChange(int type, int value) {
		for (BalanceChangeListener l : new ArrayList<BalanceChangeListener>(listeners)) {
			l.onBalanceChanged(type, value);
		}
	}
}
