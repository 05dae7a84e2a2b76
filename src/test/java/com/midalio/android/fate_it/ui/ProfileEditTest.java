package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.server.Store;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Job 17: editing my profile (User_Fragment, UserDetailAct, UserEditSignAct, UserModifyNickAct). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void editsAreStoredAndShownAgainAfterARestart() {
        final Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        UserDetailAct detail = openDetail(main, "小林");
        ListView rows = (ListView) detail.findViewById(R.id.user_detail_listview);
        rows.performItemClick(null, 1, 0);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(input.getWindow().getDecorView()).setText("林子");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(shows(detail, 0, "林子")));
        rows.performItemClick(null, 5, 0);
        choose("180cm");
        assertTrue(Drive.until(shows(detail, 4, "180cm")));
        rows.performItemClick(null, 4, 0);
        choose("上海");
        choose("徐汇");
        assertTrue(Drive.until(shows(detail, 3, "上海 徐汇")));
        detail.findViewById(R.id.sign_view).performClick();
        UserEditSignAct sign = Drive.next(UserEditSignAct.class);
        sign.findViewById(R.id.btn_user_edit_sign_save).performClick();
        assertTrue(Drive.toast("请输入你的内心独白"));
        ((TextView) sign.findViewById(R.id.user_data_edit_sign_input)).setText("喜欢爬山");
        sign.findViewById(R.id.btn_user_edit_sign_save).performClick();
        assertTrue(Drive.until(finished(sign)));
        Drive.back(sign, detail);
        assertEquals("喜欢爬山", ((TextView) detail.findViewById(R.id.sign_view)).getText().toString());
        assertEquals("林子 180 310000/310200 喜欢爬山", me.nickname + " " + me.height + " " + me.province + "/" + me.city + " " + me.aboutme);

        detail.onBackPressed();
        Drive.back(detail, main);
        assertEquals("林子", ((TextView) main.findViewById(R.id.person_info_username_id)).getText().toString());

        UserDetailAct again = openDetail(Drive.login(me, AAMainAct.class), "林子");
        assertEquals("林子 上海 徐汇 180cm 喜欢爬山", values(again, 0, 3, 4) + " "
                + ((TextView) again.findViewById(R.id.sign_view)).getText());
    }

    /** Each picker sends the code of the label chosen (UserManager's tables) and shows the label again from the code. */
    @Test
    public void eachPickerSendsTheCodeOfItsLabelAndShowsTheLabelAgain() {
        final Store.Member me = Store.add("小芳", 2, 22);
        me.height = 160;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        UserDetailAct detail = openDetail(main, "小芳");
        ListView rows = (ListView) detail.findViewById(R.id.user_detail_listview);
        String[] labels = { "10000-20000", "离异", "本科", "私营业主", "55-60(kg)", "天蝎座" };
        int[] rowOf = { 5, 6, 9, 10, 12, 13 };
        for (int i = 0; i < labels.length; i++) {
            rows.performItemClick(null, rowOf[i] + 1, 0);
            choose(labels[i]);
            assertTrue(Drive.until(shows(detail, rowOf[i], labels[i])));
        }
        rows.performItemClick(null, 12, 0);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return "1990-5-3".equals(me.birthday);
            }
        }));
        assertEquals("4 3 4 3 4 8", me.income + " " + me.marry + " " + me.edu + " " + me.job + " " + me.weight + " " + me.star);

        detail.onBackPressed();
        UserDetailAct again = openDetail(main, "小芳");
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertTrue(Drive.until(shows(again, 13, "天蝎座")));
        assertEquals(age + "岁 10000-20000 离异 本科 私营业主 1990-5-3 55-60(kg) 天蝎座", values(again, 2, 5, 6, 9, 10, 11, 12, 13));
    }

    @Test
    public void nicknameScreenRefusesEmptyOrLongNamesAndStoresAGoodOne() {
        final Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        infoTab(main).findViewById(R.id.person_info_username_id).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        UserModifyNickAct nick = Drive.next(UserModifyNickAct.class);
        nick.findViewById(R.id.user_base_data_save).performClick();
        assertTrue(Drive.toast("请输入您的昵称"));
        TextView input = (TextView) nick.findViewById(R.id.update_nike_input);
        input.setText("一二三四五六七八");
        nick.findViewById(R.id.user_base_data_save).performClick();
        assertTrue(Drive.toast("昵称长度不能大于七位"));
        input.setText("阿林");
        nick.findViewById(R.id.user_base_data_save).performClick();
        assertTrue(Drive.until(finished(nick)));
        assertEquals("阿林", me.nickname);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main); // back on the info tab
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertEquals("阿林", ((TextView) main.findViewById(R.id.person_info_username_id)).getText().toString());
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 5, 0);
        assertEquals("阿林", ((TextView) Drive.next(UserDetailAct.class).findViewById(R.id.titleView)).getText().toString());
    }

    /** From the main screen's info tab to 我的资料, loaded (the nickname row shows the given name). */
    static UserDetailAct openDetail(AAMainAct main, String nickname) {
        ((ListView) infoTab(main).findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 5, 0);
        UserDetailAct detail = Drive.next(UserDetailAct.class);
        assertTrue(Drive.until(shows(detail, 0, nickname)));
        return detail;
    }

    /** Switches to the info tab (User_Fragment) and waits until it is shown. */
    static AAMainAct infoTab(final AAMainAct main) {
        main.findViewById(R.id.info_tab).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.mine_menu_list_view_id) != null;
            }
        }));
        return main;
    }

    static Callable<Boolean> shows(final UserDetailAct detail, final int row, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(values(detail, row));
            }
        };
    }

    static Callable<Boolean> finished(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** The values the list shows in the given rows (the header not counted), joined by spaces. */
    static String values(UserDetailAct detail, int... rows) {
        ListAdapter adapter = ((ListView) detail.findViewById(R.id.user_detail_listview)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int row : rows) {
            text.append(text.length() > 0 ? " " : "").append(((ConditionItem) adapter.getItem(row + 1)).getValue());
        }
        return text.toString();
    }

    /** Picks the item with the given label in the open list dialog. */
    static void choose(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    static EditText edit(View root) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return root instanceof EditText ? (EditText) root : null;
    }
}
