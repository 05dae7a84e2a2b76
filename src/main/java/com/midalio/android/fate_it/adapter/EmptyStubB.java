package com.midalio.android.fate_it.adapter;

class EmptyStubB {
}
