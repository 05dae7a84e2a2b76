/*
 * Image-pick callback that hands the chosen file paths to the fragment's avatar upload.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.utils.ImagePickCallback;

class UserFragmentStringsCallback implements ImagePickCallback {
    final User_Fragment fragment;

    UserFragmentStringsCallback(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImagePicked(String... paths) {
        // A null array is dropped, but an empty array is still forwarded.
        if (paths != null) {
            fragment.uploadAvatar(paths);
        }
    }
}
