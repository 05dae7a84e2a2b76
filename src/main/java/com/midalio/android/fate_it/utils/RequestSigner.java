/*
 * Hashes request values: the keys of each map are sorted case-insensitively, their values are
 * appended in that order after the salt, and HashUtil.hash digests the joined string.
 */
package com.midalio.android.fate_it.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RequestSigner {
	
	/**
	 * Values only need toString, so any type is accepted, but a null value throws
	 * NullPointerException, and keys must be Strings or the array store throws ClassCastException.
	 */
	public static String buildSignature(Map forSignature, Map apiSecret){
		// values are joined in case-insensitive key order, prefixed by the signing salt
		StringBuilder signature = new StringBuilder("SIGNING_SALT_PLACEHOLDER|");
		
		if( forSignature != null ){
			String[] identifiers = new String[forSignature.size()];
			Set<Map.Entry<String, String>> entrySet = forSignature.entrySet();
			
			int position = 0;
			for (Entry<String, String> entry : entrySet) {
				identifiers[position] = entry.getKey();
				position ++;
			}
			
			// For example, {ts=100, t=1} sorts to t then ts, which appends "1|100|".
			Arrays.sort(identifiers, String.CASE_INSENSITIVE_ORDER);
			for( int i = 0; i < identifiers.length ; i++ ){
				Object valuePart = forSignature.get(identifiers[i]);
				signature.append(valuePart.toString()).append("|");
			}
		}
		
		if( apiSecret != null ){
			String[] identifiers = new String[apiSecret.size()];
			Set<Map.Entry<String, String>> entrySet = apiSecret.entrySet();
			
			int position = 0;
			for (Entry<String, String> entry : entrySet) {
				identifiers[position] = entry.getKey();
				position ++;
			}

			Arrays.sort(identifiers, String.CASE_INSENSITIVE_ORDER);
			
			
			for( int i = 0; i < identifiers.length ; i++ ){
				Object valuePart = apiSecret.get(identifiers[i]);

				signature.append(valuePart.toString());
				// Unlike the first map, this one has no separator after its last value.
				if(i != (apiSecret.size()-1)){
					signature.append("|");
				}
			}
		}
		
		return HashUtil.hash(signature.toString());
	}
	
}
