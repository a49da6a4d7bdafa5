/*
 * On app startup, passes this Application and Config.ITEMS, as a list, to AppInitializer.
 */
package com.zaltebex.casualidlearmybase;

import android.app.Application;

import com.dorsario.skullgirls.AppInitializer;
import com.dorsario.skullgirls.Config;

import java.util.Arrays;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Arrays.asList yields a fixed-size list backed by the array.
        AppInitializer.init(this, Arrays.asList(Config.ITEMS));
    }
}
