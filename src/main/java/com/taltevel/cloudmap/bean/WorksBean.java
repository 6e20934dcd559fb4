/*
 * Holds a works reply: ErrorCode and a list of Content entries whose fields are all kept as
 * Strings and read through getters only.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 我的作品: center page 1.
 */
public class WorksBean {
    private String ErrorCode;
    private List<Content> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<Content> getContent() {
        return Content;
    }

    public class Content {
        private String id;
        /**
         * Kept as text, not a boolean, so testing it means comparing strings.
         */
        private String checked;
        private String content;
        private String addtime;
        private String logo;
        private String type;

        public String getId() {
            return id;
        }

        public String getChecked() {
            return checked;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLogo() {
            return logo;
        }

        public String getType() {
            return type;
        }
    }
}
