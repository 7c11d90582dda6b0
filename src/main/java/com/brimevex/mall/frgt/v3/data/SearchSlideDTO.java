package com.brimevex.mall.frgt.v3.data;

/**
 * The words the home search box cycles through.
 */
public class SearchSlideDTO {

    private String[] words;

    /**
     * Never null; empty when the server sent none.
     */
    public String[] getWords() {
        return words == null ? new String[0] : words;
    }
}
