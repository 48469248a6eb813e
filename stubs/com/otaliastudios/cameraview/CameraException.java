// Stand-in for cameraview 1.x (com.otaliastudios:cameraview), which is not served: only the members the project
// calls. An error of the camera, as CameraListener.onCameraError receives it.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(Throwable cause) {
        super(cause);
    }
}
