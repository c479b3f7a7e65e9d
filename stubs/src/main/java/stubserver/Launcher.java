package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Plays the host for the README's start commands, inside a Robolectric test: starts the program's
 * MAIN/LAUNCHER activity as Android does, lets it run (-Drun.seconds, default 20), and prints each
 * screen it reaches, the dialogs it shows and their texts. A screen that waits for the user gets a
 * tap on the first text named by -Dtap (default 跳过), in its dialog first.
 */
public final class Launcher {

	private Launcher() {
	}

	public static void run() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Dialog shown = null;
		long end = System.currentTimeMillis() + Long.getLong("run.seconds", 20) * 1000;
		while (intent != null) {
			// Each started screen is built fresh and set up to the resumed state, while the screen
			// before it is left running. Android would pause and stop that previous activity.
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			long settled = System.currentTimeMillis() + 3000;
			while (intent == null && System.currentTimeMillis() < end) {
				if (System.currentTimeMillis() > settled) {
					Dialog dialog = ShadowDialog.getLatestDialog();
					if (dialog == null || !dialog.isShowing() || !tap(dialog.getWindow().getDecorView())) {
						tap(screen.getWindow().getDecorView());
					}
					settled = System.currentTimeMillis() + 3000;
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				Thread.sleep(50);
				intent = shadowOf(screen).getNextStartedActivity();
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog != shown && dialog.isShowing()) {
					shown = dialog;
					System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
				}
			}
			System.out.println("== " + screen.getClass().getSimpleName() + ": "
					+ texts(screen.getWindow().getDecorView(), new StringBuilder()));
			// An intent that names no component is only printed, and the run then ends. Android
			// would resolve it to a matching activity and start that.
			if (intent != null && intent.getComponent() == null) {
				System.out.println("   -> " + intent);
				intent = null;
			}
		}
	}

	private static boolean tap(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && System.getProperty("tap", "跳过").contains(((TextView) view).getText())
				&& ((TextView) view).getText().length() > 0) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.isClickable()) {
					System.out.println("   tap: " + ((TextView) view).getText());
					return v.performClick();
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static StringBuilder texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
