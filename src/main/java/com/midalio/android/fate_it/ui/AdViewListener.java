package com.midalio.android.fate_it.ui;

class AdViewListener implements com.b.a.b_2 {
    final Heart_Fragment fragment;

    AdViewListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 source) {

    }

    @Override
    public void b(com.b.a.a_2 source) {
        // The container may be null; popupShown is reset in either case.
        if (this.fragment.photoContainer != null) {
            this.fragment.photoContainer.removeAllViews();
        }
        this.fragment.popupShown = false;
    }

    @Override
    public void c(com.b.a.a_2 source) {

    }
}
