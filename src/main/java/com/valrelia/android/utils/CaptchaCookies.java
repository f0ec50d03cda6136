package com.valrelia.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.android.api.asynchttp.PersistentCookieStore;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CaptchaCookies {

    /**
     * Both domain constants hold the same value, so the copying branch runs only for other
     * domains.
     */
    public static String COOKIE_DEMAIN_CALRAVIK = ".komoejoy.com";
    public static String COOKIE_DEMAIN_K = ".komoejoy.com";

    public static List<Cookie> cookies;

    public static PersistentCookieStore getPersistentCookieStore(Context context){
        return getPersistentCookieStore(context, COOKIE_DEMAIN_CALRAVIK);
    }

    public static PersistentCookieStore getPersistentCookieStore(Context context,String domain){
        PersistentCookieStore persistentCookieStore =
                new PersistentCookieStore(context);
        // The cookie list is reloaded from the store on each call, so the newest stored values are
        // the ones copied and written back.
        cookies = persistentCookieStore.getCookies();
        // Cookies of the default domain are cloned for the requested domain; an empty domain keeps
        // the original domain and records it in the comment.
        if(!domain.equalsIgnoreCase(COOKIE_DEMAIN_K)){
            // only the cookies present before copying are examined
            int size = cookies.size();
            for(int i = 0;i < size; i ++){
                if(cookies.get(i).getDomain().equalsIgnoreCase(COOKIE_DEMAIN_K)){
                    try {
                        // The cast requires every matching cookie to be a BasicClientCookie.
                        BasicClientCookie clientCookie = (BasicClientCookie) ((BasicClientCookie)cookies.get(i)).clone();
                        if(!TextUtils.isEmpty(domain)){
                            clientCookie.setDomain(domain);
                        }else{
                            clientCookie.setComment(COOKIE_DEMAIN_CALRAVIK);
                        }
                        // Clones are appended to the list loaded for this call, not to one kept
                        // from earlier calls.
                        cookies.add(clientCookie);
                    } catch (CloneNotSupportedException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        }
        // Every loaded cookie, clones included, is written back into the new store before it is
        // returned.
        for(Cookie cookie : cookies){
            persistentCookieStore.addCookie(cookie);
        }
        return persistentCookieStore;
    }

}
