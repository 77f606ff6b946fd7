// Stand-in for the maker's support library interface com.mogree.support.webservices.v2.domain.Item (not served by any registry).
package com.mogree.support.webservices.v2.domain;

/** Marker for a web service response item. */
public interface Item {
}
