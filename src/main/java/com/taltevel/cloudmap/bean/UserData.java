/*
 * Holds a user sign-in reply: ErrorCode and ErrorContent as top-level strings, plus one Content
 * with the user's profile fields. Every value is a String with a getter only.
 */
package com.taltevel.cloudmap.bean;

/**
 * 登录用户: reply of login and wx_login.
 */
public class UserData {
    private String ErrorCode;
    /**
     * The only bean in this set that declares an ErrorContent message string.
     */
    private String ErrorContent;
    private Content Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getErrorContent() {
        return ErrorContent;
    }

    public Content getContent() {
        return Content;
    }

    public class Content {
        private String tel;
        private String id;
        private String nickname;
        private String head_img;
        private String background;

        public String getTel() {
            return tel;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getBackground() {
            return background;
        }
    }
}
