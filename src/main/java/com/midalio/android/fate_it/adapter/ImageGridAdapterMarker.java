/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.midalio.android.fate_it.adapter;

class ImageGridAdapterMarker {
}
