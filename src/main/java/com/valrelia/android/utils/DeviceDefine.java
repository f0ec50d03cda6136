package com.valrelia.android.utils;

/**
 * 设备定义
 */
public class DeviceDefine {

	/**网络运营商的国家代码*/
	public final static String NETWORKCOUNTRYISO = "NetworkCountryIso";
	/**网络运营商代码*/
	public final static String NETWORKOPERATOR = "NetworkOperator";
	/**网络运营商名*/
	public final static String NETWORKOPERATORNAME = "NetworkOperatorName";
	/**数据网络类型*/
	public final static String NETWORKTYPE = "NetworkType";
	/**电话网络类型*/
	public final static String PHONETYPE = "PhoneType";
	/**SIM卡的国家代码*/
	public final static String SIMCOUNTRYISO = "SimCountryIso";
	/**SIM卡运营商代码*/
	public final static String SIMOPERATOR = "SimOperator";
	/**SIM卡运营商名*/
	public final static String SIMOPERATORNAME = "SimOperatorName";
	/**SIM卡序列号*/
	public final static String SIMSERIALNUMBER = "SimSerialNumber";
	/**SIM卡状态*/
	public final static String SIMSTATE = "SimState";
	/**语音邮件号码*/
	public final static String VOICEMAILNUMBER = "VoiceMailNumber";
	/**唯一的用户ID*/
	public final static String IMSI = "imsi";
	/**唯一的设备ID*/
	public final static String IMEI = "imei";
	/**本机号码*/
	public final static String LINE1NUMBER = "Line1Number";
	/**存储设备软件的版本*/
	public final static String SOFTWAREVERSION = "SoftwareVersion";
	/**提供者名称*/
	public final static String PROVIDERSNAME = "ProvidersName ";
	/**品牌*/
	public final static String BRAND = "brand";
	/**手机型号*/
	public final static String MODEL = "model";
	/**sdk版本*/
	public final static String SDK = "sdk";
	/**release 版*/
	public final static String RELEASE = "release";
	/**屏幕尺寸及密度*/
    public final static String DISPLAY = "Display";
}
