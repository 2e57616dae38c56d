/*
 * Full-screen camera screen: it hosts a CameraPreview, takes a still when the capture button is
 * tapped, saves it as a JPEG in the image cache directory, and opens CameraPreviewActivity with
 * the path, rotation and size. The capture button stays disabled from the tap until onResume or a
 * failure re-enables it. When the preview screen answers with the expected codes and its
 * completion flag, the saved path goes back to this activity's caller and the screen finishes.
 */
package com.cyvaza.framework.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import syvelio.mage.cache.CacheDirManager;

import com.cyvaza.framework.R;
import com.cyvaza.framework.base.activity.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
    拍照
*/
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    // 取景器
    private CameraPreview preview;

    private View captureButton;

    /**
     * Written only after a picture is saved. onActivityResult returns it, so it is still empty if
     * no capture succeeded.
     */
    private String picturePath = "";

    private boolean previewing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏设置，隐藏窗口所有装饰
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_camera);

        preview = new CameraPreview(this);
        FrameLayout previews = (FrameLayout) findViewById(R.id.camera_preview);
        previews.addView(preview);

        // 返回
        findViewById(R.id.button_back).setOnClickListener(this);
        // 拍照
        captureButton = findViewById(R.id.button_capture);
        captureButton.setOnClickListener(this);
        // 切换
        findViewById(R.id.button_change).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enabling capture here lets the user take another photo after returning from the
        // preview screen, which left the button disabled.
        preview.setVisibility(View.VISIBLE);
        captureButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Visibility is toggled in onPause and onResume; the camera itself is released only in
        // onDestroy through releaseCamera.
        preview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preview.releaseCamera();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
            // 返回
            this.finish();
        } else if (id == R.id.button_capture) {
            //拍照
            // 拍照过程中禁用拍照按钮，防止重复点击
            if (null != preview && null != preview.getmCamera()) {
                // Disabling first blocks a second tap while a capture is running; the catch
                // re-enables the button if starting the capture throws.
                captureButton.setEnabled(false);
                try {
                    takePicture2();
                } catch (Exception e) {
                    e.printStackTrace();
                    captureButton.setEnabled(true);
                }
            }
        } else if (id == R.id.button_change) {
            // 切换
            preview.switchCamera();
        }
    }

    private void takePicture2() {
        // The shutter and raw callbacks are null, so only this JPEG callback receives the picture
        // bytes.
        preview.getmCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BufferedOutputStream bos = null;
                Bitmap               bm  = null;
                try {
                    // data 是字节数据，将其解析成位图
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("CameraActivity","Environment.getExternalStorageDirectory()=" + Environment.getExternalStorageDirectory());
                        String imgExtension = "jpg";

                        // The file name is fixed, so every capture overwrites the same file;
                        // FileOutputStream truncates it when it already exists.
                        String picPath = CacheDirManager.getInstance().getDirPath("image_cache") + "/"
                                + "Authentication_" + "temp" + "." + imgExtension;
                        File i = new File(picPath);
                        if (!i.getParentFile().exists()) {
                            i.getParentFile().mkdirs();
                        }
                        if (!i.exists()) {
                            i.createNewFile();
                        }
                        bos = new BufferedOutputStream(new FileOutputStream(i));
                        // 设置图片压缩 jpg
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                        picturePath = picPath;
                        // 拍照后的预览页面
                        Intent img_cp = new Intent(CameraActivity.this, CameraPreviewActivity.class);
                        img_cp.putExtra("picture_path", picPath);
                        // Rotation and picture size are read from the CameraPreview at save time
                        // and travel with the path as extras.
                        img_cp.putExtra("picture_rotation", preview.getBitmapRotation());
                        img_cp.putExtra("picture_size", preview.getPictureSizeArr());
                        startActivityForResult(img_cp, 2001);
                    } else {
                        Toast.makeText(CameraActivity.this, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                        captureButton.setEnabled(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    captureButton.setEnabled(true);
                } finally {
                    // Flushing, closing and recycling run on success and on failure. The bitmap is
                    // recycled only after compress has finished with it.
                    try {
                        if (bos != null) {
                            bos.flush();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (bm != null) {
                            bm.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2001 matches the startActivityForResult call above. Any other result, or a
        // missing completion flag, leaves this screen open for another shot.
        if (2001 == requestCode && 2000 == resultCode) { // 2000, end camera result_code
            if (null != data && data.getBooleanExtra("camera_preview_complete", false)) {
                Intent end_camera = new Intent();
                end_camera.putExtra("picture_path", picturePath);
                // The caller receives result code 2002 with the saved file in picture_path.
                setResult(2002, end_camera);
                finish();
            }
        }
    }
}
