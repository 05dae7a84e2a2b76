/*
 * Shows a stored wallpaper image in a crop view and lets the user apply it. onCreate reads an
 * image index and a mode flag from the launching intent, then decodes the file at that index and
 * builds the layout. The mode flag must be stored before showCropper runs because it picks the
 * button label. The button's click goes to a WallpaperClickListener that holds this activity and
 * the crop view, and setAsWallpaper hands a bitmap to WallpaperManager.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.ui.custom.CropImageView;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.util.WallpaperPaths;

import java.io.File;
import java.io.IOException;

public class CropImageUI extends Activity {

	/**
	 * An index of -1 means the extra was absent; then no layout is ever set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int index = getIntent().getIntExtra("index", -1);
		wallpaperType = getIntent().getIntExtra("wallSwitch", 0);
		if (index != -1) {
			loadWallpaperFromIndex(index);
		}
	}

	private void loadWallpaperFromIndex(int index) {
		// The path is a plain concatenation of the directory string and a name from the array, so
		// the index must be within fileNames.
		File bgFile = new File(WallpaperPaths.wallDir + WallpaperPaths.fileNames[index]);
		Bitmap bitmap = BitmapUtils.decodeFile(bgFile.getAbsolutePath());
		showCropper(bitmap);
	}

	private void showCropper(Bitmap bitmap) {
		setContentView(R.layout.crop_image);
		Button setWallBtn = (Button) findViewById(R.id.set_wall_btn);
		// Any flag other than 0 or 1 keeps the layout's own button text.
		if (wallpaperType == 0) {
			setWallBtn.setText("设为壁纸");
		} else if (wallpaperType == 1) {
			setWallBtn.setText("设为智能屏保");
		}
		CropImageView image = (CropImageView) findViewById(R.id.crop_image);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap); 
		drawable.getIntrinsicHeight();
		FateApiClient defaultConfiguration = FateApiClient.getInstance();
		// Screen size comes from the shared FateApiClient, which MainAct fills from display
		// metrics in its onCreate.
		image.setImage(drawable, defaultConfiguration.screenWidth, defaultConfiguration.screenHeight);
		setWallBtn.setOnClickListener(new WallpaperClickListener(this, image));
	}

	//设置为壁纸
	final void setAsWallpaper(Bitmap bitmap) {
		// The desired size is set to the display size before the bitmap is applied; an IOException
		// becomes a long toast instead of propagating.
		try {
			WallpaperManager wallManger = WallpaperManager.getInstance(this);
			wallManger.suggestDesiredDimensions(getWindowManager()
					.getDefaultDisplay().getWidth(), getWindowManager()
					.getDefaultDisplay().getHeight());
			wallManger.setBitmap(bitmap);
		} catch (IOException ex) {
			Toast.makeText(this,
					"设置壁纸发生异常:" + ex.getLocalizedMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}
	/**
	 * Mode flag from the "wallSwitch" extra, 0 when absent.
	 */
	int wallpaperType;
	
	
}
