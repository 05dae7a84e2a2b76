/*
 * One intro page, chosen by the "page" argument that it reads in onCreateView. Pages 0 and 1 show
 * the teaching layout with an image picked by AppCtx.versionFlag. Any other page shows the home
 * layout, whose edtHome click opens NavUserAct and finishes the host activity.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;

public class WelcomeFragment extends Fragment implements View.OnClickListener {

	private int page = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edtHome:
			// Finishing the host takes the intro off the back stack, so pressing back in
			// NavUserAct does not return here.
			startActivity(new Intent(getActivity(), NavUserAct.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		page = getArguments().getInt("page");
		View v = null;
		if (page == 0) {
			v = inflater.inflate(R.layout.welcome_teach_fra, null);
			// A versionFlag of 2 selects the roip image set; every other value uses the default
			// images.
			int resId = AppCtx.versionFlag==2?R.drawable.roip_welcome_1:R.drawable.welcome_1;
			ImageView iv = ((ImageView) v.findViewById(R.id.ivTeach));
			iv.setImageResource(resId);
		} else if (page == 1) {
			v = inflater.inflate(R.layout.welcome_teach_fra, null);
			int resId = AppCtx.versionFlag==2?R.drawable.roip_welcome_2:R.drawable.welcome_2;
			((ImageView) v.findViewById(R.id.ivTeach)).setImageResource(resId);
		} else {
			v = inflater.inflate(R.layout.welcome_home_fra, null);

			v.findViewById(R.id.edtHome).setOnClickListener(this);
		}
		return v;
	}

}
