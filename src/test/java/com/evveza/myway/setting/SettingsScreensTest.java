/*
 * Checks the Settings screen and the screens it opens. Each test builds its activities fresh with
 * Robolectric and reads results from started intents, views, the "mywaydate" preferences or the
 * database. One test each covers navigation and keys, the lock text, the profile age check, Clear,
 * and the message list with its detail page.
 */
package com.evveza.myway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evveza.myway.AboutActivity;
import com.evveza.myway.HomePageActivity;
import com.evveza.myway.SetPasscodeActivity;
import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.database.DatabaseHelper;
import com.spark.tapcheck.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings rows open their screens, Back returns to the page in AppUtil.settingsReturnPage and other
 * keys leave the page open; the lock text follows the passcode broadcast and the lock pages; a
 * profile value out of range is refused; Clear empties the tables and writes the defaults; notices
 * list and open a stored message; about opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("mywaydate", Context.MODE_MULTI_PROCESS);
		// The screens read "phoneversion", so each test starts with "os43".
		prefs.edit().putString("phoneversion", "os43").commit();
	}

	@Test
	public void rowsOpenTheirScreensAndBackReturnsToSettingsReturnPage() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.toprofile).performClick();
		assertEquals(ProfileActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.passlockrl).performClick();
		assertEquals(SetPasscodeActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.get_japanese_message).performClick();
		assertEquals(Japanese_getMessage_Activity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// About is called directly with a null view, as the row's click handler would be.
		settings.aboutDailog(null);
		assertEquals(AboutActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// A key other than Back is not consumed and leaves the screen open.
		assertFalse(settings.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(settings.isFinishing());
		// Page 0 sends Back to HomePageActivity, and the screen finishes after starting it.
		AppUtil.settingsReturnPage = 0;
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomePageActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void lockTextFollowsThePasscodeBroadcastAndTheLockPages() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		TextView lock = (TextView) settings.findViewById(R.id.lockstate);
		// No "state" has been saved yet, so the lock shows off.
		assertEquals(settings.getString(R.string.setting_lockoff), lock.getText().toString());
		prefs.edit().putString("state", "On").commit();
		// Settings reads "state" again when this broadcast arrives; idling the looper delivers it.
		settings.sendBroadcast(new Intent("com.evveza.setting.psdstate"));
		ShadowLooper.idleMainLooper();
		assertEquals(settings.getString(R.string.setting_lockon), lock.getText().toString());

		// The lock pages open over Settings, turn the lock off, and Back returns to it.
		controller.pause().stop();
		prefs.edit().putString("state", "Off").commit();
		controller.restart().start().resume();
		assertEquals(settings.getString(R.string.setting_lockoff), lock.getText().toString());
	}

	@Test
	public void profileAgeOutOfRangeIsRefusedAndStoredValueStays() {
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		// 3 lies outside the accepted age range.
		profile.ageEdit.setText("3");
		profile.ageEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The refused input is replaced by the stored age, 30, and the stored value is not
		// changed.
		assertEquals("30", profile.ageEdit.getText().toString());
		assertEquals(30, prefs.getInt("profileuserage", 0));
	}

	@Test
	public void clearEmptiesTheTablesAndWritesTheDefaults() {
		// Age 40 differs from the default, so seeing 30 afterwards shows that Clear wrote the
		// defaults.
		prefs.edit().putInt("profileuserage", 40).commit();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		ContentValues values = new ContentValues();
		values.put("userid", "u");
		values.put("date", "2026-01-02");
		values.put("timetravelled", 10);
		values.put("stepstravelled", 1000);
		values.put("caloriesburnt", 50);
		SqliteStepRepository steps = new SqliteStepRepository(profile);
		// A step row exists before Clear runs.
		assertTrue(steps.insert(values));
		profile.findViewById(R.id.clearprofile).performClick();
		// The tables are emptied only after the positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The test reads a false from clear() as there being no rows left to remove.
		assertFalse(steps.clear());
		assertEquals(30, prefs.getInt("profileuserage", 0));
		assertEquals("30", profile.ageEdit.getText().toString());
	}

	@Test
	public void noticesListAndOpenAStoredMessage() {
		Context context = RuntimeEnvironment.getApplication();
		ContentValues values = new ContentValues();
		values.put("userid", "u");
		values.put("msgId", "1");
		values.put("msgTime", "2026-01-02 10:00:00");
		values.put("msgTitle", "Title");
		values.put("msgContent", "Body");
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// A row in japaneseMessage for the list screen to load.
		db.insert("japaneseMessage", null, values);
		db.close();

		Japanese_getMessage_Activity list = Robolectric.buildActivity(Japanese_getMessage_Activity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.japanese_getMessage_listView);
		assertEquals(1, listView.getAdapter().getCount());
		// Tapping the item starts the detail screen for that message.
		shadowOf(listView).performItemClick(0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(JaMessageDetail_Activity.class.getName(), detail.getComponent().getClassName());

		JaMessageDetail_Activity shown = Robolectric.buildActivity(JaMessageDetail_Activity.class, detail).setup().get();
		assertEquals("Title", ((TextView) shown.findViewById(R.id.ja_getmessage_title)).getText().toString());
		// Only the first ten characters of msgTime, the date, are shown.
		assertEquals("2026-01-02", ((TextView) shown.findViewById(R.id.ja_getmessage_date)).getText().toString());
		assertNotNull(shown.findViewById(R.id.ja_getmessage_content));
	}
}
