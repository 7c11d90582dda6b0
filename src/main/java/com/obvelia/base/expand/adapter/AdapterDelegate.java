package com.obvelia.base.expand.adapter;

/**
 * One row kind of a multi-type list (the other name of ItemDelegate): its layout, which items it
 * takes and how it binds them, reporting to the page set with setPage.
 */
public abstract class AdapterDelegate<T> extends ItemDelegate<T> {
}
