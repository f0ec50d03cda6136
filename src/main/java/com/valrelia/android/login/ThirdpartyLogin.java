/*
 * Puts the Facebook, Google and Apple login implementations behind one object that the host screen
 * drives. The constructor builds all three with the same activity and callback. bindLogin wires a
 * button to one provider, and handleResult must receive the host's activity results so each
 * provider can claim its own request codes. signOut ends the provider session for the stored or
 * given platform, and providers report outcomes through the PendIntentInterface passed in.
 */
package com.valrelia.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valrelia.android.login.loginImp.AppleLoginImp;
import com.valrelia.android.login.loginImp.FacebookLoginImp;
import com.valrelia.android.login.loginImp.GoogleLoginImp;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;

public class ThirdpartyLogin {

    private GoogleLoginImp gImp;

    private FacebookLoginImp fbImp;

    private AppleLoginImp aImp;



    public ThirdpartyLogin(Activity activity, PendIntentInterface mNeedDo) {
        fbImp = new FacebookLoginImp(activity, mNeedDo);
        gImp = new GoogleLoginImp(activity, mNeedDo);
        aImp= new AppleLoginImp(activity,mNeedDo);

    }

    // channelType here: 0 = Facebook, 1 = Google, 2 = Apple
    public void bindLogin(boolean isConfirm, int channelType, View clickView) {
        if (channelType == 0) {
            fbImp.bindLogin(isConfirm, clickView);
        } else if (channelType == 1) {
            gImp.bindLogin(isConfirm, clickView);
        }else if (channelType == 2){
            aImp.bindLogin(isConfirm, clickView);
        }
    }

    /**
     * This is a short-circuit OR: Google is asked first, then Facebook, then Apple, stopping at
     * the first true. Facebook returns false after forwarding to its callback managers, so Apple
     * still sees those results.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data,boolean isLogin) {
        return gImp.handleLoginResult(requestCode, resultCode, data,isLogin) || fbImp.handleLoginResult(requestCode, resultCode, data,isLogin) ||aImp.handleLoginResult(requestCode, resultCode, data,isLogin);
    }

    // platform: 1 = Google, 2 = Facebook, 4 = Apple
    public void signOut(FragmentActivity activity) {
        UserModel um = new UserModel(activity);
        // Reads the stored user's platform. Any value other than 1, 2 or 4 signs out nothing.
        UserParcelable u = um.getUserinfo();
        if (u.platform == 1) {
            gImp.signOut();
        } else if (u.platform == 2) {
            fbImp.signOut();
        }else if(u.platform==4){
            aImp.signOut();
        }
    }

    /**
     * Same dispatch as the overload above, but with the platform number passed in; for example, 4
     * reaches AppleLoginImp.signOut.
     */
    public void signOut(int channel_type) {
        if (channel_type == 1) {
            gImp.signOut();
        } else if (channel_type == 2) {
            fbImp.signOut();
        }else if(channel_type==4){
            aImp.signOut();
        }
    }

    /**
     * doBeforeLogin is called right before a provider login starts. Success or failure then
     * follows, with the server response bundle and the channel number (2 for Facebook, 4 for Apple
     * in the shown implementations).
     */
    public interface PendIntentInterface {
        void doBeforeLogin();

        void doAfterLoginSuccess(Bundle args, int channel_type);

        void doAfterLoginFail(Bundle args, int channel_type);
    }
}
