/*
 * Keeps a single shared holder for the signed-in user's UserInfo profile, an in-memory list of
 * User records, a cache of ProfileCard objects and label-to-code tables for profile filters.
 * Profile setters change the in-memory UserInfo and then write one field through
 * UserDao.updateUser, which takes the user name, the uid and 19 positional slots; -1 or
 * User.NO_VALUE fill the slots each setter does not touch. init registers a DAO listener, builds
 * the filter tables and runs an activation check. When no activation timestamp is stored in
 * preferences or on the SD card, that check posts an encrypted hash, and onSuccess writes the
 * returned timestamp to both places. Every access to the user list synchronizes on the list
 * itself, while profileLock covers only some profile accesses.
 */
package com.midalio.android.fate_it;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.midalio.android.fate_it.bean.AppConfig;
import com.midalio.android.fate_it.bean.FilterOptions;
import com.midalio.android.fate_it.bean.ProfileCard;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.SdCardStringStore;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.UnlockedUserList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * Implements RequestListener so the activation request built in requestVerification reports its
 * outcome back to onSuccess and onFailure on this same object.
 */
public class UserManager implements RequestListener{

    /**
     * findOrCreateCard reads string-array resources through this field, so it must be assigned
     * before the first new card is built; otherwise that call throws NullPointerException.
     */
    public Context context;

    public int mode;

    /**
     * Created lazily by getInstance; the first call also runs the constructor's stored-login
     * check.
     */
    private static UserManager instance = null;

    /**
     * Replaced by the fully built tables in init; every option getter and reverse lookup
     * synchronizes on whatever object this field holds at the time of the call.
     */
    private FilterOptions filterOptions = new FilterOptions();
    /**
     * The cached User records. Every method here that reads or changes the list first synchronizes
     * on the list itself; entries may repeat a uid, because addUser never checks for duplicates.
     */
    LinkedList users = new LinkedList<User>();
    /**
     * Ids appended by addPendingId under this list's own lock.
     */
    private LinkedList pendingIds = new LinkedList<String>();
    private List selectedItems = new ArrayList<String>();
  
    /**
     * Plain list searched linearly by containsTag; addTag appends without locking or checking for
     * duplicates.
     */
    private List tags = new ArrayList<String>();

    private Boolean enabled = false;
    private int state = 0;
    private boolean loaded = false;
    public UnlockedUserList prefs = new UnlockedUserList();
    public AppConfig config = new AppConfig();
    public boolean ready = false;
    /**
     * Lazily filled by findOrCreateCard; it holds at most one card per distinct id, because a
     * lookup hit returns before a new card is added.
     */
    private List profiles = new ArrayList<ProfileCard>();
    /**
     * Starts as the text "0" until setCurrentId replaces it.
     */
    private String currentId = "0";
    
    /**
     * The signed-in user's profile. loadUser, the submit methods and the single-field setters
     * change it in place, while setProfile and resetProfile swap in a whole new object.
     */
    private UserInfo profile = new UserInfo();

    /**
     * Taken by setProfile, getProfile, resetProfile, updateIncome, setOnline and setPrivacy around
     * their profile access.
     */
    private final Object profileLock = new Object();

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Built once, on the first networked call to requestVerification, with request code 1 and this
     * object as callback; later calls reuse it and only reset the URL, the params and the type.
     */
    private RequestBuilder httpRequest;
    /**
     * @param state the state to set
     */
    public void setState(int state) {
        this.state = state;
    }
 
    /**
     * When any value is stored under "auth", the profile is restored from the cached user whose
     * uid equals the stored user name. If either the stored user name or the stored uid is empty,
     * the auth value is cleared instead, so isAuthorized turns false.
     */
    UserManager() {
        if (isAuthorized()) {
            String userName = AppCtx.getString2(AppCtx.KEY_USER_NAME);
            String uid = AppCtx.getString2(AppCtx.KEY_UID);
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(uid)) {
                loadUser(userName);
            }
            else {
                clearAuth();
            }
        }
    }

    /**
     * The check and the assignment are one expression, so the first caller builds the instance and
     * every later caller gets that same object back.
     */
    public static UserManager getInstance() {
        return (instance == null) ? (instance = new UserManager()) : instance;
    }

    /**
     * The order matters: the DAO listener and mode are set before anything else, the filter tables
     * exist before any option getter is used, and the activation check may start a network
     * request. checkActivation swallows its own exceptions, so the date step always runs;
     * Integer.parseInt throws NumberFormatException if the compact date text is not decimal within
     * int range.
     */
    public void init(Context context) {
        UserDao dao = UserDao.getInstance();
        dao.addListener(daoListener);
        dao.setMode(1);
        filterOptions = createFilterOptions();
        checkActivation(context);
        dao.setDate(Integer.parseInt(TimeUtil.getCompactDateString()));
    }

    /**
     * Appends without checking for a duplicate uid; the lookups below return or act on the first
     * match, and some of the update methods act on every match.
     */
    public void addUser(User user) {
        synchronized(users) {
            users.add(user);
        }
    }

    /**
     * The gender label is stored before the new profile is installed: gender 1 stores "男" and any
     * other value stores "女". A null argument throws at getGender before anything changes.
     */
    public void setProfile(UserInfo p) {
        synchronized(profileLock) {
            if (p.getGender() == 1) {
                AppCtx.putString("user_sex", "男");
            }
            else {
                AppCtx.putString("user_sex", "女");
            }
            profile = p;
        }
    }

    public void setFlag(Boolean f) {
        enabled = f;
    }

    /**
     * No duplicate check; containsTag reports true as soon as any copy matches.
     */
    public void addTag(String tag) {
        tags.add(tag);
    }

    /**
     * Changes every entry whose uid matches, because the loop has no break; -1 leaves that field
     * unchanged. For example, (uid, 3, -1) sets the relation to 3 and keeps the message count. A
     * null uid throws NullPointerException once the list is non-empty.
     */
    public void updateUserStatus(String uid, int relation, int msgs) {
        synchronized(users) {
            if ((users == null) || (users.size() <= 0)) {
                return;
            }
            Iterator u = users.iterator();
            while (u.hasNext()) { 
                User user = (User) u.next(); 
                if (uid.equals(user.getUid())) {
                    if (relation != -1) {
                        user.setRelation(relation);
                   }
                   if (msgs != -1) {
                        user.setMessageCount(msgs);
                   }
              }
          }
      }       
    }

    /**
     * Builds nine tables, each mapping a display label to a code kept as text. They are HashMaps,
     * so iteration order is not the order of insertion. The findXKey methods search these tables
     * by value to turn a stored code back into its label.
     */
    private FilterOptions createFilterOptions() {
        FilterOptions options = new FilterOptions();
        // Ages 18 through 60 inclusive, 43 entries. The key carries a suffix after the number and
        // the value is the bare number, so "25岁" maps to "25".
        Map ageOptions = new HashMap<String, String>();
        ageOptions.put("18岁", "18");
        ageOptions.put("19岁", "19");
        ageOptions.put("20岁", "20");
        ageOptions.put("21岁", "21");
        ageOptions.put("22岁", "22");
        ageOptions.put("23岁", "23");
        ageOptions.put("24岁", "24");
        ageOptions.put("25岁", "25");
        ageOptions.put("26岁", "26");
        ageOptions.put("27岁", "27");
        ageOptions.put("28岁", "28");
        ageOptions.put("29岁", "29");
        ageOptions.put("30岁", "30");
        ageOptions.put("31岁", "31");
        ageOptions.put("32岁", "32");
        ageOptions.put("33岁", "33");
        ageOptions.put("34岁", "34");
        ageOptions.put("35岁", "35");
        ageOptions.put("36岁", "36");
        ageOptions.put("37岁", "37");
        ageOptions.put("38岁", "38");
        ageOptions.put("39岁", "39");
        ageOptions.put("40岁", "40");
        ageOptions.put("41岁", "41");
        ageOptions.put("42岁", "42");
        ageOptions.put("43岁", "43");
        ageOptions.put("44岁", "44");
        ageOptions.put("45岁", "45");
        ageOptions.put("46岁", "46");
        ageOptions.put("47岁", "47");
        ageOptions.put("48岁", "48");
        ageOptions.put("49岁", "49");
        ageOptions.put("50岁", "50");
        ageOptions.put("51岁", "51");
        ageOptions.put("52岁", "52");
        ageOptions.put("53岁", "53");
        ageOptions.put("54岁", "54");
        ageOptions.put("55岁", "55");
        ageOptions.put("56岁", "56");
        ageOptions.put("57岁", "57");
        ageOptions.put("58岁", "58");
        ageOptions.put("59岁", "59");
        ageOptions.put("60岁", "60");
        options.setAgeOptions(ageOptions);

        // Heights 150 through 190 cm inclusive, 41 entries, with the code equal to the number of
        // centimetres.
        Map heightOptions = new HashMap<String, String>();
        heightOptions.put("150cm", "150");
        heightOptions.put("151cm", "151");
        heightOptions.put("152cm", "152");
        heightOptions.put("153cm", "153");
        heightOptions.put("154cm", "154");
        heightOptions.put("155cm", "155");
        heightOptions.put("156cm", "156");
        heightOptions.put("157cm", "157");
        heightOptions.put("158cm", "158");
        heightOptions.put("159cm", "159");
        heightOptions.put("160cm", "160");
        heightOptions.put("161cm", "161");
        heightOptions.put("162cm", "162");
        heightOptions.put("163cm", "163");
        heightOptions.put("164cm", "164");
        heightOptions.put("165cm", "165");
        heightOptions.put("166cm", "166");
        heightOptions.put("167cm", "167");
        heightOptions.put("168cm", "168");
        heightOptions.put("169cm", "169");
        heightOptions.put("170cm", "170");
        heightOptions.put("171cm", "171");
        heightOptions.put("172cm", "172");
        heightOptions.put("173cm", "173");
        heightOptions.put("174cm", "174");
        heightOptions.put("175cm", "175");
        heightOptions.put("176cm", "176");
        heightOptions.put("177cm", "177");
        heightOptions.put("178cm", "178");
        heightOptions.put("179cm", "179");
        heightOptions.put("180cm", "180");
        heightOptions.put("181cm", "181");
        heightOptions.put("182cm", "182");
        heightOptions.put("183cm", "183");
        heightOptions.put("184cm", "184");
        heightOptions.put("185cm", "185");
        heightOptions.put("186cm", "186");
        heightOptions.put("187cm", "187");
        heightOptions.put("188cm", "188");
        heightOptions.put("189cm", "189");
        heightOptions.put("190cm", "190");
        options.setHeightOptions(heightOptions);
        // Education codes rise from 1 to 5 as the level rises.
        Map educationOption = new HashMap<String, String>();
        educationOption.put("初中及以下", "1");
        educationOption.put("高中及中专", "2");
        educationOption.put("大专", "3");
        educationOption.put("本科", "4");
        educationOption.put("硕士及以上", "5");
        options.setEducationOptions(educationOption);
        Map incomeOption = new HashMap<String, String>();
        incomeOption.put("小于2000", "1");
        incomeOption.put("2000-5000", "2");
        incomeOption.put("5000-10000", "3");
        incomeOption.put("10000-20000", "4");
        incomeOption.put("20000以上", "5");
        options.setIncomeOptions(incomeOption);
        Map jobOption = new HashMap<String, String>();
        jobOption.put("在校学生", "1");
        jobOption.put("军人", "2");
        jobOption.put("私营业主", "3");
        jobOption.put("企业职工", "4");
        jobOption.put("农业劳动者", "5");
        jobOption.put("政府机关/事业单位工作者", "6");
        jobOption.put("其他", "7");
        options.setJobOptions(jobOption);
        Map housingOption = new HashMap<String, String>();
        housingOption.put("已购房", "1");
        housingOption.put("与父母同住", "2");
        housingOption.put("租房", "3");
        housingOption.put("其他", "4");
        options.setHousingOptions(housingOption);
        // Twelve zodiac signs coded 1 to 12 in the order listed.
        Map zodiacOption = new HashMap<String, String>();
        zodiacOption.put("白羊座", "1");
        zodiacOption.put("金牛座", "2");
        zodiacOption.put("双子座", "3");
        zodiacOption.put("巨蟹座", "4");
        zodiacOption.put("狮子座", "5");
        zodiacOption.put("处女座", "6");
        zodiacOption.put("天秤座", "7");
        zodiacOption.put("天蝎座", "8");
        zodiacOption.put("射手座", "9");
        zodiacOption.put("摩羯座", "10");
        zodiacOption.put("水瓶座", "11");
        zodiacOption.put("双鱼座", "12");
        options.setZodiacOptions(zodiacOption);
        // The marital table holds codes 2, 3 and 4 only, so findMaritalKey("1") returns null.
        Map maritalOption = new HashMap<String, String>();
        maritalOption.put("未婚", "2");
        maritalOption.put("离异", "3");
        maritalOption.put("丧偶", "4");
        options.setMaritalOptions(maritalOption);
        // Bands of 5 kg: code n covers 35+5n to 40+5n kg, so code 3 gives "50-55(kg)". Code 13 is
        // the open band above 100 kg.
        Map weightOption = new HashMap<String, String>();
        weightOption.put("40-45(kg)", "1");
        weightOption.put("45-50(kg)", "2");
        weightOption.put("50-55(kg)", "3");
        weightOption.put("55-60(kg)", "4");
        weightOption.put("60-65(kg)", "5");
        weightOption.put("65-70(kg)", "6");
        weightOption.put("70-75(kg)", "7");
        weightOption.put("75-80(kg)", "8");
        weightOption.put("80-85(kg)", "9");
        weightOption.put("85-90(kg)", "10");
        weightOption.put("90-95(kg)", "11");
        weightOption.put("95-100(kg)", "12");
        weightOption.put("100(kg)以上", "13");
        options.setWeightOptions(weightOption);        
        return options;
    }

    /**
     * Acts on every entry with the uid, since there is no break. A ts of -1 or a null avatar or
     * description leaves that field alone; the description argument is written through
     * setUsername.
     */
    public void updateUserInfo(String uid, String avatar, long ts, String description) {
        synchronized(users) {
            if ((users == null) || (users.size() <= 0)) {
                return;
            }
           Iterator u = users.iterator();
            while (u.hasNext()) { 
                User user = (User) u.next(); 
                if (uid.equals(user.getUid())) {
                    if (ts != -1) {
                        user.setTimestamp(ts);
                    }
                    if (avatar != null) {
                        user.setAvatar(avatar);
                    }
                    if (description != null) {
                        user.setUsername(description);
                    }
                }
            }
        }
    }

    // -1 and null leave the corresponding field unchanged
    public void updateUserProfile(String uid, String username, String description, int age, String isid, int birthyear, int weight, int education, int marital, int income, int zodiac, int job, int height, String avatar, String alias, int log, String openid, String housing, String bloodType, String hobbies, String personality) {
        // Unlike updateUserStatus and updateUserInfo, this stops at the first entry with the uid
        // because of the break after the updates, so duplicates after it are left unchanged.
        synchronized(users) {
            if ((users == null) || (users.size() <= 0)) {
                return;
            }
           Iterator u = users.iterator();
            while (u.hasNext()) { 
                User user = (User) u.next(); 
                if (uid.equals(user.getUid())) {
                    if (username != null) {
                        user.setUsername(username);
                    }
                    if (description != null) {
                        user.setDescription(description);
                    }
                    if (age != -1) {
                        user.setAge(age);
                    }
                    if (isid != null) {
                        user.setIdentity(isid);
                    }
                    if (birthyear != -1) {
                        user.setBirth(birthyear);
                    }
                    if (weight != -1) {
                        user.setWeight(weight);
                    }
                    if (education != -1) {
                        user.setEducation(education);
                    }
                    if (marital != -1) {
                        user.setMarriage(marital);
                    }
                    if (income != -1) {
                        user.setIncome(income);
                    }
                    if (zodiac != -1) {
                        user.setConstellation(zodiac);
                    }
                    if (job != -1) {
                        user.setJob(job);
                    }
                    if (height != -1) {
                        user.setHeight(height);
                    }
                    if (avatar != null) {
                        user.setAvatar(avatar);
                    }
                    if (alias != null) {
                        user.setAlias(alias);
                    }
                    if (log != -1) {
                        user.setLoginCount(log);
                    }
                    if (openid != null) {
                        user.setOpenId(openid);
                    }
                    if (housing != null) {
                        user.setHousing(housing);
                    }
                    if (bloodType != null) {
                        user.setBloodType(bloodType);
                    }
                    if (hobbies != null) {
                        user.setHobby(hobbies);
                    }
                    if (personality != null) {
                        user.setPersonality(personality);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Keeps a reference to the caller's list itself, so later changes the caller makes to that
     * list are seen here.
     */
    public void setSelectedItems(List selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Holds profileLock across setNotify, which writes the DAO first and then the in-memory notify
     * flag.
     */
    public void setOnline(boolean flag) {
        synchronized(profileLock) {
            setNotify(flag);
        }
    }

    /**
     * Holds profileLock across setPrivate, which writes slot 7 of the stored record and then the
     * profile's avatar-private flag.
     */
    public void setPrivacy(boolean flag) {
        synchronized(profileLock) {
            setPrivate(flag);
        }
    }

    public Boolean getFlag() {
        return enabled;
    }

    /**
     * Writes the age into slot 11 of the stored record, counting the slots after the user name and
     * uid, and leaves the in-memory profile unchanged. The user name and uid are read from AppCtx
     * on every call.
     */
    public void updateAge(int age) {
        UserDao dao = UserDao.getInstance();
        dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, -1, -1, -1, -1, -1, -1, -1, age, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
    }

    /**
     * Wraps this object so that events the DAO reports come back here; init registers it with the
     * DAO.
     */
    private ApiCallback daoListener = new ServiceEventForwarder(this);
    Handler handler = new UserListHandler(this);
    /**
     * Set by requestVerification to the context it was given, and used for the network check and
     * the request builder.
     */
    private Context appContext;

    /**
     * Does nothing without a network connection, so activation stays unrecorded and the next
     * checkActivation will try again. Otherwise the encrypted parameters from FateApiClient are
     * URL-encoded as UTF-8 and posted as the "hash" field to statsBase + "I". The declared
     * exceptions reach the caller; checkActivation catches them.
     */
    public void requestVerification(Context context) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        appContext = context;

        if (NetworkHelper.isNetworkConnected(appContext)) {
         if (this.httpRequest == null) {
              this.httpRequest = RequestBuilder.create(appContext).setRequestCode(1).setCallback(this);
         }
         FateApiClient client = FateApiClient.getInstance();
         String body = URLEncoder.encode(client.buildEncryptedParams(context), "UTF-8");
         this.httpRequest.setUrl(client.statsBase+"I");
         Map params = new HashMap<String, String>();
         params.put("hash", body);
         this.httpRequest.setPostParams(params);
         this.httpRequest.setRequestType(1);
         this.httpRequest.execute();
      }
   }

   /**
    * A request goes out only when the SD-card text is exactly "" and the stored activation_time is
    * null or the text "null". If readStringFromSd returns null, "".equals(null) is false and
    * nothing is sent. Any exception is printed and swallowed.
    */
   private void checkActivation(Context context) {
    try {
        String activationTime = AppCtx.getString2("activation_time");
        String text = SdCardStringStore.readStringFromSd();
        if ("".equals(text) && (activationTime == null || "null".equals(activationTime))) {
            requestVerification(context);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

   /**
    * Only request code 1, set in requestVerification, is handled; other codes are ignored. The
    * cast assumes the callback always delivers a SuccessResult and throws ClassCastException
    * otherwise.
    */
   @Override
   public void onSuccess(RequestResult response) {
        int requestCode = ((SuccessResult) response).getRequestCode();
        String body = ((SuccessResult) response).getResponse();
        switch (requestCode) {
            case 1 :
            // Bodies of two characters or fewer are ignored, so an empty "{}" reply records
            // nothing.
            if (body != null && body.length() > 2) {
                try {
                    ResponseParser parser = new ResponseParser();
                    String text = parser.stripBom(body);
                    JSONObject json = new JSONObject(text);
                    String respCode = json.optString("respCode");
                    // Only a respCode of "success" records anything. The timestamp goes to both
                    // places checkActivation reads, so later checks send no request. If "ts" is
                    // absent, optString gives "", and "" is written to both; the next check then
                    // finds an activation_time of "" that is neither null nor "null" and sends
                    // nothing.
                    if ("success".equals(respCode)) {
                        String ts = json.optString("ts");
                        AppCtx.putString("activation_time", ts);
                        SdCardStringStore.writeStringToSd(ts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
            break;
        }
}

/**
 * A failed request records nothing, so activation stays unset and the next checkActivation call
 * repeats the request.
 */
@Override
public void onFailure(RequestResult response, Exception error) {      
}



/**
 * The argument goes to the profile's review state. The stored record gets 0 in the fourth slot,
 * the slot updateAvatar also sets to 0.
 */
public void updateHeight(int height) {
    profile.setReviewState(height);
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, 0, -1, -1, -1, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
}

/**
 * Returns true at the first equal entry. Each stored tag is the receiver of equals, so a null
 * argument matches nothing and gives false.
 */
public boolean containsTag(String tag) {
  boolean flag = false;
  if (tags.size() != 0) {
     for (int i = 0; i < tags.size(); i++) {
        if (((String) tags.get(i)).equals(tag)) {
            flag = true;
            return flag;
                }
            }
        }
      return flag;
    }

/**
 * Slot 5 of the stored record gets 1 for true and 2 for false. The DAO write comes before the
 * in-memory flag changes.
 */
public void setNotify(boolean flag) {
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, -1, flag ? 1 : 2, -1, -1, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
    profile.setNotify(flag);
}

/**
 * Returns the cached card with the same id if one exists. Otherwise it builds a card with four
 * texts picked at random from string-array resources, caches it and returns it, so the random
 * picks for an id stay fixed for the life of this object.
 */
public ProfileCard findOrCreateCard(String id) {
    ProfileCard card = null;
    if (profiles.size() > 0) {
        Iterator p = profiles.iterator();
        while (p.hasNext()) { 
            ProfileCard profile = (ProfileCard) p.next(); 
            if (profile.getId().equals(id)) {
                card = profile;
                return card;
            }        
        }       
    }
    
    card = new ProfileCard();
    card.setId(id);
    String[] constellations = context.getResources().getStringArray(R.array.userinfo_mudi);
    int index = (int) (Math.random() * 5.0);
    // Math.random() * length truncated to int gives an index from 0 to length-1; for a 4-entry
    // array, 0.99 * 4 = 3.96 becomes 3. An empty array would throw ArrayIndexOutOfBoundsException,
    // because index 0 is then out of range.
    card.setPurpose(context.getResources().getStringArray(R.array.userinfo_mudi)[(int)(Math.random() * ((context.getResources().getStringArray(R.array.userinfo_mudi).length)))]);
    card.setLoveView(context.getResources().getStringArray(R.array.userinfo_guannian)[(int)(Math.random() * ((context.getResources().getStringArray(R.array.userinfo_guannian).length)))]);
    card.setFirstMeetingHope(context.getResources().getStringArray(R.array.userinfo_xiwang)[(int)(Math.random() * ((context.getResources().getStringArray(R.array.userinfo_xiwang).length)))]);
    card.setFavoritePlace(context.getResources().getStringArray(R.array.userinfo_didian)[(int)(Math.random() * ((context.getResources().getStringArray(R.array.userinfo_didian).length)))]);

    profiles.add(card);
    return card;
}

public String getCurrentId() {
    return currentId;
}

/**
 * The same number becomes the profile's coins and slot 9 of the stored record; loadUser reads it
 * back through getIncome into setCoins, so coins and income share one value.
 */
public void updateIncome(int income) {
    synchronized(profileLock) {
        profile.setCoins(income);
    }
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, -1, -1, -1, -1, -1, income, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
}

public void setCurrentId(String currentId) {
    this.currentId = currentId;
}

/**
 * Slot 7 gets 1 for private and 2 otherwise; loadUser treats only 1 as private.
 */
public void setPrivate(boolean isPrivate) {
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, -1, -1, -1, isPrivate ? 1 : 2, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
    profile.setAvatarPrivate(isPrivate);
}

/**
 * True whenever any non-null value is stored under "auth"; clearAuth writes null under the same
 * key.
 */
public boolean isAuthorized() {
    return (AppCtx.getString2("auth") != null);
}

/**
 * Returns true at the first entry whose uid matches. A null uid throws NullPointerException once
 * the list is non-empty.
 */
public boolean hasUser(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return false;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) { 
            User user = (User) u.next(); 
            if (uid.equals(user.getUid())) {
                return true;
            }
        }       
    }
    return false;
}

/**
 * Returns the live cached object for the first matching uid, so changes made through it change the
 * list's entry.
 */
public User findUser(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return null;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) {
            User user = (User) u.next();
            if (uid.equals(user.getUid())) {
                return user;
            }
        }
    }
    return null;
}

public void clearAuth() {
    AppCtx.putString("auth", null);
}

/**
 * The lock only covers reading the field; the caller gets the live UserInfo and may change it
 * without holding the lock.
 */
public UserInfo getProfile() {
    synchronized(profileLock) {
        return profile;
    }
}

/**
 * The loop carries on past a matching uid whose photo flag is not 1, so with duplicate uids any
 * entry flagged 1 makes the result true.
 */
public boolean isVerifiedPhoto(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return false;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) { 
            User user = (User) u.next(); 
            if ((uid.equals(user.getUid())) && (user.getPhotoVerified() == 1)) {
                return true;
            }
        }         
    }
    return false;
}

/**
 * Swaps in a fresh UserInfo under the lock; later edits go to the new object, while callers that
 * kept the old one from getProfile keep that old one.
 */
public void resetProfile() {
    synchronized(profileLock) {
        if (profile != null) {
            profile = null;
            profile = new UserInfo();
        }
    }
}

/**
 * Same scan as isVerifiedPhoto, but it tests the identity-verified flag for the value 1.
 */
public boolean isVerifiedIdentity(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return false;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) { 
            User user = (User) u.next(); 
            if ((uid.equals(user.getUid())) && (user.getIdentityVerified() == 1)) {
                return true;
            }
        }         
    }
    return false;
}

/**
 * Returns null, not an empty list, when no users are cached, so callers must check for null.
 * Otherwise it returns a new list of the same User objects copied under the lock: later adds and
 * removals do not show in it, but edits to the objects do.
 */
public List getUsers() {
    List localUsers = new ArrayList<User>();
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return null;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) {
            User user = (User)u.next();            
            localUsers.add(user);            
        }
    }
    return localUsers;
}

/**
 * Matches the argument against each entry's identity, not its uid, and needs a member flag of 1.
 */
public boolean isVerifiedMember(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return false;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) { 
            User user = (User) u.next(); 
            if ((uid.equals(user.getIdentity())) && (user.getMemberFlag() == 1)) {
                return true;
            }
        }         
    }
    return false;
}

/**
 * Parses the login time as a long, falling back to 0 when it cannot be parsed, formats it and
 * returns the text before the first space; a formatted text with no space is returned whole.
 */
public String getShortName(String uid) {
    synchronized(users) {
        if ((users == null) || (users.size() <= 0)) {
            return null;
        }
        Iterator u = users.iterator();
        while (u.hasNext()) { 
            User user = (User) u.next(); 
            if ((uid.equals(user.getUid()))) {
                String[] values = TimeUtil.formatDateTime(AppUtils.parseLongOrDefault(user.getLoginTime(), 0)).split(" ");
                return values[0];
            }
        } 
    }
    return null;
}

/**
 * Slot 6 gets 1 and the profile's VIP flag becomes true; nothing in this class writes the opposite
 * value to that slot.
 */
public void setVipFlag() {
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, User.NO_VALUE, -1, -1, 1, -1, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
    profile.setVip(true);
}

 /**
  * Returns a copy, so the caller cannot change the shared table. It returns null when the table is
  * missing or empty, which is the same pattern every option getter below follows.
  */
 public Map getAgeOptions() {
      Map retval = new HashMap<String, String>();
      synchronized(filterOptions) {
          if ((filterOptions != null) && (filterOptions.getAgeOptions() != null) && (filterOptions.getAgeOptions().size() > 0)) {
            retval.putAll(filterOptions.getAgeOptions());
        }
        else {
            retval = null;
        }
    }
    return retval;
}

/**
 * Copies fields from the first cached user whose uid equals id; a null id or an empty list leaves
 * the profile unchanged.
 */
public void loadUser(String id) {
    synchronized(users) {
        if ((users != null) && (users.size() > 0) && (id != null)) {
            Iterator u = users.iterator();
            while (u.hasNext()) { 
                User user = (User) u.next(); 
                if (user.getUid().equals(id)) {
                    // The identity becomes the numeric uid only when it is numeric and shorter
                    // than 10 characters, which keeps it within int range; "12345" gives 12345,
                    // while "9999999999" gives 0.
                    if ((AppUtils.isNumeric(user.getIdentity())) && (user.getIdentity().length() < 10)) {
                        profile.setUid(Integer.valueOf(user.getIdentity() != null ? user.getIdentity() : "0").intValue());
                    }
                    else {
                        profile.setUid(0);
                    }
                    profile.setUsername(user.getUid());
                    profile.setPassword(user.getPassword());
                    profile.setAvatar(user.getAvatar());
                    profile.setSign(user.getSign());
                    profile.setGender(user.getSex());
                    profile.setDescription(user.getDescription());
                    profile.setReviewState(user.getReviewState());
                    profile.setNotify(user.getNotifyFlag() == 1 ? true : false);
                    profile.setCoins(user.getIncome());
                    profile.setContactHidden(user.getHiddenFlag() == 1 ? true : false);
                    profile.setVip(user.getVipFlag() == 1 ? true : false);
                    profile.setAvatarPrivate(user.getPrivateFlag() == 1 ? true : false);
                    profile.setCity(user.getCity());
                    profile.setProvince(user.getProvince());
                    profile.setHometown(user.getHometown());
                    profile.setCoins(user.getIncome());
                    profile.setCity(user.getCity());
                    // setVip and setCoins and setCity are each called twice; for VIP, the value
                    // from getVipState, set here last, is the one that stays.
                    profile.setVip(user.getVipState());
                    profile.setMemberLevel(user.getMemberLevel());
                    profile.setDrinking(user.getDrinking());
                    profile.setSmoking(user.getSmoking());
                    break;
                }
            }
        }
    }
}

 /**
  * Returns a copy of the height table, or null when it is missing or empty.
  */
 public Map getHeightOptions() {
      Map retval = new HashMap<String, String>();
      synchronized(filterOptions) {
          if ((filterOptions != null) && (filterOptions.getHeightOptions() != null) && (filterOptions.getHeightOptions().size() > 0)) {
            retval.putAll(filterOptions.getHeightOptions());
        }
        else {
            retval = null;
        }
    }
    return retval;
}

/**
 * A new avatar resets the review state to 0, both in memory and in the stored record's fourth
 * slot.
 */
public void updateAvatar(String avatar) {
    profile.setAvatar(avatar);
    profile.setReviewState(0);
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), User.NO_VALUE, -1, avatar, 0, -1, -1, -1, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
}



 /**
  * Returns a copy of the education table, or null when it is missing or empty.
  */
 public Map getEducationOptions() {
   Map retval = new HashMap<String, String>();
   synchronized(filterOptions) {
      if ((filterOptions != null) && (filterOptions.getEducationOptions() != null) && (filterOptions.getEducationOptions().size() > 0)) {
        retval.putAll(filterOptions.getEducationOptions());
    }
    else {
        retval = null;
    }
}
return retval;
}

/**
 * Slot 1 of the stored record gets the nickname; the profile's nickname is set first.
 */
public void updateNickname(String nickname) {
    profile.setNickname(nickname);
    UserDao dao = UserDao.getInstance();
    dao.updateUser(AppCtx.getString2(AppCtx.KEY_USER_NAME), AppCtx.getString2(AppCtx.KEY_UID), nickname, -1, User.NO_VALUE, -1, -1, -1, -1, -1, -1, -1, -1, User.NO_VALUE, User.NO_VALUE, -1, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE, User.NO_VALUE);
}

 /**
  * Returns a copy of the income table, or null when it is missing or empty.
  */
 public Map getIncomeOptions() {
      Map retval = new HashMap<String, String>();
      synchronized(filterOptions) {
        if ((filterOptions != null) && (filterOptions.getIncomeOptions() != null) && (filterOptions.getIncomeOptions().size() > 0)) {
            retval.putAll(filterOptions.getIncomeOptions());
         }
         else {
              retval = null;
          }
        }
        return retval;
    }

    /**
     * Removes every entry with the id through the iterator's own remove, which is what lets the
     * loop go on without a ConcurrentModificationException. A null id throws inside the try, and
     * the exception is printed and swallowed.
     */
    public void removeUser(String id) {
      synchronized(users) {
        try {
            if ((users != null) && (users.size() > 0)) {
                Iterator u = users.iterator();
                while (u.hasNext()) { 
                    User user = (User) u.next();
                    if (id.equals(user.getUid())) {
                        u.remove();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
      }    
   }

    /**
     * Reverse lookup from code to label; for example "4" returns "本科". The codes in each table are
     * distinct, so at most one label matches. It returns null when nothing matches or the table is
     * empty.
     */
    public String findEducationKey(String value) {    
        synchronized(filterOptions) {
          if ((filterOptions != null) && (filterOptions.getEducationOptions() != null) && (filterOptions.getEducationOptions().size() > 0)) {
              Iterator it = filterOptions.getEducationOptions().entrySet().iterator();
              while (it.hasNext()) { 
                  Map.Entry pairs = (Map.Entry)it.next(); 
                  if (((String) pairs.getValue()).equals(value)) {
                      return (String) pairs.getKey();
                  }
              }                    
          }
      }    
      return null;
  }

/**
 * Returns a copy of the job table, or null when it is missing or empty.
 */
public Map getJobOptions() {
   Map retval = new HashMap<String, String>();
   synchronized(filterOptions) {
        if ((filterOptions != null) && (filterOptions.getJobOptions() != null) && (filterOptions.getJobOptions().size() > 0)) {
            retval.putAll(filterOptions.getJobOptions());
        }
        else {
            retval = null;
        }
    }
    return retval;
}

/**
 * Same reverse lookup over income codes; "5" returns "20000以上".
 */
public String findIncomeKey(String value) {    
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getIncomeOptions() != null) && (filterOptions.getIncomeOptions().size() > 0)) {
        Iterator it = filterOptions.getIncomeOptions().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next(); 
            if (((String) pairs.getValue()).equals(value)) {
                return (String) pairs.getKey();
            }
        }                    
    }
}    
return null;
}

/**
 * Returns a copy of the housing table, or null when it is missing or empty.
 */
public Map getHousingOptions() {
   Map retval = new HashMap<String, String>();
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getHousingOptions() != null) && (filterOptions.getHousingOptions().size() > 0)) {
        retval.putAll(filterOptions.getHousingOptions());
   }
   else {
    retval = null;
}
}
return retval;
}

/**
 * Same reverse lookup over job codes; "7" returns "其他".
 */
public String findJobKey(String value) {
  synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getJobOptions() != null) && (filterOptions.getJobOptions().size() > 0)) {
        Iterator it = filterOptions.getJobOptions().entrySet().iterator();
        while (it.hasNext()) { 
            Map.Entry pairs = (Map.Entry)it.next(); 
            if (((String) pairs.getValue()).equals(value)) {
                return (String) pairs.getKey();
            }
        }                    
    }
}    
return null;
}

/**
 * Returns a copy of the zodiac table, or null when it is missing or empty.
 */
public Map getZodiacOptions() {
    Map retval = new HashMap<String, String>();
    synchronized(filterOptions) {
        if ((filterOptions != null) && (filterOptions.getZodiacOptions() != null) && (filterOptions.getZodiacOptions().size() > 0)) {
            retval.putAll(filterOptions.getZodiacOptions());
        }
        else {
            retval = null;
        }
    }
    return retval;
}

/**
 * Same reverse lookup over zodiac codes; "12" returns "双鱼座".
 */
public String findZodiacKey(String value) {
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getZodiacOptions() != null) && (filterOptions.getZodiacOptions().size() > 0)) {
        Iterator it = filterOptions.getZodiacOptions().entrySet().iterator();
        while (it.hasNext()) { 
            Map.Entry pairs = (Map.Entry)it.next(); 
            if (((String) pairs.getValue()).equals(value)) {
                return (String) pairs.getKey();
            }
        }                    
    }
}    
return null;
}

/**
 * Returns a copy of the marital table, or null when it is missing or empty.
 */
public Map getMaritalOptions() {
   Map retval = new HashMap<String, String>();
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getMaritalOptions() != null) && (filterOptions.getMaritalOptions().size() > 0)) {
        retval.putAll(filterOptions.getMaritalOptions());
    }
    else {
        retval = null;
    }
}
return retval;
}

/**
 * Same reverse lookup over marital codes; "2" returns "未婚", while "1" returns null because no
 * entry carries that code.
 */
public String findMaritalKey(String value) {
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getMaritalOptions() != null) && (filterOptions.getMaritalOptions().size() > 0)) {
        Iterator it = filterOptions.getMaritalOptions().entrySet().iterator();
        while (it.hasNext()) { 
            Map.Entry pairs = (Map.Entry)it.next(); 
            if (((String) pairs.getValue()).equals(value)) {
                return (String) pairs.getKey();
            }
        }                    
    }
}    
return null;
}

/**
 * Returns a copy of the weight table, or null when it is missing or empty.
 */
public Map getWeightOptions() {
    Map retval = new HashMap<String, String>();
    synchronized(filterOptions) {
        if ((filterOptions != null) && (filterOptions.getWeightOptions() != null) && (filterOptions.getWeightOptions().size() > 0)) {
            retval.putAll(filterOptions.getWeightOptions());
        }
        else {
            retval = null;
        }
    }
    return retval;
}

/**
 * Same reverse lookup over weight codes; "3" returns "50-55(kg)".
 */
public String findWeightKey(String value) {
   synchronized(filterOptions) {
    if ((filterOptions != null) && (filterOptions.getWeightOptions() != null) && (filterOptions.getWeightOptions().size() > 0)) {
        Iterator it = filterOptions.getWeightOptions().entrySet().iterator();
        while (it.hasNext()) { 
            Map.Entry pairs = (Map.Entry)it.next(); 
            if (((String) pairs.getValue()).equals(value)) {
                return (String) pairs.getKey();
            }
        }                    
    }
}    
return null;
}

/**
 * uid must be decimal text within int range. Otherwise parseInt throws before the profile or the
 * DAO is touched. The first argument becomes the profile username.
 */
public void submitUpdate(String username, String password, long loginTime, long regTime, String uid) {
    profile.setUid(Integer.parseInt(uid));
    profile.setUsername(username);
    UserDao dao = UserDao.getInstance();
    dao.saveUser(username, password, loginTime, regTime, uid);
}

/**
 * Same parsing rule as submitUpdate. The nickname is saved in the DAO's identity column; the
 * profile is updated before the DAO save.
 */
public void submitFullUpdate(String username, String password, long loginTime, long regTime, String uid, String nickname, int gender, String drinking, String smoking) {
    profile.setUid(Integer.parseInt(uid));
    profile.setUsername(username);
    profile.setGender(gender);
    profile.setNickname(nickname);
    profile.setDrinking(drinking);
    profile.setSmoking(smoking);
    UserDao dao = UserDao.getInstance();
    // The nickname saved in the identity column feeds loadUser on a later reload, which turns the
    // identity into the numeric uid only when it is all digits and shorter than 10 characters; any
    // other nickname gives a uid of 0.
    dao.saveUserDetail(username, password, loginTime, regTime, uid, nickname, gender, null, -1, -1, -1, -1, -1, 0, null, drinking, smoking);
}

/**
 * Appends under the list's own lock; repeated ids are kept.
 */
public void addPendingId(String id) {
    synchronized(pendingIds) {
        pendingIds.add(id);
    }
}

}
