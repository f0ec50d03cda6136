/*
 * Maps server result codes, given as strings, to string resource ids and turns a code into a
 * localized message. init fills a static map, and parseResult looks codes up in it. Until init has
 * run, every code falls through to the fallback text. The codes come in three groups: 1100 to 1112
 * (with 1111 absent), 1201 to 1221 and 1251 to 1255.
 */
package com.valrelia.android;

import com.valrelia.android.utils.CalravikSDKR;

import java.util.HashMap;
import java.util.Map;

public class ValreLiaResult {
	/**
	 * Key is the code exactly as the server sends it, and the value is an id from
	 * CalravikSDKR.string; a plain HashMap, so init should finish before other threads call
	 * parseResult.
	 */
	private static final Map<String, Integer> sResultStatus = new HashMap<String, Integer>();
	
	/**
	 * Calling init again only overwrites the same keys with the same ids, so repeated calls are
	 * harmless.
	 */
	public static void init(){
		sResultStatus.put("1100", CalravikSDKR.string.valrelia_result_1);
		sResultStatus.put("1101", CalravikSDKR.string.valrelia_result_2);
		sResultStatus.put("1102", CalravikSDKR.string.valrelia_result_3);
		sResultStatus.put("1103", CalravikSDKR.string.valrelia_result_4);
		sResultStatus.put("1104", CalravikSDKR.string.valrelia_result_5);
		sResultStatus.put("1105", CalravikSDKR.string.valrelia_result_6);
		sResultStatus.put("1106", CalravikSDKR.string.valrelia_result_7);
		sResultStatus.put("1107", CalravikSDKR.string.valrelia_result_8);
		sResultStatus.put("1108", CalravikSDKR.string.valrelia_result_9);
		sResultStatus.put("1109", CalravikSDKR.string.valrelia_result_10);
		sResultStatus.put("1110", CalravikSDKR.string.valrelia_result_11);
		// There is no entry for "1111", so that code gets the fallback text.
		sResultStatus.put("1112", CalravikSDKR.string.valrelia_result_12);
		
		sResultStatus.put("1201", CalravikSDKR.string.valrelia_result_13);
		sResultStatus.put("1202", CalravikSDKR.string.valrelia_result_14);
		sResultStatus.put("1203", CalravikSDKR.string.valrelia_result_15);
		sResultStatus.put("1204", CalravikSDKR.string.valrelia_result_16);
		sResultStatus.put("1205", CalravikSDKR.string.valrelia_result_17);
		sResultStatus.put("1206", CalravikSDKR.string.valrelia_result_18);
		sResultStatus.put("1207", CalravikSDKR.string.valrelia_result_19);
		sResultStatus.put("1208", CalravikSDKR.string.valrelia_result_20);
		sResultStatus.put("1209", CalravikSDKR.string.valrelia_result_21);
		sResultStatus.put("1210", CalravikSDKR.string.valrelia_result_22);
		sResultStatus.put("1211", CalravikSDKR.string.valrelia_result_23);
		sResultStatus.put("1212", CalravikSDKR.string.valrelia_result_24);
		sResultStatus.put("1213", CalravikSDKR.string.valrelia_result_25);
		sResultStatus.put("1214", CalravikSDKR.string.valrelia_result_26);
		sResultStatus.put("1215", CalravikSDKR.string.valrelia_result_27);
		sResultStatus.put("1216", CalravikSDKR.string.valrelia_result_28);
		sResultStatus.put("1217", CalravikSDKR.string.valrelia_result_29);
		sResultStatus.put("1218", CalravikSDKR.string.valrelia_result_30);
		sResultStatus.put("1219", CalravikSDKR.string.valrelia_result_31);
		sResultStatus.put("1220", CalravikSDKR.string.valrelia_result_32);
		sResultStatus.put("1221", CalravikSDKR.string.valrelia_result_33);
		
		sResultStatus.put("1251", CalravikSDKR.string.valrelia_result_34);
		sResultStatus.put("1252", CalravikSDKR.string.valrelia_result_35);
		sResultStatus.put("1253", CalravikSDKR.string.valrelia_result_36);
		sResultStatus.put("1254", CalravikSDKR.string.valrelia_result_37);
		sResultStatus.put("1255", CalravikSDKR.string.valrelia_result_38);
	}
	
	/**
	 * Lookup is an exact string match: "1100" finds its message, while "01100", " 1100" or null
	 * are not keys and return the fallback.
	 */
	public static String parseResult(String result){
		if(sResultStatus.containsKey(result)){
			int id = sResultStatus.get(result);
			// The stored value is a resource id, which is resolved to text at call time through
			// CalravikSDKR.resources.
			return CalravikSDKR.resources.getString(id);
		}else{
			// Fixed text returned for any code without a mapped resource.
			return "其他錯誤";
		}
	}
}
