/*
 * Holds only the ErrorCode and ErrorContent of a server reply, for calls whose answer carries
 * nothing more.
 */
package com.taltevel.cloudmap.bean;

public class MessageBean  {
    private String ErrorCode;
    private String ErrorContent;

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
