/*
 * A Runnable that, when run, initializes the shared UserManager with the splash screen it was
 * constructed with.
 */
package com.midalio.android.fate_it;

class SplashStarter implements Runnable {
    /**
     * Splash 界面
     */
    final AppSplash splash;

    SplashStarter(AppSplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {

        //初始化用户管理对象
        UserManager uc = UserManager.getInstance();
        uc.init(this.splash);
    }
}
