/*
 * Holds the views of one grid cell, filled once by GridAdapter when a row is inflated; outer keeps
 * the adapter that created it.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GridCellHolder{

	public RelativeLayout container;

	public ImageView imageView;

	public ImageView statusIcon;

	public ImageView badgeIcon;

	public ImageView actionIcon;

	public TextView titleText;

	public TextView subtitleText;

	final GridAdapter outer;

	GridCellHolder(GridAdapter parent){
		this.outer = parent;
	}
}
