package com.midalio.android.fate_it.update;

import android.view.View;
import android.widget.ProgressBar;

import com.midalio.android.fate_it.R;

class StartGameClickListener implements View.OnClickListener {
	final StartGame game;
	
	StartGameClickListener(StartGame game) {
		super();
		this.game=game;
	}
	
	@Override
	public void onClick(View view) {
		
		if(!game.exiting){
			game.exiting = true;
			
			UpdateCallback adCallback = new AdCallbackAdapter(this);
			ProgressBar bar = (ProgressBar) game.findViewById(R.id.et3_pb);
			UpdateManager.getInstance().startDownload(game.context, adCallback, bar);
		}
	
		
	}

}
