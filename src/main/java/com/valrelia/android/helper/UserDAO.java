/*
 * Gives one process-wide access point to stored account data: the current user, the tourist
 * account, the saved username/password list and a per-user info cache. getInstance creates the
 * shared object. init must run before any other method, because it builds the four model objects
 * that each other method delegates to. The saveUserInfo variants turn a ValreLiaAuth login result
 * into a UserParcelable and hand it to UserModel.putUserinfo.
 */
package com.valrelia.android.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.model.UserinfoCacheModel;
import com.valrelia.android.model.UsernameListModel;
import com.valrelia.android.utils.LogUtils;

import java.util.Map;

public class UserDAO {
    private static UserDAO mUserDao;
    private UserModel mUserModel;
    private TouristUserModel mTouristUserModel;
    private UsernameListModel mUsernameListModel;
    private UserinfoCacheModel mUserinfoCacheModel;
    private Context mContext;
    /**
     * Uses double-checked creation under the class lock; the instance has no models until init is
     * called.
     */
    public static UserDAO getInstance() {
        if (mUserDao == null) {
            synchronized (UserDAO.class) {
                if (mUserDao == null)
                    mUserDao = new UserDAO();
            }
        }
        return mUserDao;
    }

    /**
     * Each call replaces all four models with new ones bound to context. It returns the shared
     * instance field, so getInstance().init(context) chains to the same object.
     */
    public UserDAO init(Context context) {
        synchronized (UserDAO.class) {
            mContext = context;
            mUserModel = new UserModel(mContext);
            mTouristUserModel = new TouristUserModel(mContext);
            mUsernameListModel = new UsernameListModel(mContext);
            mUserinfoCacheModel = new UserinfoCacheModel(mContext);
        }
        return mUserDao;
    }
    
    public UserParcelable getUser(){
    	return mUserModel.getUserinfo();
    }

    /**
     * Starts from the stored record, so fields not set here, such as uid and username, keep their
     * saved values. When valreLiaAuth is null, the nickname and avatars are kept too.
     */
    public void saveUserInfoWithUser(UserParcelable user,ValreLiaAuth valreLiaAuth){
    	UserParcelable userparcelable=mUserModel.getUserinfo();
    	userparcelable.access_token=user.access_token;
    	userparcelable.refresh_token=user.access_token;
    	userparcelable.expire_in=user.expire_in;
    	userparcelable.long_expire_in=user.long_expire_in;
    	userparcelable.last_login_time=CalravikAuthApiConfig.getSystemTime();
    	if(valreLiaAuth!=null){
	    	userparcelable.nickname = valreLiaAuth.mUName;
	    	userparcelable.avatar = valreLiaAuth.mAvatar;
	    	userparcelable.s_avatar = valreLiaAuth.mBig_Avatar;
    	}
    	mUserModel.putUserinfo(userparcelable);
    }
    
    /**
     * Builds a fresh record, so an empty auth field leaves the new object's default in place
     * rather than the previous user's value.
     */
    public void saveUserInfo(ValreLiaAuth valreLiaAuth,int platform){
    	UserParcelable userParcelable = new UserParcelable();
    	if(!TextUtils.isEmpty(valreLiaAuth.mMid)){
    		userParcelable.uid = valreLiaAuth.mMid;
    	}
    	
    	if(!TextUtils.isEmpty(valreLiaAuth.mUName)){
    		userParcelable.nickname = valreLiaAuth.mUName;
    	}
    	
    	if(!TextUtils.isEmpty(valreLiaAuth.mAvatar)){
    		userParcelable.avatar = valreLiaAuth.mAvatar;
    	}
    	
    	if(!TextUtils.isEmpty(valreLiaAuth.mBig_Avatar)){
    		userParcelable.s_avatar = valreLiaAuth.mBig_Avatar;
    	}

    	if(!TextUtils.isEmpty(valreLiaAuth.third_accessKey)){
    		userParcelable.third_accessKey = valreLiaAuth.third_accessKey;
    	}
    	
    	if(!TextUtils.isEmpty(valreLiaAuth.mAccessKey)){
    		userParcelable.access_token = valreLiaAuth.mAccessKey;
    	}
    	
    	userParcelable.platform = platform;

        userParcelable.last_login_time = CalravikAuthApiConfig.getSystemTime();
    	// The third-party key is used when present; otherwise the refresh token equals
    	// access_token.
    	userParcelable.refresh_token = TextUtils.isEmpty(userParcelable.third_accessKey) ? userParcelable.access_token : userParcelable.third_accessKey;
		// 180 days in milliseconds is 180 * 24 * 3600 * 1000 = 15,552,000,000, above the int
		// maximum, so the 180L keeps the product in long arithmetic.
		userParcelable.expire_in = CalravikAuthApiConfig.getSystemTime() + 180L * 24 * 3600 * 1000;
		// On this login path, username copies nickname.
		userParcelable.username = userParcelable.nickname;
    	
    	mUserModel.putUserinfo(userParcelable);
    }
    
    /**
     * Unlike the platform overload, this one copies the token and avatar fields even when they are
     * null. expire_in and long_expire_in keep their defaults when the matching strings are empty.
     */
    public void saveUserInfo(ValreLiaAuth valreLiaAuth,String userName,String password){
    	UserParcelable userParcelable = new UserParcelable();
    	if(!TextUtils.isEmpty(valreLiaAuth.mMid)){
    		userParcelable.uid = valreLiaAuth.mMid;
    	}
    	if(userName != null){
    		userParcelable.username = userName;
    	}
    	if(valreLiaAuth.mUName != null){
    		userParcelable.nickname = valreLiaAuth.mUName;
    	}
    	userParcelable.access_token = valreLiaAuth.mAccessKey;
    	userParcelable.refresh_token = valreLiaAuth.mAccessKey;
		if (!TextUtils.isEmpty(valreLiaAuth.mExpires)) {
			// mExpires must hold only digits; text such as "3600s" throws NumberFormatException
			// out of this method.
			userParcelable.expire_in = Long.valueOf(valreLiaAuth.mExpires);
		}
		if (!TextUtils.isEmpty(valreLiaAuth.mLongExpires)) {
			userParcelable.long_expire_in = Long.valueOf(valreLiaAuth.mLongExpires);
		}
    	userParcelable.avatar = valreLiaAuth.mAvatar;
    	userParcelable.s_avatar = valreLiaAuth.mBig_Avatar;
    	// The same password goes into both password fields.
    	if(password != null) {
			userParcelable.original_password = password;
			userParcelable.password = password;
		}
		userParcelable.last_login_time = CalravikAuthApiConfig.getSystemTime();

    	mUserModel.putUserinfo(userParcelable);
    }
    
    public void clearAllUserinfo(){
    	mUserModel.clear();
    }
    
    public void clearAllTouristInfo(){
    	mTouristUserModel.clear();
    }
    
    public TouristUserParceable getTouristUserParceable(){
    	
    	return mTouristUserModel.getTouristUserinfo();
    }

    public Map<String, String> getUNamePwdMap(){
    	return mUsernameListModel.getUNameList().mUNamepwdMap;
    }
    
    public void clearAllUnamePwd(){
    	mUsernameListModel.clear();
    }
    
    public void removeUNamePwdMapWithUname(String name){
    	mUsernameListModel.removeUNamePwdMapWithUname(name);
    }
    
    public void saveUserCacheWithUid(UserParcelable userparcelable,ValreLiaAuth auth){
    	mUserinfoCacheModel.saveUserCacheWithUid(userparcelable,auth);
    }
    
    public void saveUserCacheWithUname(UserParcelable userparcelable,ValreLiaAuth auth){
    	mUserinfoCacheModel.saveUserCacheWithUname(userparcelable,auth);
    }

    public void clearAllUserinfoCache(){
    	mUserinfoCacheModel.clear();
    }

}
