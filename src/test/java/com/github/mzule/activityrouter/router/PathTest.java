/*
 * Path.create turns a parsed Uri into a linked chain of nodes that next() walks: scheme, then
 * host, then each path segment. Path.match compares a pattern chain with an opened chain node by
 * node.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Route patterns against opened URIs: scheme, host and each path segment, ":name" as wildcard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PathTest {

    private static Path path(String uri) {
        return Path.create(Uri.parse(uri));
    }

    @Test
    public void patternMatchesSegmentBySegmentWithArguments() {
        Path pattern = path("solrato://goods/:id");
        assertTrue(Path.match(pattern, path("solrato://goods/42")));
        // A trailing slash and a query string add no segments, so this still matches.
        assertTrue(Path.match(pattern, path("solrato://goods/42/?from=push")));
        assertFalse(Path.match(pattern, path("solrato://shop/42")));
        assertFalse(Path.match(pattern, path("brimevex://goods/42")));
        // Extra or missing segments fail, so a match also needs equal lengths.
        assertFalse(Path.match(pattern, path("solrato://goods/42/more")));
        assertFalse(Path.match(pattern, path("solrato://goods")));
        // only the pattern side holds wildcards
        assertFalse(Path.match(path("solrato://goods/42"), pattern));

        // Two next() calls step past the scheme and host nodes to the ":id" node. Its argument
        // name comes without the colon, and length 3 counts scheme, host and id.
        Path argument = pattern.next().next();
        assertTrue(argument.isArgument());
        assertEquals("id", argument.argument());
        assertEquals(3, pattern.length());
    }

    @Test
    public void onlyWebSchemesCountAsHttp() {
        // The scheme check ignores case, so "HTTPS" counts as a web scheme.
        assertTrue(path("HTTPS://shop.example/a").isHttp());
        assertTrue(path("http://shop.example").isHttp());
        assertFalse(path("solrato://goods").isHttp());
    }
}
