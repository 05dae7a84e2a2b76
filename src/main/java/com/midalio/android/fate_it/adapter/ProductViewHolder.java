/*
 * Holds one product_item row's child views so ProductAdapter looks them up once per inflated view
 * and reads them back from the view tag.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProductViewHolder {
	public TextView titleText;
	public TextView priceText;
	public TextView detailText;
	public TextView originalPriceText;
	public TextView noteText;
	ImageView badgeImage;
	Button actionButton;
	final ProductAdapter adapter;

	ProductViewHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
