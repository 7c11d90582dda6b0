package com.brimevex.mall.entity;

import java.util.List;

/**
 * Search suggestions for the typed text: each a product word with its tags.
 */
public class SuggestWordEntity {

    public List<Hit> hits;

    public static class Hit {
        public String prod;
        public List<Tag> tags;
    }

    public static class Tag {
        public String tag;
        /** Where the tag joins the word: 0 in front, 1 after. */
        public int pos;
    }
}
