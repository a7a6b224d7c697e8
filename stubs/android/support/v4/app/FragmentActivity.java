// Compile-time stand-in for the support library's FragmentActivity: Glide's with() overloads name it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
