package com.evveza.myway.japanese.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.evveza.myway.LoginActivity;
import com.evveza.myway.RegisterActivity;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.japanese.login.Japan_Register_Activity;
import com.evveza.myway.japanese.net.HttpUtil;
import com.evveza.myway.model.SleepDayRecord;
import com.evveza.myway.model.SportRecord;
import com.spark.tapcheck.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync twins import what the server sends into their tables (calstepcountdata with exercise,
 * sleeptrackerdata with awake times), updating a stored day instead of adding it twice; HttpUtil.post
 * posts every entry as a form; the register, login and account-register screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAndAccountTest {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Test
	public void stepDataSyncImportsCalorieStepDaysOncePerDate() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StepDataSync sync = new StepDataSync("ABCDE", "1234", "", "", handler, context);
		String day = "{\"originalData\":{\"name\":\"u\",\"theDate\":\"2026-01-02\",\"stepsTravelled\":\"%d\","
				+ "\"caloriesBurnt\":\"40\",\"timeTravelled\":\"12\",\"exercise\":\"7\"}}";
		sync.importStepData("{\"stepData\":[" + String.format(day, 1000) + "]}");
		sync.importStepData("{\"stepData\":[" + String.format(day, 2000) + "]}");
		StepDaoImpl dao = new StepDaoImpl(context);
		assertEquals(1, dao.loadAll().size());
		SleepDayRecord stored = dao.findOne("date = ?", new String[] { "2026-01-02" });
		assertEquals(2000, stored.getDeepSleep());
		assertEquals(7, stored.getWakeTime());
	}

	@Test
	public void sleepDataSyncImportsPedometerNights() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SleepDataSync sync = new SleepDataSync("ABCDE", "1234", "", "", handler, context);
		String night = "{\"originalData\":{\"name\":\"u\",\"sleepStartDateTime\":\"2026-01-02 23:00:00\","
				+ "\"sleepEndDateTime\":\"2026-01-03 06:30:00\",\"awakeTimes\":%d}}";
		sync.saveSleepData("{\"sleepData\":[" + String.format(night, 3) + "]}");
		sync.saveSleepData("{\"sleepData\":[" + String.format(night, 5) + "]}");
		SleepDao2 dao = new SleepDao2(context);
		assertEquals(1, dao.loadList("2026-01-02").size());
		SportRecord stored = dao.findOne("2026-01-02 23:00");
		assertEquals("2026-01-03 06:30", stored.getEndTime());
		assertEquals(5, stored.getCount());
	}

	@Test
	public void httpUtilPostSendsEveryEntryAsAForm() throws Exception {
		final String[] body = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Api/Server.aspx", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) bytes.write(buf, 0, n);
			body[0] = bytes.toString("UTF-8");
			byte[] answer = "<user_get_response/>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("Method", "Register");
			params.put("Pwd", "a+b/c=");
			String answer = HttpUtil.post("http://127.0.0.1:" + server.getAddress().getPort()
					+ "/Api/Server.aspx", params, "utf-8");
			assertEquals("<user_get_response/>", answer);
			assertEquals("Method=Register&Pwd=a%2Bb%2Fc%3D", body[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void registerScreenMovesFocusBoxToBoxAndAccountScreensOpen() {
		Japan_Register_Activity register = Robolectric.buildActivity(Japan_Register_Activity.class).setup().get();
		EditText box1 = (EditText) register.findViewById(R.id.register_id_pw1);
		EditText box2 = (EditText) register.findViewById(R.id.register_id_pw2);
		box1.requestFocus();
		box1.setText("abcde");
		assertTrue(box2.isFocused());
		box2.setText("");
		assertTrue(box1.isFocused());

		assertNotNull(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_submit));
		RegisterActivity account = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertFalse(account.getTimestamp().isEmpty());
	}
}
