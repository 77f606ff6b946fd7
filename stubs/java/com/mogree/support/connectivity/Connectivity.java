// Stand-in for the maker's support library interface com.mogree.support.connectivity.Connectivity (not served by any registry).
package com.mogree.support.connectivity;

/** Current state of the network connection. */
public interface Connectivity {
    boolean isOffline();

    /** True on a connected Wi-Fi, Ethernet or 3G-or-better mobile network. */
    boolean isFast();
}
