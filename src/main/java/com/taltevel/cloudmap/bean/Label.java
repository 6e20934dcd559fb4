/*
 * Holds a label reply: ErrorCode and a list of Content items, each a label string plus a check
 * flag.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 标签: reply of label. check is the local selection state.
 */
public class Label {
    private String ErrorCode;
    private List<Content> Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public List<Content> getContent() {
        return Content;
    }

    public static class Content {
        private String label;
        /**
         * A primitive boolean, so an item whose flag was never set reads false.
         */
        private boolean check;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
