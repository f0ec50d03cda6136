// Stand-in for androidx.fragment's FragmentActivity (its AAR needs the Android Gradle build): a plain Activity, as no fragment API is used.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
