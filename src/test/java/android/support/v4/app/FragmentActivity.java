/*
 * TEST-ONLY STAND-IN for the old support library's android.support.v4.app.FragmentActivity, which
 * the build leaves out (zxing-android-embedded 3.6.0 pulls it; the app uses androidx). The library's
 * IntentIntegrator names this class in its constructor for support fragments, which the app never
 * calls; Android's runtime does not need it, but the JVM's verifier loads it when IntentIntegrator
 * is loaded, so without it CameraAddByHandActivity's QR scan cannot run under Robolectric.
 */
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
