/*
 * Opens the mail chat for a summary row's conversation once mail data has loaded and a profile
 * exists. Before navigating, it clears the unread count in the model and hides the badge in the
 * row's holder.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;

class SummaryItemClickListener implements View.OnClickListener {
    final MailSummaryAdapter adapter;
    final Mail_Info info;
    final SummaryItemHolder holder;

    SummaryItemClickListener(MailSummaryAdapter adapter, Mail_Info info,
                             SummaryItemHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The controller instance is fetched and discarded, and only the static load flag below
        // decides whether the click proceeds. When data is not loaded, a toast is shown and
        // nothing else happens.
        MailListController.getInstance(adapter.context);
        if(!MailListController.isDataLoaded()){
            ToastUtil.showToast(adapter.context,"数据未加载完成请稍后！",10);
            return ;
        }
        if (UserManager.getInstance().getProfile() == null)
            return;
        // String.valueOf never returns null here. A uid of 0 becomes "0", which the check below
        // rejects.
        String userTo = String.valueOf(UserManager.getInstance().getProfile()
                .getUid());
        String userFrom = info.getOtherId();
        if (userTo != null && !"".equals(userTo) && !"0".equals(userTo)
                && userFrom != null && !"".equals(userFrom)
                && !"0".equals(userFrom)) {
            // The count is cleared in the Mail_Info and the badge hidden directly, so the row
            // shows no unread count without a full rebind.
            info.setUnreadCount(0);
            holder.countView.setVisibility(View.INVISIBLE);
            ActivityNavigator.openMailChat((Activity) adapter.context, userTo,
                    info);
        }
    }
}
