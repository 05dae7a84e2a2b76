/*
 * Opens the pay action for one product when its button is tapped, passing the adapter's context,
 * the product's action URL and the fixed value 1004.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class ProductActionListener implements View.OnClickListener {
	ProductActionListener(ProductAdapter adapter, LabelValueInfo product) {
		this.adapter = adapter;
		this.product = product;
	}

	public void onClick(View view) {
		ActivityNavigator.openPayAction(adapter.context, product.getActionUrl(),
				1004);
	}

	final LabelValueInfo product;
	final ProductAdapter adapter;
}
