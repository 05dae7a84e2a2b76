/*
 * Static helpers that inspect the device's active network: a yes/no connectivity test, the same
 * test with a user toast on failure, and a numeric network type. getNetworkType caches
 * ConnectivityManager and TelephonyManager in static fields, taken from the application context on
 * first need.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.midalio.android.fate_it.R;

public class NetworkHelper {
	private static ConnectivityManager connectivityManager;
	private static TelephonyManager telephonyManager;
	private static String tag="NetWorkHelper";
	
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// The network counts as up if it is connected or merely available; a null context
				// or no active network yields false.
				return mNetworkInfo.isConnected() || mNetworkInfo.isAvailable();
			}
		}
		Log.i("aaa", "isActiveNetworkConnected = false");
		return false;
	}

	public static Boolean checkNetwork(Context context) {
		Boolean network = false;
		try {
			// The assignment both stores and tests the result. Any exception, including one from
			// the toast, is swallowed and false is returned.
			if (network = isNetworkConnected(context)) {
				network = true;
			} else {
				ToastUtil.showToast(context, context.getResources().getString(
						R.string.check_network));
			}
		} catch (Exception e) {
		}
		return network;
	}
	
	public static int getNetworkType(Context context) {
		// Codes: 100 for no manager or no active network, 101 for mobile without a
		// TelephonyManager, 102 for Wi-Fi and 103 for any other type. On mobile,
		// TelephonyManager's own network type is returned as is.
		int networkType=100;
		if(connectivityManager == null){
			connectivityManager=(ConnectivityManager)context.getApplicationContext().getSystemService("connectivity");
		}
		if(null == connectivityManager){
			networkType=100;
		}else{
			 NetworkInfo info=connectivityManager.getActiveNetworkInfo();
			 if(null == info){
				 networkType=100;
			 }else{
				 if(info.getType() == ConnectivityManager.TYPE_MOBILE){
					 if(telephonyManager == null){
						 telephonyManager=(TelephonyManager)context.getApplicationContext().getSystemService("phone");
					 }
					 if(telephonyManager == null){
						 networkType=101;
					 }else{
						 networkType=telephonyManager.getNetworkType();
					 }
				 }else if(ConnectivityManager.TYPE_WIFI == info.getType()){
					 networkType=102;
				 }else{
					 networkType=103;
				 }
			 }
		}
		return networkType;
	}

}
