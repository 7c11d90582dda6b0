package com.github.galnobex.libs.basic.router;

/**
 * A module service (UBT reporting, location, shake feedback, dynamic resources, ...) that
 * RouterManager hands out by its type name.
 */
public interface RouterService {
}
