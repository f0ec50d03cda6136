// Stand-in for the Facebook SDK's FacebookException: the stand-in login raises none.
package com.facebook;

public class FacebookException extends RuntimeException {
}
