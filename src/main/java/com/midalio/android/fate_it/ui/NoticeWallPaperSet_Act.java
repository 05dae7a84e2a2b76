/*
 * Shows the wallpaper previews in a Gallery, starting at the index passed in the "selectNum"
 * extra, and lets the user crop the current image as the wallpaper or the lock-screen image. The
 * preview bitmaps come from the static WallpaperPaths.previewList, which NoticeWallPaper_Act
 * fills. wallSet and lockSet start CropImageUI for a result, each with its own request code.
 * onActivityResult tells the two apart: it shows a toast for the wallpaper case, and for the lock
 * case it stores the returned "cropImagePath" under "lockPath".
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.util.WallpaperPaths;

public class NoticeWallPaperSet_Act extends Activity{
	com.midalio.android.fate_it.adapter.WallAdapter wallAdapter;
	private Gallery wallGallery; 
	private Editor prefsEditor;
	private SharedPreferences prefs;

	/**
	 * The request codes let onActivityResult tell which crop finished; the two types travel to
	 * CropImageUI as the "wallSwitch" extra.
	 */
	private final int wallRequestCode = 100; 
	private final int lockRequestCode = 101; 
	private final int wallType = 0;
	private final int lockType = 1;

	private int selectedIndex;
	/**
	 * Index sent as the "index" extra by wallSet and lockSet.
	 */
	int currentIndex;

	private void setupGallery(){
		wallGallery.setOnItemClickListener(new WallItemClickListener(this));
		wallGallery.setOnItemSelectedListener(new WallItemSelectedListener(this));
	}

	final void startCrop(int wallMode,int wallIndex,boolean isWallPaper){
		Intent cropIntent = new Intent(NoticeWallPaperSet_Act.this,CropImageUI.class);
		cropIntent.putExtra("index", wallIndex); 
		cropIntent.putExtra("wallSwitch", wallMode); 
		if (isWallPaper)
			startActivityForResult(cropIntent,wallRequestCode);
		else 
			startActivityForResult(cropIntent,lockRequestCode);
	}

	private void saveLockPath(String lockPath){
		// The preferences are fetched again on each save, so nothing depends on an earlier setup
		// step.
		prefs = getSharedPreferences("NoticeSwitch", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		prefsEditor.putString("lockPath",lockPath);
		prefsEditor.commit();
		Toast.makeText(NoticeWallPaperSet_Act.this, "设置锁屏成功", Toast.LENGTH_SHORT).show(); 
	}

	private void setupAdapter(){ 
		wallAdapter = new com.midalio.android.fate_it.adapter.WallAdapter(this, WallpaperPaths.previewList); 
		wallGallery.setAdapter(wallAdapter);
		// Opens the gallery on the image the user tapped; if the extra is missing, index 0 is
		// used.
		wallGallery.setSelection(selectedIndex); 
	}

	private void readSelectedNum() { 
		Intent configIntent = getIntent();
		selectedIndex = configIntent.getIntExtra("selectNum", 0);
	}

	private void bindGallery() {
		wallGallery = (Gallery)findViewById(R.id.notice_wall_paper_set_gallery);
	}
 
	public void lockSet(View view){
		startCrop(lockType,currentIndex,false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results other than RESULT_OK, such as a cancelled crop, are ignored for both request
		// codes.
		if (wallRequestCode == requestCode && resultCode == Activity.RESULT_OK)
			Toast.makeText(NoticeWallPaperSet_Act.this, "设置壁纸成功", Toast.LENGTH_SHORT).show(); 
		else if(lockRequestCode == requestCode && resultCode == Activity.RESULT_OK)
			saveLockPath(intent.getStringExtra("cropImagePath"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_wall_set);
		readSelectedNum();
		bindGallery();
		setupAdapter();  
		setupGallery();
	}

	public void wallSet(View view)
	{
		startCrop(wallType,currentIndex,true);
	}

}
