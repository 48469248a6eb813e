// Stand-in for cameraview 1.x (com.otaliastudios:cameraview), which is not served: the marker interface of the
// camera's enum controls, as the project's DeviceOrientation implements it.
package com.otaliastudios.cameraview;

public interface Control {
}
