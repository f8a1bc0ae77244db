package com.dalvafen.http.pojo.user;

import java.util.List;

/**
 * The reply of a login: the session's access token and how many seconds it lasts. The
 * advertisement path answers in it too, with the list of ads.
 */
public class LoginUserInfo {
    private String access_token;
    private long expires_in;
    private List<AdvUrlClass> list;

    public List<AdvUrlClass> getList() {
        return list;
    }

    /** One ad: its image. */
    public static class AdvUrlClass {
        private String img_loadurl;

        private String img_skipurl;
        private int adv_type;

        public String getImg_loadurl() {
            return img_loadurl;
        }

        /** Where a tap on the ad leads. */
        public String getImg_skipurl() {
            return img_skipurl;
        }

        /** 1: shown only without cloud storage, 2: not shown to 4G devices, 0: to all. */
        public int getAdv_type() {
            return adv_type;
        }
    }
}
