/*
 * Shows one weight record at a time from a list passed in the starting Intent. The user can step
 * through the list, delete records and open the BMI info screen. onCreate reads the list and the
 * start index, initViews binds the views and records the BMI bar's parent width, and
 * showCurrentRecord fills every field from the record at currentPosition. The step and delete
 * methods keep recordCount and currentPosition in line with the list, and showCurrentRecord uses
 * both to enable or grey out the arrow buttons. A deletion removes the record through WeightDao
 * first, then from the in-memory list.
 */
package com.evveza.myway.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.dao.WeightDao;
import com.evveza.myway.model.BodyRecord;
import com.spark.tapcheck.R;

import java.util.ArrayList;

public class WGHistoryDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Mirrors weightArrayList.size() and is updated by hand on each delete.
     */
    int recordCount = 0;

    /**
     * Declared layout width of the BMI bar's parent. It is read once in initViews and used to
     * scale the bar.
     */
    int bmiParentWidth = 0;

    TextView backText;

    TextView visceralFatText;

    TextView boneMassText;

    TextView bodyWaterText;

    TextView muscleText;

    TextView timeText;

    TextView caloriesText;

    ImageView leftImage;
    ImageView rightImage;
    ImageView deleteImage;
    ImageView moreImage;
    TextView weightText;
    TextView bodyFatText;

    RelativeLayout bmiParentLayout;
    LinearLayout bmiProgressLayout;

    TextView bmiText;

    TextView bmiInfoText;
    /**
     * Raw list of BodyRecord items from the Intent; each entry is cast when read.
     */
    ArrayList weightArrayList;

    /**
     * Index of the record on screen. It stays between 0 and recordCount - 1 while any records
     * remain.
     */
    int currentPosition = 0;

    /**
     * Colours the BMI text by band: above 15 and below 18.5, 18.5 up to 25, 25 up to 30, and 30 to
     * 40 inclusive. For example, 22.0 falls in the second band. A BMI of 15 or below, or above 40,
     * matches no band and leaves the previous colour unchanged.
     */
    private void updateBmiColor(float f) {
        if (f > 15.0f && f < 18.5d) {
            this.bmiText.setTextColor(Color.rgb(143, 209, 228));
        } else if (f >= 18.5d && f < 25.0f) {
            this.bmiText.setTextColor(Color.rgb(130, 197, 132));
        } else if (f >= 25.0f && f < 30.0f) {
            this.bmiText.setTextColor(Color.rgb(246, 182, 95));
        } else if (f >= 30.0f && f <= 40.0f) {
            this.bmiText.setTextColor(Color.rgb(232, 67, 64));
        }
    }

    /**
     * Deletes through WeightDao, passing the date text and the time as the two ids. Only when the
     * DAO reports success does it show a long toast naming both with the success message. It
     * returns the DAO's result.
     */
    private boolean deleteRecord(String str, String str2) {
        boolean deleteByIds = new WeightDao(getApplicationContext()).deleteByIds(new String[]{str, str2});
        if (deleteByIds) {
            Toast.makeText(getApplicationContext(), String.valueOf(str) + " " + str2 + getResources().getString(R.string.WGHistoryDetailActivity_delete_success), 1).show();
        }
        return deleteByIds;
    }

    /**
     * Fills every text view from the record at currentPosition, which must be a valid index. It
     * then sets the arrows: both unclickable with one record, only the right one active on the
     * first record, only the left one on the last, and both in between.
     */
    private void showCurrentRecord() {
        BodyRecord bodyRecord = (BodyRecord) this.weightArrayList.get(this.currentPosition);
        this.timeText.setText(String.valueOf(bodyRecord.getDateText()) + " " + bodyRecord.getTime());
        this.weightText.setText(String.valueOf(bodyRecord.getWeight()));
        // BMI 15..40 is mapped onto the width of the bar, plus a 100 px offset
        this.bmiProgressLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) (100.0d + (((double) (bodyRecord.getBmi() - 15.0f)) / 25.0d * ((double) this.bmiParentWidth))), -2));
        // For the bar width set above, a BMI of 22.5 and a parent width of 400 give 100 + 7.5 / 25
        // × 400 = 220. The -2 there is WRAP_CONTENT for the height.
        this.bmiText.setText(String.valueOf(bodyRecord.getBmi()));
        updateBmiColor(bodyRecord.getBmi());
        this.muscleText.setText(String.valueOf(bodyRecord.getMuscle()) + "%");
        // Bone mass gets the kg unit string; the other body values get a percent sign, and
        // calories get kcal.
        this.boneMassText.setText(String.valueOf(bodyRecord.getBoneMass()) + getResources().getString(R.string.tabweight_kg));
        this.bodyFatText.setText(String.valueOf(bodyRecord.getBodyFat()) + "%");
        this.bodyWaterText.setText(String.valueOf(bodyRecord.getBodyWater()) + "%");
        this.visceralFatText.setText(String.valueOf(bodyRecord.getVisceralFat()) + "%");
        this.caloriesText.setText(String.valueOf(bodyRecord.getCalories()) + "kcal");
        // Images ending in 1 are always paired with an unclickable arrow.
        if (this.recordCount == 1) {
            this.leftImage.setClickable(false);
            this.rightImage.setClickable(false);
            this.leftImage.setImageResource(R.drawable.wg_hisdetail_left1);
            this.rightImage.setImageResource(R.drawable.wg_hisdetail_right1);
        } else if (this.recordCount > 1 && this.currentPosition == 0) {
            this.leftImage.setClickable(false);
            this.rightImage.setClickable(true);
            this.leftImage.setImageResource(R.drawable.wg_hisdetail_left1);
            this.rightImage.setImageResource(R.drawable.wg_hisdetail_right);
        } else if (this.recordCount > 1 && this.currentPosition == this.recordCount - 1) {
            this.leftImage.setClickable(true);
            this.rightImage.setClickable(false);
            this.leftImage.setImageResource(R.drawable.wg_hisdetail_left);
            this.rightImage.setImageResource(R.drawable.wg_hisdetail_right1);
        } else if (this.recordCount > 1 && this.currentPosition != 0 && this.currentPosition != this.recordCount - 1) {
            this.leftImage.setClickable(true);
            this.rightImage.setClickable(true);
            this.leftImage.setImageResource(R.drawable.wg_hisdetail_left);
            this.rightImage.setImageResource(R.drawable.wg_hisdetail_right);
        }
    }

    /**
     * Steps back one record, staying at 0 on the first one, and redraws either way.
     */
    private void showPreviousRecord() {
        if (this.currentPosition > 0) {
            this.currentPosition--;
        }
        showCurrentRecord();
    }

    /**
     * Steps forward one record, stopping at the last index, and redraws either way.
     */
    private void showNextRecord() {
        if (this.currentPosition < this.recordCount - 1) {
            this.currentPosition++;
        }
        showCurrentRecord();
    }

    /**
     * Deletes the record on screen from storage, then from the list, in one of three ways. With
     * one record, it empties the list, replaces every field with dashes and disables all four
     * image buttons, since showCurrentRecord would have nothing to read. Removing a record before
     * the last one leaves currentPosition in place, so the next record moves into that slot.
     * Removing the last record steps back one: with 3 records at position 2, the count drops to 2
     * and the position becomes 1. The method is not private, so other classes in the package can
     * call it.
     */
    final void deleteCurrentRecord() {
        BodyRecord bodyRecord = (BodyRecord) this.weightArrayList.get(this.currentPosition);
        deleteRecord(bodyRecord.getDateText(), bodyRecord.getTime());
        if (this.recordCount == 1) {
            this.weightArrayList.remove(this.currentPosition);
            this.recordCount--;
            this.leftImage.setClickable(false);
            this.rightImage.setClickable(false);
            this.deleteImage.setClickable(false);
            this.moreImage.setClickable(false);
            this.leftImage.setImageResource(R.drawable.wg_hisdetail_left1);
            this.rightImage.setImageResource(R.drawable.wg_hisdetail_right1);
            this.deleteImage.setImageResource(R.drawable.wg_hisdetail_delect1);
            this.moreImage.setImageResource(R.drawable.wg_hisdetail_more1);
            this.timeText.setText("- - -");
            this.weightText.setText("- -");
            this.muscleText.setText("- -");
            this.boneMassText.setText("- -");
            this.bodyFatText.setText("- -");
            this.bodyWaterText.setText("- -");
            this.visceralFatText.setText("- -");
            this.caloriesText.setText("- -");
            this.bmiText.setText(" -");
        } else if (this.recordCount > 1 && this.currentPosition < this.recordCount - 1) {
            this.weightArrayList.remove(this.currentPosition);
            this.recordCount--;
            showCurrentRecord();
        } else if (this.recordCount > 1 && this.currentPosition == this.recordCount - 1) {
            this.weightArrayList.remove(this.currentPosition);
            this.recordCount--;
            // The index is lowered after removal so it stays inside the shorter list.
            this.currentPosition--;
            showCurrentRecord();
        }
    }

    /**
     * Asks for confirmation first. Only the positive button is wired, to
     * HistoryDetailDialogListener, and a null negative listener just closes the dialog.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.WGHistoryDetailActivity_delete);
        builder.setPositiveButton(R.string.yes, new HistoryDetailDialogListener(this));
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Binds views and click handlers. It must run before showCurrentRecord, because it sets
     * bmiParentWidth and every view that method writes to.
     */
    private void initViews() {
        this.backText = (TextView) findViewById(R.id.wg_historyback);
        this.leftImage = (ImageView) findViewById(R.id.wg_hisdetail_leftiv);
        this.rightImage = (ImageView) findViewById(R.id.wg_hisdetail_rightiv);
        this.deleteImage = (ImageView) findViewById(R.id.wg_hisdetail_delectiv);
        this.moreImage = (ImageView) findViewById(R.id.wg_hisdetail_moreiv);
        this.timeText = (TextView) findViewById(R.id.wg_hisdetail_time);
        this.weightText = (TextView) findViewById(R.id.wg_hisdetail_weight);
        this.muscleText = (TextView) findViewById(R.id.muscletv1);
        this.boneMassText = (TextView) findViewById(R.id.bonemasstv1);
        this.bodyFatText = (TextView) findViewById(R.id.bodyfattv1);
        this.bodyWaterText = (TextView) findViewById(R.id.bodywatertv1);
        this.visceralFatText = (TextView) findViewById(R.id.viscerafattv1);
        this.caloriesText = (TextView) findViewById(R.id.kcal1);
        this.bmiParentLayout = (RelativeLayout) findViewById(R.id.wg_hisdetail_bmiparent);
        this.bmiProgressLayout = (LinearLayout) findViewById(R.id.wg_hisdetail_bmiprosess);
        this.bmiText = (TextView) findViewById(R.id.wg_hisdetail_bmitxt);
        // Takes the width from the layout params rather than a measured width, so it is the value
        // the layout declares and is available before layout has run.
        this.bmiParentWidth = this.bmiParentLayout.getLayoutParams().width;
        this.bmiInfoText = (TextView) findViewById(R.id.wg_detailbmiinfo);
        this.backText.setOnClickListener(this);
        this.leftImage.setOnClickListener(this);
        this.rightImage.setOnClickListener(this);
        this.deleteImage.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        this.bmiInfoText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any id without a case falls to default and is ignored.
        switch (view.getId()) {
            case R.id.wg_historyback:
                finish();
                return;
            case R.id.wg_hisdetail_leftiv:
                showPreviousRecord();
                return;
            case R.id.wg_hisdetail_rightiv:
                showNextRecord();
                return;
            case R.id.wg_hisdetail_delectiv:
                confirmDelete();
                return;
            case R.id.wg_detailbmiinfo:
                startActivity(new Intent(this, WGBmiInfoActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE, requested before setContentView as Android requires.
        requestWindowFeature(1);
        setContentView(R.layout.wg_historylistdetail);
        Intent intent = getIntent();
        // The start index defaults to 0 when the extra is absent.
        this.currentPosition = intent.getIntExtra("eposition", 0);
        this.weightArrayList = new ArrayList();
        // The list arrives as a Serializable extra and replaces the empty list created on the line
        // above.
        this.weightArrayList = (ArrayList) intent.getSerializableExtra("extraweightlist");
        // recordCount must be set before showCurrentRecord, which uses it to choose the arrow
        // state.
        this.recordCount = this.weightArrayList.size();
        initViews();
        showCurrentRecord();
    }
}
