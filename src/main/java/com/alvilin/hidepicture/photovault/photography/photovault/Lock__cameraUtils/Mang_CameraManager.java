package com.alvilin.hidepicture.photovault.photography.photovault.Lock__cameraUtils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silent front-camera capture runs as a chain: takePhoto opens the camera off the main thread. The
 * first preview frame takes the picture. onPictureTaken saves it and releases the camera.
 */
@SuppressWarnings("deprecation")
public class Mang_CameraManager implements android.hardware.Camera.PictureCallback, android.hardware.Camera.ErrorCallback, android.hardware.Camera.PreviewCallback, android.hardware.Camera.AutoFocusCallback {
    private android.hardware.Camera mCamera;
    private SurfaceTexture mSurface;
    private Context mContext;
    private static Mang_CameraManager instance = null;
    private int mFrontCameraId;

    public Mang_CameraManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static Mang_CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new Mang_CameraManager(context);
        }

        return instance;
    }

    /**
     * Does nothing if the device reports no camera feature or no front-facing camera.
     */
    public void takePhoto() {
        if (isFrontCameraAvailable()) {
            initCamera();
        }

    }

    private boolean isFrontCameraAvailable() {
        boolean canTakePhoto = false;
        Context context = this.mContext;
        if (context != null && context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            int number = android.hardware.Camera.getNumberOfCameras();
            for (int index = 0; index < number; ++index) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(index, info);
                if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    canTakePhoto = true;
                    mFrontCameraId = index;
                    break;
                }
            }
        }

        return canTakePhoto;
    }

    private void initCamera() {
        (new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                // Opening runs in the background; configuration waits for onPostExecute on the
                // main thread. A camera that is busy or unavailable leaves mCamera null, so no
                // photo is taken.
                try {
                    Mang_CameraManager.this.mCamera =  android.hardware.Camera.open(Mang_CameraManager.this.mFrontCameraId);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return null;
            }

            protected void onPostExecute(Object o) {
                try {
                    if (Mang_CameraManager.this.mCamera != null) {
                        // A preview target has to be set before startPreview, or no preview frames
                        // are delivered and the chain never reaches takePicture.
                        Mang_CameraManager.this.mSurface = new SurfaceTexture(123);
                        Mang_CameraManager.this.mCamera.setPreviewTexture(Mang_CameraManager.this.mSurface);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Mang_CameraManager.this.mCamera.enableShutterSound(false);
                        }

                        android.hardware.Camera.Parameters params = Mang_CameraManager.this.mCamera.getParameters();
                        // Tags the JPEG with a fixed 270-degree rotation regardless of how the
                        // device is held.
                        params.setRotation(270);
                        if (Mang_CameraManager.this.autoFocusSupported(Mang_CameraManager.this.mCamera)) {
                            params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                        Mang_CameraManager.this.mCamera.setParameters(params);
                        // Setting the preview callback here makes the first preview frame the
                        // trigger for the capture.
                        Mang_CameraManager.this.mCamera.setPreviewCallback(Mang_CameraManager.this);
                        Mang_CameraManager.this.mCamera.setErrorCallback(Mang_CameraManager.this);
                        Mang_CameraManager.this.mCamera.startPreview();
                    }
                } catch (IOException e) {
                    // On failure, releasing the camera frees it for other apps.
                    e.printStackTrace();
                    Mang_CameraManager.this.releaseCamera();
                }
            }
        }).execute();
    }

    private boolean autoFocusSupported(android.hardware.Camera camera) {
        return camera != null && camera.getParameters().getSupportedFocusModes().contains(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
    }

    private void releaseCamera() {
        if (this.mCamera != null) {
            this.mCamera.release();
            this.mSurface.release();
            this.mCamera = null;
            this.mSurface = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        this.savePicture(data);
        this.releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
        try {
            if (this.autoFocusSupported(camera)) {
                // The callback is cleared before takePicture so later frames don't start a second
                // capture.
                camera.setPreviewCallback(null);
                camera.takePicture(null, null, this);
            } else {
                camera.setPreviewCallback(null);
                camera.takePicture(null, null, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.releaseCamera();
        }

    }

    @Override
    public void onAutoFocus(boolean success, android.hardware.Camera camera) {
        try {
            if (camera != null) {
                camera.takePicture(null, null, this);
                mCamera.autoFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.releaseCamera();
        }

    }

    @Override
    public void onError(int error, android.hardware.Camera camera) {
    }

    /**
     * Returns null when data is null or the directory can't be created; otherwise it returns the
     * path it built.
     */
    private String savePicture(byte[] data) {
        String picPath = null;

        try {
            if (data == null) {
                Toast.makeText(this.mContext, "cant save image", Toast.LENGTH_LONG).show();
                return null;
            }

            File mkdir = new File(this.mContext.getFilesDir() + "/IncorrectPassGallery");
            if (!mkdir.exists()) {
                boolean success = mkdir.mkdirs();
                if (!success) {
                    return null;
                }
            }

            // Names resolve to the second, as IMG_yyyyMMdd_HHmmss.jpg. A capture within the same
            // second reuses the name and replaces the file.
            String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            picPath = mkdir.getPath() + File.separator + "IMG_" + dateTime + ".jpg";
            File picture = new File(picPath);
            try (FileOutputStream fos = new FileOutputStream(picture)) {
                fos.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picPath;
    }
}
