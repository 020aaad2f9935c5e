/*
 * Stand-in for the SDL library's activity (native video output), not rebuilt here: a plain
 * Activity base for the screens that extend it.
 */
package org.libsdl.app;

import android.app.Activity;

public class SDLActivity extends Activity {
}
