// Stand-in for the maker's support library interface com.mogree.support.application.analytics.Analytics (not served by any registry).
package com.mogree.support.application.analytics;

/** An analytics backend; the app registers none. */
public interface Analytics {
}
