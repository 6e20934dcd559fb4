/*
 * Holds the reply for a like or favourite toggle: ErrorCode and one Content whose type string and
 * int status report the result.
 */
package com.taltevel.cloudmap.bean;

/**
 * 点赞/收藏: reply of content_edit. status is +1 when set, -1 when cleared.
 */
public class Love {
    private String ErrorCode;
    private Content Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public Content getContent() {
        return Content;
    }

    public class Content {
        private String type;
        private int status;

        public String getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
