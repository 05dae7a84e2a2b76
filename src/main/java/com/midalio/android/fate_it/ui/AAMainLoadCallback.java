/*
 * Handles the gift-detail request result for AAMainAct. A successful response is parsed into a
 * GiftItem and shown through the activity's girl dialog, and a failed request does nothing.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;

class AAMainLoadCallback implements RequestListener
{
    final AAMainAct activity;

    AAMainLoadCallback(AAMainAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result)
    {
        SuccessResult request = (SuccessResult) result;
        try {
            // 生成申请视图
            GiftItem gift = activity.messageParser.parseGiftDetail(request.getResponse());
            if (gift != null) {
                // A null parse result shows no dialog. The remaining time is divided by 60 with
                // long integer division, so 150 becomes "2分开始" and anything under 60 becomes
                // "0分开始".
                activity.showGirlDialog(gift.getPic(), gift.getAttendNum() + "人参与", "需要" + gift
                                .getZhuli() + "助力",
                        (gift.getRemainTime() / 60L + "分开始"), gift.getId());
            }
        } catch (Exception e) {
            // Any exception from parsing or from building the dialog is only printed, and no
            // dialog is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception exception)
    {
    }
}
