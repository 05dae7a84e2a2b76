/*
 * Click handler that finishes the owning MyYBiUI when its view is clicked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

// 关闭点击事件监听器
class CloseClickListener  implements View.OnClickListener{
	  final  MyYBiUI owner;
	  CloseClickListener(MyYBiUI owner){
	    this.owner=owner;
	  }
	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
