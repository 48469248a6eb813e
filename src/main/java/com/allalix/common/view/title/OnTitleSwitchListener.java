/*
 * Callbacks for when the user picks the left or right tab of the switch-style title bar.
 */
package com.allalix.common.view.title;

public interface OnTitleSwitchListener {
    void onSwitchLeft();
    void onSwitchRight();
}
