// Stand-in for the juxin "mumu" framework's Module (not served by any registry): a part the
// framework sets up through init().
package com.juxin.mumu.bean.module;

public interface Module {
    void init();
}
