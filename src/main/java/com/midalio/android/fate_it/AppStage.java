package com.midalio.android.fate_it;

/**
 * The Enum AppStage.
 */
public enum AppStage {
	/**
	 * Application启动
	 */
	AS_Start,//Application启动

	/**
	 * Activity启动
	 */
	AS_Init,//Activity启动

	/**
	 * service启动
	 */
	AS_Service,//service启动

	/**
	 * Service初始化完成，Activity运行，应用场景正常
	 */
	AS_Run,//Service初始化完成，Activity运行，应用场景正常

	/**
	 * 应用退出
	 */
	AS_Exit//应用退出
}
