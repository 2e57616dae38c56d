package com.cyvaza.framework.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 取景器: a SurfaceView that opens the back camera (or the front one after switchCamera) and shows
 * its preview while the surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Activity activity;
    private Camera mCamera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int bitmapRotation = 0;
    private int[] pictureSizeArr = new int[2];

    public CameraPreview(Activity activity) {
        super(activity);
        this.activity = activity;
        getHolder().addCallback(this);
    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * Degrees the saved JPEG must be turned to show upright.
     */
    public int getBitmapRotation() {
        return bitmapRotation;
    }

    /**
     * Width and height of the pictures the camera takes.
     */
    public int[] getPictureSizeArr() {
        return pictureSizeArr;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = displayDegrees();
            int displayOrientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                bitmapRotation = (info.orientation + degrees) % 360;
                displayOrientation = (360 - bitmapRotation) % 360;
            } else {
                bitmapRotation = (info.orientation - degrees + 360) % 360;
                displayOrientation = bitmapRotation;
            }
            mCamera.setDisplayOrientation(displayOrientation);

            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
            if (sizes != null && !sizes.isEmpty()) {
                Camera.Size largest = sizes.get(0);
                for (Camera.Size size : sizes) {
                    if (size.width * size.height > largest.width * largest.height) {
                        largest = size;
                    }
                }
                parameters.setPictureSize(largest.width, largest.height);
                mCamera.setParameters(parameters);
            }
            Camera.Size pictureSize = mCamera.getParameters().getPictureSize();
            if (pictureSize != null) {
                pictureSizeArr = new int[]{pictureSize.width, pictureSize.height};
            }

            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }

    private int displayDegrees() {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
