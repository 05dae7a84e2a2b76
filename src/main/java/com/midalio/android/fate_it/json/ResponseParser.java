/*
 * Turns JSON response strings from the server into the app's bean objects, lists and maps. Nearly
 * every parser first passes the text through stripBom, builds a JSONObject or JSONArray, checks a
 * status key such as result, respCode or return_code, and copies fields with opt getters, so
 * missing fields become 0, false or empty strings rather than errors. Several parsers resolve
 * numeric province and city ids through AreaManager and coded values through UserManager's
 * find*Key lookups, and parseChatMessage also reads and writes the shared AppCtx.voiceUserMap. The
 * class keeps no state of its own, so its methods can be called in any order. Malformed JSON makes
 * most methods throw JSONException, while the static helpers, parseRechargeRecords and
 * parseChatMessage catch errors and return what they have.
 */
package com.midalio.android.fate_it.json;

import android.os.Build;
import android.text.TextUtils;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Address;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.bean.UserProfile;
import com.midalio.android.fate_it.bean.NearbyUser;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayVoice;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.AppConfig;
import com.midalio.android.fate_it.bean.RechargeRecord;
import com.midalio.android.fate_it.bean.GoodsItem;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.bean.CardItem;
import com.midalio.android.fate_it.bean.UserRequirement;
import com.midalio.android.fate_it.bean.RecommendData;
import com.midalio.android.fate_it.bean.HelpStats;
import com.midalio.android.fate_it.bean.EventInfo;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.ShowGroup;
import com.midalio.android.fate_it.bean.BannerItem;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.bean.Activity2;
import com.midalio.android.fate_it.bean.CowryOrder;
import com.midalio.android.fate_it.bean.MenuItem;
import com.midalio.android.fate_it.bean.AppItem;
import com.midalio.android.fate_it.bean.OrderInfoHolder;
import com.midalio.android.fate_it.bean.FeedList;
import com.midalio.android.fate_it.bean.PreciousInfo;
import com.midalio.android.fate_it.bean.UserDesc;
import com.midalio.android.fate_it.bean.AdItem;
import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields. Only stripBom, getVoiceUserId and getMessageText are static; the other
 * parsers need an instance, and parsePriceOptions passes that instance to ProfileComparator.
 */
public class ResponseParser {
	
	/**
	 * 在 API 14 以下去掉json字符串开头的BOM头（\ufeff）字符
	 * 
	 * @param data
	 * @return
	 */
	public static String stripBom(String data) {
		// The leading U+FEFF is removed only on API levels below 14. On level 14 and above the
		// string comes back unchanged, even if it starts with a BOM. A null argument is returned
		// as null.
		if (Build.VERSION.SDK_INT<14 && data!=null && data.startsWith("\uFEFF")) {
            data = data.substring(1);
        }
		return data;
	}
	
	public static String getVoiceUserId(String info){
		// Only text that starts with '{' and ends with '}' is parsed; anything else, including
		// null or empty text, returns null without building a JSONObject. The brace test runs on
		// the raw string before stripBom, so a string with a leading BOM fails it.
		if(!TextUtils.isEmpty(info) && info.charAt(0)=='{' && info.charAt(info.length()-1)=='}'){
			try {
				JSONObject obj = new JSONObject(stripBom(info));
				// A missing or JSON-null voice key gives null. Otherwise voice_userid is read from
				// the nested object, which is the shape that parseChatMessages and
				// parseChatMessage build.
				if(!obj.isNull("voice")){
					return obj.optJSONObject("voice").optString("voice_userid");
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}else{
			return null;
		}
	}
	
	
	public static String getMessageText(String info){
		// Uses the same brace test as getVoiceUserId. Text that fails the test or fails to parse
		// comes back as it was, so plain chat text passes through unchanged and a wrapped voice
		// message gives its msg part. A wrapped object without msg gives an empty string.
		if(!TextUtils.isEmpty(info) && info.charAt(0)=='{' && info.charAt(info.length()-1)=='}'){
			try {
				JSONObject obj = new JSONObject(stripBom(info));
				return obj.optString("msg");
			} catch (Exception e) {
			}
		}
		return info;
	}
	
	
	/**
	 * 获取地址信息
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	public Address parseAddress(String data) throws JSONException{
		Address info = null;
		
		data=stripBom(data);
		
		// A body that is not a JSON object throws JSONException to the caller before any status
		// check.
		JSONObject rootObj = new JSONObject(data);
		String result = rootObj.optString("result");
		// Returns null unless result is exactly success. A success reply without a content object
		// still returns an Address, with none of its fields set.
		if(result != null&&result.equals("success")){
			info = new Address();
			JSONObject content = rootObj.optJSONObject("content");
			if(content != null){
				info.setProvinceId(content.optString("province"));
				info.setCityId(content.optString("city"));
				info.setPhone(content.optString("phone"));
				info.setDetailAddress(content.optString("address"));
				info.setUserName(content.optString("username"));
			}
		}
		return info;
	}
	/**
	 * 获取修改地址成功的标志
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public String parseSuccessResult(String data) throws JSONException{
		String result = null;
		
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		String response = rootObj.optString("result");
		// Returns the string success on success. Any other result gives null, and so does a
		// missing key, which optString reads as an empty string.
		if(response != null&&response.equals("success")){
			result = response;
		}
		return result;
	}
	
	public List parseGoodsList(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		String result = rootObj.optString("result");
		// null means the result was not success. An empty list means success with no content
		// array.
		if(result != null&&result.equals("success")){
			list = new ArrayList();
			JSONArray arry = rootObj.optJSONArray("content");
			if(arry != null){
				for(int i=0;i<arry.length();i++){
					// getJSONObject throws if an element is not an object, which aborts the whole
					// list rather than skipping that entry.
					JSONObject jobj = arry.getJSONObject(i);
					GoodsItem item = new GoodsItem();
					item.setGoodsId(jobj.optString("auto_id"));
					item.setDescription(jobj.optString("description"));
					item.setName(jobj.optString("name"));
					item.setMarketPrice(jobj.optString("market_price"));
					item.setThumb(jobj.optString("thumb"));
					item.setContent(jobj.optString("content"));
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	//解析推荐列表
	public List parseRecommendList(String data) throws JSONException{

		// Unlike the parsers that check result, this one always returns a list. The list is empty
		// when recommend is absent or is not an array.
		List list = new ArrayList();
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		JSONArray arr = rootObj.optJSONArray("recommend");
		if(arr!=null){
			for(int i=0;i<arr.length();i++){
				// A non-object entry is skipped: its CardItem is created, but it is only added
				// inside the null check below.
				JSONObject obj = arr.optJSONObject(i);
				CardItem item = new CardItem();
				if(obj!=null){
					item.setUid(obj.optInt("uid"));
					item.setNickname(obj.optString("nickname"));
					item.setAvatar(obj.optString("avatar"));
					item.setAvatarBig(obj.optString("avatar_big"));
					item.setHot(obj.optInt("hot"));
					item.setAge(obj.optInt("age"));
					item.setHeight(obj.optInt("height"));
					item.setSayHi(obj.optBoolean("is_sayHi"));
					item.setFollow(obj.optBoolean("is_follow"));
					item.setOnline(obj.optBoolean("online"));
					item.setAboutMe(obj.optString("aboutme"));
					item.setDistance(obj.optInt("distance"));
					item.setPhotoNum(obj.optInt("photoNUm"));
					item.setSex(obj.optInt("gender"));
					// cuid is stored as a flag that is true only when the value is exactly 1; 0, 2
					// or a missing key all give false.
					item.setCuid(obj.optInt("cuid")==1);
					
					
					
					// AreaManager turns the numeric province and city ids into a display name. A
					// lookup result of the literal text null is replaced by an empty string.
					String area=AreaManager.getInstance().getCityName(obj.optInt("province"), obj.optInt("city"));
					if("null".equals(area)){
						area="";
					}
					
					// The raw province and city ids are also kept, as strings, next to the
					// resolved area.
					item.setCity(obj.optString("city"));
					item.setProvince(obj.optString("province"));
					item.setArea(area);

					// All five photo slots start as empty strings, so slots beyond the number of
					// photos sent are never null.
					item.setPhoto1("");
					item.setPhoto2("");
					item.setPhoto3("");
					item.setPhoto4("");
					item.setPhoto5("");
					if(!obj.isNull("photo")){
						// photo is read back as text and parsed again, so it may arrive either as
						// a JSON array or as a string that holds one. Text that is not an array
						// throws here and abandons the whole list.
						JSONArray parr = new JSONArray(obj.optString("photo"));
						if(parr!=null){
							int count = parr.length();
							// Up to five URLs are copied in order. For example, three photos fill
							// Photo1 to Photo3 and leave Photo4 and Photo5 empty, and a sixth
							// photo is ignored.
							if(count>0){
								item.setPhoto1(parr.getString(0));
							}
							if(count>1){
								item.setPhoto2(parr.getString(1));
							}
							if(count>2){
								item.setPhoto3(parr.getString(2));
							}
							if(count>3){
								item.setPhoto4(parr.getString(3));
							}
							if(count>4){
								item.setPhoto5(parr.getString(4));
							}
						}
					}
					list.add(item);
				}
			}
		}
		
		return list;
	
	}

	
	/**
	 * Uses the same card mapping as parseRecommendList, read from the newest array instead. A
	 * change to the field mapping has to be made in each copy, parseSingleUser included.
	 */
	public List parseNewestList(String data) throws JSONException{

		List list = new ArrayList();
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		JSONArray arr = rootObj.optJSONArray("newest");
		if(arr!=null){
			for(int i=0;i<arr.length();i++){
				JSONObject obj = arr.optJSONObject(i);
				CardItem item = new CardItem();
				if(obj!=null){
					item.setUid(obj.optInt("uid"));
					item.setNickname(obj.optString("nickname"));
					item.setAvatar(obj.optString("avatar"));
					item.setAvatarBig(obj.optString("avatar_big"));
					item.setHot(obj.optInt("hot"));
					item.setAge(obj.optInt("age"));
					item.setHeight(obj.optInt("height"));
					item.setSayHi(obj.optBoolean("is_sayHi"));
					item.setFollow(obj.optBoolean("is_follow"));
					item.setOnline(obj.optBoolean("online"));
					item.setAboutMe(obj.optString("aboutme"));
					item.setDistance(obj.optInt("distance"));
					item.setPhotoNum(obj.optInt("photoNUm"));
					item.setSex(obj.optInt("gender"));
					item.setCuid(obj.optInt("cuid")==1);
					
					
					
					String area=AreaManager.getInstance().getCityName(obj.optInt("province"), obj.optInt("city"));
					if("null".equals(area)){
						area="";
					}
					
					item.setCity(obj.optString("city"));
					item.setProvince(obj.optString("province"));
					item.setArea(area);

					item.setPhoto1("");
					item.setPhoto2("");
					item.setPhoto3("");
					item.setPhoto4("");
					item.setPhoto5("");
					if(!obj.isNull("photo")){
						JSONArray parr = new JSONArray(obj.optString("photo"));
						if(parr!=null){
							int count = parr.length();
							if(count>0){
								item.setPhoto1(parr.getString(0));
							}
							if(count>1){
								item.setPhoto2(parr.getString(1));
							}
							if(count>2){
								item.setPhoto3(parr.getString(2));
							}
							if(count>3){
								item.setPhoto4(parr.getString(3));
							}
							if(count>4){
								item.setPhoto5(parr.getString(4));
							}
						}
					}
					list.add(item);
				}
			}
		}
		
		return list;
	
	}
	
	
	//解析单个用户
		public List parseSingleUser(String data) throws JSONException{

			List list = new ArrayList();
			data=stripBom(data);
			
			JSONObject rootObj = new JSONObject(data);
			// The root object itself is treated as one card, and only when its uid is above 0.
			// Otherwise the list comes back empty. The field mapping is the same as in
			// parseRecommendList.
			if(rootObj.optInt("uid")>0){
					JSONObject obj = rootObj;
					CardItem item = new CardItem();
					if(obj!=null){
						item.setUid(obj.optInt("uid"));
						item.setNickname(obj.optString("nickname"));
						item.setAvatar(obj.optString("avatar"));
						item.setAvatarBig(obj.optString("avatar_big"));
						item.setHot(obj.optInt("hot"));
						item.setAge(obj.optInt("age"));
						item.setHeight(obj.optInt("height"));
						item.setSayHi(obj.optBoolean("is_sayHi"));
						item.setFollow(obj.optBoolean("is_follow"));
						item.setOnline(obj.optBoolean("online"));
						item.setAboutMe(obj.optString("aboutme"));
						item.setDistance(obj.optInt("distance"));
						item.setPhotoNum(obj.optInt("photoNUm"));
						item.setSex(obj.optInt("gender"));
						item.setCuid(obj.optInt("cuid")==1);
						
						
						
						String area=AreaManager.getInstance().getCityName(obj.optInt("province"), obj.optInt("city"));
						if("null".equals(area)){
							area="";
						}
						
						item.setCity(obj.optString("city"));
						item.setProvince(obj.optString("province"));
						item.setArea(area);

						item.setPhoto1("");
						item.setPhoto2("");
						item.setPhoto3("");
						item.setPhoto4("");
						item.setPhoto5("");
						if(!obj.isNull("photo")){
							JSONArray parr = new JSONArray(obj.optString("photo"));
							if(parr!=null){
								int count = parr.length();
								if(count>0){
									item.setPhoto1(parr.getString(0));
								}
								if(count>1){
									item.setPhoto2(parr.getString(1));
								}
								if(count>2){
									item.setPhoto3(parr.getString(2));
								}
								if(count>3){
									item.setPhoto4(parr.getString(3));
								}
								if(count>4){
									item.setPhoto5(parr.getString(4));
								}
							}
						}
						list.add(item);
					}
				}
			
			return list;
		
		}
	
	/**
	 * 获取轮播图片
	 * 
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public List parseBannerList(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		// Success here is signalled by respCode, not result. Any other value gives null, and
		// success without an item array gives an empty list.
		String result = rootObj.optString("respCode");
		if(result != null&&result.equals("success")){
			list = new ArrayList();
			JSONArray arry = rootObj.optJSONArray("item");
			if(arry != null ){
				
				for(int i=0;i<arry.length();i++){
					JSONObject jobj = arry.getJSONObject(i);
					BannerItem item = new BannerItem();
					item.setPosition(jobj.optInt("position"));
					item.setPic(jobj.optString("pic"));
					list.add(item);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取珍品列表
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public List parsePreciousList(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		String result = rootObj.optString("result");
		if(result != null&&result.equals("success")){
			list = new ArrayList();
			JSONArray arry = rootObj.optJSONArray("content");
			if(arry != null){
				for(int i=0;i<arry.length();i++){
					JSONObject jobj = arry.getJSONObject(i);
					GoodsItem item = new GoodsItem();
					item.setGoodsId(jobj.optString("auto_id"));
					// Here the name comes from preciousName, and create_time is kept. market_price
					// is not read, unlike in parseGoodsList.
					item.setName(jobj.optString("preciousName"));
					item.setThumb(jobj.optString("thumb"));
					item.setDescription(jobj.optString("description"));
					item.setCreateTime(jobj.optString("create_time"));
					item.setContent(jobj.optString("content"));
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * 获取兑换记录
	 * 
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public List parseExchangeRecords(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject rootObj = new JSONObject(data);
		String result = rootObj.optString("result");
		if(result != null&&result.equals("success")){
			list = new ArrayList();
			JSONArray arry = rootObj.optJSONArray("content");
			if(arry != null){
				for(int i=0;i<arry.length();i++){
					JSONObject jobj = arry.getJSONObject(i);
					GoodsItem item = new GoodsItem();
					// The goods id comes from pid here, not auto_id. Each record also carries the
					// exchanging user's profile fields.
					item.setGoodsId(jobj.optString("pid"));
					item.setName(jobj.optString("preciousName"));
					item.setCreateTime(jobj.optString("create_time"));
					
					item.setUid(jobj.optInt("uid"));
					item.setNickname(jobj.optString("nickname"));
					item.setAvatar(jobj.optString("avatar"));
					item.setGender(jobj.optInt("gender"));
					item.setChannelUid(jobj.optString("channel_uid"));
					item.setAvatarStatus(jobj.optInt("avatar_status"));
					item.setAboutMe(jobj.optString("aboutme"));
					// The boolean is_sayHi is stored as the int 1 or 0.
					if(jobj.optBoolean("is_sayHi")){
						item.setSayHi(1);
					}else{
						item.setSayHi(0);
					}
					list.add(item);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取用户信息
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public UserProfile parseUserProfile(String data) throws JSONException {
		UserProfile profile = null;

		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		UserManager manager = UserManager.getInstance();
		AreaManager acm = AreaManager.getInstance();
		profile = new UserProfile();
		
		// A non-null result key marks a status reply: only result, status and content are copied,
		// and the profile fields stay unset. Otherwise the root object itself is read as the
		// profile.
		if(!obj.isNull("result")){
			profile.setResult(obj.optString("result"));
			profile.setStatus(obj.optInt("status"));
			profile.setContent(obj.optString("content"));
			
		}else{
			profile.setUid(obj.optString("uid"));
			profile.setCuid(obj.optInt("cuid"));
			// The isNull checks keep a JSON null as a Java null instead of letting optString turn
			// it into text.
			profile.setNickname(obj.isNull("nickname") ? null : obj.optString("nickname"));
			profile.setAvatar(obj.isNull("avatar") ? null : obj.optString("avatar"));
			profile.setAvatarStatus(obj.optInt("avatar_status"));
			profile.setGender(obj.optInt("gender"));
			profile.setVip(obj.optInt("is_vip"));
			profile.setSign(obj.optString("sign"));
			
			profile.setOnline(obj.optInt("is_online"));
			
			
			// The province id is read once because it resolves the province name and is also
			// needed, together with the city id, for the city lookup.
			int proIndex=obj.optInt("province");
			profile.setProvince(acm.getProvinceName(proIndex));
			profile.setCity(acm.getCityName(proIndex,obj.optInt("city")));
			
			profile.setBirthday(obj.optString("birthday"));
			profile.setAge(obj.optInt("age"));
			profile.setHeight(obj.optInt("height"));
			// Weight, zodiac, education, job, income and marital values are stored as whatever the
			// UserManager lookup returns for the server's code.
			profile.setWeight(manager.findWeightKey(obj.optString("weight")));
			profile.setConstellation(manager.findZodiacKey(obj.optString("star")));
			profile.setEducation(manager.findEducationKey(obj.optString("edu")));
			profile.setJob(manager.findJobKey(obj.optString("job")));
			profile.setIncome(manager.findIncomeKey(obj.optString("income")));
			profile.setMarriage(manager.findMaritalKey(obj.optString("marry")));
			profile.setIntegrity(obj.optString("Integrity"));
			
			profile.setSayHello(obj.optInt("isSayHello"));
			// When UserManager.containsTag is true for this uid, sayHello is forced to 1 whatever
			// the server sent.
			if(UserManager.getInstance().containsTag(profile.getUid())){
				profile.setSayHello(1);
			}
			
			profile.setPhone(obj.optString("phone"));
			profile.setQq(obj.optString("qq"));
			
			profile.setPhoneVisible(obj.optInt("phoneAuth"));
			profile.setQqVisible(obj.optInt("qqAuth"));
			profile.setVerifyCellphone(obj.optInt("isverifycellphone"));
			
			profile.setPhotoCount(obj.optInt("photoNum"));
			profile.setMonthly(obj.optInt("ismonthmail"));
			
			profile.setBindRose(obj.optInt("isBindRose"));
			profile.setDistance(obj.optInt("distance"));
			
			profile.setFollow(obj.optInt("is_follow"));
			
			// A missing or null kf_id becomes -1, so a real 0 stays distinguishable from an absent
			// value.
			profile.setKfId(obj.isNull("kf_id")?-1:obj.optInt("kf_id"));
			
			//照片
			if(!obj.isNull("photo")){
				// getJSONArray and getJSONObject throw if photo is not an array of objects, which
				// fails the whole profile.
				JSONArray array = obj.getJSONArray("photo");
				List list = new ArrayList();
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					PhotoInfo item = new PhotoInfo();
					item.setAlbumId(json.optInt("albumid"));
					item.setUrl(json.optString("pic"));
					item.setThumb(json.optString("thumb"));
					item.setAuditStatus(json.optInt("status"));
					list.add(item);
				}
				profile.setPhotos(list);
			}
			
			profile.setWantArea(obj.optString("zytj_address"));
			profile.setWantAge(obj.optString("zytj_age"));
			profile.setWantEducation(obj.optString("zytj_edu"));
			profile.setWantHeight(obj.optString("zytj_height"));
			profile.setWantIncome(obj.optString("zytj_income"));

			// hot arrives as a boolean and is stored as 1 or 0.
			profile.setHot(obj.optBoolean("hot")?1:0);
			
			profile.setOnlineAddress(obj.optString("online_address"));
			profile.setOnlineTime(obj.optString("online_time"));
			
			profile.setWechat(obj.optString("weChat"));
			
			profile.setFollowCount(obj.optInt("followMeCount"));

		}
		
		return profile;
	}

	
	/**
	 * 获取响应内容
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public ApiResponse parseResponse(String data) throws JSONException{
		ApiResponse response = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		response = new ApiResponse();
		// getString throws when result is missing, unlike the optString reads used elsewhere.
		String rsult=obj.getString("result");
		response.setStatus(rsult);
		// msg is read only when this check passes, for example when result is error. getString
		// then throws if msg is absent.
		if("error".endsWith(rsult)){
			response.setMessage(obj.getString("msg"));
		}
		return response;
	}
	
	public PayVoice parseRealName(String data) throws JSONException{
		PayVoice item = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		item = new PayVoice();
		String result=obj.optString("result");
		// Success here is the string 1, and the data object is then read without a null check. Any
		// other result keeps only content.
		if("1".equals(result)){
			item.setResult(result);
			JSONObject json=obj.optJSONObject("data");
			item.setName(json.optString("realName"));
			item.setPhone(json.optString("mobile"));
			item.setBankCard(json.optString("pan"));
			item.setIdNumber(json.optString("idcard"));
		}else{
			item.setContent(obj.optString("content"));
		}
		
		
		return item;
	}
	
	/**
	 * 搜索解析
	 * @param str
	 * @return
	 * @throws JSONException 
	 */
	public ResponseStatus parseSearchResult(String str) throws JSONException{
		ResponseStatus item = null;
		
		str=stripBom(str);
		
		item = new ResponseStatus();
		JSONObject  json = new JSONObject(str);
		// Any result other than error counts as success, including a missing result key.
		item.setSuccess(!"error".equals(json.optString("result")));
		// content fills both the msg and content fields.
		item.setMsg(json.optString("content"));
		item.setContent(json.optString("content"));
		item.setErrorNum(json.optInt("error_num"));
		JSONArray arr = json.optJSONArray("userList");
		if(arr!=null){
			// The userList JSONArray is stored as it is, so callers read the target ids from the
			// raw array.
			item.setTargetIds(arr);
			
		}
		return item;
	}
	
	
	/**
	 * 解析充值记录
	 * @param str
	 * @return
	 */
	public List parseRechargeRecords(String str){
		List list = new ArrayList();
		str=stripBom(str);
		
		
		try {
			JSONObject jsonObj = new JSONObject(str);
			JSONArray jsonarry = jsonObj.optJSONArray("item");
			if(jsonarry!=null){
				for (int i=0; i<jsonarry.length(); i++) {
					 JSONObject jsonObject = jsonarry.getJSONObject(i);
					 RechargeRecord item=new RechargeRecord();
					 // Every record gets the same fixed name; only the date and the status label
					 // come from the entry.
					 item.setName("10元话费");
					 item.setDate(jsonObject.optString("receive_date"));
					 // An is_handle of 0, or a missing key, which optInt reads as 0, picks the
					 // first status label. Any other value picks the second.
					 if(jsonObject.optInt("is_handle")==0){
						 item.setStatus("正在充值");
					 }else{
						 item.setStatus("已领取");
					 }
					 list.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 获取珍品详情
	 * 
	 * @param str
	 * @return
	 * @throws JSONException 
	 */
	public PreciousInfo parsePrecious(String str) throws JSONException{
		PreciousInfo item = null;

		str=stripBom(str);
		
		JSONObject data = new JSONObject(str);
		JSONObject obj=data.optJSONObject("precious");
		// Returns null when there is no precious object. coin is stored as the item's num.
		if(obj!=null){
			item = new PreciousInfo();
			item.setId(obj.optInt("auto_id"));
			item.setNum(obj.optInt("coin"));
			item.setName(obj.optString("name"));
			item.setUnit(obj.optString("unit"));
			item.setThumb(obj.optString("thumb"));
			item.setType(obj.optInt("type"));
		}
		return item;
	}
	
	
	public ApiResponse parseSendResult(String data) throws JSONException{
		ApiResponse response = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		// Returns null unless respCode is success. ts and msg_id are read as longs and are 0 when
		// absent.
		if("success".equals(obj.optString("respCode"))){
			response = new ApiResponse();
			response.setMessage(obj.optString("msg"));
			response.setTime(obj.optLong("ts"));
			response.setMsgId(obj.optLong("msg_id"));
		}
		return response;
	}
	
	public Message_List parseMessage(String data) throws JSONException{
		
		data=stripBom(data);
		
		Message_List item = new Message_List();
		
		JSONObject json = new JSONObject(data);
		
		item.setMsgId(json.optLong("msg_id"));
		item.setContent(json.optString("content"));
		String time=json.optString("time");
		// time may come either as a number of seconds or as a date string. If it parses as a long
		// it is kept. Otherwise TimeUtil.parseToMillis converts it, and dividing by 1000 turns
		// milliseconds into seconds; for example, 1500000000000 ms becomes 1500000000.
		try{
			Long.parseLong(time);
		}catch(Exception e){
			time=String.valueOf(TimeUtil.parseToMillis(time)/1000);
		}
		item.setTimeString(time);
		// This overwrites the msg_id set above, so the message id ends up equal to the seconds
		// value held in time.
		item.setMsgId(Long.valueOf(time));
		return item;
	}
	
	
	/**
	 * 解析是否成功接口
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public ResponseStatus parseStatusResultRaw(String data) throws JSONException {
		
		// There is no stripBom call here, so on API levels below 14 a BOM-prefixed body reaches
		// JSONObject unchanged.
		JSONObject rootObj= new JSONObject(data);
		ResponseStatus rs = new ResponseStatus();
		
		String result = rootObj.optString("result");
		if(result != null&&result.equals("success")){
			rs.setSuccess(true);
		}else {
			rs.setSuccess(false);
		}
		
		// A c_uid of -1, whether sent as a number or as a string, flags a service user. Any other
		// value, or none, clears the flag.
		if("-1".equals(rootObj.optString("c_uid"))){
			rs.setServiceUser(true);
		}else{
			rs.setServiceUser(false);
		}
		// error_msg is read as an int into errorNum, and is 0 when it is absent or not numeric.
		rs.setErrorNum(rootObj.optInt("error_msg"));
		
		rs.setMsg(rootObj.optString("msg"));
		rs.setContent(rootObj.optString("content"));
		rs.setTime(rootObj.optLong("time"));
		
		// The value of the city key is what ends up in num.
		rs.setNum(rootObj.optInt("city"));
		
		return rs;
	}
	
	public List parseUserMaps(String data) throws JSONException{
		List list = null;
		Map map;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		// get throws JSONException if respCode is missing, so such a body fails instead of
		// returning null.
		if("success".equals(obj.get("respCode"))){
			list = new ArrayList();
			if(!obj.isNull("item")){
				JSONArray array = obj.getJSONArray("item");
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					map = new HashMap();
					// opt keeps the raw JSON values, such as Integer, String or JSONObject.NULL,
					// or null for a missing key, so code reading these maps must cope with mixed
					// types.
					map.put("uid", json.opt("uid"));
					map.put("isvip", json.opt("isvip"));
					map.put("nickname", json.opt("nickname"));
					map.put("avatar", json.opt("avatar"));
					map.put("photoNum", json.opt("photoNum"));
					map.put("age", json.opt("age"));
					map.put("avatarstatus", json.opt("avatarstatus"));
					map.put("gender", json.opt("gender"));
					map.put("city", json.opt("city"));
					map.put("province", json.opt("province"));
					list.add(map);
				}
			}
		}
		return list;
	}
	
	public List parseChatMessages(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		// As in parseUserMaps, a missing respCode throws. A respCode other than success returns
		// null.
		if("success".equals(obj.get("respCode"))){
			list = new ArrayList();
			if(!obj.isNull("msgList")){
				JSONArray array = obj.getJSONArray("msgList");
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					ChatMessage item=new ChatMessage();
					// ver is stored as the message type and is also copied as mod into the voice
					// object below.
					item.setType(json.optInt("ver"));
					// A message with a non-empty voice_url is stored as a JSON string holding msg
					// and a voice object with url, len, voice_userid and mod; getVoiceUserId and
					// getMessageText unwrap this shape. Plain messages keep msg as bare text.
					if(!json.isNull("voice_url") && !TextUtils.isEmpty(json.optString("voice_url"))){
						JSONObject jobj = new JSONObject();
						
						jobj.put("url", json.optString("voice_url"));
						jobj.put("len", json.optString("voice_time"));
						jobj.put("voice_userid", json.optString("voice_userid"));
						jobj.put("mod", json.optString("ver"));
						
						JSONObject rootObj = new JSONObject();
						
						rootObj.put("msg", json.optString("msg"));
						rootObj.put("voice", jobj);
						
						item.setContent(rootObj.toString());
						
					}else{
						item.setContent(json.optString("msg"));
					}
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	public List parseSimpleUsers(String data) throws JSONException {
		List list = new ArrayList();
		
		// There is no stripBom call here.
		JSONObject rootObj = new JSONObject(data);
		
		String result = rootObj.optString("respCode");
		
		// Returns null both when respCode is not success and when userList is missing or empty, so
		// the two cases look the same to the caller.
		if(result == null||!result.equals("success")){
			return null;
		}
		
		JSONArray rootObjperson= rootObj.optJSONArray("userList");
		if(rootObjperson == null||rootObjperson.length()<=0){
			return null;
		}

		for(int i=0;i<rootObjperson.length();i++){
			JSONObject obj = rootObjperson.getJSONObject(i);
			NearbyUser item = new NearbyUser();
			// The uid is taken from to_uid, not uid.
			item.setUid(obj.optInt("to_uid"));
			item.setNickname(obj.optString("nickname"));
			list.add(item);
		}
		return list;
	}

	
	public List parseMails(String data) throws JSONException {
		List list = new ArrayList();
		
		// The body must be a top-level JSON array. There is no status key and no stripBom call.
		JSONArray arry = new JSONArray(data);
		
		for(int i=0;i<arry.length();i++){
			JSONObject json = arry.getJSONObject(i);
			Mail_Info item = new Mail_Info();
			item.setKfId(json.optString("kf_uid"));
			
			
			item.setContent(json.optString("msg"));
			item.setLastTime(json.optString("sendTime"));
			item.setMsgId(json.optInt("msg_id"));
			
			list.add(item);
		}
		
		return list;
	}
	
	
	public List parseAppList(String data) throws JSONException {
		List list = new ArrayList();
		
		JSONArray arry = new JSONArray(data);
		
		for(int i=0;i<arry.length();i++){
			AppItem item = new AppItem();
			JSONObject json = arry.getJSONObject(i);
			
			item.setId(json.optInt("auto_id"));
			item.setUrl(json.optString("url"));
			item.setImgUrl(json.optString("imgurl"));
			item.setYcoin(json.optInt("ycoin"));
			item.setShortTitle(json.optString("shorttitle"));
			item.setSummary(json.optString("summary"));
			// name uses getString, so an entry without it throws and fails the whole list, while
			// the other fields fall back to defaults.
			item.setName(json.getString("name"));
			item.setPkgName(json.optString("pkgname"));
			list.add(item);
		}
		
		return list;
	}

	
		/**
		 * 限时抢获取活动
		 * @param str
		 * @return
		 * @throws JSONException
		 */
		public ArrayList parseActivityList(String str) throws JSONException {
			
			String data =str;
			
			data=stripBom(data);

			JSONArray rootArray = new JSONArray(data);
			
			ArrayList list = new ArrayList();
			
			// Each element becomes one Activity2 in array order. The body has no status key to
			// check.
			for (int index = 0; index < rootArray.length(); index++) {
				JSONObject obj = rootArray.optJSONObject(index);
				Activity2 item = new Activity2();
				
				item.setId(obj.optInt("id"));
				item.setName(obj.optString("name"));
				item.setType(obj.optInt("type"));
				item.setThumb(obj.optString("thumb"));
				item.setMarketPrice(obj.optString("market_price"));
				item.setDescription(obj.optString("description"));
				item.setNum(obj.optInt("num"));
				item.setZhuli(obj.optLong("zhuli"));
				item.setTopHour(obj.optString("top_hour"));
				
				item.setFlag(obj.optInt("flag"));
				item.setEndTime(obj.optLong("endTime"));
				item.setTs(obj.optLong("ts"));
				item.setStatus(obj.optInt("status"));
				
				list.add(item);
			}
			return list;
		}
		
		

		/**
		 * 限时抢获取活动
		 * @param str
		 * @return
		 * @throws JSONException
		 */
		public Activity2 parseActivity(String str) throws JSONException {
			
			String data =str;
			
			data=stripBom(data);

			JSONObject rootObj = new JSONObject(data);
			String result = rootObj.optString("result");
			
			Activity2 item = new Activity2();
			// message starts empty so it is never null. On success the item is filled from
			// content; on error, content goes into message. Any other result, or success without a
			// content object, returns the blank item.
			item.setMessage("");
			
			if("success".equals(result)){
				JSONObject obj = rootObj.optJSONObject("content");
				if(obj!=null){
					item.setId(obj.optInt("id"));
					item.setName(obj.optString("name"));
					item.setType(obj.optInt("type"));
					item.setThumb(obj.optString("thumb"));
					item.setMarketPrice(obj.optString("market_price"));
					item.setDescription(obj.optString("description"));
					item.setNum(obj.optInt("num"));
					item.setZhuli(obj.optLong("zhuli"));
					item.setTopHour(obj.optString("top_hour"));
					item.setFlag(obj.optInt("flag"));
					item.setEndTime(obj.optLong("endTime"));
					item.setTs(obj.optLong("ts"));

				}
			}else if("error".equals(result)){
				item.setMessage(rootObj.optString("content"));
			}
			
			return item;
		}
		
		
		/**
		 * 个人中心领取奖品列表
		 * @param str
		 * @return
		 * @throws JSONException
		 */
		public ArrayList parsePrizeList(String str) throws JSONException {
			
			String data =str;
			
			data=stripBom(data);

			JSONArray rootArray = new JSONArray(data);
			ArrayList list = new ArrayList();
			if(rootArray!=null||rootArray.length()==0){
				for (int index = 0; index < rootArray.length(); index++) {
					
					JSONObject obj = rootArray.optJSONObject(index);
					if(obj!=null){
						CowryOrder item = new CowryOrder();
						
						item.setName(obj.optString("name"));
						// ts and endTime are read as ints here, while the activity parsers read
						// them as longs.
						item.setTs(obj.optInt("ts"));
						
						item.setEndTime(obj.optInt("endTime"));
						
						int top_hour = obj.optInt("top_hour");
						
						item.setStatus(obj.optInt("status"));
						item.setThumb(obj.optString("thumb"));
						
						String prize_date=obj.optString("prize_date");
						
						item.setPrizeDate(""+prize_date);
						// prizeTime is prize_date, a space, the hour after top_hour, and :10. For
						// example, top_hour 9 gives "<prize_date> 10:10". top_hour itself is not
						// stored.
						item.setPrizeTime(prize_date+" "+(top_hour+1)+":10");
						list.add(item);
					}
				}
			}
			return list;
		}
		
		/**
		 * 个人中心领取奖品列表
		 * @param str
		 * @return
		 * @throws JSONException
		 */
		public ArrayList parseWonPrizes(String str) throws JSONException {
			
			String data =str;
			
			data=stripBom(data);
			
			

			JSONArray rootArray = new JSONArray(data);
			ArrayList list = new ArrayList();
			if(rootArray!=null||rootArray.length()==0){
				for (int index = 0; index < rootArray.length(); index++) {
					
					JSONObject obj = rootArray.optJSONObject(index);
					if(obj!=null){
						
						// Only entries whose status is 1 are kept; every other entry is dropped.
						if(obj.optInt("status")==1){
							CowryOrder item = new CowryOrder();
							item.setName(obj.optString("name"));
							item.setPhone(obj.optString("phone"));
							item.setThumb(obj.optString("thumb"));
							item.setId(obj.optInt("auto_id"));
							item.setGetTime(obj.optString("get_time"));
							item.setType(obj.optString("type"));
							
							int top_hour = obj.optInt("top_hour");
							String prize_date=obj.optString("prize_date");
							item.setExpressStatus(obj.optInt("express_status"));
							item.setExpressCompany(obj.optString("express_company"));
							item.setExpressNo(obj.optString("express_no"));
							item.setExpressId(obj.optString("express_id"));
							// Uses the same prize-time formula as parsePrizeList: the hour after
							// top_hour, followed by :10.
							item.setPrizeTime(prize_date+" "+(top_hour+1)+":10");
							list.add(item);
							
						}
					}
				}
			}
			return list;
		}
		
	
	public ResponseStatus parseStatusResult(String data) throws JSONException {
		ResponseStatus item = new ResponseStatus();
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		// success sets only the flag. error copies code into msg, plus num and content. Any other
		// result returns the ResponseStatus with its defaults untouched.
		if("success".equals(obj.optString("result"))){
			item.setSuccess(true);
		}else if("error".equals(obj.optString("result"))){
			item.setSuccess(false);
			item.setMsg(obj.optString("code"));
			item.setNum(obj.optInt("num"));
			item.setContent(obj.optString("content"));
		}
		return item;
	}
	
	
	/**
	 * 获取活动详情
	 * 
	 * @param str
	 * @return
	 * @throws JSONException 
	 */
	public Activity2 parseContentResult(String str) throws JSONException{
		
		str=stripBom(str);
		
		JSONObject obj = new JSONObject(str);
		Activity2 item = new Activity2();
		// The fields are reused to carry other values: result goes into name, content into message
		// and code into topHour.
		item.setName(obj.optString("result"));
		item.setMessage(obj.optString("content"));
		item.setTopHour(obj.optString("code"));
		return item;
	}
	
	
	/**
	 * 解析排行列表
	 * 
	 * @param str
	 * @return
	 * @throws JSONException 
	 */
	public List parseRankList(String str) throws JSONException{
		
		str=stripBom(str);
		
		JSONArray arry = new JSONArray(str);
		List list = new ArrayList();
		
		for(int i=0;i<arry.length();i++){
			JSONObject obj = arry.optJSONObject(i);
			FeedItem item = new FeedItem();
					
			// Rank is the 1-based position in the array, so the server's order is the ranking.
			// show, send and exp are kept as strings.
			item.setRank(i+1);
			item.setShow(obj.optString("show"));
			item.setSend(obj.optString("send"));
			item.setExp(obj.optString("exp"));
			
			list.add(item);
		}
		return list;
	}
	
	
	/**
	 * result 为 success 时返回 content，否则返回 null
	 */
	public String parseContentIfSuccess(String data) throws JSONException {
		String result = null;

		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		String response = obj.optString("result");
		if("success".equals(response)){
			// A success reply without content gives an empty string, not null.
			result = obj.optString("content");
		}
		return result;
	}
	
	
	/**
	 * 聊天内容接口
	 * 
	 * @param msg
	 * @return
	 */
	public Map parseChatMessage(String msg) {
		// Builds a flat map of the message keys. On any exception it logs the error and returns
		// whatever keys were put before the failure.
		Map map = new HashMap();
		
		JSONObject json;
		try {
			// There is no stripBom call here.
			json = new JSONObject(msg);
			map.put("tid", json.opt("tid"));	
			map.put("fid", json.opt("fid"));
			map.put("mtp", json.opt("mtp"));
			// Without a voice object, mct is copied raw.
			if(json.isNull("voice")){
				map.put("mct", json.opt("mct"));
			}else{
				
				// The shared AppCtx.voiceUserMap is looked up by the sender fid. A missing entry
				// becomes an empty user id.
				Object tmp=AppCtx.voiceUserMap.get(json.optString("fid"));
				
				String userId=tmp==null?"":tmp.toString();
				// The value that MailNotifier.pickReply returns for mod and this user id replaces
				// mct when it is non-empty.
				String value=MailNotifier.getInstance().pickReply(json.optInt("mod"),userId );
				
				if(!TextUtils.isEmpty(value)){
					map.put("mct", value);
					
					// When the sender had no mapped user id yet, the voice_userid found in the
					// chosen content is stored under fid and AppCtx.saveVoiceMap is called, so
					// later messages from the same fid find it in the lookup above.
					if(TextUtils.isEmpty(userId)){
						AppCtx.voiceUserMap.put(json.optString("fid"), getVoiceUserId(value));
						AppCtx.saveVoiceMap();
					}
				}else{
					// Otherwise mct becomes a JSON string that wraps the text as msg, together
					// with the voice object and mod, which is the shape getVoiceUserId reads.
					JSONObject rootObj = new JSONObject();
					
					rootObj.put("msg", json.optString("mct"));
					rootObj.put("voice", json.optJSONObject("voice"));
					rootObj.put("mod", json.optString("mod"));
					map.put("mct", rootObj.toString());
					if(TextUtils.isEmpty(userId)){
						AppCtx.voiceUserMap.put(json.optString("fid"), getVoiceUserId(rootObj.toString()));
						AppCtx.saveVoiceMap();
					}
				}
			}
			map.put("mt", json.opt("mt"));
			
			// These keys default to 0 when they are missing or JSON null. mt is copied raw and may
			// be null.
			map.put("xh", json.isNull("xh")?0:json.opt("xh"));
			map.put("w", json.isNull("w")?0:json.opt("w"));
			map.put("d", json.opt("d"));
			
			
			map.put("ut", json.isNull("ut")?0:json.opt("ut"));
			map.put("xt", json.isNull("xt")?0:json.opt("xt"));
			map.put("gz", json.isNull("gz")?0:json.opt("gz"));
			// This second put replaces the d entry made above, so a missing or null d ends up as
			// 0.
			map.put("d", json.isNull("d")?0:json.opt("d"));
			
			map.put("ht", json.isNull("ht")?0:json.opt("ht"));
			map.put("bx", json.isNull("bx")?0:json.opt("bx"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return map; 
	}
	
	public GiftItem parseGiftDetail(String str)throws JSONException{
		
		// There is no stripBom call here. getJSONArray throws when content is missing or is not an
		// array.
		JSONObject rootObj = new JSONObject(str);
		JSONArray rootArray = rootObj.getJSONArray("content");
		GiftItem item = new GiftItem();
		
		if (rootArray != null) {
			// Only the first element is read. An empty content array makes getJSONObject throw.
			JSONObject obj = rootArray.getJSONObject(0);
			item.setId(obj.optInt("id"));
			item.setEnded(false);
			item.setAttendNum(obj.optString("attendnum"));
			item.setZhuli(obj.optString("zhuli"));
			item.setPic(obj.optString("pic"));
			// Remaining time is endTime minus ts, in whatever unit the server sends; for example,
			// endTime 5000 and ts 4200 give 800.
			item.setRemainTime(obj.optLong("endTime") - obj.optLong("ts"));
			item.setName(obj.optString("name"));
			// Any non-zero status marks the gift as ended, replacing the false set above.
			item.setEnded(obj.optInt("status") != 0? true : false);
		}
		
		return item;
	}
	
	public List parseGroupedShows(String str) throws JSONException {
		List list = new ArrayList();
		
		JSONObject rootObj = new JSONObject(str);
		// Each element of list is one time slot that holds its own inner list of gifts. Neither
		// list is null-checked before its length is read.
		JSONArray rootArray = rootObj.optJSONArray("list");
		
		for (int i = 0; i < rootArray.length(); i++) {
			JSONObject itemObj = rootArray.optJSONObject(i);
			JSONArray jarr = itemObj.optJSONArray("list");
			ShowGroup item = new ShowGroup();
			
			EventInfo evInfo = new EventInfo();
			List list2 = new ArrayList();
			item.setTopHour(itemObj.optInt("top_hour"));
			
			evInfo.setCurIndex(itemObj.optInt("cur_index"));
			evInfo.setTopHour(itemObj.optInt("top_hour"));
			evInfo.setCount(jarr.length());
			// The label is the hour followed by :00; for example, top_hour 20 gives 20:00.
			evInfo.setLabel(itemObj.optInt("top_hour") + ":00");
			// The slot is marked current only when cur_index is 1.
			if (evInfo.getCurIndex() == 1) {
				evInfo.setCurrent(1);
			}else {
				evInfo.setCurrent(0);
			}
			item.setEventInfo(evInfo);
			for(int j = 0; j < jarr.length(); j++){
				// This reaches the same inner array that jarr already holds.
				JSONObject obj = rootArray.optJSONObject(i).optJSONArray("list").optJSONObject(j);
				GiftItem eItem = new GiftItem();
				
				eItem.setId(obj.optInt("id"));
				eItem.setEnded(false);
				eItem.setAttendNum(obj.optString("attendnum"));
				eItem.setZhuli(obj.optString("zhuli"));
				eItem.setPic(obj.optString("pic"));
				eItem.setRemainTime(obj.optLong("endTime") - obj.optLong("ts"));
				eItem.setName(obj.optString("name"));
				eItem.setEnded(obj.optInt("status") != 0);
				eItem.setCurIndex(itemObj.optInt("cur_index"));
				JSONObject helpObj = obj.optJSONObject("helpValue");
				if (helpObj != null) {
					// Remaining help is zhuli minus help; for example, 100 and 37 give 63. Without
					// helpValue it is left unset.
					eItem.setRemainHelp(obj.optInt("zhuli") - helpObj.optInt("help"));
				}
				list2.add(eItem);
			}
			item.setGifts(list2);
			list.add(item);
		}
		
		return list;
	}
	
	public List parseHelpList(String str) throws JSONException {
		List list = new ArrayList();
		
		JSONObject rootObj = new JSONObject(str);
		JSONArray rootArray = rootObj.optJSONArray("list");
		
		if (rootArray != null) {
			for (int i = 0; i < rootArray.length(); i++) {
				HelpStats item = new HelpStats();
				JSONObject obj = rootArray.optJSONObject(i);
				item.setThumb(obj.optString("thumb"));
				// time is multiplied by 1000 before TimeUtil.formatDateTime, so the server value
				// is treated as seconds.
				item.setTime(TimeUtil.formatDateTime(obj.optLong("time") * 1000));
				// Without helpValue the four counters keep their defaults.
				JSONObject helpObj = obj.optJSONObject("helpValue");
				if (helpObj != null) {
					item.setView(helpObj.optInt("view"));
					item.setHelp(helpObj.optInt("help"));
					item.setYanzhi(helpObj.optInt("yanzhi"));
					item.setThanNum(helpObj.optInt("thanNum"));
				}
				list.add(item);
			}
		}
		
		return list;
	}
	
	
	/**
	 * 个人中心领取奖品列表
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public List parsePrizeRecords(String str) throws JSONException {
		
		String data =str;
		
		data=stripBom(data);

		JSONArray rootArray = new JSONArray(data);
		ArrayList list = new ArrayList();
		if(rootArray!=null||rootArray.length()==0){
			for (int index = 0; index < rootArray.length(); index++) {
				
				JSONObject obj = rootArray.optJSONObject(index);
				if(obj!=null){
					
					// Uses the same status-1 filter and field mapping as parseWonPrizes.
					if(obj.optInt("status")==1){
						CowryOrder item = new CowryOrder();
						item.setName(obj.optString("name"));
						item.setPhone(obj.optString("phone"));
						item.setThumb(obj.optString("thumb"));
						item.setId(obj.optInt("auto_id"));
						item.setGetTime(obj.optString("get_time"));
						item.setType(obj.optString("type"));
						
						int top_hour = obj.optInt("top_hour");
						String prize_date=obj.optString("prize_date");
						item.setExpressStatus(obj.optInt("express_status"));
						item.setExpressCompany(obj.optString("express_company"));
						item.setExpressNo(obj.optString("express_no"));
						item.setExpressId(obj.optString("express_id"));
						item.setPrizeTime(prize_date+" "+(top_hour+1)+":10");
						list.add(item);
						
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 个人中心已中奖品列表
	 * @param str
	 * @return
	 * @throws JSONException
	 */
	public List parseMyPrizes(String str) throws JSONException {
		
		String data =str;
		
		data=stripBom(data);
		
		
		JSONArray rootArray = new JSONArray(data);
		ArrayList list = new ArrayList();
		
		if(rootArray!=null||rootArray.length()==0){
			for (int index = 0; index < rootArray.length(); index++) {
				
				JSONObject obj = rootArray.optJSONObject(index);
				if(obj!=null){
					// Uses the same mapping as parsePrizeList: every object entry is kept,
					// whatever its status.
					CowryOrder item = new CowryOrder();
					
					item.setName(obj.optString("name"));
					item.setTs(obj.optInt("ts"));
					
					item.setEndTime(obj.optInt("endTime"));
					
					int top_hour = obj.optInt("top_hour");
					
					item.setStatus(obj.optInt("status"));
					item.setThumb(obj.optString("thumb"));
					
					String prize_date=obj.optString("prize_date");
					
					item.setPrizeDate(""+prize_date);
					item.setPrizeTime(prize_date+" "+(top_hour+1)+":10");
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	
	/**
	 * 获取中奖用户展示列表
	 * 
	 * @param data
	 * @return
	 */
	public List parseWinnerList(String data) throws JSONException {
		List list = new ArrayList();
		
		data=stripBom(data);
		
		JSONObject jsonobject=new JSONObject(data);
		JSONArray jasonArray=jsonobject.optJSONArray("list");
		// A missing list gives an empty result, not null.
		if (jasonArray != null) {
			for (int i = 0; i < jasonArray.length(); i++) {
				JSONObject jsonObject = jasonArray.getJSONObject(i);
				OrderInfoHolder item = new OrderInfoHolder();
				
				item.setAvatar(jsonObject.optString("avatar"));
				item.setUid(jsonObject.optInt("uid"));
				item.setPrizeId(jsonObject.optInt("prizeid"));
				item.setOnline(jsonObject.optBoolean("online"));
				item.setNickname(jsonObject.optString("nickname"));
				
				item.setTime(jsonObject.optLong("time"));
				item.setTs(jsonObject.optLong("ts"));
				// status is read as a boolean here.
				item.setStatus(jsonObject.optBoolean("status"));
				item.setPrizeName(jsonObject.optString("prizeName"));
				
				list.add(item);
			}
		}
		return list;
	}
	
	/**
	 * 解析首页列表
	 * 
	 * @param data
	 * @return
	 */
	public List parseUserBriefs(String data) throws JSONException {
		
		data=stripBom(data);
		
		// The body is a top-level array with no status key.
		JSONArray array = new JSONArray(data);

		List list = new ArrayList();
		
		for (int i = 0; i < array.length(); i++) {
			CardItem ui = new CardItem();
			JSONObject json = array.optJSONObject(i);
			ui.setUid(json.optInt("uid"));
			ui.setSex(json.optInt("gender"));
			ui.setNickname(json.optString("nickname"));
			
			ui.setAvatar(json.optString("avatar"));
			ui.setAge(json.optInt("age"));
			// Unlike the card parsers, this stores the looked-up area as it is, without blanking
			// the text null.
			ui.setArea(AreaManager.getInstance().getCityName(json.optInt("province"), json.optInt("city")));
			ui.setVip(json.optBoolean("is_vip"));
			ui.setOnline(json.optBoolean("online"));
			// hot arrives as a boolean and is stored as 1 or 0.
			if(json.optBoolean("hot")){
				ui.setHot(1);
			}else{
				ui.setHot(0);
			}
			
			list.add(ui);
		}
		return list;
	}
	
	
	public List parseUserDescs(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONArray array = new JSONObject(data).optJSONArray("content");

		List list = new ArrayList();
		if(array!=null){
			for (int i = 0; i < array.length(); i++) {
				UserDesc ui = new UserDesc();
				JSONObject json = array.optJSONObject(i);
				
				// The keys are read as spelled, nikename and disc.
				ui.setNickname(json.optString("nikename"));
				ui.setDescription(json.optString("disc"));
				
				list.add(ui);
			}
		}
		return list;
	}
	
	
	/**
	 * 获取广告列表
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public List parseAdList(String data) throws JSONException{
		
		data=stripBom(data);
		
		// A missing content array gives an empty list, not null.
		JSONArray arry = new JSONObject(data).optJSONArray("content");
		List list = new ArrayList();
		
		if(arry != null){
			for(int i=0;i<arry.length();i++){
				JSONObject jobj = arry.getJSONObject(i);
				if(jobj!=null){
					AdItem item = new AdItem();
					item.setAdId(jobj.optInt("ad_id"));
					item.setImgUrl(jobj.optString("imgUrl"));
					item.setTitle(jobj.optString("title"));
					item.setUrl(jobj.optString("url"));
					item.setFlag(jobj.optInt("flag"));
					item.setPkgName(jobj.optString("pkg_name"));
					item.setClickUrl(jobj.optString("clickUrl"));
					item.setIntUrl(jobj.optString("intUrl"));
					
					list.add(item);
				}
			}
		}
		return list;
	}
	
	
	
	/**
	 * 获取推荐页面数据
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public RecommendData parseRecommendPage(String data) throws JSONException{
		
		data=stripBom(data);
		
		JSONObject jobj = new JSONObject(data);
		
		RecommendData tmpData=new RecommendData();
		
		JSONObject topObj;
		
		if(jobj != null){
			// Without a content object the returned RecommendData is non-null but empty.
			jobj=jobj.optJSONObject("content");
			if(jobj!=null){
				tmpData.setType(jobj.optInt("type"));
				tmpData.setTitle(jobj.optString("button"));
				tmpData.setSubtitle(jobj.optString("describe"));
				tmpData.setButtonUrl(jobj.optString("buttonUrl"));
				tmpData.setSdk(jobj.optBoolean("sdk"));
				tmpData.setSdkUrl(jobj.optString("sdkUrl"));
				
				RecommendInfo topItem = new RecommendInfo();
				
				// top is read without a null check, so a content object needs to include it.
				topObj=jobj.optJSONObject("top");
				
				topItem.setUid(topObj.optInt("uid"));
				topItem.setNickname(topObj.optString("nikename"));
				topItem.setAvatarUrl(topObj.optString("avatar"));
				topItem.setKfId(topObj.optInt("kf_id"));
				
				tmpData.setMainInfo(topItem);
				
				List list = new ArrayList();
				
				JSONArray arry = jobj.optJSONArray("userList");
				if(arry != null){
					for(int i=0;i<arry.length();i++){
						JSONObject obj = arry.optJSONObject(i);
						RecommendInfo item = new RecommendInfo();
						item.setUid(obj.optInt("uid"));
						item.setNickname(obj.optString("nikename"));
						item.setAvatarUrl(obj.optString("avatar"));
						item.setKfId(obj.optInt("kf_id"));
						
						list.add(item);
					}
				}
				// When more than three users arrive, the entry at index 3 is replaced by the top
				// user; for example, six users keep indexes 0 to 2 and 4 to 5 and have top at 3.
				// With three or fewer users, the top user is not in the list.
				if(list.size()>3){
					list.set(3,topItem);
				}
				tmpData.setRecommends(list);
				

				topObj = jobj.optJSONObject("sp");
				// An AppConfig is always set. It stays at its defaults when sp is absent.
				AppConfig item = new AppConfig();
				if(topObj != null){
					item.setResult(topObj.optInt("result"));
					item.setPort(topObj.optString("port"));
					item.setMsg(topObj.optString("msg"));
					item.setXxNum(topObj.optString("xx_num"));
					item.setXxKey(topObj.optString("xx_key"));
					item.setXxReply(topObj.optString("xx_reply"));
					item.setUrl(topObj.optString("url"));
					
					
					
				}
				tmpData.setConfig(item );
			}
		}
		return tmpData;
	}
	
	/**
	 * 解析附近好友
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public List parseNearbyUsers(String data) throws JSONException{
		List list = null;
		
		data=stripBom(data);
		
		JSONObject jobj = new JSONObject(data);
		
		String result = jobj.optString("respCode");
		if(result != null&&result.equals("success")){

			JSONArray arry = jobj.optJSONArray("userList");
			// Returns null when respCode is not success or userList is missing or empty. Otherwise
			// it returns a list, which can still be empty if no entry has a positive distance.
			if(arry != null&&arry.length()!=0){
				list = new ArrayList();
				for(int i=0;i<arry.length();i++){
					JSONObject obj = arry.optJSONObject(i);
					if(obj==null){
						continue;
					}
					//只要有大于0的距离的就添加
					if(obj.optInt("distance")>0){
						NearbyUser item = new NearbyUser();
						item.setUid(obj.optInt("uid"));
						item.setAvatarUrl(obj.optString("avatar"));
						item.setNickname(obj.optString("nickname"));
						item.setAge(obj.optString("age"));
						item.setHeight(obj.optString("height"));
						
						item.setPhotoCount(obj.optInt("albumNum"));
						item.setDistance(obj.optInt("distance"));
						item.setGender(obj.optInt("gender"));
						// The boolean is_sayHi is stored as greet state 1 or 0.
						if(obj.optBoolean("is_sayHi")){
							item.setGreetState(1);
						}else{
							item.setGreetState(0);
						}
						
						item.setOnline(obj.optBoolean("is_online"));
						list.add(item);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取修改状态
	 * @param data
	 * @return 0:表示失败，1：表示成功，2：errNo为1，3：errNo为2
	 * @throws JSONException 
	 */
	public int parseModifyStatus(String data) throws JSONException{
		int result = 0;
		
		data=stripBom(data);
		
		JSONObject jobj = new JSONObject(data); 
		String response = jobj.optString("respCode");
		int errNo = jobj.optInt("errNo");
		// optString never returns null, so a missing respCode takes the non-success branch. An
		// errNo other than 1 or 2 leaves the result at 0.
		if(response != null){
			if(response.equals("success")){
				result = 1;
			}else {
				if(errNo == 1){
					result = 2;
				}else if(errNo == 2){
					result = 3;
				}
			}
		}
		return result;
	}
	
	/**
	 * respCode 为 success 时返回1，否则返回0
	 */
	public int parseRespCode(String data) throws JSONException{
		
		data=stripBom(data);
		
		JSONObject jobj = new JSONObject(data);
		String response = jobj.optString("respCode");
		int errNo = jobj.optInt("errNo");
		if(response != null&&response.equals("success")){
			return 1;
		}
		return 0;
	}
	
	public boolean parseItemFlag(String data) throws JSONException{
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		
		// True only when item is the boolean true or the string true. Anything else, including an
		// absent key, gives false.
		return "true".equals(json.optString("item"));
	}
	
	
	public ApiResponse parseResult(String data) throws JSONException{
		ApiResponse response = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		response = new ApiResponse();
		response.setStatus(obj.optString("result"));
		return response;
	}
	
	/**
	 * 解析带文件路径的结果
	 * @param response
	 * @return
	 * @throws JSONException 
	 */
	public ApiResponse parseFileResult(String response) throws JSONException{
		ApiResponse apiresponse = null;
		
		response=stripBom(response);
		
		JSONObject obj = new JSONObject(response);
		
		apiresponse = new ApiResponse();
		apiresponse.setStatus(obj.optString("result"));
		apiresponse.setMessage(obj.optString("content"));
		// file_path is required: getString throws without it, even when result reports a failure.
		apiresponse.setUrl(obj.getString("file_path"));
		return apiresponse;
	}
	
	public ApiResponse parsePhotoUpload(String data) throws JSONException{
		ApiResponse response = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		response = new ApiResponse();
		response.setStatus(obj.optString("result"));
		response.setMessage(obj.optString("content"));
		PhotoInfo item = new PhotoInfo();
		// pic_id becomes the album id of the uploaded photo.
		item.setAlbumId(obj.optInt("pic_id"));
		item.setUrl(obj.getString("file_path"));
		// The thumbnail URL is file_path with _100_100.jpg appended; for example, p becomes
		// p_100_100.jpg.
		item.setThumb(obj.getString("file_path")+"_100_100.jpg");
		response.setPhoto(item);
		
		return response;
	}
	
	public ApiResponse parseTimedResult(String data) throws JSONException{
		ApiResponse response = null;
		
		data=stripBom(data);
		
		JSONObject obj = new JSONObject(data);
		
		response = new ApiResponse();
		response.setStatus(obj.optString("result"));
		response.setMessage(obj.optString("content"));
		
		// time is a long and is 0 when absent.
		response.setTime(obj.optLong("time"));
		return response;
	}
	
	/**
	 * 解析用户详情、相册及择偶要求
	 * 
	 * @param response
	 * @return
	 * @throws JSONException 
	 */
	public UserInfo parseUserDetail(String response) throws JSONException {
		
		response=stripBom(response);
		
		AreaManager acm = AreaManager.getInstance();
		UserManager manager = UserManager.getInstance();
		UserInfo userInfo=new UserInfo();
		
		JSONObject json = new JSONObject(response);
		
		// userDetail, myPhoto and user_require are each optional and are parsed independently of
		// one another.
		if(!json.isNull("userDetail")){
			JSONObject obj = json.getJSONObject("userDetail");
			userInfo.setUid(obj.optInt("uid"));
			userInfo.setSayHello(obj.optBoolean("isSayHello"));
			userInfo.setUsername(obj.optString("username"));
			userInfo.setNickname(obj.optString("nickname"));
			userInfo.setAvatar(obj.isNull("avatar") ? null : obj.optString("avatar"));
			userInfo.setGender(obj.optInt("gender"));
			
			int pro=obj.optInt("province");
			userInfo.setProvince(acm.getProvinceName(pro));
			int city=obj.optInt("city");
			userInfo.setCity(acm.getCityName(pro,city));
			// The raw city id is kept as a string beside the resolved province and city names.
			userInfo.setCityId(city+"");
			
			userInfo.setBirthday(obj.optString("birthday"));
			userInfo.setAge(obj.optInt("age"));
			userInfo.setHeight(obj.optInt("height"));
			userInfo.setWeight(UserManager.getInstance().findWeightKey(obj.optString("weight")));
			userInfo.setConstellation(manager.findZodiacKey(obj.optString("star")));
			userInfo.setEducation(manager.findEducationKey(obj.optString("edu")));
			userInfo.setJob(manager.findJobKey(obj.optString("job")));
			userInfo.setIncome(manager.findIncomeKey(obj.optString("income")));
			userInfo.setMarriage(manager.findMaritalKey(obj.optString("marry")));
			userInfo.setSign(obj.isNull("aboutme") ? null : obj.optString("aboutme"));
			userInfo.setComplete(obj.optString("complete"));
			userInfo.setHits(obj.optInt("hits"));
			// c_uid is kept as the partner id string.
			userInfo.setPartnerId(obj.optString("c_uid"));
			userInfo.setOnline(obj.optBoolean("is_online"));
			userInfo.setDistance(obj.optInt("distance"));
			userInfo.setFollowed(obj.optBoolean("is_followed"));
			userInfo.setQq(obj.optString("qq"));
			userInfo.setQqAuth(obj.optInt("qq_auth"));
			userInfo.setMobile(obj.optString("mobile"));
			userInfo.setMobileAuth(obj.optInt("mobile_auth"));
			userInfo.setVip(obj.optBoolean("is_vip"));
			userInfo.setPhoneVerified(obj.optBoolean("is_verify_cellphone"));
			userInfo.setMonthly(obj.optBoolean("is_month_mail"));
			userInfo.setAvatarStatus(obj.optInt("avatar_status"));
			
			userInfo.setReasons(obj.isNull("reasons") ? null : obj.optString("reasons"));
			userInfo.setPhotoCount(obj.optInt("photoNum"));
			userInfo.setRegTime(obj.optLong("reg_time"));
			// The key is read as spelled, is_bind_roes.
			userInfo.setBindRose(obj.optBoolean("is_bind_roes"));
			
			userInfo.setCoins(obj.optInt("ycoin"));
			
		}
		
		if(!json.isNull("myPhoto")){
			JSONArray array = json.getJSONArray("myPhoto");
			List list = new ArrayList();
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.getJSONObject(i);
				PhotoInfo item = new PhotoInfo();
				item.setAlbumId(obj.optInt("albumid"));
				item.setUrl(obj.optString("pic"));
				item.setThumb(obj.optString("thumb"));
				item.setAuditStatus(obj.optInt("status"));
				list.add(item);
			}
			userInfo.setPhotos(list);
			
		}
		
		// A UserRequirement is always attached, left at its defaults when user_require is absent.
		UserRequirement userRequriment=new UserRequirement();
		if(!json.isNull("user_require")){
			JSONObject obj = json.getJSONObject("user_require");
			
			// uid uses getInt, so a user_require without a numeric uid throws and fails the whole
			// parse.
			userRequriment.setUid(obj.getInt("uid"));
			userRequriment.setMarry(UserManager.getInstance().findMaritalKey(obj.optString("rq_marry")));
			userRequriment.setMinAge(obj.optInt("rq_age_min"));
			userRequriment.setMaxAge(obj.optInt("rq_age_max"));
			int pro=obj.optInt("rq_province");
			userRequriment.setProvince(AreaManager.getInstance().getProvinceName(pro));
			userRequriment.setCity(AreaManager.getInstance().getCityName(pro,obj.optInt("rq_city")));
			userRequriment.setEducation(UserManager.getInstance().findEducationKey(obj.optString("rq_edu")));
			userRequriment.setIncome(UserManager.getInstance().findIncomeKey(obj.optString("rq_income")));
			userRequriment.setMinHeight(obj.optInt("rq_height_min"));
			userRequriment.setMaxHeight(obj.optInt("rq_height_max"));
		}
		userInfo.setUserRequire(userRequriment);
		
		return userInfo;
	}
	
	public VersionInfo parseVersion(String data) throws JSONException{
		VersionInfo info = null;
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		info = new VersionInfo();
		
		// Each field defaults when absent; for example, the version code and force both become 0.
		info.setVersionCode(json.optInt("ver"));
		info.setTitle(json.optString("title"));
		info.setForce(json.optInt("force"));
		info.setDownloadUrl(json.optString("url"));
		info.setContent(json.optString("summary"));
		
		return info;
	}
	
	/**
	 * 解析登录返回的用户信息，失败时取 msg
	 * 
	 * @param response
	 * @return
	 * @throws JSONException 
	 */
	public ApiResponse parseLoginResult(String response) throws JSONException {
		
		response=stripBom(response);
		
		JSONObject json = new JSONObject(response);
		ApiResponse apiResponse = new ApiResponse();
		
		AreaManager acm = AreaManager.getInstance();
		UserManager manager = UserManager.getInstance();
		
		String result = json.optString("respCode");
		apiResponse.setStatus(result);
		// Success without user_info is treated as a failure too. On any failure, msg is required:
		// getString throws when it is missing.
		if(!"success".equals(result) || json.isNull("user_info")){
			apiResponse.setMessage(json.getString("msg"));
		}else{
			UserInfo userInfo=new UserInfo();
			JSONObject obj = json.optJSONObject("user_info");
			userInfo.setUid(obj.optInt("uid"));
			userInfo.setUsername(obj.optString("username"));
			userInfo.setNickname(obj.optString("nickname"));
			userInfo.setAvatar(obj.isNull("avatar") ? null : obj.optString("avatar"));
			userInfo.setGender(obj.optInt("gender"));
			
			int pro=obj.optInt("province");
			int city=obj.optInt("city");
			// Only the city name is resolved here. The province and city ids are kept as strings.
			userInfo.setCity(acm.getCityName(pro,city));
			userInfo.setProvinceId(pro+"");
			userInfo.setCityId(city+"");
			
			userInfo.setVip(obj.optBoolean("is_vip"));
			userInfo.setPhoneVerified(obj.optBoolean("is_verify_cellphone"));
			userInfo.setMonthly(obj.optBoolean("is_month_mail"));
			userInfo.setAvatarStatus(obj.optInt("avatar_status"));
			userInfo.setProfileState(obj.optInt("miss_info"));
			userInfo.setMobile(obj.optString("mobile"));
			userInfo.setReasons(obj.isNull("reasons") ? null : obj.optString("reasons"));
			userInfo.setPhotoCount(obj.optInt("photoNum"));
			userInfo.setRegTime(obj.optLong("reg_time"));
			userInfo.setBindRose(obj.optBoolean("is_bind_roes"));
			

			userInfo.setHeight(obj.optInt("height"));
			userInfo.setConstellation(manager.findZodiacKey(obj.optString("star")));
			userInfo.setEducation(manager.findEducationKey(obj.optString("edu")));
			userInfo.setJob(manager.findJobKey(obj.optString("job")));
			userInfo.setIncome(manager.findIncomeKey(obj.optString("income")));
			userInfo.setMarriage(manager.findMaritalKey(obj.optString("marry")));
			
			userInfo.setCoins(obj.optInt("ycoin"));

			
			// The unread count comes from a separate unreadMessage object and is set only when
			// that object's own result is success.
			if(!json.isNull("unreadMessage")){
				JSONObject obj2 = json.optJSONObject("unreadMessage");
				if("success".equals(obj2.optString("result"))){
					userInfo.setUnreadMsg(obj2.optInt("msg"));//客服消息未读
				}
			}
			apiResponse.setData(userInfo);
		}
		return apiResponse;
	}
	
	/**
	 * 解析以数字为键的价格项，并排序
	 * @param data
	 */
	public List parsePriceOptions(String data) throws JSONException {
		List list = null;
		LabelValueInfo item = null;
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		JSONObject jobj = null;
		
		list = new ArrayList();
		// Each top-level key is a numeric id that maps to an object of price fields.
		Iterator it = json.keys();
		while(it.hasNext()){
			String ite = (String) it.next();
			
			jobj = json.getJSONObject(ite);
			item = new LabelValueInfo();
			// Integer.parseInt throws NumberFormatException on a non-numeric key, and
			// getJSONObject throws when a value is not an object.
			item.setId(Integer.parseInt(ite));
			item.setName(jobj.optString("name"));
			item.setIndex(jobj.optInt("index"));
			
			item.setDescription(jobj.optString("desc"));
			item.setPrice(jobj.optString("price"));//优惠价格
			item.setOriginalPrice(jobj.optString("unitPrice"));//原价
			item.setDiscount(jobj.optString("free"));//折扣
			item.setMoney(jobj.optInt("money"));
			
			item.setDate(jobj.optString("date"));
			item.setUnit(jobj.optString("unit"));
			item.setActionUrl(jobj.optString("url"));
			
			list.add(item);
		}
		// The list is sorted with a ProfileComparator built on this parser, so the returned order
		// is the comparator's order, not the key order.
		Collections.sort(list,new ProfileComparator(this));
		
		return list;
	}
	
	
	public ActionResult parseActionResult(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		
		String result = json.optString("result");
		
		ActionResult item = new ActionResult();
		// Only a result of 1 fills the item, with content as the trade number. Otherwise the
		// status and trade number stay unset.
		if("1".equals(result)){
			item.setStatus(result);
			item.setTradeNo(json.optString("content"));
		}
		
		return item;
	}
	
	public ActionResult parseActionMessage(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		ActionResult item = new ActionResult();
		
		// result and content are copied whatever their values.
		item.setStatus(json.optString("result"));
		item.setMessage(json.optString("content"));
		
		return item;
	}
	
	
	public PayVoice parsePrepay(String data) throws JSONException {
		PayVoice item = null;
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		// Both return_code and result_code must be SUCCESS in upper case; otherwise the method
		// returns null.
		if("SUCCESS".equals(json.optString("return_code")) && "SUCCESS".equals(json.optString("result_code"))){
			item = new PayVoice();
			item.setPrepayId(json.optString("prepay_id"));
			// mch_id is stored as the partner id.
			item.setPartnerId(json.optString("mch_id"));
		}
		return item;
	}
	
	public UserInfo parseVipStatus(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		UserInfo item = new UserInfo();
		
		item.setVip(json.optBoolean("is_vip"));
		// The key here is is_month, whereas parseLoginResult reads is_month_mail.
		item.setMonthly(json.optBoolean("is_month"));
		item.setCoins(json.optInt("ycoin"));
		
		return item;
	}
	
	public List parseRecommendUsers(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		List list = null;
		// Returns null only when the key reuslt, read as spelled, is error. Otherwise userList is
		// required, and getJSONArray throws without it.
		if("error".equals(json.optString("reuslt"))){
			return null;
		}
		
		list = new ArrayList();
		JSONArray array = json.getJSONArray("userList");
		for(int i=0;i<array.length();i++){
			JSONObject obj = array.getJSONObject(i);
			RecommendInfo item = new RecommendInfo();
			item.setUid(obj.optInt("uid"));
			item.setAvatarUrl(obj.optString("avatar"));
			item.setKfId(obj.optInt("c_uid"));
			item.setIncome(obj.optString("income"));
			
			item.setProvince(obj.isNull("province") ? null : obj.optString("province"));
			item.setCity(obj.isNull("city") ? null : obj.optString("city"));
			item.setNickname(obj.optString("nickname"));
			// A unit suffix is added to age only when it is above 0, and cm to height only when it
			// is above 50; for example, 170 becomes 170cm, and 45 is left unset.
			if(obj.optInt("age")>0){
				item.setAge(obj.optString("age")+"岁");
			}
			if(obj.optInt("height")>50){
				item.setHeight(obj.optString("height")+"cm");
			}
			// The index records each user's position in userList.
			item.setIndex(i);
			item.setEducation(UserManager.getInstance().findEducationKey(obj.optString("edu")));
			
			
			// c_uid is read twice: as the kf id, and here to flag a service user when it is -1.
			item.setServiceUser(obj.optInt("c_uid")==-1);
			
			list.add(item);
		}
		
		return list;
	}
	
	public List parseServiceUsers(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		List list = null;
		
		// Uses the same reuslt check as parseRecommendUsers. Here content is required, and every
		// entry is flagged as a service user.
		if("error".equals(json.optString("reuslt"))){
			return null;
		}
		
		list = new ArrayList();
		JSONArray array = json.getJSONArray("content");
		for(int i=0;i<array.length();i++){
			JSONObject obj = array.getJSONObject(i);
			RecommendInfo item = new RecommendInfo();
			item.setUid(obj.optInt("uid"));
			item.setAvatarUrl(obj.optString("avatar"));
			item.setKfId(obj.optInt("kf_id"));
			item.setNickname(obj.optString("nickname"));
			item.setServiceUser(true);
			
			list.add(item);
		}
		
		return list;
	}
	
	public FeedList parseFeedList(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		
		FeedList feedList = new FeedList();
		String result = json.optString("result");
		if("success".equals(result)){
			// On success, content and its list array are read without null checks. Any other
			// result returns an empty FeedList.
			JSONObject obj = json.optJSONObject("content");
			feedList.setTitle(obj.optString("title"));
			feedList.setDescribe(obj.optString("describe"));
			
			JSONArray array = obj.optJSONArray("list");
			List list = new ArrayList();
			for(int i=0;i<array.length();i++){
				JSONObject jsonObj = array.optJSONObject(i);
				FeedItem item = new FeedItem();
				
				item.setUid(jsonObj.optLong("uid"));
				item.setImageUrl(jsonObj.optString("avatar"));
				
				list.add(item);
			}
			feedList.setList(list);
			
		}else if("error".equals(result)){
			
		}
		return feedList;
	}
	
	public FeedItem parseFeedDetail(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		FeedItem item = new FeedItem();
		
		String result = json.optString("result");
		if("success".equals(result)){
			JSONObject obj = json.optJSONObject("content");
			
			item.setTitle(obj.optString("title"));
			// describe is stored in exp and pic as the image URL.
			item.setExp(obj.optString("describe"));
			item.setImageUrl(obj.optString("pic"));
			
		}
		return item;
	}
	
	public ApiResponse parseRespCodeResult(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		ApiResponse response = new ApiResponse();
		// Status comes from respCode here, where parseResultOnly reads result.
		response.setStatus(json.optString("respCode"));
		
		return response;
	}
	
	public ApiResponse parseResultOnly(String data) throws JSONException {
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		ApiResponse response = new ApiResponse();
		response.setStatus(json.optString("result"));
		
		return response;
	}
	
	public List parseMenuItems(String data) throws JSONException {
		List response = null;
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		if("success".equals(json.optString("respCode"))){
			JSONObject obj = null;
			// On success, item is looped over without a null check. A respCode other than success
			// gives null.
			JSONArray array = json.optJSONArray("item");
			response = new ArrayList();
			for(int i=0;i<array.length();i++){
				obj = array.optJSONObject(i);
				MenuItem item = new MenuItem();
				item.setTitle(obj.optString("title"));
				item.setPic(obj.optString("pic"));
				item.setUrl(obj.optString("url"));
				
				response.add(item);
			}
		}
		
		return response;
	}
	
	public List parseVisitRecords(String response) throws JSONException{
		
		// There is no stripBom call here. A missing item array gives an empty list.
		JSONArray itemArray = new JSONObject(response).optJSONArray("item");
		List list = new ArrayList();
		
		if(itemArray!=null){
			for(int i=0;i<itemArray.length();i++){
				JSONObject json=itemArray.getJSONObject(i);
				RecommendInfo item=new RecommendInfo();
				item.setUid(json.optInt("uid"));
				// time is stored as a long visit time, 0 when absent.
				item.setVisitTime(json.optLong("time"));
				
				list.add(item);
			}
		}
		
		
		return list;
	}
	
	/**
	 * 解析账号信息
	 * 
	 * @param data
	 * @return
	 * @throws JSONException 
	 */
	public Map parseAccount(String data) throws JSONException {
		Map map=null;
		
		data=stripBom(data);
		
		JSONObject json = new JSONObject(data);
		
		// opt returns the raw value, so only the string success matches. On a match, user_account
		// and its uid are required through getJSONObject and getInt.
		Object result = json.opt("respCode");
		if("success".equals(result)){
			map=new HashMap();
			JSONObject jsonObj = json.getJSONObject("user_account");
			map.put("uid", jsonObj.getInt("uid"));
			map.put("username",jsonObj.optString("username"));
			map.put("password", jsonObj.optString("password"));
			// The city value is stored under the key scity; province keeps its own name.
			map.put("scity",jsonObj.optString("city"));
			map.put("province",jsonObj.optString("province"));
		}
		return map;
	}
}
