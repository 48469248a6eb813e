// Stand-in for cameraview 1.x (com.otaliastudios:cameraview), which is not served: only the members the project
// calls. The callbacks of a CameraView: a picture taken, an error.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onCameraError(CameraException exception) {
    }
}
