/*
 * Holds ErrorCode and ErrorContent plus a single string Content, the same shape as Article, each
 * read and written through getters and setters.
 */
package com.taltevel.cloudmap.bean;

public class MessageBean2 {
    private String ErrorCode;
    private String ErrorContent;
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorContent() {
        return ErrorContent;
    }

    public void setErrorContent(String errorContent) {
        ErrorContent = errorContent;
    }
}
