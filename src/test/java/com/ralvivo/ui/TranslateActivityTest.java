/*
 * Robolectric tests of the translation screen against a local HTTP server. setUp starts
 * TranslationServer, points Translator's translate and speech URLs at it, and opens
 * TranslateActivity; tearDown stops the server. translate types text, clicks a direction button,
 * checks that the Đang dịch placeholder appears at once, and pumps the main looper until it is
 * replaced. The tests cover both directions, the connection error, copying, speech download and
 * playback, re-download after a failed download, and banner visibility.
 */
package com.ralvivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvivo.translate.AppHelper;
import com.ralvivo.translate.Translator;
import com.ralvivo.trungviet.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import server.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
	HttpServer server;
	TranslateActivity activity;
	TextView translationView;

	@Before
	public void setUp() throws Exception {
		server = TranslationServer.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The translate URL field is private and set by reflection, while the speech prefix is a
		// public static; both receive Base64 text.
		Field translateUrl = Translator.class.getDeclaredField("translateUrlEncoded");
		translateUrl.setAccessible(true);
		translateUrl.set(null, Base64.getEncoder().encodeToString((base + "/translate").getBytes()));
		Translator.ttsUrlPrefixEncoded = Base64.getEncoder().encodeToString((base + "/tts?q=").getBytes());
		activity = Robolectric.setupActivity(TranslateActivity.class);
		translationView = (TextView) activity.findViewById(R.id.tv_translate);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String translate(String text, int button) throws InterruptedException {
		((EditText) activity.findViewById(R.id.ed_source)).setText(text);
		activity.findViewById(button).performClick();
		// The click sets the placeholder synchronously, before any network reply arrives.
		assertEquals("Đang dịch", translationView.getText().toString());
		// Up to 200 rounds of 50 ms; idling the main looper lets the posted result replace the
		// placeholder.
		for (int i = 0; i < 200 && translationView.getText().toString().equals("Đang dịch"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return translationView.getText().toString();
	}

	@Test
	public void translatesBothWaysAndReportsAFailedConnection() throws Exception {
		// The shown result is the translation, then a Khác section listing each word's matches
		// under its part of speech; trim drops surrounding whitespace.
		assertEquals("tôi là học sinh\n\nKhác:\n(đại từ)\ntôi: 我, \n\n(động từ)\nlà: 是, \n\n(danh từ)\nhọc sinh: 学生,",
				translate("我是学生", R.id.bt_en_vi).trim());
		// In this direction a pinyin line sits between the translation and the Khác section.
		assertEquals("你好\n\nnǐ hǎo\n\nKhác:\n(thán từ)\n你好: xin chào,",
				translate("Xin chào", R.id.bt_vi_en).trim());

		((EditText) activity.findViewById(R.id.ed_source)).setText("");
		// With empty input the click changes nothing: the previous result stays and no placeholder
		// appears, which is why translate is not used here.
		activity.findViewById(R.id.bt_en_vi).performClick();
		assertEquals("你好\n\nnǐ hǎo\n\nKhác:\n(thán từ)\n你好: xin chào,", translationView.getText().toString().trim());

		server.stop(0);
		// Once the server is stopped the request fails and the view shows Lỗi kết nối.
		assertEquals("Lỗi kết nối", translate("我", R.id.bt_en_vi));
	}

	@Test
	public void copyPutsTheLastTranslationOnTheClipboard() throws Exception {
		translate("谢谢", R.id.bt_en_vi);
		// Copy takes the text shown last, cảm ơn, and confirms with a toast.
		activity.findViewById(R.id.ib_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("cảm ơn", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Đã thêm vào bộ nhớ tạm", ShadowToast.getTextOfLatestToast());
	}

	/** Lists each media player as it is created. */
	private static List<ShadowMediaPlayer> recordPlayers() {
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// The create listener is static on ShadowMediaPlayer, so it records every player created
		// from here on.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		return players;
	}

	@Test
	public void listenFetchesTheSpeechAndPlaysIt() throws Exception {
		translate("朋友", R.id.bt_en_vi);
		// The cache file is named by a name-based UUID of the spoken text as the app transforms
		// it, here bạn%0A, followed by vi.mp3.
		File speech = new File(activity.getCacheDir(), UUID.nameUUIDFromBytes("bạn%0A".getBytes("UTF-8")) + "vi.mp3");
		// Registering media info for that path lets the shadow player prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(speech.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = recordPlayers();
		activity.findViewById(R.id.ib_listen).performClick();
		// Waits, without idling the looper, until a second player exists and reaches STARTED; that
		// second player is the one checked.
		for (int i = 0; i < 200 && (players.size() < 2
				|| players.get(1).getState() != ShadowMediaPlayer.State.STARTED); i++) {
			Thread.sleep(50);
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		// The served speech body starts with RIFF, showing the file was fetched and written to the
		// cache.
		assertEquals("RIFF", new String(Files.readAllBytes(speech.toPath()), 0, 4));
	}

	@Test
	public void speechOfAnyTextIsFetchedAgainAfterAFailedDownload() throws Exception {
		List<ShadowMediaPlayer> players = recordPlayers();
		String text = "1/2 & 3?\n#4";
		// Expected name: spaces become +, the newline becomes a dot, and %0A is appended, giving
		// 1/2+&+3?.#4%0A.
		File speech = new File(activity.getCacheDir(), UUID.nameUUIDFromBytes("1/2+&+3?.#4%0A".getBytes("UTF-8")) + "vi.mp3");
		server.stop(0);
		Translator.speak(activity, text, "vi");
		for (int i = 0; i < 200 && players.size() < 2; i++) {
			Thread.sleep(50);
		}
		// A failed download leaves no cache file, so the next speak fetches again.
		assertFalse(speech.exists());

		// A server that answers with the query it got, in chunks of unknown length.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tts", exchange -> {
			// A length of 0 makes HttpServer send a chunked body, so no Content-Length header is
			// available to the client.
			exchange.sendResponseHeaders(200, 0);
			OutputStream body = exchange.getResponseBody();
			// Echoes the decoded query as the file body, so the saved file shows exactly what was
			// requested.
			body.write(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8").getBytes("UTF-8"));
			body.close();
		});
		server.start();
		Translator.ttsUrlPrefixEncoded = Base64.getEncoder().encodeToString(
				("http://127.0.0.1:" + server.getAddress().getPort() + "/tts?q=").getBytes());
		Translator.speak(activity, text, "vi");
		for (int i = 0; i < 200 && players.size() < 4; i++) {
			Thread.sleep(50);
		}
		// Decoding turns + back into spaces and %0A into a newline. textlen=14 is the length of
		// the encoded text 1/2+&+3?.#4%0A.
		assertEquals("q=1/2 & 3?.#4\n&tl=vi&textlen=14", new String(Files.readAllBytes(speech.toPath()), "UTF-8"));
	}

	@Test
	public void bannerOnlyForUsersWhoAreNotPro() {
		assertEquals(View.GONE, activity.findViewById(R.id.adView_demo).getVisibility());
		// A new activity is set up after setPro because the banner's visibility is fixed at setup;
		// finally resets the flag so other tests start as regular users.
		AppHelper.setPro(activity, true);
		try {
			TranslateActivity proActivity = Robolectric.setupActivity(TranslateActivity.class);
			assertEquals(View.VISIBLE, proActivity.findViewById(R.id.adView_demo).getVisibility());
		} finally {
			AppHelper.setPro(activity, false);
		}
	}
}
