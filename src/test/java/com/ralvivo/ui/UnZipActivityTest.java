package com.ralvivo.ui;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.trungviet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnZipActivityTest {

	@Test
	public void unmountedStorageShowsItsMessageAndKeepsOkHidden() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		UnZipActivity activity = Robolectric.setupActivity(UnZipActivity.class);
		assertEquals("Bộ nhớ trong không khả dụng, nếu bạn đang cắm vào máy tính xin vui lòng rút ra và thử lại",
				((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.bt_ok).getVisibility());
	}
}
