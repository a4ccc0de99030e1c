/*
 * Shows one saved exercise record at a time from a list handed over in the launching intent. The
 * user can step left and right through the list, delete the shown record from storage and from the
 * list, or open a chart screen for it. onCreate reads the list and the start index, then
 * showCurrent fills every field and sets the arrow states. showPrevious, showNext and
 * deleteCurrent each move or shrink the shared position and count before calling showCurrent
 * again, so position must lie within 0..count-1 whenever it runs.
 */
package com.spark.myway.bm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.dao.BikeDao;
import com.evveza.myway.model.ExerciseRecord;
import com.spark.tapcheck.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史记录详情
 */
public class BM_Detail extends Activity implements OnClickListener {

	TextView backTextView;

	ImageView leftImageView;
	ImageView rightImageView;
	ImageView deleteImageView;
	ImageView moreImageView;

	ImageView toChartImageView;

	TextView dateTextView;
	TextView trainmodeTextView;
	TextView distanceTextView;
	TextView timeTextView;
	TextView speedavgTextView;
	TextView speedmaxTextView;
	TextView cadenceavgTextView;
	TextView cadencemaxTextView;
	TextView calTextView;
	TextView heartrateTextView;

	/**
	 * Raw list of ExerciseRecord taken from the intent extra "bikelistdate"; every access casts
	 * its elements back to ExerciseRecord.
	 */
	ArrayList bikeList = null;
	/**
	 * Index of the shown record, starting from the "dateposition" extra.
	 */
	int position = 0;
	/**
	 * Mirrors bikeList.size(); deleteCurrent decrements it with each remove so the two stay equal.
	 */
	int count = 0;

	private void bindViews() {
		backTextView = (TextView) this.findViewById(R.id.bm_historyback2);
		leftImageView = (ImageView) this.findViewById(R.id.bm_hisdetail_leftiv);
		rightImageView = (ImageView) this
				.findViewById(R.id.bm_hisdetail_rightiv);
		deleteImageView = (ImageView) this
				.findViewById(R.id.bm_hisdetail_delectiv);
		moreImageView = (ImageView) this.findViewById(R.id.bm_hisdetail_moreiv);
		dateTextView = (TextView) this.findViewById(R.id.bm_detail_date);
		trainmodeTextView = (TextView) this
				.findViewById(R.id.bm_detailtrainmode);
		distanceTextView = (TextView) this.findViewById(R.id.bm_detaildistance);
		timeTextView = (TextView) this.findViewById(R.id.bm_detailtime);
		speedavgTextView = (TextView) this.findViewById(R.id.bm_detailspeedavg);
		speedmaxTextView = (TextView) this.findViewById(R.id.bm_detailspeedmax);
		cadenceavgTextView = (TextView) this
				.findViewById(R.id.bm_detailcadenceavg);
		cadencemaxTextView = (TextView) this
				.findViewById(R.id.bm_detailcadencemax);
		calTextView = (TextView) this.findViewById(R.id.bm_detailcal);
		heartrateTextView = (TextView) this
				.findViewById(R.id.bm_detailheartrate);
		toChartImageView = (ImageView) this.findViewById(R.id.bm_detailtochart);

		// All six controls share onClick, which dispatches on the view id.
		backTextView.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		rightImageView.setOnClickListener(this);
		deleteImageView.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
		toChartImageView.setOnClickListener(this);
	}

	/**
	 * Deletes the stored row matched by the given date and time strings through
	 * BikeDao.deleteByIds. A success toast appears only when the DAO returns true, and that result
	 * is handed back to the caller.
	 */
	private boolean deleteRecord(String dateArg, String timeArg) {
		boolean result = new BikeDao(getApplicationContext())
				.deleteByIds(new String[] { dateArg, timeArg });
		if (result) {
			Toast.makeText(
					getApplicationContext(),
					getResources()
							.getString(
									R.string.WGHistoryDetailActivity_delete_success),
					Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	private void showCurrent() {
		// Numbers become text by concatenation with an empty string; the heart-rate field is
		// filled from getType() as it stands.
		ExerciseRecord bike = (ExerciseRecord) bikeList.get(position);
		dateTextView.setText(bike.formatDate());
		trainmodeTextView.setText(bike.getTrainModeName());
		distanceTextView.setText(bike.getDistance() + "");
		timeTextView.setText(bike.formatDuration(":", ":", ""));
		speedavgTextView.setText(bike.getSpeedAvg() + "");
		speedmaxTextView.setText(bike.getSpeedMax() + "");
		cadenceavgTextView.setText(bike.getCadenceAvg() + "");
		cadencemaxTextView.setText(bike.getCadenceMax() + "");
		calTextView.setText(bike.getCalories() + "");
		heartrateTextView.setText(bike.getType() + "");

		// The drawables ending in 1 are the greyed arrows and always pair with
		// setClickable(false). With count 1 both arrows are off, at index 0 only right works, at
		// the last index only left works, and in between both work. Example: count 3 and position
		// 2 disables right.
		if (count == 1) {
			leftImageView.setClickable(false);
			rightImageView.setClickable(false);
			leftImageView.setImageResource(R.drawable.wg_hisdetail_left1);
			rightImageView.setImageResource(R.drawable.wg_hisdetail_right1);
		} else if (count > 1 && position == 0) {
			leftImageView.setClickable(false);
			rightImageView.setClickable(true);
			leftImageView.setImageResource(R.drawable.wg_hisdetail_left1);
			rightImageView.setImageResource(R.drawable.wg_hisdetail_right);
		} else if (count > 1 && position == count - 1) {
			leftImageView.setClickable(true);
			rightImageView.setClickable(false);
			leftImageView.setImageResource(R.drawable.wg_hisdetail_left);
			rightImageView.setImageResource(R.drawable.wg_hisdetail_right1);
		} else if (count > 1 && position != 0 && position != count - 1) {
			leftImageView.setClickable(true);
			rightImageView.setClickable(true);
			leftImageView.setImageResource(R.drawable.wg_hisdetail_left);
			rightImageView.setImageResource(R.drawable.wg_hisdetail_right);
		}
	}

	/**
	 * Clamps at the first record, so a call at index 0 just redraws the same record.
	 */
	private void showPrevious() {
		if (position > 0) {
			position--;
		}
		showCurrent();
	}

	/**
	 * Clamps at the last record, so a call at index count-1 just redraws it.
	 */
	private void showNext() {
		if (position < count - 1) {
			position++;
		}
		showCurrent();
	}

	private void deleteCurrent() {

		// The record is read before removal because its date and time identify the stored row to
		// delete.
		ExerciseRecord bike = (ExerciseRecord) bikeList.get(position);
		// 删除记录
		deleteRecord(bike.formatDate(), bike.getTime());
		// 显示
		// 如果是只有一条记录，则清空记录后，灰化所有按钮，全部图片显示为灰色
		if (count == 1) {
			// With the only record gone the list is empty and count reaches 0, so showCurrent must
			// not run again; every button, including delete and chart, is disabled and each field
			// shows "- -".
			bikeList.remove(position);
			count--;
			leftImageView.setClickable(false);
			rightImageView.setClickable(false);
			deleteImageView.setClickable(false);
			moreImageView.setClickable(false);
			leftImageView.setImageResource(R.drawable.wg_hisdetail_left1);
			rightImageView.setImageResource(R.drawable.wg_hisdetail_right1);
			deleteImageView.setImageResource(R.drawable.wg_hisdetail_delect1);
			moreImageView.setImageResource(R.drawable.wg_hisdetail_more1);
			dateTextView.setText("- -");
			trainmodeTextView.setText("- -");
			distanceTextView.setText("- -");
			timeTextView.setText("- -");
			speedavgTextView.setText("- -");
			speedmaxTextView.setText("- -");
			cadenceavgTextView.setText("- -");
			cadencemaxTextView.setText("- -");
			calTextView.setText("- -");
			heartrateTextView.setText("- -");
			toChartImageView.setClickable(false);
		} else if (count > 1 && position < count - 1) {
			// 如果有两条以上的记录，而且不在List末位，则删除当前显示，并自动显示下一条记录
			bikeList.remove(position);
			// Removal shifts later records down by one, so the unchanged position now points at
			// the former next record. Example: count 3, position 1 becomes count 2, still position
			// 1, which now shows the old third record.
			count--;
			showCurrent();
		} else if (count > 1 && position == count - 1) {
			// 如果有两条以上的记录，而且在List末位，则删除当前显示，并自动显示前一条记录
			bikeList.remove(position);
			count--;
			// The last index no longer exists after removal, so position steps back to the new
			// last one: count 3, position 2 becomes count 2, position 1.
			position--;
			showCurrent();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bm_historyback2:
			this.finish();
			break;

		case R.id.bm_hisdetail_leftiv:
			showPrevious();
			break;

		case R.id.bm_hisdetail_rightiv:
			showNext();
			break;

		case R.id.bm_hisdetail_delectiv:
			deleteCurrent();
			break;

		case R.id.bm_detailtochart:
			Intent intent = new Intent(BM_Detail.this,
					BM_DetailChartActivity.class);
			// The current record is sent under "abike", the key BM_DetailChartActivity reads.
			intent.putExtra("abike", (Serializable) bikeList.get(position));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bm_historydetail);

		bikeList = new ArrayList();
		// Views are bound after setContentView, since findViewById searches the inflated layout.
		bindViews();

		Intent intent = getIntent();
		// The list extra replaces the empty list just created; count and position must be set
		// before showCurrent, which indexes the list with them.
		bikeList = (ArrayList) intent.getSerializableExtra("bikelistdate");
		count = bikeList.size();
		// Defaults to 0 when the caller gave no "dateposition".
		position = intent.getIntExtra("dateposition", 0);
		showCurrent();
	}
}
