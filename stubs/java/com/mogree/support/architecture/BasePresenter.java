// Stand-in for the maker's support library interface com.mogree.support.architecture.BasePresenter (not served by any registry).
package com.mogree.support.architecture;

/** Presenter of an MVP screen; the view attaches and detaches itself. */
public interface BasePresenter<V> {
    void takeView(V view);

    void dropView();
}
