/*
 * Declares a package-private class that has no fields or methods.
 */
package com.midalio.android.fate_it.adapter;

class EmptyPlaceholder2{
	
}
