package com.solrato.base.router;

/**
 * Another name of {@link PageRouter}; getInstance returns the same router.
 */
public class RouteBuilder extends PageRouter {

    protected RouteBuilder() {
    }
}
