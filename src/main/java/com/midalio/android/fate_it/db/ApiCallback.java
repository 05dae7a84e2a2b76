package com.midalio.android.fate_it.db;

import android.os.Bundle;

/**
 * 数据库操作结果回调，type 为操作类型
 */
public interface ApiCallback {
	void onEvent(int type, boolean success, Bundle data);
}
