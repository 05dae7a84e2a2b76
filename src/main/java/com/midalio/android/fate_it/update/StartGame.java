package com.midalio.android.fate_it.update;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.midalio.android.fate_it.R;

/**
 * Game invitation window: its button downloads the game with a progress bar and closes when the
 * download ends.
 */
public class StartGame extends Activity {
	Context context;
	boolean exiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.start_game);
		findViewById(R.id.et3_start).setOnClickListener(new StartGameClickListener(this));
	}
}
