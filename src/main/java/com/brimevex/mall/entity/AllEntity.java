/*
 * Two-level category tree. getItems gives the top categories, each with a string id, a name and
 * its children, and each child has an id, a name and an image url. Only children carry an image,
 * and nothing here fills the lists, so each stays null unless set from outside.
 */
package com.brimevex.mall.entity;

import java.util.List;

/**
 * The category tree: top categories, each with its sub-categories.
 */
public class AllEntity {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String id;
        private String name;
        private List<Children> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Children> getChildren() {
            return children;
        }

        public static class Children {
            private String id;
            private String name;
            private String image_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
