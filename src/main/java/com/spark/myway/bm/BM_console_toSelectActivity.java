/*
 * Offers two actions: toggling the camera flash as a torch, and launching the system camera so the
 * returned bitmap is saved as a JPEG. The Camera sits in a static field, so it outlives this
 * activity, which finishes right after each torch tap. The next instance therefore finds the
 * camera open, turns the flash off and releases it. A photo goes from onClick through
 * startActivityForResult to onActivityResult, which writes to one fixed file name and so replaces
 * the previous photo each time.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.spark.tapcheck.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BM_console_toSelectActivity extends Activity implements
		View.OnClickListener {
	static Camera camera;
	Parameters cameraParameters;
	Button lightButton;
	Button cameraButton;
	// 初始化内部组件
	private void initViews() {
		lightButton = (Button) findViewById(R.id.bm_console_select_light);
		lightButton.setOnClickListener(this);
		cameraButton = (Button) findViewById(R.id.bm_console_camera);
		cameraButton.setOnClickListener(this);
	}
	
	
	/**
	 * 相机捕获图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture returns a result other than RESULT_OK and saves nothing.
		if (resultCode == RESULT_OK) {
			String sdStatus = Environment.getExternalStorageState();
			// Without mounted external storage the result is only logged and dropped.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Log.v("TestFile", "SD card is not avaiable/writeable right now.");
				return;
			}
			String name = "111.jpg";
			Bundle bundle = data.getExtras();
			// The camera intent carries no EXTRA_OUTPUT, so the image arrives as the bitmap under
			// the "data" extra.
			Bitmap bmp = (Bitmap) bundle.get("data");
			FileOutputStream fos = null;
			File fileP = new File("/sdcard/myImage/");
			// The result of mkdirs is not checked; if the folder cannot be made, opening the
			// stream throws FileNotFoundException, which the catch below reports with a toast.
			fileP.mkdirs();
			try {
				fos = new FileOutputStream("/sdcard/myImage/" + name);
				// Quality 100 is the highest JPEG setting.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, "Unable to save photo", Toast.LENGTH_SHORT).show();
			} finally {
				try {
					// fos stays null when opening failed, so there is nothing to flush or close.
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	

	/**
	 * oncreate 方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bm_console_to_select);
		initViews();
	}

	/**
	 * button listener
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 手电筒
		case R.id.bm_console_select_light:
			// The camera is opened and previewed only on the first torch tap; later taps reuse the
			// static instance.
			if (camera == null) {
				camera = Camera.open();
				camera.startPreview();
			}
			cameraParameters = camera.getParameters();
			// Toggles from the flash mode of the held camera: off becomes torch, any
			// other mode becomes off.
			if (camera.getParameters().getFlashMode().equals(Parameters.FLASH_MODE_OFF)) {
				cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
			} else {
				cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			// Finishes in both branches, so each torch tap closes this screen.
			this.finish();
			break;
		// 相机启动
		case R.id.bm_console_camera:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 1 is not checked in onActivityResult; every RESULT_OK result is handled
			// as a photo.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
