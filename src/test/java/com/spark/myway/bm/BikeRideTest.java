/*
 * Runs a ride through the bike screens. The CSC service is driven by faked GATT callbacks and
 * broadcasts, and the console and digital tabs show what it sends. Finishing through the dialog
 * saves a BikeDao row and resets the console. Other tests check the torch toggle on the select
 * screen, and a heart chart tick posted from a background thread. The last test sets a time target
 * through the training and picker screens, stores it in "mywaydate", and checks that the console
 * counts it down as the service's time broadcasts arrive.
 */
package com.spark.myway.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evveza.myway.HomePageActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.BikeDao;
import com.evveza.myway.model.ExerciseRecord;
import com.evveza.myway.os43.csc.CSC_BluetoothLeService;
import com.spark.myway.skipRope.RopeJumping_target_choose_time_Activity;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/** A live ride on the console from the bike entry, and the training target countdown. */
@RunWith(RobolectricTestRunner.class)
public class BikeRideTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A static field, so it is set again before every test.
		AppUtil.hrConnectState = 21;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home's bike entry opens BM_MainActivity; the tab with this tag is started from its own intent. */
	private <T extends Activity> ActivityController<T> openTab(Class<T> type, String tag) {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.home_bike).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BM_MainActivity.class.getName(), next.getComponent().getClassName());
		BM_MainActivity main = Robolectric.buildActivity(BM_MainActivity.class, next).setup().get();
		// The tab host does not start its contents, so the tab's screen is built from its spec's
		// intent.
		Intent content = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(type.getName(), content.getComponent().getClassName());
		// A controller is returned so that tests can pause, resume and destroy the screen.
		return Robolectric.buildActivity(type, content).setup();
	}

	private static void measure(BluetoothGatt gatt, BluetoothGattCharacteristic c, int... bytes) {
		// Ints are narrowed to bytes, so values above 127 can be written as plain numbers.
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			value[i] = (byte) bytes[i];
		}
		c.setValue(value);
		// The characteristic is handed to the callback the service registered, as a notification
		// would be.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
	}

	@Test
	public void liveRideShowsSensorDataAndFinishSavesBikeRow() throws Exception {
		ActivityController<BM_ConsoleActivity> controller = openTab(BM_ConsoleActivity.class, "Two");
		BM_ConsoleActivity console = controller.get();
		BM_DigitalActivity digital = openTab(BM_DigitalActivity.class, "Three").get();

		ServiceController<CSC_BluetoothLeService> sc = Robolectric.buildService(CSC_BluetoothLeService.class).create().bind();
		CSC_BluetoothLeService service = sc.get();
		service.initialize();
		String address = "00:11:22:33:AA:BB";
		service.connect(address);
		// connect creates one GATT connection for the address; the callbacks are driven on that
		// connection.
		BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts().get(0);
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
		// The connect and discovery callbacks have to come before measurements.
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		callback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(CSC_BluetoothLeService.cscMeasurementUuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// Wheel and crank: 2 wheel revolutions (2000 mm) and 2 crank revolutions in 1 s.
		measure(gatt, c, 3, 100, 0, 0, 0, 0x00, 0x04, 50, 0, 0x00, 0x04);
		measure(gatt, c, 3, 102, 0, 0, 0, 0x00, 0x08, 52, 0, 0x00, 0x08);
		// Heart rate arrives as a string extra on its own broadcast.
		app.sendBroadcast(new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
				.putExtra("com.example.bluetooth.le.EXTRA_DATA", "95"));
		idle();
		assertEquals("14", text(console, R.id.bm_console_tv_kph));
		// 120 rpm is the two crank revolutions in one second, times 60.
		assertEquals("120", text(console, R.id.bm_console_tvrpm));
		assertEquals("95", text(console, R.id.bm_console_tv_curhr));
		assertEquals("14", text(digital, R.id.bm_digital_tv_speed));
		assertEquals("120", text(digital, R.id.bm_digital_tv_rpm));

		// Start: the service counts the ride once a second.
		console.findViewById(R.id.bm_console_bt_start).performClick();
		idle();
		// Ride time advances on the service's once-a-second count, so this waits up to 40 × 100 ms
		// for the first tick.
		for (int i = 0; i < 40 && console.durationSec == 0; i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(console.durationSec > 0);
		assertEquals(console.getString(R.string.hr_finish), text(console, R.id.bm_console_bt_start));

		// Finish -> the finish dialog -> Save.
		console.findViewById(R.id.bm_console_bt_start).performClick();
		// The finish dialog is started for a result, and its result is passed back by hand with
		// request code 1.
		Intent dialogIntent = shadowOf(console).getNextStartedActivityForResult().intent;
		assertEquals(BM_Finish_dialog_Activity.class.getName(), dialogIntent.getComponent().getClassName());
		BM_Finish_dialog_Activity dialog = Robolectric.buildActivity(BM_Finish_dialog_Activity.class, dialogIntent).setup().get();
		dialog.findViewById(R.id.bm_console_start_finish).performClick();
		console.onActivityResult(1, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();

		ArrayList rows = new BikeDao(app).queryList("thedate");
		assertEquals(1, rows.size());
		ExerciseRecord row = (ExerciseRecord) rows.get(0);
		assertTrue(row.getDuration() > 0);
		// The stored maximum is 14.4 km/h, while the display above shows it rounded to "14".
		assertEquals(14.4f, row.getSpeedMax(), 0.01f);
		assertEquals(120f, row.getCadenceMax(), 0.01f);
		// The stored type equals the 95 sent as heart data.
		assertEquals(95, row.getType());
		// The service stops the ride and the console is reset for the next one.
		assertEquals("00:00", text(console, R.id.bm_console_chronometer));
		assertEquals(console.getString(R.string.hr_start), text(console, R.id.bm_console_bt_start));
		sc.unbind();
		controller.destroy();
	}

	@Test
	public void nextTorchTapSwitchesItOffAndReleasesTheCamera() {
		// A device camera reports its flash off, so an earlier tap left it held in torch mode.
		Camera torch = Camera.open();
		Camera.Parameters parameters = torch.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		torch.setParameters(parameters);
		BM_console_toSelectActivity select = Robolectric.buildActivity(BM_console_toSelectActivity.class).setup().get();
		// The held camera is put in before the tap, so the tap acts on it.
		select.camera = torch;
		select.findViewById(R.id.bm_console_select_light).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, torch.getParameters().getFlashMode());
		assertTrue(shadowOf(torch).isReleased());
	}

	@Test
	public void heartChartTickFromTheTimerThreadUpdatesTheSeriesOnTheUiThread() throws Exception {
		ActivityController<BM_ConsoleActivity> controller = openTab(BM_ConsoleActivity.class, "Two");
		BM_ConsoleActivity console = controller.get();
		console.lastHeart = 95;
		// ChartUpdateTask runs on a plain thread, and join ensures it has finished. The series
		// stays empty until the main looper runs, which shows the point is posted to the UI
		// thread.
		Thread timer = new Thread(new ChartUpdateTask(console));
		timer.start();
		timer.join();
		assertEquals(0, console.series.getItemCount());
		idle();
		assertEquals(1, console.series.getItemCount());
		assertEquals(95.0, console.series.getY(0), 0.001);
		controller.destroy();
	}

	@Test
	public void trainingTimeTargetCountsDownOnConsole() {
		ActivityController<BM_ConsoleActivity> controller = openTab(BM_ConsoleActivity.class, "Two");
		BM_ConsoleActivity console = controller.get();
		console.findViewById(R.id.bt_bmconsole_tosettrain).performClick();
		Intent next = shadowOf(console).getNextStartedActivity();
		BM_Console_training_Activity training = Robolectric.buildActivity(BM_Console_training_Activity.class, next)
				.setup().get();

		// Time target: 0 h 30 min from the time picker (result 521).
		training.findViewById(R.id.csc_rb_setZB_time).performClick();
		training.findViewById(R.id.csc_setting_time).performClick();
		Intent pickIntent = shadowOf(training).getNextStartedActivityForResult().intent;
		RopeJumping_target_choose_time_Activity picker = Robolectric
				.buildActivity(RopeJumping_target_choose_time_Activity.class, pickIntent).setup().get();
		((kankan.wheel.widget.WheelView) picker.findViewById(R.id.rj_target_choose_time_hour)).setCurrentItem(0);
		((kankan.wheel.widget.WheelView) picker.findViewById(R.id.rj_target_choose_time_minute)).setCurrentItem(30);
		picker.findViewById(R.id.rj_target_choose_time_ok).performClick();
		assertEquals(521, shadowOf(picker).getResultCode());
		// The picker's result (code 521) is handed to the training screen by hand.
		shadowOf(training).receiveResult(pickIntent, 521, shadowOf(picker).getResultIntent());
		training.findViewById(R.id.csc_buthr_save).performClick();
		// 0 h 30 min is stored as 1800 seconds.
		assertEquals(1800, app.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS).getInt("csc_time", 0));

		// Back on the console: the target shows and counts down with the ride time.
		controller.pause().resume();
		assertEquals(AppUtil.formatDuration(1800), text(console, R.id.bm_console_tv_training));
		Bundle tick = new Bundle();
		tick.putInt("csc_time", 600);
		app.sendBroadcast(new Intent("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time").putExtras(tick));
		idle();
		// 1800 − 600 = 1200 seconds left.
		assertEquals(AppUtil.formatDuration(1200), text(console, R.id.bm_console_tv_training));
		tick.putInt("csc_time", 1900);
		app.sendBroadcast(new Intent("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time").putExtras(tick));
		idle();
		// At 1900 seconds, past the 1800 target, the display stays at "00:00" and does not go
		// negative.
		assertEquals("00:00", text(console, R.id.bm_console_tv_training));
		controller.destroy();
	}
}
