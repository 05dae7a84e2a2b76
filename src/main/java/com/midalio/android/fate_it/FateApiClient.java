/*
 * Holds the endpoint URLs of the app's HTTP API and builds the query strings that send device,
 * channel, version and location values to the server, either as plain text or DES-encrypted and
 * Base64-encoded. buildBaseParams produces the shared prefix, and the build*Params methods add
 * coordinates, uid, sex and sometimes type or online time; the encrypted variants pass the result
 * through encryptDes. sendUserDigRequest posts an encrypted report to the stats base at most once
 * per day for each user and type key. onSuccess stores today's date under that key when the server
 * answers success, and later calls that day compare against it and return without sending.
 * recordAction and recordActionWithData append timestamped entries to one chain string kept in
 * preferences.
 */
package com.midalio.android.fate_it;

import android.content.Context;
import android.util.Base64;

import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.SdCardStringStore;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RequestListener, so every request sent through requestSender reports back to
 * onSuccess or onFailure here. getInstance keeps one shared object in a static field, and
 * sendUserDigRequest reads statsBase through that field, so getInstance must have run before any
 * report is sent.
 */
public class FateApiClient implements RequestListener {

	/* *********************************************
	 *
	 * API地址相关
	 *
	 **********************************************/
    private static FateApiClient instance = null;
    /**
     * Created on the first report that passes every check in sendUserDigRequest and reused
     * afterwards; each later report only replaces its URL, tag, POST parameters and request code
     * before executing.
     */
    private RequestBuilder requestSender;
    public CookieStore cookieStore;
    
    /**
     * The display's width in pixels, set when the main screen starts.
     */
    public int displayWidth = 0;
    
    /**
     * The display's height in pixels, set when the main screen starts.
     */
    public int displayHeight = 0;
    
    /**
     * 开始
     */
    public String startFromKey = "start_from";
    
    /**
     * 第一个
     */
    public int typeFirst = 1;
    
    /**
     * 第二个
     */
    public int typeSecond = 2;
    
    /**
     * 第三个
     */
    public int typeThird = 3;
    
    /**
     * 第四个
     */
    public int typeFourth = 4;

    /**
     * 屏幕宽高
     */
    public int screenWidth, screenHeight;
    
    /**
     * Instance field initializers run in declaration order, so these base fields must stay above
     * every URL field that concatenates them; an initializer that used one of them by simple name
     * before its declaration would not compile.
     */
    public final String apiBase = apiBaseUrl();
    public final String uploadBase = uploadBaseUrl();
    public final String siteBase = siteBaseUrl();
    public final String statsBase = statsBaseUrl();
    public final String uploadIndexUrl = "http://upload2.lovematch.example/index";
    
    /**
     * 心动
     */
    public final String heartAddUrl = apiBase + "Heart/add";
    
    /**
     * 心动列表
     */
    public final String heartListUrl = apiBase + "Heart/list";
    
    /**
     * ME列表
     */
    public final String heartMeListUrl = apiBase + "Heart/heartMeList";
    
    /**
     * 心动列表 2
     */
    public final String heartEachListUrl = apiBase + "Heart/heartEachList";
    
    /**
     * 注册1
     */
    public final String quickRegUrl = apiBase + "public/quickReg";
    
    /**
     * 注册2
     */
    public final String quickReg2Url = apiBase + "public/quickReg2";
    
    /**
     * 登录
     */
    public final String loginUrl = apiBase + "public/login";
    
    /**
     * 检查
     */
    public final String checkLoginUrl = apiBase + "public/checkLogin";
    
    /**
     * 修改用户
     */
    public final String modifyUserDataUrl = apiBase + "user/modifyUserData";
    
    /**
     * 上传头像
     */
    public final String uploadAvatarUrl = uploadBase + "index/uploadAvatar";
    
    /**
     * 邂逅
     */
    public final String sayHiUserUrl = apiBase + "Home3/getSayHiUser";
    
    public final String preciousUserListUrl = apiBase + "Precious/userList";
    
    /**
     * 招呼
     */
    public final String sayHiUser2Url = apiBase + "user/getSayHiUser2";
    
    /**
     * 招呼
     */
    public final String sayHelloUrl = apiBase + "user/sayHello";
    
    /**
     * 用户详情
     */
    public final String userDetailUrl = apiBase + "user/detail";
    
    /**
     * 上传照片
     */
    public final String uploadPhotoUrl = uploadBase + "index/uploadPhoto";
    
    /**
     * 删除照片
     */
    public final String deletePicUrl = apiBase + "user/deletePic";
    
    public final String modifyRequireUrl = apiBase + "user/modifyUserRequire";
    
    /**
     * 新消息
     */
    public final String msgNewUrl = apiBase + "msg/getNew";
    
    /**
     * 用户信息详情
     */
    public final String otherDetailUrl = apiBase + "home2/otherDetail";
    
    public final String simpleDetailUrl = apiBase + "user/getSimpleDetail";
    
    /**
     * 修改密码
     */
    public final String modifyPasswordUrl = apiBase + "user/modifyPassword";
    
    /**
     * 分享原份币
     */
    public final String shareAddYbUrl = apiBase + "user/shareAddYb";
    
    /**
     * 关注列表
     */
    public final String followListUrl = apiBase + "user/myFollowList";
    
    /**
     * 关注我的
     */
    public final String followMeListUrl = apiBase + "user/followMeList";
    
    /**
     * 意见反馈
     */
    public final String feedbackUrl = apiBase + "user/feedback";
    
    /**
     * 打招呼
     */
    public final String sayHelloV2Url = apiBase + "user/sayHello";
    
    /**
     * 超级搜索
     */
    public final String svipSearchUrl = apiBase + "/index/getSVIPSearchList";
    
    /**
     * 快速注册
     */
    public final String quickRegAltUrl = apiBase + "public/quickReg";
    
    public final String userIdUrl = apiBase + "index/userId";
    
    /**
     * 我要领奖
     */
    public final String receiveActivityUrl = apiBase + "user/receiveActivity";
    
    public final String activityUrl = apiBase + "user/Activity";
    
    /**
     * 发给全部
     */
    public final String sendToAllUrl = apiBase + "msg/sendToAll";
    
    /**
     * 个人推送
     */
    public final String userIdsMessageUrl = apiBase + "msg/getUserIdsMessage";
    
    /**
     * 下载完成
     */
    public final String downCompleteUrl = apiBase + "pkg/downComplete";
    
    /**
     * 支付列表
     */
    public final String payListUrl = payListBaseUrl();
    
    /**
     * 应用列表
     */
    public final String appListUrl = apiBase + "pkg/getAppList";
    
    public final String prizeListUrl = apiBase + "prize/prizeList01";
    
    /**
     * 我的求助
     */
    public final String myHelpWallUrl = apiBase + "Prize/getMyHelpWall";
    
    /**
     * 发送求助
     */
    public final String sendHelpUrl = apiBase + "Prize/sendHelp";
    
    /**
     * 其它人求助源
     */
    public final String helpWallUrl = apiBase + "Prize/getHelpWall";

    /**
     * 发布求助宣言
     */
    public final String promiseUrl = apiBase + "Prize/promise";
    
    public final String prizeLogUrl = apiBase + "prize/prizeLog";
    
    /**
     * 支付宝
     */
    public final String alipayUrl = siteBase + "user/alipay";
    
    /**
     * 银联
     */
    public final String unionPayUrl = unionPayBaseUrl();
    
    /**
     * 一卡通
     */
    public final String cardPayUrl = cardPayBaseUrl();
    
    /**
     * 微信支付
     */
    public final String weChatPayUrl = siteBase + "user/weChatNewPay";
    
    /**
     * 天使会员
     */
    public final String angelPayFUrl = siteBase + "user/angelPayF";
    
    /**
     * 天使会员1
     */
    public final String angelPayBUrl = siteBase + "user/angelPayB";
    
    /**
     * 天使会员2
     */
    public final String angelPayUrl = siteBase + "user/angelPay";
    
    public final String checkSzPayUrl = checkSzPayBaseUrl();
    
    /**
     * 天使会员查询
     */
    public final String angelQueryUrl = siteBase + "user/anglePayQuery";
    
    public final String chargeDetailUrl = apiBase + "user/getChargeUserDetail";
    
    /**
     * 检查更新
     */
    public final String checkUpdateUrl = apiBase + "public/checkUpdate";
    
    /**
     * 提交地址
     */
    public final String userAddressUrl = apiBase + "Prize/userAddress";
    
    /**
     * 获取收货地址
     */
    public final String addressUrl = apiBase + "Prize/getAddress";
    
    /**
     * 玫瑰花列表
     */
    public final String preciousListUrl = apiBase + "Precious/PreciousList";
    
    /**
     * 我的花
     */
    public final String myPreciousUrl = apiBase + "Precious/MyPrecious";
    
    public final String otherPreciousUrl = apiBase + "Precious/otherPrecious";
    
    public final String roseAuthUrl = apiBase + "rose/roseAuth";
    
    /**
     * 赠送的玫瑰花的求助源
     */
    public final String preciousHelpWallUrl = apiBase + "Precious/getHelpWall";
    
    /**
     * 发布赠送的玫瑰花的求助帖
     */
    public final String preciousSendHelpUrl = apiBase + "Precious/sendHelp";
    
    /**
     * 玫瑰花领奖
     */
    public final String preciousPrizeInfoUrl = apiBase + "Precious/userPrizeInfo";
    
    /**
     * 玫瑰花领奖列表
     */
    public final String preciousPrizeListUrl = apiBase + "Precious/prizeList01";
    
    /**
     * 领取玫瑰花的用户列表
     */
    public final String preciousPrizeUserListUrl = apiBase + "Precious/prizeUserList";
    
    /**
     * 领奖详细
     */
    public final String preciousPrizeDetailUrl = apiBase + "Precious/PrizeDetail";
    
    /**
     * 领奖
     */
    public final String preciousPrizeUrl = apiBase + "Precious/prize";
    
    /**
     * 周边攻略
     */
    public final String aroundUrl = apiBase + "public/around";
    
    /**
     * 发送验证码
     */
    public final String sendSmsUrl = apiBase + "public/sendSMS";
    
    /**
     * 绑定手机
     */
    public final String bindPhoneUrl = apiBase + "user/bindCellPhone";
    
    /**
     * 浏览用户
     */
    public final String viewMeListUrl = apiBase + "user/viewMeList";
    
    /**
     * Banner
     */
    public final String bannerUrl = apiBase + "user/banner";
    
    /**
     * 幸运夺宝
     */
    public final String luckyUrl = apiBase + "lucky/getLucky";
    
    /**
     * 幸运夺宝兑换记录
     */
    public final String luckyModifyBillUrl = apiBase + "lucky/modifyBill";
    /**
     * Query fragments meant to be joined in this order: timestampParam begins with '?' and so must
     * come first, while hashParam and uidParam begin with '&' and follow it. For example, a URL
     * plus timestampParam, 123, hashParam and h gives "...?ts=123&hash=h".
     */
    public final String timestampParam = "?ts=";
    public final String hashParam = "&hash=";
    public final String uidParam = "&uid=";
    
    /**
     * 新消息列表
     */
    public final String newMessageListUrl = apiBase + "msg/getNewMessageList";
    
    /**
     * 发送消息
     */
    public final String sendMessageUrl = apiBase + "msg/send";
    
    /**
     * 对话记录
     */
    public final String messageHistoryUrl = apiBase + "msg/history";
    
    /**
     * 未读消息
     */
    public final String unreadNumUrl = apiBase + "user/unreadMessageNum";
    
    public final String readMessage2Url = apiBase + "msg/rR2";
    public final String readMessageUrl = apiBase + "msg/rR";
    public final String readAllUrl = apiBase + "Msg/rRAll";
    
    /**
     * 红点
     */
    public final String hdNewUrl = apiBase + "user/getHDNew";
    
    /**
     * 关于页面
     */
    public final String aboutPageUrl = "http://www.lovematch.example/appPage/hd_about_2015_8_25.html";
    
    /**
     * 我的关注者有谁
     */
    public final String myFollowerUrl = apiBase + "follow/getMyFollower";
    
    /**
     * 我关注的人有谁
     */
    public final String followMyUsersUrl = apiBase + "follow/getFollowMyUsers";
    
    /**
     * 关注
     */
    public final String followUrl = apiBase + "follow/follow";
    
    /**
     * 取消关注
     */
    public final String unfollowUrl = apiBase + "follow/unfollow";
    
    public final String preciousPrizeLogUrl = apiBase + "Precious/prizeLog";
    
    public final String prizeModifyBillUrl = apiBase + "prize/modifyBill";
    
    public final String haiDaoTaskUrl = apiBase + "HaiDao/taskList";
    
    /**
     * 分享
     */
    public final String haiDaoShareUrl = apiBase + "HaiDao/share";
    
    /**
     * 分享
     */
    public final String shareTestUrl = apiBase + "Share/test";
    
    /**
     * 分享
     */
    public final String shareTestEndUrl = apiBase + "Share/testEnd";
    
    /**
     * 快递
     */
    public final String kuaidiIndexUrl = kuaidiBaseUrl();
    
    public final String searchPowerUrl = apiBase + "user/searchPower";
    
    /**
     * 服务QQ
     */
    public final String serviceQqUrl = apiBase + "user/serviceQQ";

	/* *********************************************
	 *
	 * Service int 标签
	 *
	 **********************************************/

    /**
     * 接收消息
     */
    public String receiveMessageAction = "android.fate_it.service.receive.message";

    public String appAction = "android.fate_it.a";

    /**
     * 用户消息
     */
    public String userMessageAction = "android.fate_it.service.user_message";

    /**
     * 提交
     */
    public String submitAction = "android.fate_it.service.submit";

    /**
     * 窗口
     */
    public String windowAction = "android.fate_it.service.window";

    public String onShowAction = "android.fate_it.service.onshow";

    public String onShowClockAction = "android.fate_it.service.onshowclock";

    /**
     * 关闭广告
     */
    public String closeAdAction = "android.fate_it.service.closead";

    /**
     * sdcard目录
     */
    public String sdcardDir = "/sdcard/Fate_it/";

    /**
     * 空值
     */
    public String emptyValue = null;

    /**
     * 默认标记 false
     */
    public boolean flagDefault = false;

    /**
     * 10000
     */
    public String code10000 = "10000";

    /**
     * 10001
     */
    public String code10001 = "10001";

    /**
     * 10002
     */
    public String code10002 = "10002";

    /**
     * 10003
     */
    public String code10003 = "10003";

    /**
     * 10004
     */
    public String code10004 = "10004";

    /**
     * 10005
     */
    public String code10005 = "10005";

    /**
     * 10006
     */
    public String code10006 = "10006";

    /**
     * 10007
     */
    public String code10007 = "10007";

    public static String defaultHost = "no_host";

	/* *********************************************
	 *
	 * 静态类
	 *
	 **********************************************/

    /**
     * Instantiates a new api client.
     */
    public FateApiClient() {
    }

    /**
     * Gets the single instance of ApiClient.
     *
     * @return single instance of ApiClient
     */
    public static FateApiClient getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new FateApiClient();
        }
        return instance;
    }

	/* *********************************************
	 *
	 * API 私有地址
	 *
	 **********************************************/

    /**
     * Base url.
     *
     * @return the string
     */
	private String apiBaseUrl() {
        // Builds the API base from a character array. The array ends with '/', which is why the
        // path constants appended to apiBase carry no leading slash.
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'a', 'p', 'i', '2', '.', 'a', 'p', 'p', '.', 'l', 'o', 'v', 'e',
                'm', 'a', 't', 'c', 'h', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/' };
        return new String(base);
	}

    /**
     * Base url.
     *
     * @return the string
     */
	private String uploadBaseUrl() {
        // Builds the upload base, which also ends with '/', so that uploadAvatarUrl and
        // uploadPhotoUrl can append their paths directly.
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'u', 'p', 'l', 'o', 'a', 'd', '.', 'i', 'm', 'g', '.', 'l', 'o',
                'v', 'e', 'm', 'a', 't', 'c', 'h', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/' };
        return new String(base);
	}

    /**
     * Site url.
     *
     * @return the string
     */
    private String siteBaseUrl() {
        // Builds the site base used by the Alipay, WeChat and angel membership payment URLs; like
        // the other bases, it ends with '/'.
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'p', '.', 'a', 'p', 'p', '.', 'l', 'o', 'v', 'e', 'm', 'a', 't',
                'c', 'h', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/' };
        return new String(base);
    }

    /**
     * @return the string
     */
    private String statsBaseUrl() {
        // Builds the stats base. sendUserDigRequest appends "T" to it to form the URL its reports
        // are posted to.
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 't', 'j', '.', 'a', 'p', 'p', '.', 'l', 'o', 'v', 'e', 'm', 'a',
                't', 'c', 'h', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/' };
        return new String(base);
    }


	/* *********************************************
	 *
	 * 支付地址
	 *
	 **********************************************/

    /**
     * 　支付地址
     *
     * @return the string
     */
    private String payListBaseUrl() {

        // Returns a complete endpoint rather than a base, so payListUrl takes this value as it
        // stands and appends nothing.
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'p', 'a', 'y', '.', 'a', 'p', 'p', '.', 'p', 'a', 'y', 's', 'i',
                't', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'u', 's', 'e', 'r', '/', 'p', 'a', 'y', 'L', 'i', 's',
                't' };

        return new String(base);

    }

    /**
     * Returns a complete endpoint that unionPayUrl uses directly, with no path appended.
     */
    private String unionPayBaseUrl() {
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'p', 'a', 'y', '.', 'a', 'p', 'p', '.', 'p', 'a', 'y', 's', 'i',
                't', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'u', 's', 'e', 'r', '/', 'u', 'n', 'i', 'o', 'n', 'P',
                'a', 'y' };
        return new String(base);
    }

    /**
     * Returns a complete endpoint that cardPayUrl uses directly.
     */
    private String cardPayBaseUrl() {
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'p', 'a', 'y', '.', 'a', 'p', 'p', '.', 'p', 'a', 'y', 's', 'i',
                't', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'u', 's', 'e', 'r', '/', 'c', 'a', 'r', 'd' };
        return new String(base);
    }

    /**
     * Returns a complete endpoint that checkSzPayUrl uses directly.
     */
    private String checkSzPayBaseUrl() {
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'p', 'a', 'y', '.', 'a', 'p', 'p', '.', 'p', 'a', 'y', 's', 'i',
                't', 'e', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'u', 's', 'e', 'r', '/', 'c', 'h', 'e', 'c', 'k', 'S',
                'Z', 'P', 'a', 'y' };
        return new String(base);
    }

    /**
     * Returns the complete page address kept in kuaidiIndexUrl. Unlike the other builders, it does
     * not end with '/'.
     */
    private String kuaidiBaseUrl() {
        char base[] = { 'h', 't', 't', 'p', ':', '/', '/', 'm', '.', 'k', 'u', 'a', 'i', 'd', 'i', '1', '0', '0', '.', 'c',
                'o', 'm', '/', 'i', 'n', 'd', 'e', 'x', '_', 'a', 'l', 'l', '.', 'h', 't', 'm', 'l' };
        return new String(base);
    }

	/* *********************************************
	 *
	 * API 核心方法
	 *
	 **********************************************/

	/**
	 * Make param.
	 *
	 * @return the string
	 * @throws InvalidAlgorithmParameterException the invalid algorithm parameter exception
	 * @throws InvalidKeyException                the invalid key exception
	 * @throws NoSuchAlgorithmException           the no such algorithm exception
	 * @throws InvalidKeySpecException            the invalid key spec exception
	 * @throws BadPaddingException                the bad padding exception
	 * @throws IllegalBlockSizeException          the illegal block size exception
	 * @throws NoSuchPaddingException             the no such padding exception
	 */
	public String buildEncryptedParams(Context context) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
        // Writes the same device and channel fields as buildBaseParams, but puts the map
        // coordinates x and y where install_time would go. A null AppCtx value is written as the
        // text null.
        StringBuilder sb = new StringBuilder();
        sb.append("c_uid=").append(AppCtx.mainChannel)
                .append("&c_sid=").append(AppCtx.subChannelName)
                .append("&imei=").append(AppCtx.deviceId)
                .append("&imsi=").append(AppCtx.subscriberId).append("&mac=")
                .append(AppCtx.macAddress).append("&cell_phone=")
                .append(AppCtx.phoneNumber).append("&v=")
                .append(AppCtx.versionCode).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&network=")
                .append(NetworkHelper.getNetworkType(context));
        String paramString = sb.toString();
		// Encrypts with a fixed literal key. encryptDes uses that key both as the DES key and as
		// the IV, so the literal must be at least 8 bytes long or key creation throws.
		return encryptDes(paramString, "CHANGEME");
	}

	/**
	 * Make param.
	 *
	 * @return the string
	 */
	public String buildUserParams(Context context, String uid, int sex) {
        StringBuilder sb = new StringBuilder();
        // Returns plain text that is not encrypted: the base prefix, then the coordinates, uid and
        // sex. For example, uid "42" and sex 1 end the string with "&uid=42&sex=1".
        sb.append(this.buildBaseParams(context)).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&uid=").append(uid).append("&sex=").append(sex);
		return sb.toString();
	}

	/**
	 * Make param.
	 *
	 * @return the string
	 * @throws InvalidAlgorithmParameterException the invalid algorithm parameter exception
	 * @throws InvalidKeyException                the invalid key exception
	 * @throws NoSuchAlgorithmException           the no such algorithm exception
	 * @throws InvalidKeySpecException            the invalid key spec exception
	 * @throws BadPaddingException                the bad padding exception
	 * @throws IllegalBlockSizeException          the illegal block size exception
	 * @throws NoSuchPaddingException             the no such padding exception
	 */
	public String buildTypedEncryptedParams(Context context, String uid, int fromType, int sex)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// The value stored under uid + "type" has the form "<compact date>=<value>". The default
		// "1=1" stands for nothing stored.
		String type = AppCtx.getStringOr(uid + "type", "1=1");
		// Falls back to type "1" when nothing is stored or when the part before the first '=' is
		// not today's compact date. Only in the matching case is the stored string kept, and it is
		// then appended whole, date prefix included.
		if (type.equals("1=1") || !TimeUtil.getCompactDateString().equals(type.split("=")[0])) {
			type = "1";
		}
        StringBuilder sb = new StringBuilder();
        sb.append(this.buildBaseParams(context)).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&uid=")
                .append(uid).append("&type=").append(type).append("&from_type=").append(fromType).append("&sex=")
                .append(sex);
		// The type, from_type and sex values are all inside the encrypted string, so the server
		// can read them only after decrypting with the same key.
		String emParams = encryptDes(sb.toString(), "CHANGEME");
		return emParams;
	}

    /**
     * Same layout as buildUserParams plus online_time, which is appended exactly as the caller
     * passes it; no unit conversion happens here. The string is then encrypted.
     */
    public String buildOnlineEncryptedParams(Context context, String uid, int sex, long time)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        StringBuilder sb = new StringBuilder();
        sb.append(this.buildBaseParams(context)).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&uid=").append(uid).append("&sex=").append(sex).append("&online_time=").append(time);
        String paramString = sb.toString();
        String emParams = encryptDes(paramString, "CHANGEME");
        return emParams;
    }

	/**
	 * Encrypt.
	 *
	 * @param data the data
	 * @param key  the key
	 * @return the string
	 * @throws InvalidAlgorithmParameterException the invalid algorithm parameter exception
	 * @throws InvalidKeyException                the invalid key exception
	 * @throws NoSuchAlgorithmException           the no such algorithm exception
	 * @throws InvalidKeySpecException            the invalid key spec exception
	 * @throws BadPaddingException                the bad padding exception
	 * @throws IllegalBlockSizeException          the illegal block size exception
	 * @throws NoSuchPaddingException             the no such padding exception
	 */
	public String encryptDes(String data, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// getBytes() and the new String in decryptDes both use the platform default charset, so
		// text round-trips through the two methods only when both sides share that charset.
		byte[] input = data.getBytes();
		// The key bytes serve as the IV as well, so the same string fixes both values, and
		// decryptDes must be given the identical key.
		IvParameterSpec ips = new IvParameterSpec(key.getBytes());
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		// DESKeySpec reads the first 8 bytes of the key. A key shorter than 8 bytes makes the
		// DESKeySpec constructor throw InvalidKeyException before this line is reached.
		SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, ips);
		// 正式执行加密操作
		byte[] data_ = cipher.doFinal(input);
        // Base64.DEFAULT can insert line breaks and a trailing newline and uses '+', '/' and '='.
        // This is why sendUserDigRequest URL-encodes the result before posting it.
        String hash = Base64.encodeToString(data_, Base64.DEFAULT);

		return hash;
	}

    /**
     * Reverses encryptDes: it Base64-decodes the input, then decrypts with the same key and IV. A
     * different key or input that did not come from encryptDes normally fails with
     * BadPaddingException.
     */
    public String decryptDes(String content, String key) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        IvParameterSpec ips = new IvParameterSpec(key.getBytes());
        byte[] data = Base64.decode(content, Base64.DEFAULT);
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKey securekey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, ips);
        byte[] result = cipher.doFinal(data);
        String ss = new String(result);
        return ss;
    }

	/* *********************************************
	 *
	 * 请求
	 *
	 **********************************************/

	/**
	 * Send user dig request.
	 *
	 * @param userId the user id
	 * @param sex    the sex
	 * @param type   the type
	 */
	public void sendUserDigRequest(Context context, String userId, int sex, int type) {
		try {
			// No network, a null or empty userId, or a negative sex ends the call silently. No
			// request is made and nothing is stored.
			if (!NetworkHelper.isNetworkConnected(context)) {
				return;
			}
			if (userId == null || "".equals(userId)) {
				return;
			}

			if (sex < 0) {
				return;
			}

			// The tag under which success is recorded: userId followed by the type digits, so
			// userId "42" and type 3 give "423".
			String key = userId + type;
			// Holds the compact date stored by onSuccess after the last successful report for this
			// key, or null or empty if none was stored.
			String token = AppCtx.getString2(key);
			String current = TimeUtil.getCompactDateString();

			// 当天尚未成功上报时才发送
			if (token == null || "".equals(token) || !current.equals(token)) {
                // Adds a ts value of the current Unix seconds, unlike the other builders, so two
                // reports sent on the same day differ in their plain text.
                StringBuilder sb = new StringBuilder();
                sb.append(this.buildBaseParams(context)).append("&x=")
                        .append(AppCtx.mapLongitude).append("&y=")
                        .append(AppCtx.mapLatitude).append("&uid=")
                        .append(userId).append("&sex=").append(sex).append("&from_type=").append(type).append("&ts=").append(TimeUtil.currentUnixSeconds());
				String edString = sb.toString();
				String emString = encryptDes(edString, "CHANGEME");
				// URL-encoding keeps '+', '/', '=' and newlines from the Base64 output intact
				// inside the form-encoded hash parameter.
				emString = URLEncoder.encode(emString, "UTF-8");

				if (null == requestSender) {
					requestSender = RequestBuilder.create(context).setRequestType(1).setCallback(this);
				}

				requestSender.setUrl(instance.statsBase + "T");
				Map<String, String> postParams = new HashMap<>();
				postParams.put("hash", emString);

				// The tag travels with the request and comes back in onSuccess, which uses it as
				// the preference key to mark as done today.
				requestSender.setTag(key);
				requestSender.setPostParams(postParams);
				// Request code 7 is the value onSuccess switches on. Changing it here without
				// changing onSuccess would leave successful reports unrecorded, so they would be
				// sent again.
				requestSender.setRequestCode(7);

				requestSender.execute();
			}
		} catch (Exception e) {
			// Any failure, including encryption or URL-encoding, is printed and the report is
			// dropped. Since no date is stored, the next call tries again.
			e.printStackTrace();
		}
	}

    /**
     * The common prefix for every plain and encrypted parameter string. AppCtx values are appended
     * without URL-encoding, and a null one appears as the text null.
     */
    public String buildBaseParams(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append("c_uid=").append(AppCtx.mainChannel)
                .append("&c_sid=").append(AppCtx.subChannelName)
                .append("&imei=").append(AppCtx.deviceId)
                .append("&imsi=").append(AppCtx.subscriberId).append("&mac=")
                .append(AppCtx.macAddress).append("&cell_phone=")
                .append(AppCtx.phoneNumber).append("&v=")
                .append(AppCtx.versionCode).append("&install_time=")
                .append(getActivationTime()).append("&network=")
                .append(NetworkHelper.getNetworkType(ctx));
        return sb.toString();
    }

	/* *********************************************
	 *
	 * 行为
	 *
	 **********************************************/

    public String buildProfileParams(Context ctx, String uid, int sex) {
        // Produces the same string as buildUserParams and buildQueryParams for the same arguments.
        StringBuilder sb = new StringBuilder();
        sb.append(this.buildBaseParams(ctx)).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&uid=")
                .append(uid).append("&sex=").append(sex);
        return sb.toString();
    }

    /**
     * Identical in output to buildProfileParams; neither encrypts the result.
     */
    public String buildQueryParams(Context ctx, String uid, int sex) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.buildBaseParams(ctx)).append("&x=")
                .append(AppCtx.mapLongitude).append("&y=")
                .append(AppCtx.mapLatitude).append("&uid=")
                .append(uid).append("&sex=").append(sex);
        return sb.toString();
    }

	/**
	 * Record action.
	 *
	 * @param context the context
	 * @param type    the type
	 */
	public void recordAction(Context context, int type) {
		try {
			// The chain is a list of "type,seconds" entries joined by '|'. Type 3 at 1000 seconds
			// gives "3,1000"; a later type 5 at 1010 makes it "3,1000|5,1010".
			final PrefsStore pref = PrefsStore.getInstance(context);
			// recordActionWithData writes to the same preference key, so both methods extend one
			// shared chain, and their entries interleave in call order.
			String chain = pref.getString(AppCtx.lastLocationTag);
			if (null == chain) {
				chain = type + "," + TimeUtil.currentUnixSeconds();
			} else {
				chain = chain + "|" + type + "," + TimeUtil.currentUnixSeconds();
			}
			pref.putString(AppCtx.lastLocationTag, chain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Record action.
	 *
	 * @param context  the context
	 * @param type     the type
	 * @param segments the segments
	 */
	public void recordActionWithData(Context context, int type, String segments) {
		try {
			final PrefsStore pref = PrefsStore.getInstance(context);
			String chain = pref.getString(AppCtx.lastLocationTag);
			if (null == chain) {
				// Each entry adds a third comma-separated field holding segments as given. With
				// type 2, time 1000 and segments "a", the entry is "2,1000,a".
				chain = type + "," + TimeUtil.currentUnixSeconds() + "," + segments;
			} else {
				chain = chain + "|" + type + "," + TimeUtil.currentUnixSeconds() + "," + segments;
			}
			pref.putString(AppCtx.lastLocationTag, chain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(RequestResult response) {
		// Casts without checking, so this method expects every result passed to it to be a
		// SuccessResult. The tag is expected to be the String key set in sendUserDigRequest.
		int type = ((SuccessResult) response).getRequestCode();
		String json = ((SuccessResult) response).getResponse();
		String data = (String) ((SuccessResult) response).getTag();

		switch (type) {
			// 统计上报请求的结果
			case 7: {
				// Bodies of two characters or fewer, such as "{}" or an empty string, are skipped
				// before any JSON parsing.
				if (json != null && json.length() > 2) {
					try {
						JSONObject root = new JSONObject(json);
						String res = root.optString("respCode");
						// Any respCode other than "success", a missing one included, leaves the
						// key unmarked, so the next sendUserDigRequest call sends the report
						// again.
						if ("success".equals(res)) {
							// Stores today's compact date under the tag that sendUserDigRequest
							// set. That tag is the key it reads through AppCtx.getString2 before
							// deciding whether to send.
							AppCtx.putString(data, TimeUtil.getCompactDateString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
			// Request codes other than 7 are ignored.
			default:
				break;
		}

	}

	/**
	 * Does nothing, so a failed report leaves no date stored, and the next call for the same key
	 * sends it again.
	 */
	@Override
	public void onFailure(RequestResult response, Exception ex) {

	}

	/* *********************************************
	 *
	 * 激活
	 *
	 **********************************************/

	/**
	 * Record dig event.
	 *
	 * @param event the event
	 */
	public void recordDigEvent(String event) {
		// Marks the event as recorded today by storing the compact date under "DigY_" plus the
		// event name. Recording it again on the same day writes the same value.
		AppCtx.putString("DigY_" + event, TimeUtil.getCompactDateString());
	}

	/**
	 * Gets the activation time.
	 */
	public String getActivationTime() {
		// 上次激活时间在 sharepreference中
		String at = AppCtx.getString2("activation_time");
		// The lookup order is preferences, then the SD card string, then firstInstallTime, and the
		// first non-null value wins. An empty string counts as found and is returned as is.
		if (null == at) {
			// 上次激活时间在 sdcard中
			at = SdCardStringStore.readStringFromSd();
		}

		// 安装时间
		if (null == at) {
			// Concatenating with "" turns firstInstallTime into its decimal text, so this method
			// never returns null.
			at = "" + AppCtx.firstInstallTime;
		}
		return at;

	}

}
