/*
 * Checks CollectionUtil.insertAt, which keeps the old items before the index, drops everything
 * from the index on, and appends the page; neither input list is changed.
 */
package com.solrato.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A page of results put into a list at the page's start. */
public class CollectionUtilTest {

    @Test
    public void aPageReplacesEverythingFromItsIndexOn() {
        List<String> old = Arrays.asList("a", "b", "c", "d");
        // Index 1 keeps "a", drops "b", "c" and "d", then appends "x" and "y".
        assertEquals(Arrays.asList("a", "x", "y"), CollectionUtil.insertAt(old, Arrays.asList("x", "y"), 1));
        // an index past the end appends
        assertEquals(Arrays.asList("a", "b", "c", "d", "x"), CollectionUtil.insertAt(old, Arrays.asList("x"), 9));
        // Arrays.asList gives a fixed-size list, so the result must be a new list; this confirms
        // that old still holds its four items.
        assertEquals(Arrays.asList("a", "b", "c", "d"), old);
    }

    @Test
    public void anEmptySideGivesTheOtherList() {
        List<String> page = Arrays.asList("x");
        // When one side is empty or null, the other list is returned as the same object, not as a
        // copy.
        assertSame(page, CollectionUtil.insertAt(Collections.<String>emptyList(), page, 0));
        List<String> old = Arrays.asList("a");
        assertSame(old, CollectionUtil.insertAt(old, null, 0));
    }
}
