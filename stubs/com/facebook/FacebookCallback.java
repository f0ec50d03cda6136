// Stand-in for the Facebook SDK's FacebookCallback: told the result of a stand-in login.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
