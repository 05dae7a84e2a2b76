/*
 * Lists the user-installed apps with their labels and icons, and offers a select-all checkbox and
 * a button for the accessibility settings. onCreate binds the views and listeners, then runs this
 * activity as a Runnable on a new thread. run queries the package manager, rebuilds appItems,
 * creates the adapter and sends message 1 to uiHandler, which is left to put the list on screen.
 * appAdapter is null until run finishes.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.AppAdapter;
import com.midalio.android.fate_it.bean.AppItem;

import java.util.ArrayList;
import java.util.List;

public class NoticeUserAppManager_Act extends Activity implements Runnable {

	/**
	 * This action opens the system accessibility settings screen.
	 */
	final static Intent accessibilityIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
	private boolean allSelected ;
	private CheckBox selectAllCheck;
	/**
	 * Replaced wholesale by run with the package manager's list; the initial empty list only
	 * guards against reads before then.
	 */
	private List installedPackages = new ArrayList();
	private TextView settingsButton;
	private List appItems = new ArrayList(); 
	private AppItem currentItem = null;
	private PackageManager packageManager ; 

	ListView appList;
	AppAdapter appAdapter ;
	Handler uiHandler = new UiHandler(this);

	private void initViews(){
		packageManager = getPackageManager();
		appList = (ListView) findViewById(R.id.appList);
		selectAllCheck = (CheckBox)findViewById(R.id.selectAllCheckbox);
		settingsButton = (TextView)findViewById(R.id.open_accessibility_btn);
	}
	
	private void setListeners(){
		appList.setOnItemClickListener(new AppItemClickListener(this));
		selectAllCheck.setOnCheckedChangeListener(new SelectAllCheckListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener(this));
	}

	// Keeps only apps that are neither system apps nor updated system apps
	private void addInstalledApps(){
		ApplicationInfo appInfo ;
		for (int i = 0; i < installedPackages.size(); ++i) {
			appInfo = ((PackageInfo) installedPackages.get(i)).applicationInfo;
			// Both flags must be clear. For example, a preinstalled app that was later updated has
			// FLAG_UPDATED_SYSTEM_APP set and is skipped, even though it is no longer the factory
			// build.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				addAppItem(appInfo);
			}
		}
	}

	/**
	 * Flips every item according to the single allSelected flag, not each item's own state.
	 * Because allSelected starts false, the first call selects everything. It needs appAdapter, so
	 * it fails if called before run has finished.
	 */
	protected void toggleAllApps(){
		if (allSelected){
			for (AppItem appItem:(List<AppItem>)appItems)
				appItem.setSelected(false);
			allSelected = false;
		}
		else{
			for (AppItem appItem:(List<AppItem>)appItems)
				appItem.setSelected(true); 
			allSelected = true;
		}
		appAdapter.notifyDataSetChanged();
	}

	/**
	 * Called from run on the background thread, so the slow label and icon loads stay off the UI
	 * thread.
	 */
	public void addAppItem(ApplicationInfo appInfo) {
		currentItem = new AppItem();
		String appLabel = appInfo.loadLabel(packageManager).toString();
		Drawable appIcon = appInfo.loadIcon(packageManager);
		currentItem.setLabel(appLabel);
		currentItem.setIcon(appIcon);
		appItems.add(currentItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_user_app);
		initViews();
		setListeners(); 
		new Thread(this).start();
	}

	@Override
	public void run() {
		// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
		// data.
		installedPackages = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		// Cleared before filling, so running again does not duplicate entries.
		appItems.clear();
		addInstalledApps();
		appAdapter = new AppAdapter(this, appItems);
		uiHandler.sendEmptyMessage(1);
	}
}
