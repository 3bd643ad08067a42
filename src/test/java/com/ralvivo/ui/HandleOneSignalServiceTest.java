/*
 * Tests HandleOneSignalService's verdict on received push notifications. keeps builds a g0
 * carrying only a launch URL and returns what the service's k decides. The default Locale is
 * switched for some cases and restored after each test, so other tests see the original.
 */
package com.ralvivo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import c.d.g0;

@RunWith(RobolectricTestRunner.class)
public class HandleOneSignalServiceTest {
	final Locale locale = Locale.getDefault();
	final HandleOneSignalService service = Robolectric.setupService(HandleOneSignalService.class);

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Hands the service a received notification as the push SDK does. */
	private boolean keeps(String launchUrl) {
		g0 received = new g0();
		received.c = new g0.Notification();
		received.c.k = launchUrl;
		return service.k(received);
	}

	@Test
	public void keepsOnlyStorePagesOfInstalledPackagesOutsideTheUs() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		// Registers one package with the shadow PackageManager, so only its store page refers to
		// an installed app.
		shadowOf(service.getPackageManager()).installPackage(installed);

		Locale.setDefault(new Locale("vi", "VN"));
		assertTrue(keeps("https://play.google.com/store/apps/details?id=com.example.installed"));
		assertFalse(keeps("https://play.google.com/store/apps/details?id=com.example.absent"));
		assertFalse(keeps("https://example.com/com.example.installed"));
		assertFalse(keeps(null));
		// A store URL whose id has no value is refused too.
		assertFalse(keeps("https://play.google.com/store/apps/details?id"));

		// Under the US locale the same service keeps even a notification with no URL.
		Locale.setDefault(Locale.US);
		assertTrue(keeps(null));
	}
}
