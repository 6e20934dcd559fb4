/*
 * Holds a ticket reply nested three levels deep. Content carries ticket_count and the Tickets
 * list, each Tickets has an id, a photo and a Message, and the Message holds that ticket's
 * descriptive text fields. Every value is a String and nothing has a setter, so the object is only
 * read as parsed.
 */
package com.taltevel.cloudmap.bean;

import java.util.List;

/**
 * 我的票务: reply of center with is_me=1 and page "".
 */
public class MyQrcodes {
    private String ErrorCode;
    private Content Content;

    public String getErrorCode() {
        return ErrorCode;
    }

    public Content getContent() {
        return Content;
    }

    public class Content {
        private String ticket_count;
        private List<Tickets> tickets;

        public String getTicket_count() {
            return ticket_count;
        }

        public List<Tickets> getTickets() {
            return tickets;
        }
    }

    /**
     * Declared directly in MyQrcodes, next to Content, although it is reached only through
     * Content.getTickets.
     */
    public class Tickets {
        private String id;
        private String photo;
        private Message message;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }

        public Message getMessage() {
            return message;
        }
    }

    public class Message {
        private String title;
        private String actor;
        private String duration;
        private String label;
        private String address;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getActor() {
            return actor;
        }

        public String getDuration() {
            return duration;
        }

        public String getLabel() {
            return label;
        }

        public String getAddress() {
            return address;
        }

        public String getTime() {
            return time;
        }
    }
}
