package com.brimevex.mall.smart.params;

/**
 * Strategy that fires once this many goods pages were opened in a row from the search results.
 */
public class SPPPageLinkStrategyDTO extends ASPPStrategyDTO<Integer> {

    private final Integer pageCount;

    public SPPPageLinkStrategyDTO(Integer pageCount, int respondType) {
        super(respondType);
        this.pageCount = pageCount;
    }

    @Override
    public Integer result() {
        return pageCount;
    }

    @Override
    public String toString() {
        return "link " + pageCount + " pages";
    }
}
