/*
 * Category groups a title with its list of Child entries, and each Child carries an id, a title
 * and a type as strings. Content and Child both implement Serializable, so a Content can be put
 * into an Intent extra together with its child list.
 */
package com.taltevel.cloudmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类: a category with its child tabs. Content travels to TypeActivity and Type2Activity in an Intent.
 */
public class Category {
    public static class Content implements Serializable {
        private String title;
        private List<Child> child;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Child> getChild() {
            return child;
        }

        public void setChild(List<Child> child) {
            this.child = child;
        }
    }

    /**
     * Implements Serializable because a Content's child list is written out with it, and each
     * element must be serializable too.
     */
    public static class Child implements Serializable {
        private String id;
        private String title;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
