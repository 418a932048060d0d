package com.zenvilor.animationeffectsvideomaker;

import com.zenvilor.animationeffectsvideomaker.Util.AppDirectories;

/**
 * The app's process-wide instance, named in the manifest. It makes the app's folders at start.
 */
public class Application extends android.app.Application {
    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppDirectories.createDirectories();
    }
}
