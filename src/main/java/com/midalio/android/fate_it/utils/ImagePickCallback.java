package com.midalio.android.fate_it.utils;

public interface ImagePickCallback {
    /**
     * 图片选择完成
     *
     * @param path 图片路径
     */
    void onImagePicked(String ... path);
}
