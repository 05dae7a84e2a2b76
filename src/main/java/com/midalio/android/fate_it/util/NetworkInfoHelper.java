package com.midalio.android.fate_it.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商名称（providersName）和当前网络类型（networkType）
 */
public class NetworkInfoHelper {

	private Context context;

	public NetworkInfoHelper(Context context) {
		this.context = context;
	}

	// 参数为 null 时读取手机当前的运营商代码和网络类型
	public Map getNetworkInfo(String providerId, String networkId) {
		String operator = providerId;
		if (operator == null) {
			operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		}
		String provider = "";
		if (operator != null) {
			if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
				provider = "中国移动";
			} else if (operator.startsWith("46001")) {
				provider = "中国联通";
			} else if (operator.startsWith("46003")) {
				provider = "中国电信";
			}
		}
		String network = networkId;
		if (network == null) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			network = info == null ? "无网络" : info.getTypeName();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("providersName", provider);
		map.put("networkType", network);
		return map;
	}
}
