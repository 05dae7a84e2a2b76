package com.midalio.android.fate_it;

public final class R {
}
