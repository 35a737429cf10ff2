package com.galnelix.labsfakecall.answeringscreenkitkat;

import android.app.Application;

/**
 * Application base of the app.
 */
public class InCallApp extends Application {
}
