package com.dalvafen.http.pojo.user;

/**
 * The reply of a login: the session's access token and how many seconds it lasts.
 */
public class LoginUserInfo {
    private String access_token;
    private long expires_in;
}
