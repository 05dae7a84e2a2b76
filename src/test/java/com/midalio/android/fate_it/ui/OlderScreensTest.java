package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.server.Money;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.service.BaseService;
import com.midalio.android.fate_it.utils.MailListController;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older screens, which nothing in the current app opens, each started as its intent has it. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void welcomeLeadsThroughTheNavToLoginOrRegister() {
        Drive.backend();
        Robolectric.buildActivity(Welcome_New_Act.class).setup().get().findViewById(R.id.welcome_new_skip).performClick();
        Drive.next(UserNavAct.class).findViewById(R.id.member_login).performClick();
        Drive.nextIntent(UserLoginExtAct.class.getName());
        Robolectric.buildActivity(UserNavAct.class).setup().get().findViewById(R.id.user_register_button).performClick();
        assertEquals(0, Drive.nextIntent(UserRegInfoAct.class.getName()).getIntExtra("request", -1));
    }

    @Test
    public void olderMainScreenShowsItsFourTabs() {
        Store.Member me = Store.add("老版本", 1, 33);
        me.height = 171;
        Drive.login(me, AAMainAct.class);
        final MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.mail_tab).performClick();
        main.findViewById(R.id.nearby_tab).performClick();
        main.findViewById(R.id.profile_tab).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                TextView nick = (TextView) main.findViewById(R.id.person_info_username_id);
                return nick != null && "老版本".equals(nick.getText().toString());
            }
        }));
        main.findViewById(R.id.person_info_img_id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
    }

    @Test
    public void olderGreetingHeartAndVipScreensRun() throws Exception {
        Store.Member me = Store.add("小雪", 2, 25);
        me.height = 160;
        Drive.login(me, AAMainAct.class);
        URLConnection today = new URL("http://api2.app.lovematch.example/Home3/getSayHiUser?gender=2").openConnection();
        today.setRequestProperty("Cookie", "auth=" + me.auth()); // as the older caller fetched the list it hands over
        String json = new Scanner(today.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        BatchSayhi_Act batch = Robolectric.buildActivity(BatchSayhi_Act.class, open(BatchSayhi_Act.class).putExtra("json", json)).setup().get();
        GridView grid = (GridView) batch.findViewById(2131296388);
        assertEquals(Math.min(6, new JSONObject(json).getJSONArray("userList").length()), grid.getAdapter().getCount());
        batch.findViewById(2131296390).performClick();
        assertTrue(batch.isFinishing());

        final WhoMyHeartAct heart = Robolectric.buildActivity(WhoMyHeartAct.class).setup().get();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                android.widget.AdapterView cards = (android.widget.AdapterView) heart.findViewById(R.id.flingContainer);
                return cards.getAdapter().getCount() > 0;
            }
        }));

        FeedItem wall = new FeedItem();
        wall.setTitle("帮我助力");
        wall.setExp("集齐助力就能拿到情侣抱枕");
        wall.setImageUrl("http://api2.app.lovematch.example/img/gift2.png");
        BatchSomething_Act card = Robolectric.buildActivity(BatchSomething_Act.class, open(BatchSomething_Act.class).putExtra("powerWall", wall)).setup().get();
        assertEquals("帮我助力", ((TextView) card.findViewById(R.id.batch_title)).getText().toString());
        card.findViewById(R.id.batchThingCloseImg).performClick();
        Drive.nextIntent(Brilliant_LookingPowerAct.class.getName());

        Robolectric.buildActivity(VipSet_dialog_Act.class).setup().get().findViewById(R.id.vip_u_upgrade).performClick();
        Drive.nextIntent(VipMember.class.getName());
    }

    @Test
    public void nearbyTabListsThoseWithAPositionNearestFirst() {
        Store.Member far = Store.add("远处的她", 2, 26), near = Store.add("近处的她", 2, 24);
        far.x = near.x = 113.0;
        far.y = 28.25;
        near.y = 28.205;
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(113.0);
        here.setLatitude(28.2);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Store.Member me = Store.add("阿远", 1, 28);
        me.height = 176;
        Drive.login(me, AAMainAct.class);
        Robolectric.buildService(BaseService.class).get().requestLocation(); // as each start of the service does
        final MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.nearby_tab).performClick();
        final StringBuilder rows = new StringBuilder();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup list = (ViewGroup) main.findViewById(R.id.listview);
                rows.setLength(0);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (row.findViewById(R.id.nick_name) != null && row.isShown()) {
                        rows.append(((TextView) row.findViewById(R.id.nick_name)).getText()).append(' ')
                                .append(((TextView) row.findViewById(R.id.distance)).getText()).append(';');
                    }
                }
                return rows.length() > 0;
            }
        }));
        assertEquals("近处的她 556m;远处的她 5.56km;", rows.toString());
    }

    @Test
    public void vipBatchGreetingListsPeopleAndGreetsThem() {
        Store.Member me = Store.add("小婷", 2, 23);
        me.height = 162;
        Drive.login(me, AAMainAct.class);
        final Vip_batch_sayhi_Act vip = Robolectric.buildActivity(Vip_batch_sayhi_Act.class,
                open(Vip_batch_sayhi_Act.class).putExtra("tag", "recommend")).setup().get();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                TextView tip = (TextView) vip.findViewById(R.id.tv_vip_batch_textcount);
                return tip.isShown() && tip.getText().toString().matches("本次为你推荐了[1-9]\\d*帅哥")
                        && MailListController.isDataLoaded();
            }
        }));
        vip.findViewById(R.id.btn_vip_batch_confirm).performClick();
        assertTrue(Drive.toast("打招呼完成！"));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void olderPaymentScreenPlacesAnUnpaidOrder() {
        Store.Member me = Store.add("阿飞", 1, 27);
        me.height = 180;
        Drive.login(me, AAMainAct.class);
        final int orders = Money.ORDERS.size();
        Robolectric.buildActivity(PaymentNoAct.class, open(PaymentNoAct.class).putExtra("pay_type", 2).putExtra("pay_id", 11)).setup();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Money.ORDERS.size() > orders;
            }
        }));
        JSONObject order = Money.ORDERS.get(Money.ORDERS.size() - 1);
        assertEquals("unpaid", order.optString("status"));
    }
}
