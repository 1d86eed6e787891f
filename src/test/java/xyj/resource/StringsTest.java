/*
 * Checks that Strings reads plain strings, formatted strings and arrays by their R ids.
 * GameDriver.ANDROID_ACTIVITY must first hold a started activity, which Robolectric builds.
 */
package xyj.resource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.qq.engine.GameDriver;
import com.solderen.xdw.R;

@RunWith(xyj.GameTestRunner.class)
public class StringsTest {

	@Test
	public void readsStringsFormatsAndArraysThroughTheIdsInR() {
		GameDriver.ANDROID_ACTIVITY = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("app name", Strings.getString(R.string.app_name));
		assertEquals("vip tip3 12", Strings.format(R.string.vip_tip3, 12));
		String[] errors = Strings.getStringArray(R.array.login_errors);
		// The array holds seven entries, the last at index 6.
		assertEquals(7, errors.length);
		assertEquals("login errors 6", errors[6]);
	}
}
