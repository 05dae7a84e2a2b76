/*
 * Sets up the notice-cover settings screen. On the first launch it writes the three bundled
 * wallpaper drawables into the wallpaper folder as JPEG files, then records in the "NoticeSwitch"
 * preferences that this copy is done. It then binds the checkbox to the stored "ShowNotice" value
 * and attaches the listeners. onCreate must run initWallpapers before bindViews, because bindViews
 * reads the showNotice field that initWallpapers loads. showEnabledDialog and setShowNotice rely
 * on state that onCreate creates.
 */
package com.midalio.android.fate_it.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.service.ScreenSaverService;
import com.midalio.android.fate_it.util.WallpaperPaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NoticeCover_Act extends BaseActivity {
	/**
	 * Created once in initWallpapers and reused by setShowNotice, so setShowNotice only works
	 * after onCreate has run.
	 */
	SharedPreferences.Editor prefsEditor ;
	SharedPreferences prefs ;
	CheckBox showNoticeCheck ;
	boolean showNotice ; 
	RelativeLayout coverLayout ;
	private Bitmap wallBitmap ;
	private String wallName ;
	private String wallPath ; 
	/**
	 * Index i is saved as "wall"+i+".jpg", so these three entries become wall0.jpg, wall1.jpg and
	 * wall2.jpg; adding a drawable here adds one more file.
	 */
	private int [] wallResIds = new int [] {R.drawable.wall0,R.drawable.wall1,R.drawable.wall2} ; 

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_cover);
		initWindowViews();
		initWallpapers() ;
		bindViews();
		setListeners();

	}

	private void initWallpapers(){
		prefs = getSharedPreferences("NoticeSwitch", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// A fresh install has no "isInstall" key, so the default of true triggers the copy. The
		// flag stays true until a run opens every file.
		boolean copyPending = prefs.getBoolean("isInstall", true);
		showNotice = prefs.getBoolean("ShowNotice", true);
		// On first run, copy the bundled wallpapers into the wallpaper folder as JPEG files
		if (copyPending) {
			boolean allWritten = true;
			for (int i=0;i<wallResIds.length;i++){
				wallName = "wall"+i;
				wallPath = WallpaperPaths.wallDir+wallName + ".jpg";
				wallBitmap = BitmapFactory.decodeResource(getResources(),wallResIds[i]);
				File wallFolder = new File(
						WallpaperPaths.wallDir);
				// Runs on every pass; mkdirs just returns false when the folder already exists.
				wallFolder.mkdirs();
				FileOutputStream stream = null;
				try {
					stream = new FileOutputStream(wallPath);
					// Quality 100 is the highest JPEG setting, so the copy keeps as much detail as
					// the format allows.
					wallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				} catch (FileNotFoundException ex) {
					// Only a failure to open the output file clears the flag, so the whole copy is
					// tried again on the next launch.
					allWritten = false;
					ex.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.flush();
							stream.close();
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
				}
			}
			// Set once the loop ends, only if every file could be opened, so later launches skip
			// the copy.
			if (allWritten) {
				prefsEditor.putBoolean("isInstall", false);
				prefsEditor.putInt("picLength", 1);
				prefsEditor.commit();
				Toast.makeText(NoticeCover_Act.this,"初始化壁纸成功",Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void bindViews(){
		coverLayout = (RelativeLayout)findViewById(R.id.notice_cover_layout);
		showNoticeCheck = (CheckBox)findViewById(R.id.notice_cover_check);
		showNoticeCheck.setChecked(showNotice) ;
	}

	private void setListeners(){
		coverLayout.setOnClickListener(new CoverClickListener(this));
		showNoticeCheck.setOnCheckedChangeListener(new ShowNoticeCheckListener(this)); 
	}

	/**
	 * Starts ScreenSaverService first, then asks whether to view the cover now. The positive
	 * button is handled by ViewNowListener, and the negative button has a null listener, so it
	 * only dismisses the dialog.
	 */
	final void showEnabledDialog() {
		Intent showIntent = new Intent(NoticeCover_Act.this, ScreenSaverService.class);
		showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startService(showIntent);
		new AlertDialog.Builder(NoticeCover_Act.this).setMessage("通知封面已启用,想立即查看吗？").
		setPositiveButton("确定", new ViewNowListener(this)).
		setNegativeButton("取消",null).show();
	}
	
	public void setShowNotice(boolean show){
		// commit writes to disk synchronously, so the value is stored before the call returns.
		prefsEditor.putBoolean("ShowNotice", show); 
		prefsEditor.commit();
	}



}
