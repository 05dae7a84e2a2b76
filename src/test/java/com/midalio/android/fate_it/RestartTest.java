package com.midalio.android.fate_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.AAMainAct;
import com.midalio.android.fate_it.ui.GetRechargeAct;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What AppCtx's preferences keep is read back by a new Application instance (the app started again). */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void theServiceQqFetchedOnceADayIsShownAfterARestart() {
        Drive.login(Store.add("小静", 2, 23), AAMainAct.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Other.serviceQq.equals(AppCtx.onSaveQq);
            }
        }));

        AppCtx.onSaveQq = null;
        AppCtx restarted = new AppCtx();
        shadowOf(restarted).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        restarted.onCreate();
        GetRechargeAct recharge = Robolectric.buildActivity(GetRechargeAct.class).setup().get();
        assertEquals("客服QQ：" + Other.serviceQq, ((TextView) recharge.findViewById(R.id.ShowQQ)).getText().toString());
    }
}
