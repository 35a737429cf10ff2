package base.app.compat.activity;

import android.app.Activity;

/**
 * Plain Activity base of the call screens.
 */
public class BaseActivity extends Activity {
}
