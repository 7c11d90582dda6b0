package com.brimevex.mall.frgt.v3.data;

import com.google.gson.annotations.SerializedName;

/**
 * The home top bar's configuration: the search box icon and the channel bar picture (either may
 * be missing).
 */
public class V3HomeBarResponseDTO {

    @SerializedName("search_bar")
    private V3HomeSearchBarDTO searchBar;
    @SerializedName("nav_bar")
    private V3HomeNavBarDTO navBar;

    public V3HomeSearchBarDTO getSearchBar() {
        return searchBar;
    }

    public V3HomeNavBarDTO getNavBar() {
        return navBar;
    }
}
