/*
 * Tests UnZipActivity's two failure paths. Unmounted storage shows the storage message during
 * setup, and a failed write of the data file shows the not-enough-memory message. In both cases
 * the OK button stays GONE, so the user cannot leave the screen as if extraction had succeeded.
 */
package com.ralvivo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.translate.AppConstants;
import com.ralvivo.trungviet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UnZipActivityTest {

	@Test
	public void unmountedStorageShowsItsMessageAndKeepsOkHidden() {
		// The message is set during setup, so no looper pumping is needed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		UnZipActivity activity = Robolectric.setupActivity(UnZipActivity.class);
		assertEquals("Bộ nhớ trong không khả dụng, nếu bạn đang cắm vào máy tính xin vui lòng rút ra và thử lại",
				((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.bt_ok).getVisibility());
	}

	@Test
	public void aFailedExtractionShowsTheStorageMessageAndNoOk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A folder where the data file goes makes writing it fail.
		File inTheWay = new File(AppConstants.audioFilePath);
		inTheWay.delete();
		inTheWay.mkdirs();
		try {
			UnZipActivity activity = Robolectric.setupActivity(UnZipActivity.class);
			TextView status = (TextView) activity.findViewById(R.id.tv_status);
			// Stops at the first status text or a visible OK, after at most 200 rounds of 50 ms.
			for (int i = 0; i < 200 && status.length() == 0
					&& activity.findViewById(R.id.bt_ok).getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Không đủ bộ nhớ. Bạn phải đảm bảo rằng bộ nhớ trong lớn hơn 50 MB và thử lại.",
					status.getText().toString());
			// OK must stay hidden after a failed extraction.
			assertEquals(View.GONE, activity.findViewById(R.id.bt_ok).getVisibility());
		} finally {
			// Removing the folder lets later tests write the data file normally.
			inTheWay.delete();
		}
	}
}
