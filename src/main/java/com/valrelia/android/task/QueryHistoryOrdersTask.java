/*
 * Fetches one page of the signed-in user's order history and reports the outcome through mBundle,
 * which serves as both input and output. doInBackground reads the time range, page size and page
 * token from the bundle. It then takes credentials from either the tourist session or the regular
 * session and queries ValreLiaLoader.authApi. On success it writes the orders JSON and the next
 * page token back into the bundle; on failure it records a code and message with setBundleFail.
 * The result is also reported to CollectApi.queryOrders, both on success and on failure.
 */
package com.valrelia.android.task;

import android.content.Context;
import android.os.Bundle;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.TaskCallBackListener;
import com.valrelia.android.model.OrdersResponse;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.CalravikSDKR;

public class QueryHistoryOrdersTask extends BaseTask{

    public QueryHistoryOrdersTask(Context context,
            TaskCallBackListener callbackListener, Bundle bundle) {
        super(context, callbackListener, bundle);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        CollectApi collectApi = new CollectApi(mContext);
        
        // Missing keys read as Bundle defaults: 0 for the times and the page size, and null for
        // the token.
        long startTimeNum = mBundle.getLong("startTime");
        long endTimeNum = mBundle.getLong("endTime");
        int pageSize = mBundle.getInt("pageSize");
        String next_page_token = mBundle.getString("nextPageToken");
        
        String refresh_token = null;
        String access_token = null;
        String ordersStr = null;
        // Stays -1 when no session is found, so the failure report to CollectApi then carries
        // platform -1; a tourist session uses 0.
        int platform = -1;
        try {
            boolean isTouristLogined = ValreLiaLoader.utils.checkIsTouristLogined(mContext);
            boolean isLogined = ValreLiaLoader.utils.checkIsLogined(mContext);
            // The tourist session is checked first, so if both checks pass, the tourist
            // credentials are used.
            if(isTouristLogined){
                TouristUserParceable touristUserParceable = new TouristUserModel(mContext).getTouristUserinfo();
                access_token = touristUserParceable.access_token;
                refresh_token = touristUserParceable.refresh_token;
                platform = 0;
            }else if(isLogined){
                UserParcelable userParcelable = new UserModel(mContext).getUserinfo();
                access_token = userParcelable.access_token;
                refresh_token = userParcelable.refresh_token;
                platform = userParcelable.platform;
            }else{
                String errorStrString = mContext.getResources().getString(CalravikSDKR.string.valrelia_user_not_login_or_login_timeout);
                throw new ValreLiaExceptionCode(3002, errorStrString);
            }
            
            OrdersResponse orders = ValreLiaLoader.authApi.queryHistoryOrders(mContext, access_token, String.valueOf(platform), refresh_token, "",
                    startTimeNum, endTimeNum, pageSize, next_page_token);
            mBundle.putInt(CODE, REQUEST_SUCCESS);
            ordersStr = orders.getJsonData();
            mBundle.putString("orders", ordersStr);
            // Overwrites the incoming page token, which was already read above, with the token for
            // the following page.
            mBundle.putString("nextPageToken", orders.getNext_page_token());
            collectApi.queryOrders(0, 0, platform, "succeed", startTimeNum, endTimeNum, pageSize, next_page_token);
        } catch (ValreLiaExceptionCode e) {
            int code = e.mCode;
            String msgString = e.getMessage();
            // Code -1, which the catch below also uses for unexpected throwables, keeps the raw
            // message. Any other code takes the SDK's mapped text, but the CollectApi report still
            // gets the exception's own message.
            if(code != -1){
                msgString = ValreLiaExceptionCode.getErrorMessage(code);
            }
            setBundleFail(code, msgString);
            collectApi.queryOrders(1, code, platform, e.getMessage(), startTimeNum, endTimeNum, pageSize, next_page_token);
        } catch (Throwable throwable) {
            setBundleFail(-1, throwable.getMessage());
            collectApi.queryOrders(1, -1, platform, throwable.getMessage(), startTimeNum, endTimeNum, pageSize, next_page_token);
        }
        
        return mBundle;
    }

}
