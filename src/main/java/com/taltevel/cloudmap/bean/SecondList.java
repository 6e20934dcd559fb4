/*
 * Holds a menu level reply: ErrorCode and a list of Bean entries, each with id, aid, title, image
 * URL and low_type, all Strings read through getters only.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 二级/三级菜单: reply of getCaidanList.
 */
public class SecondList {
    private String ErrorCode;
    /**
     * Typed as List<Bean>, not List<Content>, though its getter is still named getContent.
     */
    private List<Bean> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<Bean> getContent() {
        return Content;
    }

    public class Bean {
        private String id;
        private String aid;
        private String title;
        private String img_url;
        private String low_type;

        public String getId() {
            return id;
        }

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLow_type() {
            return low_type;
        }
    }
}
