// Stand-in for the maker's support library interface com.mogree.support.architecture.BaseView (not served by any registry).
package com.mogree.support.architecture;

/** View of an MVP screen, typed by its presenter. */
public interface BaseView<P> {
}
