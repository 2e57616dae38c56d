package com.cyvaza.framework.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cyvaza.framework.R;
import com.cyvaza.framework.base.activity.BaseActivity;

/*
    拍照后的确认页面: 重拍返回取景器，确定后由CameraActivity把照片路径交给调用者
*/
public class CameraPreviewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);

        String path = getIntent().getStringExtra("picture_path");
        int rotation = getIntent().getIntExtra("picture_rotation", 0);

        // 按拍照时的角度摆正照片
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ((ImageView) findViewById(R.id.iv_img)).setImageBitmap(bitmap);

        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_1) {
            // 确定: CameraActivity 收到 2000 后结束并返回照片
            Intent data = new Intent();
            data.putExtra("camera_preview_complete", true);
            setResult(2000, data);
        }
        // 重拍: 不带结果返回，取景器继续拍照
        finish();
    }
}
