/*
 * Click handler that finishes the owning MyHeartAct, for any view it is attached to.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class FinishClickListener2  implements View.OnClickListener{
  final   MyHeartAct owner;
  FinishClickListener2(MyHeartAct owner
         
         ){
    this.owner=owner;
  }
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
