package com.midalio.android.fate_it.data.cache;

import android.os.Bundle;

public interface InitListener {
	void onResult(int type, boolean success, Bundle data);
}
