/*
 * Abstract base joining BitmapLoader loading with the Module lifecycle; subclasses supply init.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.module.Module;
import com.midalio.android.fate_it.app.http.BitmapLoader;

public abstract class LoaderStore extends BitmapLoader implements Module {
}
