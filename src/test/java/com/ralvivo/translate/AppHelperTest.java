/*
 * Robolectric tests of AppHelper and AesDecryptor. They cover how the active network maps to 0, 1
 * or 2, package lookup, the data-present check behind hasLargeAudioFile, and decryption.
 * networkTypeWith resets the shadow ConnectivityManager to at most one network of the given type
 * and state before each query, so the cases do not leak into one another.
 */
package com.ralvivo.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
	final Context context = RuntimeEnvironment.getApplication();

	private int networkTypeWith(int type, NetworkInfo.State state) {
		ShadowConnectivityManager connectivity =
				shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing first means each call sees only the network it adds.
		connectivity.clearAllNetworks();
		if (state != null) {
			// DetailedState is taken from the State's name, e.g. CONNECTED gives CONNECTED,
			// keeping the two consistent.
			connectivity.addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
		}
		return AppHelper.getNetworkType(context);
	}

	@Test
	public void networkTypeIsWifiMobileOrNone() {
		// The expected mapping: connected wifi gives 2, connected mobile gives 1, and disconnected
		// or absent gives 0.
		assertEquals(2, networkTypeWith(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		assertEquals(1, networkTypeWith(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
		assertEquals(0, networkTypeWith(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, networkTypeWith(ConnectivityManager.TYPE_WIFI, null));
	}

	@Test
	public void packageInstalledOrNot() {
		// The test app's own package counts as installed.
		assertTrue(AppHelper.isPackageInstalled(context.getPackageName(), context));
		assertFalse(AppHelper.isPackageInstalled("com.example.absent", context));
	}

	@Test
	public void dataIsInPlaceOnlyWithBothFilesAndTheFullDictionary() throws Exception {
		File audio = new File(AppConstants.audioFilePath);
		File text = new File(AppConstants.textFilePath);
		// Both files are deleted first, so leftovers from earlier tests cannot decide the outcome.
		audio.getParentFile().mkdirs();
		audio.delete();
		text.delete();
		// setLength gives a file of 40800001 bytes without writing content. Alone it is not
		// enough; the text file must exist too.
		new RandomAccessFile(audio, "rw").setLength(40800001L);
		assertFalse(AppHelper.hasLargeAudioFile());
		text.createNewFile();
		assertTrue(AppHelper.hasLargeAudioFile());
		// Removing only the audio file turns the check false again, so both files are required.
		audio.delete();
		assertFalse(AppHelper.hasLargeAudioFile());
		text.delete();
	}

	@Test
	public void decryptsWhatTheAppKeyEncryptedAndGivesEmptyForAnythingElse() throws Exception {
		// The key is the app's key string in UTF-8, cut or zero-padded to 16 bytes, and is reused
		// as the IV.
		byte[] key = new byte[16];
		byte[] given = AesDecryptor.aesKey.getBytes("UTF-8");
		System.arraycopy(given, 0, key, 0, Math.min(given.length, 16));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		// Mixed Vietnamese and Chinese text checks that UTF-8 survives the round trip.
		String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("Xin chào 你好".getBytes("UTF-8")));

		assertEquals("Xin chào 你好", AesDecryptor.decrypt(encrypted));
		// Non-Base64 input gives an empty string rather than an exception.
		assertEquals("", AesDecryptor.decrypt("not a ciphertext"));
		// Dropping 4 Base64 characters removes 3 bytes, leaving a length that is not a multiple of
		// the 16-byte block; this also gives an empty string.
		assertEquals("", AesDecryptor.decrypt(encrypted.substring(4)));
	}
}
