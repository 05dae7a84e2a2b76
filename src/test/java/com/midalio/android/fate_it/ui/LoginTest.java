package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertNotNull;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsIn() {
        Store.Member m = Store.add("小林", 2, 25);
        AAMainAct a = Drive.login(m, AAMainAct.class);
        System.err.println("DEBUGACC auth after login " + com.midalio.android.fate_it.AppCtx.getString("auth"));
        Drive.settle(2000);
        System.err.println("DEBUGACC auth later " + com.midalio.android.fate_it.AppCtx.getString("auth"));
    }
}
