/*
 * Holds a server reply whose Content is a single nested object, not a list, alongside ErrorCode
 * and ErrorContent. That object gives a version code, a path and a description text, all as
 * strings.
 */
package com.taltevel.cloudmap.bean;

public class Version {
    private String ErrorCode;
    private String ErrorContent;
    /**
     * Single object that stays null until setContent is called, so callers that read version
     * fields must check it first.
     */
    private Content Content;

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorContent(String ErrorContent) {
        this.ErrorContent = ErrorContent;
    }

    public String getErrorContent() {
        return ErrorContent;
    }

    public void setContent(Content Content) {
        this.Content = Content;
    }

    public Content getContent() {
        return Content;
    }

    public class Content {
        /**
         * Kept as a string; comparing versions numerically needs parsing, because string order
         * would rank "9" above "10".
         */
        private String version_code;
        private String version_path;
        private String version_content;

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_path(String version_path) {
            this.version_path = version_path;
        }

        public String getVersion_path() {
            return version_path;
        }

        public void setVersion_content(String version_content) {
            this.version_content = version_content;
        }

        public String getVersion_content() {
            return version_content;
        }
    }
}
