package com.midalio.android.fate_it.update;

class AdCallbackAdapter implements UpdateCallback {
	final StartGameClickListener clickListener;
	
	AdCallbackAdapter(StartGameClickListener clickListener) {
		super();
		this.clickListener=clickListener;
	}
	
	@Override
	public void onSuccess() {		
		clickListener.game.finish();
	}

	@Override
	public void onFailure() {
		clickListener.game.finish();
	}

}
