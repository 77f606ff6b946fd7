/* Stand-in for CrystalRangeSeekbar (not served by a registry here): only the members the app calls. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
