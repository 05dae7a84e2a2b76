package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 特权动态图片初始化
 *
 */
class PrivilegeImageLoadListener implements com.c.a.b.f.a_2
{
    final PrivilegeAct activity;

    PrivilegeImageLoadListener(PrivilegeAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view)
    {
    }

    @Override
    public void a(String imageUri, View view, com.c.a.b.a.b_2 failReason)
    {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage)
    {
        activity.payImage.setImageBitmap(loadedImage);
        activity.headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(String imageUri, View view)
    {
    }
}
