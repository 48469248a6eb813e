// Stand-in for cameraview 1.x (com.otaliastudios:cameraview), which is not served: only the members the project
// calls. Which camera a CameraView uses.
package com.otaliastudios.cameraview;

public enum Facing implements Control {
    BACK, FRONT
}
