/*
 * Two-valued control mapping OFF to code 0 and ON to code 1; fromValue scans values() linearly and
 * returns null for any other code.
 */
package com.otaliastudios.cameraview;

public enum DeviceOrientation implements Control {
    OFF(0),
    ON(1);

    static DeviceOrientation fromValue(int value) {
        DeviceOrientation[] list = values();
        for (DeviceOrientation action : list) {
            if (action.value() == value) return action;
        }
        return null;
    }

    private int value;
    DeviceOrientation(int value) { this.value = value; }
    int value() { return value; }
}
