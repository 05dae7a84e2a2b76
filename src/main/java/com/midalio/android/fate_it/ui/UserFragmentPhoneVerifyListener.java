/*
 * Click handler that opens PhoneVerify_Act from the fragment and tells it whether the phone is
 * already verified; the result returns to the fragment under request code 103.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.UserManager;

class UserFragmentPhoneVerifyListener implements View.OnClickListener {
    final User_Fragment fragment;

    UserFragmentPhoneVerifyListener(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flag is read at click time, so the extra reflects the profile as it is now.
        boolean verified = UserManager.getInstance().getProfile().isPhoneVerified();
        Intent intent = new Intent(fragment.context, PhoneVerify_Act.class);
        intent.putExtra("isVerify", verified);
        fragment.startActivityForResult(intent, 103);
    }
}
