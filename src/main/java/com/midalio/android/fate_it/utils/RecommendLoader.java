/*
 * Loads recommended users and sends a greeting request to all of them at once.
 * requestRecommendList sends a GET with the profile gender under request code 1. onSuccess parses
 * the users and calls sendToUids, which posts their ids under request code 2. The reply to that
 * post also comes back through onSuccess. The two request builders are created on first use and
 * then reused.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecommendLoader
  implements RequestListener
{
  private RequestBuilder adRequest;
  private Context context;
  /**
   * Holds the last parsed recommendation list. It is replaced on each successful code-1 response
   * and read by sendToUids.
   */
  private List recommendList;
  private RequestBuilder recommendRequest;
  /**
   * The request codes route responses in onSuccess: 1 for the recommendation list and 2 for the
   * greeting post.
   */
  public final int typeRecommendList = 1;
  public final int typeSendTo = 2;

  public RecommendLoader(Context paramContext)
  {
    this.context = paramContext;
  }

  private void handleSendResult(ApiResponse paramApiResponse, String paramString)
  {
    if ((paramApiResponse == null) || (!"success".equals(paramApiResponse.getStatus())));
  }

  private void sendToUids()
  {
    HashMap localHashMap = new HashMap();
    // Each uid gets a trailing '|', so uids 5 and 9 give "5|9|". An empty list builds "" and sends
    // nothing.
    StringBuilder localStringBuilder = new StringBuilder("");
    Iterator localIterator = this.recommendList.iterator();
    while (localIterator.hasNext())
    {
      RecommendInfo localRecommendInfo = (RecommendInfo)localIterator.next();
      localStringBuilder.append(localRecommendInfo.getUid()).append("|");
    }
    if ("".equals(localStringBuilder.toString()))
      return;
    localHashMap.put("to_uid", localStringBuilder.toString());
    // The first call builds the request, and later calls reuse it with only the new post
    // parameters.
    if (this.recommendRequest == null)
      this.recommendRequest = RequestBuilder.create(this.context).setUrl(FateApiClient.getInstance().sayHelloUrl).setSilent(false).setPostParams(localHashMap).setShowDialog(false).setRequestCode(typeSendTo).setRequestType(1).setCallback(this);
    else
      this.recommendRequest.setPostParams(localHashMap);
    this.recommendRequest.execute();
  }

  @Override
  public void onFailure(RequestResult paramRequestResult, Exception paramException)
  {
  }

  @Override
  public void onSuccess(RequestResult paramRequestResult)
  {
    if ((paramRequestResult instanceof SuccessResult))
    {
      SuccessResult localSuccessResult = (SuccessResult)paramRequestResult;
      // Parse errors in either branch are swallowed, so a bad response simply ends the chain.
      if (localSuccessResult.getRequestCode() == typeRecommendList)
        try
        {
          this.recommendList = new ResponseParser().parseRecommendUsers(localSuccessResult.getResponse());
          // The greeting is sent only when at least one user was parsed.
          if ((this.recommendList != null) && (this.recommendList.size() > 0))
            sendToUids();
        }
        catch (Exception localException1)
        {
        }
      if (localSuccessResult.getRequestCode() == typeSendTo)
        try
        {
          handleSendResult(new ResponseParser().parseRespCodeResult(localSuccessResult.getResponse()), localSuccessResult.getResponse());
        }
        catch (Exception localException2)
        {
        }
    }
  }

  public void requestRecommendList()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("gender", UserManager.getInstance().getProfile().getGender());
    // The query parameters are set only when the request is first built, so later calls resend the
    // gender captured then.
    if (this.adRequest == null)
      this.adRequest = RequestBuilder.create(this.context).setUrl(FateApiClient.getInstance().sayHiUser2Url).setSilent(false).setQueryParams(localHashMap).setShowDialog(false).setRequestCode(typeRecommendList).setRequestType(0).setCallback(this);
    this.adRequest.execute();
  }
}
