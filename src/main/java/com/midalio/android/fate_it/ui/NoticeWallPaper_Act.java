/*
 * Shows the stored wallpapers in a three-column grid. onCreate must run setupGrid before
 * loadImages, because loadImages sizes the grid images from itemWidth. loadImages decodes every
 * file named in WallpaperPaths.fileNames at two sizes and publishes the larger set through the
 * static WallpaperPaths.previewList for the preview screen. bindAdapter then shows the smaller set
 * in the grid.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.GridView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.WallAdapter;
import com.midalio.android.fate_it.bean.WallItem;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.util.WallpaperPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoticeWallPaper_Act extends Activity {
	private static int columnCount = 3;
	private static int itemWidth;
	private FateApiClient screenInfo;

	/**
	 * Despite the names, wallpapers holds the grid-cell images and thumbnails holds the
	 * half-screen ones.
	 */
	public List wallpapers,thumbnails;

	private WallAdapter gridAdapter;
	private GridView wallGrid;
	int pageIndex = 0;
	
	private void setupGrid(){

		screenInfo = FateApiClient.getInstance();
		wallGrid = (GridView)findViewById(R.id.notice_wall_paper_grid);
		wallGrid.setNumColumns(columnCount);
		// Integer division drops any remainder: a 1080-pixel screen gives 360-pixel square cells,
		// and a 1081-pixel screen also gives 360.
		itemWidth = screenInfo.screenWidth/columnCount;  
	}

	// Loads each wallpaper twice: grid-cell sized for the grid, half-screen sized for the preview gallery
	private void loadImages(){
		wallpapers = new ArrayList();
		thumbnails = new ArrayList();
		Bitmap thumbImage = null,image = null;
		for (int i=0;i<WallpaperPaths.fileNames.length;i++){
			File imagePath = new File(WallpaperPaths.wallDir+WallpaperPaths.fileNames[i]);
			String imagePathStr = imagePath.getAbsolutePath();
			// Scaled to a square cell, for example 360 by 360, to fill one grid column.
			thumbImage = BitmapUtils.loadScaled(imagePathStr,itemWidth,itemWidth);
			WallItem wallItemThumb = new WallItem(); 
			wallItemThumb.setBitmap(thumbImage); 
			wallpapers.add(wallItemThumb);

			// Half the screen height, for example 1080 by 960 on a 1080 by 1920 screen, sized for
			// the preview gallery.
			image = BitmapUtils.loadScaled(imagePathStr,screenInfo.screenWidth,screenInfo.screenHeight/2); 
			WallItem wallItem = new WallItem(); 
			wallItem.setBitmap(image); 
			thumbnails.add(wallItem);
		}
		// The static field shares this list with NoticeWallPaperSet_Act, which reads it when it
		// builds its adapter.
		WallpaperPaths.previewList=thumbnails;
	}

	private void bindAdapter(){ 
		gridAdapter = new WallAdapter(this, wallpapers);
		wallGrid.setAdapter(gridAdapter);
	}

	private void setupClick(){
		wallGrid.setOnItemClickListener(new GridItemClickListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_wall_paper);
		setupGrid();
		loadImages();
		bindAdapter();
		setupClick();
	}

}
