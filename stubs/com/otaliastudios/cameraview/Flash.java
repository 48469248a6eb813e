// Stand-in for cameraview 1.x (com.otaliastudios:cameraview), which is not served: only the members the project
// calls. The flash mode of a CameraView.
package com.otaliastudios.cameraview;

public enum Flash implements Control {
    OFF, ON, AUTO, TORCH
}
