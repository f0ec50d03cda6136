package com.valrelia.android;

import com.valrelia.android.dynamic.IConstant;

/**
 * Fixed identity values for this build, read through IConstant by ValreLiaLoader so callers get
 * them without referring to this class directly.
 */
public class Constant implements IConstant {
	
	public final String SDK_NAME ="ValreLia";
	public final boolean isGoogleSDK = true;
	public final String SDK_Version = "2.2.0";
	public final String version = "v0.1";
	
	public final String PLATFORM = "3";
	public final String TYPE = "1";

	@Override 
	public String getPLATFORM() {
		return PLATFORM;
	}

	@Override
	public String getSDK_Version() {
		return SDK_Version;
	}

	@Override
	public boolean isGoogleSDK() {
		return isGoogleSDK;
	}

	@Override
	public String getSDK_NAME() {
		return SDK_NAME;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getTYPE() {
		return TYPE;
	}
	
	
}
