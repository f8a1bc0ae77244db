package com.dalvafen.http.pojo.user;

/**
 * The reply of a login: the session's access token and how many seconds it lasts; an ad request
 * answers in the same form with the ads of a placement.
 */
public class LoginUserInfo {
    private String access_token;
    private long expires_in;
    /** The ads of a placement, when this is the reply of an ad request. */
    private java.util.List<AdvUrlClass> list;

    public java.util.List<AdvUrlClass> getList() {
        return list;
    }

    /** One ad of a placement: its picture, where a tap leads and its type. */
    public static class AdvUrlClass {
        private String img_loadurl;
        private String img_skipurl;
        private int adv_type;

        public String getImg_loadurl() {
            return img_loadurl;
        }

        public String getImg_skipurl() {
            return img_skipurl;
        }

        public int getAdv_type() {
            return adv_type;
        }
    }
}
