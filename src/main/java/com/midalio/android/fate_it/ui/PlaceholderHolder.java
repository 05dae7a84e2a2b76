/*
 * Empty class with no fields or methods.
 */
package com.midalio.android.fate_it.ui;

class PlaceholderHolder {
}
