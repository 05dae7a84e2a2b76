/*
 * Click handler that opens the monthly-letter screen through ActivityNavigator with the owning
 * ListWithButtonView's context, whichever view was clicked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class  LoginButtonClickListener  implements View.OnClickListener{
	  final ListWithButtonView owner;
	  
	  LoginButtonClickListener(ListWithButtonView owner){
		   this.owner = owner;
	  }
	@Override
	public void onClick(View v) {
		ActivityNavigator.openMonthlyLetter(owner.context);
	}
  }
