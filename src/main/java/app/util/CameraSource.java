/*
 * Wraps the android.hardware.Camera API. A Builder sets facing, preview size, focus and flash on a
 * new instance. start opens the first camera facing that way, configures it, and pushes every
 * preview frame to the detector as an NV21 Frame. stop frees only the camera so start can reopen
 * it, while release also frees the detector. The camera field is the shared state: non-null means
 * open and previewing.
 */
package app.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Shows the camera preview on a surface and hands each preview frame to a detector.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private final Detector<?> detector;
    /**
     * Defaults used when the Builder sets nothing: the back camera, aiming for a 1024 by 768
     * preview.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private String focusMode;
    private String flashMode;
    private Camera camera;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /**
     * Opens the camera facing the asked way and starts its preview on the holder's surface.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open does nothing, leaving the current preview and
        // settings in place.
        if (camera != null) {
            return this;
        }
        camera = openCamera();
        Camera.Parameters parameters = camera.getParameters();
        // The closest supported size; null only when the camera lists no sizes, and then its own
        // default size stays.
        Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        // NV21 is set explicitly because each Frame below is labelled NV21, and the bytes and the
        // label must match.
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (focusMode != null && supports(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && supports(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback((data, previewCamera) -> {
            // Read on each frame so the width and height given to the Frame match the buffer's
            // actual size.
            Camera.Size preview = previewCamera.getParameters().getPreviewSize();
            detector.receiveFrame(new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), preview.width, preview.height, ImageFormat.NV21)
                    .build());
        });
        camera.startPreview();
        return this;
    }

    /**
     * Stops the preview and frees the camera; start opens it again.
     */
    public void stop() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches the detector once the camera is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        // Stopping first means no frame is delivered to a detector that has already been released.
        stop();
        detector.release();
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
        // Kept in the field so a later start applies it too; if the camera is open it is set at
        // once.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private Camera openCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Picks the lowest camera id whose facing matches; with none, the IOException reaches
        // start's caller and camera stays null.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        throw new IOException("No camera faces the requested way");
    }

    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps. Asking for 1024 by 768, 1280
                // by 720 scores 256 plus 48, which is 304, and beats 800 by 600 at 224 plus 168,
                // which is 392. On a tie the earlier size is kept because the test is strict.
                if (best == null || Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight)
                        < Math.abs(best.width - requestedWidth) + Math.abs(best.height - requestedHeight)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static boolean supports(List<String> modes, String mode) {
        // A null list counts as support, so the mode is still set.
        return modes == null || modes.contains(mode);
    }
}
