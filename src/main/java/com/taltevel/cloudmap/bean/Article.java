/*
 * Holds a server reply with an error code, an error message and a single string Content, read and
 * written through plain getters and setters.
 */
package com.taltevel.cloudmap.bean;

public class Article  {
    private String ErrorCode;
    private String ErrorContent;
    private String Content;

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
