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
    public void onNetResult(RequestResult result)
    {
        SuccessResult request = (SuccessResult) result;
        try {
            // 生成申请视图
            GiftItem gift = activity.messageParser.parseGiftDetail(request.getResponse());
            if (gift != null) {
                activity.showGirlDialog(gift.getName(), gift.getParticipantCount() + "人参与", "需要" + gift
                                .getHelpCount() + "助力",
                        (gift.getStartSeconds() / 60L + "分开始"), gift.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(RequestResult result, Exception exception)
    {
    }
}
