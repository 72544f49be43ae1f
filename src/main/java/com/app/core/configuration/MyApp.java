package com.app.core.configuration;

import android.app.Application;

/**
 * 应用程序基类，com.welnevan.hg.App继承它
 */
public class MyApp extends Application {
}
