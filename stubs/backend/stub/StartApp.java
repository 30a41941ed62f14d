package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdazo.f3.android.corea.ui.WelcomeUINew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/**
 * The start command's host: does what Android would do to start the app. It starts the backend
 * stand-in with the sample data, sends the launcher intent to WelcomeUINew, then opens every screen
 * that the app starts, printing each Activity's name and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Backend backend = Backend.start(new File("stubs/data")).useAsProxy();
		try {
			// the device's own ids
			TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(tm).setDeviceId("860000000000001");
			shadowOf(tm).setSubscriberId("460001234567891");
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(RuntimeEnvironment.getApplication(), WelcomeUINew.class.getName());
			for (int screens = 0; intent != null && screens < 10; screens++) {
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(c, intent).setup().get();
				intent = null;
				for (int i = 0; i < 100 && intent == null; i++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				System.out.println("== " + c.getName() + (a.isFinishing() ? " (finished)" : ""));
				print(a.getWindow().getDecorView());
			}
		} finally {
			backend.stop();
		}
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("   " + ((TextView) v).getText());
		if (v instanceof WebView) System.out.println("   page: " + shadowOf((WebView) v).getLastLoadedUrl());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
