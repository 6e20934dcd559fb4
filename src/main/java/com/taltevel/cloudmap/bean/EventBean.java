/*
 * Holds the reply for one event: ErrorCode and a single Content rather than a list. Content is a
 * static nested class that implements Serializable, so it can go into an Intent without an
 * EventBean instance. All its fields are Strings except can_count.
 */
package com.taltevel.cloudmap.bean;

import java.io.Serializable;

/**
 * 活动详情: reply of activity. Content travels to OrderActivity in an Intent.
 */
public class EventBean {
    private String ErrorCode;
    private Content Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public Content getContent() {
        return Content;
    }

    /**
     * Static, so it has no hidden reference to an enclosing EventBean and can be serialized on its
     * own.
     */
    public static class Content implements Serializable {
        private String id;
        private String title;
        private String logo;
        private String address;
        private String content;
        private String start_time;
        private String end_time;
        private String ticket;
        private String already;
        private String residue;
        /**
         * The only int field and the only one with a setter, so it is the one value code may
         * change on the Content after parsing.
         */
        private int can_count;
        private String ticket_count;
        private String web_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getTicket() {
            return ticket;
        }

        public String getAlready() {
            return already;
        }

        public String getResidue() {
            return residue;
        }

        public int getCan_count() {
            return can_count;
        }

        public void setCan_count(int can_count) {
            this.can_count = can_count;
        }

        public String getTicket_count() {
            return ticket_count;
        }

        public String getWeb_url() {
            return web_url;
        }
    }
}
