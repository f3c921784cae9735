// Stand-in for the support library's FragmentActivity (an AAR this build cannot use), added as the activity type a support Fragment reports; the platform Activity under the support name.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
