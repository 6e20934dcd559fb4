/*
 * Holds an event list reply that keeps only an id and a logo per item, so any other keys in the
 * reply have no field here.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 活动列表: search type 3.
 */
public class ShakedownBean {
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
        private String logo;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }
    }
}
