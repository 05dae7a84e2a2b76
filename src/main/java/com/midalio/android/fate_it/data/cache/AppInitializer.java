package com.midalio.android.fate_it.data.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打过招呼的用户；第一次打招呼之后以 type 8 通知监听者开始自动推荐（只一次）
 */
public class AppInitializer {

	private static AppInitializer instance;
	private List<InitListener> listeners = new ArrayList<InitListener>();
	private List<String> greetedIds = new ArrayList<String>();

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void addListener(InitListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void markGreeted(List<String> ids) {
		greetedIds.addAll(ids);
	}

	public void onGreeted(String uid) {
		greetedIds.add(uid);
		if (greetedIds.size() == 1) {
			afterSayHi();
		}
	}

	public void afterSayHi() {
		for (InitListener l : new ArrayList<InitListener>(listeners)) {
			l.onResult(8, true, null);
		}
	}
}
