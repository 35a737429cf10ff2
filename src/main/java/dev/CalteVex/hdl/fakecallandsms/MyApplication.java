/*
 * Application subclass that adds no behavior of its own.
 */
package dev.CalteVex.hdl.fakecallandsms;

import android.app.Application;

public class MyApplication extends Application {

}
