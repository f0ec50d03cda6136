/*
 * Implements the AxonSdkHelper callback interface for a game client. It registers a
 * permission-result handler, asks for confirmation before exiting, and reads tab-separated
 * parameter files for role reports and payments. Two flags are shared between the permission
 * callback and the SDK calls. mIsOncreatePermissionsGranted is set only when a PERMISSION_ONCREATE
 * request is confirmed, and doInit checks it. So initThirdSdkCallback has to run before that
 * permission request for doInit to get past its check. mDeniedForeverDialogShow keeps a second
 * settings dialog from opening over the first.
 */
package com.garneto.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.garneto.axonlib.AxonUtils;
import com.garneto.axonlib.LogUtils;
import com.garneto.axonlib.PermissionUtils;
import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.sdk.AxonSdkHelper;

public class Axon3dSdkCallback implements AxonSdkHelper.SDKCallback {

    /**
     * Request code that marks the startup permission request. A confirmed result with this code
     * sets the granted flag. A forever-denied result with it kills the process on either dialog
     * button.
     */
    public static final int PERMISSION_ONCREATE = 9999;
    public static final String TAG = "SDK_CALLBACK";

    private boolean hasInited;
    public AxonBaseActivity mActivity;
    /**
     * Starts false and is set true only in onPermissionConfirmed for PERMISSION_ONCREATE; no shown
     * code resets it.
     */
    private boolean mIsOncreatePermissionsGranted;
    /**
     * True while the app-settings dialog is open; cleared again by its cancel handler.
     */
    private boolean mDeniedForeverDialogShow;

    /**
     * Stores the activity and registers the permission callback. mActivity is later passed to
     * AppsFlyer in doSubmitExtendData.
     */
    public void initThirdSdkCallback(AxonBaseActivity activity) {
        mActivity = activity;
        // 权限结果回调
        PermissionUtils.setPermissionCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionDeniedForever(int requestCode, String permission) {

                // Ignores further forever-denials while a dialog from an earlier one is still
                // showing.
                if (mDeniedForeverDialogShow) { return; }
                String msg = "溫馨提示: 我們需要以下權限, 請在程式設置中為我們開啟:\n";
                // For the startup request the message lists storage and phone. Otherwise
                // READ_EXTERNAL_STORAGE maps to storage and RECORD_AUDIO to microphone, and any
                // other permission adds nothing after the header line.
                if (requestCode == PERMISSION_ONCREATE) { msg += "存儲空間\n手機"; }
                else { msg += permission.equals("android.permission.READ_EXTERNAL_STORAGE") ?
                        "存儲空間" : (permission.equals("android.permission.RECORD_AUDIO") ? "麥克風" : ""); }

                // Confirm ends the process outright. Cancel ends it only for the startup request,
                // so a forever-denied startup permission never lets the app go on.
                AxonUtils.showAppSettingDialog(msg, "授權", "拒絕", new AxonUtils.AppDialogCallback() {
                    @Override
                    public void onDialogConfirm() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        mDeniedForeverDialogShow = false;
                    }

                    @Override
                    public void onDialogCancel() {
                        if (requestCode == PERMISSION_ONCREATE) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                        mDeniedForeverDialogShow =  false;
                    }
                });
                // Set after showAppSettingDialog returns, so the guard above is active for as long
                // as the dialog is open.
                mDeniedForeverDialogShow = true;
            }

            @Override
            public void onPermissionDenied(int requestCode, String permission) {}

            @Override
            public void onPermissionConfirmed(int requestCode, String permission) {
                // Confirmations for any other request code leave the flag unchanged.
                if (requestCode == PERMISSION_ONCREATE) {
                    mIsOncreatePermissionsGranted = true;
                }
            }
        });

    }

    public void _doInit(final Activity act, Message data) {

    }

    @Override
    public void onExit(Activity context, final Message data) {

        // The confirm button kills the current process. The cancel button just closes the dialog
        // and the game keeps running.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("離開遊戲?")
                .setPositiveButton("確認", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
						android.os. Process. killProcess(android.os. Process.myPid());
                    }
                }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).
                        show();

    }

    @Override
    public void doExit(Activity context, Message data) {
        // Does not exit here; it posts empty message code 8 to the helper instead.
        AxonSdkHelper.getInstance().sendSdkEmptyMessage(8);
    }

    @Override
    public void doInit(Activity context, final Message data) {
        Log.e("axon3d", "开始初始化");
        // Runs _doInit only after startup permissions were confirmed; otherwise it logs that init
        // was cancelled.
        if (mIsOncreatePermissionsGranted)
          _doInit(context, data);
        else Log.e("axon3d", "初始化取消, 因为权限不够");
    }

    @Override
    public void onInit(Activity context, final Message data, String paramsString) {
    }

    @Override
    public void doUserCenter(Activity a, Message data) {
    }

    @Override
    public void onUserCenter(Activity a, Message data) {
    }
    @Override
    public void doSubmitExtendData(Activity context, final Message data) {
        // Expects at least 12 tab-separated fields in extendData.txt. A shorter result is reported
        // to the helper as message 16 with arg1 -1, and the method returns.
        String[] str =  AxonSdkHelper.getParamsFromFile("extendData.txt", "\t");
        if(str.length < 12){
            Message msg = new Message();
            msg.arg1 = -1;
            AxonSdkHelper.getInstance().sendSdkMessage(16, msg);
            return;
        }
        for (String string : str) {
            System.out.println("doSubmitExtendData ---------------  " + string);
        }
        // Fields are read by fixed position. For example, the report type is the eleventh field
        // (index 10) and the VIP level is the eighth (index 7).
        String submitType = str[0];
        String roleId = str[1];
        String roleLevel = str[2];
        String roleLevelMTime = str[3];
        String serverId = str[4];
        String roleCTime = str[5];
        String gold = str[6];
        String vip = str[7];
        String serverName = str[8];
        String roleName = str[9];
        String extType = str[10];
        String sdkExt = str[11];
        if (roleCTime != null) {
            roleCTime.equals("");
        }
        // extType is parsed here and again in the switch. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        Log.e("axon3d", "SDK_CALLBACK extType ----" + Integer.parseInt(extType));
        // Report types: 1 role created, 2 entered game, 3 level up, 4 rename, 5 tutorial
        // completed, 6 VIP up. Any other value falls through with no action.
        switch (Integer.parseInt(extType)) { //判断上报类型
            case 1:
                    Log.e(TAG, "创建角色");
                break;
            case 2:
                Log.e(TAG, "进入游戏！");
                String enterServer = String.format("%s-(%s)", serverName, roleName);

                break;
            case 3:
                    Log.e("axon3d", "SDK_CALLBACK 角色升级  " + roleLevel);
                    // A null level counts as 0, which matches none of the event levels below.
                    int level = roleLevel == null ? 0 : Integer.parseInt(roleLevel);
                    Log.e("axon3d", "SDK_CALLBACK 角色升级 埋点 " + level);

                    // Only these levels produce an event name. For example, level 16 gives "lv16",
                    // while level 15 matches nothing.
                    final int[] eventLevels = new int[] { 5, 10, 16, 17, 19, 22, 27, 50 };

                    for (int each : eventLevels) {
                        // 只在这些等级生成埋点名
                        if (level == each) {
                            String levelEvent = "lv" + roleLevel;
                            break;
                        }
                    }

                break;
            case 4:
                    Log.e(TAG, "角色改名！");
                break;
            case 6:
                Log.e(TAG, "vip升级" + vip);
                // A null VIP value skips the case. A non-numeric one makes parseInt throw.
                if (vip == null) { break; }
                int vipLevel = Integer.parseInt(vip);

                // Only VIP levels 1, 5, 10 and 14 build a name, e.g. "vip5".
                if (vipLevel == 1 || vipLevel == 5 || vipLevel == 10 || vipLevel == 14) {
                    String vipEvent = "vip" + vipLevel;
                }

                break;
            case 5:
                // The only report type that reaches AppsFlyer. It sends a tutorial-completion
                // event with no extra values.
                AppsFlyerLib.getInstance().trackEvent(mActivity, "af_tutorial_completion", null);


                break;
        }
    }

    @Override
    public void doCharge(Activity a, final Message data) {
    }

    @Override
    public void onCharge(Activity a, Message data) {
        // 充值回调
    }

    @Override
    public void doPay(Activity a, final Message data) {
        Log.e(TAG, "开始支付");
        // payinfo.txt must give at least 13 tab-separated fields. Fewer are reported as message 10
        // with arg1 -1.
        String[] paramsFromFile = AxonSdkHelper.getParamsFromFile("payinfo.txt", "\t");
        if(paramsFromFile.length < 13){
            Message msg = new Message();
            msg.arg1 = -1;
            AxonSdkHelper.getInstance().sendSdkMessage(10, msg);
            return;
        }
        for (String string : paramsFromFile) {
            System.out.println("dopay ---------------  " + string);
        }
        String extraData = paramsFromFile[0];
        String orderAddr = paramsFromFile[1];
        String roleLevel = paramsFromFile[2];
        String roleName = paramsFromFile[3];
        String roleId = paramsFromFile[4];
        String serverId = paramsFromFile[5];
        String serverName = paramsFromFile[6];
        String gameOrderNum = paramsFromFile[7];
        String serverCbUrl = paramsFromFile[8];
        String goodsName = paramsFromFile[9];
        String price = paramsFromFile[10];
        String desc = paramsFromFile[11];
        String extraInfo = paramsFromFile[12];
        String itemId = null;
        String tmpInfo = null;
        String[] extraInfos = null;
        // Each failed check below returns silently, with no message sent to the helper, unlike the
        // short-file case above.
        if (!checkPayParam(extraInfo)) {
            return;
        }
        // 额外参数的第二段形如 key=itemId，从中取出 itemId
        extraInfos = extraInfo.split(";");
        if (!checkPayParam(extraInfos)) {
            return;
        }
        // Example: extraInfo "a;sku=gem01" splits into ["a", "sku=gem01"]. The second part splits
        // on "=" into ["sku", "gem01"], so itemId is "gem01". Each split needs at least two parts
        // for index 1 to exist.
        tmpInfo = extraInfos[1];
        if (!checkPayParam(tmpInfo)) {
            return;
        }
        extraInfos = tmpInfo.split("=");
        if (!checkPayParam(extraInfos)) {
            return;
        }
        itemId = extraInfos[1];
        if (!checkPayParam(itemId)) {
            return;
        }
        // The parsed pay values are only logged here.
        LogUtils.e("itemId===" + itemId);
        LogUtils.e("itemName===" + goodsName);
        LogUtils.e("money===" + price);
        LogUtils.e("roleLevel===" + roleLevel);
        LogUtils.e("extra===" + extraInfo);
    }
    /**
     * Only null is rejected; empty strings and empty arrays pass.
     */
    private boolean checkPayParam(Object param) {
        if (param == null) {
            LogUtils.e("extraInfos 为空");
            return false;
        }
        return true;
    }
    @Override
    public void onPay(Activity context, Message msg) {
        int code = msg.arg1;
    }

    @Override
    public void onSwitchUser(Activity a, Message data) {

    }

    @Override
    public void doLogin(Activity a, Message data) {
        Log.e("axon3d", "开始登录");
    }

    @Override
    public void onLogin(Activity a, Message data, String paramsString) {
        int loginState = data.arg1;
        // Assumes the helper puts a String[] in obj; any other type throws ClassCastException.
        String[] loginData = (String[]) data.obj;
    }

    @Override
    public void doSwitchUser(Activity a, Message data) {

    }

    @Override
    public void onLogout(Activity a, Message data) {
        int logoutState = data.arg1;
    }

    @Override
    public void doLogout(Activity a, Message data) {
        Log.e("axon3d", "开始登出");
    }

    /**
     * Both info getters return an empty string.
     */
    @Override
    public String getSdkInfo() {
        return "";
    }

    @Override
    public String getSdkUserInfo() {
        return "";
    }

    @Override
    public void doSetRoleData(Activity a, Message data) {
    }

    @Override
    public void onSetRoleData(Activity a, Message data) {
    }

    @Override
    public void onSubmitExtendData(Activity a, Message data) {
        // 上报扩展数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }
}
