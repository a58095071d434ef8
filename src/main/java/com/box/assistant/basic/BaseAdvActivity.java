package com.box.assistant.basic;

import android.app.Activity;

/**
 * Base of the full-screen advertising screens.
 */
public abstract class BaseAdvActivity extends Activity {
}
