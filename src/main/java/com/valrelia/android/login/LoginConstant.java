/*
 * Shared constants for the login flow: request codes that tag each channel's trip to the license
 * screen, preference keys for agreement state and configurable URLs, agreement flag values, and
 * the result codes the license screen returns. The login implementations compare activity-result
 * values against these numbers. Each request code must therefore stay distinct from the others the
 * host activity uses.
 */
package com.valrelia.android.login;

public class LoginConstant {

    /**
     * There is one code per channel. AppleLoginImp and FacebookLoginImp pass theirs to the license
     * screen and check for the same code in handleLoginResult, so 2213 routes to the Facebook
     * agreement branch.
     */
    public static final int TOURIST_TO_LICENSE_REQUEST_CODE = 2211;

    public static final int GOOOGLE_TO_LICENSE_REQUEST_CODE = 2212;

    public static final int FACEBOOK_TO_LICENSE_REQUEST_CODE = 2213;

    public static final int UNKOWN_TO_LICENSE_REQUEST_CODE = 2214;

    public static final int APPLE_TO_LICENSE_REQUEST_CODE = 2215;


    public static final String SP_GOOGLE_STATE_AGREE_LICENSE = "valrelia_google_state_agree_license";

    public static final String SP_FACEBOOK_STATE_AGREE_LICENSE = "valrelia_facebook_state_agree_license";

    public static final String SP_TOURIST_STATE_AGREE_LICENSE = "valrelia_tourist_state_agree_license";

    public static final String SP_APPLE_STATE_AGREE_LICENSE = "valrelia_apple_state_agree_license";

    public static final String SP_STATE_AGREE_LICENSE = "valrelia_state_agree_license";


    /**
     * Agreement values and switch values share the same numbers (1 and 0). goAgreementOrNot
     * compares the stored switch against SWITCH_ON/SWITCH_OFF, so a stored value other than 1 or 0
     * matches neither.
     */
    public static final int AGREE_AGREEMENT = 1;
    public static final int SWITCH_ON_AGREEMENT = 1;
    public static final int NOT_AGREE_AGREEMENT = 0;
    public static final int SWITCH_OFF_AGREEMENT = 0;


    /**
     * These are the license screen's result codes. In the shown handlers, 1202 starts the provider
     * login and 1203 shows an error toast. 1201 is claimed as handled but causes no action.
     */
    public static final int ACTIVTIY_RESULT_AGREEMENT_AGREE = 1202;
    public static final int ACTIVTIY_RESULT_AGREEMENT_CLOSE = 1201;
    public static final int ACTIVTIY_RESULT_AGREEMENT_ERROR =1203;


    public static final String BUNDLE_NAME_TYPE_TO_LICENSE = "bundle_name_type_to_license";
    public static final String SP_SWITCH_OF_AGREEMENT = "valrelia_switch_of_agreement";
    public static final String SP_SWITCH_OF_AGREEMENT_URL = "valrelia_switch_of_agreement_url";
    public static final String DEFAULT_AGREEMENT_URL = "https://www.sdk-portal.example/sdk/privacypolicy/";
    
    public static final String SP_CUSTOM_SERVICE_URL = "valrelia_custom_service_url";
    public static final String DEFAULT_CUSTOM_SERVICE_URL = "https://www.sdk-portal.example/help/";

    public static final String SP_SWITCH_URL="switch_url";
    public static final String DEFAULT_H5RESTPWD_URL="https://www.sdk-portal.example/sdk/retrieve/";
}
