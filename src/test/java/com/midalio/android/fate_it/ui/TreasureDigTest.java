package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Prizes;
import com.midalio.android.fate_it.server.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: a woman's treasure dig (her brilliant tab), her dig records and her delivery address. */
@RunWith(RobolectricTestRunner.class)
public class TreasureDigTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** She signs up for the open gift from the day's pop-up, finds it in her records and gives her address. */
    @Test
    public void signsUpAndGivesAddress() {
        Store.Member me = Store.add("小芳", 2, 25);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.bitrthday_congras) != null;
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.bitrthday_congras).performClick();
        final Prizes.Ask[] mine = new Prizes.Ask[1];
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                mine[0] = ask(me.uid);
                return mine[0] != null;
            }
        }));
        main.findViewById(R.id.brilliant_tab).performClick();
        assertEquals("每日挖宝", text(main, R.id.bar_title));
        view(main, R.id.recordLayout).performClick();
        assertNotNull(row(main.findViewById(R.id.listPrize), "等待开奖"));
        main.findViewById(R.id.receiveLayout).performClick();
        ((EditText) main.findViewById(R.id.edit_name)).setText("李芳");
        ((EditText) main.findViewById(R.id.edit_phone)).setText("13900001111");
        ((EditText) main.findViewById(R.id.edit_address)).setText("长沙路1号");
        main.findViewById(R.id.text_submit).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Prizes.ADDRESSES.containsKey(me.uid);
            }
        }));
        assertEquals("李芳", Prizes.ADDRESSES.get(me.uid).optString("username"));
        assertEquals("13900001111", Prizes.ADDRESSES.get(me.uid).optString("phone"));
    }

    /** Her saved address fills the brilliant tab's form; changing only the street keeps her saved region. */
    @Test
    public void changingTheStreetKeepsTheSavedRegion() throws Exception {
        final Store.Member me = Store.add("小丽", 2, 25);
        Prizes.ADDRESSES.put(me.uid, new JSONObject().put("province", "110000").put("city", "110100")
                .put("address", "长安街1号").put("phone", "13900003333").put("username", "王丽"));
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.brilliant_tab).performClick();
        view(main, R.id.receiveLayout).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return "王丽".equals(((EditText) main.findViewById(R.id.edit_name)).getText().toString());
            }
        }));
        ((EditText) main.findViewById(R.id.edit_address)).setText("长安街2号");
        main.findViewById(R.id.text_submit).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return "长安街2号".equals(Prizes.ADDRESSES.get(me.uid).optString("address"));
            }
        }));
        assertEquals("110000", Prizes.ADDRESSES.get(me.uid).optString("province"));
        assertEquals("110100", Prizes.ADDRESSES.get(me.uid).optString("city"));
    }

    /** Her won prizes: a phone credit claimed with her number, a sent parcel followed on the tracking page. */
    @Test
    public void claimsWonPrizes() throws Exception {
        Store.Member me = Store.add("小雪", 2, 25);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        long from = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(yesterday).getTime() / 1000;
        Prizes.Ask phone = Prizes.ask(me, 1001, ""), parcel = Prizes.ask(me, 1002, "");
        phone.date = parcel.date = yesterday;
        phone.time = parcel.time = from;
        parcel.company = "shunfeng";
        parcel.expressNo = "SF1234567890";
        for (int i = 0; i < 5; i++) { // five men helped her yesterday morning, before the draw
            Chat.push(String.valueOf(me.uid), 6, new JSONObject().put("fid", "9" + i).put("mtp", 6).put("w", 4)
                    .put("mct", "请问你叫什么名字！###10元话费").put("bx", 0));
        }
        for (JSONObject m : Chat.messages()) {
            if (m.optString("tid").equals(String.valueOf(me.uid))) {
                m.put("mt", String.valueOf(from + 60));
            }
        }
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.brilliant_tab).performClick();
        view(main, R.id.recordLayout).performClick();
        View list = main.findViewById(R.id.listPrize);
        assertNotNull(row(list, "10元话费"));
        main.findViewById(R.id.secondTab).performClick();
        Drive.text(row(list, "10元话费"), "点击领取").performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("13800138000");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.toast("提交成功"));
        assertEquals("13800138000", phone.phone);
        Drive.text(row(list, "情侣抱枕"), "查看物流").performClick();
        Cowry_logistics_info_Act tracking = Drive.next(Cowry_logistics_info_Act.class);
        String url = shadowOf((WebView) tracking.findViewById(R.id.logistics_web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("type=shunfeng&postid=SF1234567890"));
    }

    /** From her digs, the delivery address screen shows what she gave and takes a new one. */
    @Test
    public void changesAddressFromMyDigs() {
        Store.Member me = Store.add("小月", 2, 25);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.startActivity(new Intent(main, Dig_Treasure_Act.class).putExtra("type", 1));
        Drive.next(Dig_Treasure_Act.class).findViewById(R.id.btn_right).performClick();
        final ReceiveAddress_Act address = Drive.next(ReceiveAddress_Act.class);
        address.findViewById(R.id.main_item_address_edit_button).performClick();
        ReceiveAddress_Edit_Act edit = Drive.next(ReceiveAddress_Edit_Act.class);
        ((EditText) edit.findViewById(R.id.main_item_address_edit_name)).setText("李月");
        ((EditText) edit.findViewById(R.id.main_item_address_edit_phone)).setText("13900002222");
        ((EditText) edit.findViewById(R.id.main_item_address_edit_detail)).setText("湘江路2号 3栋");
        edit.findViewById(R.id.rightButton).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        }));
        assertEquals("湘江路2号 3栋", Prizes.ADDRESSES.get(me.uid).optString("address"));
        Drive.back(edit, address);
        assertEquals("李月", text(address, R.id.main_item_address_name));
        assertEquals("湖南株洲", text(address, R.id.main_item_address_area));
    }

    private static Prizes.Ask ask(int uid) {
        for (Prizes.Ask a : Prizes.ASKS.toArray(new Prizes.Ask[0])) {
            if (a.uid == uid) {
                return a;
            }
        }
        return null;
    }

    /** The view of id, once the screen shows it. */
    static View view(final android.app.Activity activity, final int id) {
        Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id) != null;
            }
        });
        return activity.findViewById(id);
    }

    /** The list row under root that shows text (or the text itself outside a list), waited for while the screens load. */
    static View row(final View root, final String text) {
        final View[] found = new View[1];
        Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = Drive.text(root, text);
                return found[0] != null;
            }
        });
        while (found[0] != null && found[0] != root && !(found[0].getParent() instanceof AdapterView)) {
            found[0] = (View) found[0].getParent();
        }
        return found[0];
    }
}
