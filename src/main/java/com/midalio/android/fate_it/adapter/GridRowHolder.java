/*
 * Groups the three cell holders of one grid row for reuse.
 */
package com.midalio.android.fate_it.adapter;

class GridRowHolder{

	public GridCellHolder first, second, third;

	final GridAdapter outer;

	GridRowHolder(GridAdapter parent){
		this.outer = parent;
	}
}
