/*
 * Checks that USWLog writes to the Android log under the tag uswlog only while switched on, by
 * reading back the entries Robolectric captured after turning it off and then on.
 */
package br.com.aldazo.mobile.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class USWLogTest {

	@Test
	public void escreveNoLogDoAndroidSoQuandoAtivo() {
		USWLog.setAcive(false);
		USWLog.warn("inativo");
		assertTrue(ShadowLog.getLogsForTag("uswlog").isEmpty());

		USWLog.setAcive(true);
		try {
			USWLog.warn("  ativo  ");
		} finally {
			// The flag is static, so it is switched off again in finally; otherwise it would stay
			// on for later tests even if warn threw.
			USWLog.setAcive(false);
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("uswlog");
		assertEquals(1, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals("ativo", logs.get(0).msg);
	}
}
