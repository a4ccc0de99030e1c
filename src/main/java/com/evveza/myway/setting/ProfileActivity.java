/*
 * Lets the user view and edit a body profile (name, age, sex, height, weight and stride, each
 * length and weight in both metric and imperial form), stores it in SharedPreferences and sends it
 * to device components as broadcasts. onCreate opens the preferences, bindViews wires the views,
 * registers the state receiver and seeds defaults on first launch, and loadProfile fills the
 * fields and reconciles the two unit systems through syncConvertedValues. The float fields hold
 * the last reconciled values, and syncConvertedValues compares them with the texts to see which
 * side the user edited. The update button syncs, saves the values that are in range, broadcasts
 * byte-packed values with a derived rmr figure and shows a short progress dialog. onStart shows
 * that button only while one of five AppUtil connection flags is set.
 */
package com.evveza.myway.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evveza.myway.connection.AppUtil;
import com.evveza.myway.dao.SqliteStepRepository;
import com.evveza.myway.dao.SleepDao2;
import com.evveza.myway.dao.StepDaoImpl;
import com.evveza.myway.dao.SleepDao;
import com.evveza.myway.dao.SleepFragmentDao;
import com.evveza.myway.dao.JapaneseMessageDao;
import com.evveza.myway.dao.WeightDao;
import com.evveza.myway.dao.SkipRopeDao;
import com.evveza.myway.dao.StepDetailDao;
import com.evveza.myway.dao.StepCountDaoImpl;
import com.evveza.myway.dao.SleepDaoImpl;
import com.evveza.myway.dao.SleepFragmentDaoImpl;
import com.evveza.myway.dao2.SessionDao;
import com.evveza.myway.dao2.TagDao;
import com.evveza.myway.dao2.CollectionDao;
import com.evveza.myway.dao2.LookupDao;
import com.evveza.myway.dao2.ResultDao;
import com.evveza.myway.dao2.SummaryDao;
import com.evveza.myway.dao2.QueueDao;
import com.evveza.myway.dao2.ScopeDao;
import com.evveza.myway.dao2.PairDao;
import com.evveza.myway.dao2.ItemDao;
import com.evveza.myway.dao2.NamedDao;
import com.evveza.myway.dao2.RowDao;
import com.spark.tapcheck.R;

public class ProfileActivity extends Activity implements View.OnClickListener{
    private Button updateButton;
    private Button clearButton;
    EditText nameEdit;
    EditText ageEdit;
    EditText heightEdit;
    EditText weightEdit;
    EditText strideEdit;
    SharedPreferences prefs;
    TextView maleView;// 男人的View
    TextView femaleView;// 女人的View
    TextView metricView;// 公制的View
    TextView imperialView;// 英制的View
    TextView heightUnitLabel;// 身高的单位
    TextView weightUnitLabel;// 体重的单位
    TextView strideUnitLabel; // stride的单位
    EditText heightFeetEdit;// 身高的英制的英尺
    EditText heightInchesEdit;// 身高的英制的英寸
    EditText weightPoundsEdit;
    EditText strideInchesEdit;// stride，英制寸
    TextView heightFeetLabel;// 英尺的label，显示在英制页面
    TextView heightInchesLabel; // 英寸的label，显示在英制页面
    TextView skipView;//返回上一个页面。
    /**
     * The seven float fields below hold the last reconciled value of each quantity;
     * syncConvertedValues treats a text whose integer differs from its float as the one the user
     * edited.
     */
    float heightCm;
    float weightKg;
    float strideCm;
    float heightFeet;
    float heightInches;
    float weightPounds;
    float strideInches;
    ProgressDialog progressDialog;
    private String logTag = "ProfileActivity";
    /**
     * 1 selects the metric inputs and 2 the imperial ones; loadProfile sets it from "profileunit"
     * and the two unit taps change it.
     */
    private int unitMode = 1;// meytic or english
    // cm与ft的转换率
    // 0.0328
    private final double cmToFeetFactor = 0.0328;
    // 千克和磅的转换率
    // 2.2046
    private final double kgToPoundsFactor = 2.2046;
    int updateVisibilityState = 21;// 20:显示更新按钮，21:隐藏
    /**
     * Created in the constructor, registered in registerStateReceiver and unregistered in
     * onDestroy, so it is registered exactly once per activity instance.
     */
    public BroadcastReceiver stateReceiver;

    /**
     * Starts with the update button hidden (21) until onStart checks the connection flags;
     * awakeTime 5 is what the first broadcast sends as "awake".
     */
    public ProfileActivity() {
        this.updateVisibilityState = 21;
        this.stateReceiver = new ProfileConnReceiver(this);
        this.awakeTime = 5;
    }
    /**
     * paramInt is a string resource id used as the message; the dialog's single button gets an
     * EmptyDialogClickListener built with this activity.
     */
    final void showErrorDialog(int paramInt) {// 输入提示框
        new AlertDialog.Builder(this).setTitle(R.string.profile_error_dialog_inputerror).setMessage(paramInt).setPositiveButton(R.string.profile_clean_dialog_yes, new EmptyDialogClickListener(this)).show();
      }
    /**
     * Sent as the "awake" extra of the updateparam broadcast only; the calupdateparam broadcast
     * sends 1 instead.
     */
    byte awakeTime;
    //将Integer转换为对应的byte。
    private byte toByte(int paramInt) {
        // Values above 255 wrap: 300 is 0x12C, whose low byte 0x2C gives 44. Java bytes are
        // signed, so 200 arrives as -56 when read back as a byte.
        return (byte)(paramInt & 0xFF);//与上0xFF,就是相当于取该整型的后8位
      }

    //初始化各种view界面元素
    private void bindViews(){
        skipView = ((TextView)findViewById(R.id.skiptosetting));
        skipView.setOnClickListener(this);
        this.clearButton = ((Button)findViewById(R.id.clearprofile));
        this.clearButton.setOnClickListener(this);
        this.nameEdit = ((EditText)findViewById(R.id.user_nameet));
        this.ageEdit = ((EditText)findViewById(R.id.user_ageet));
        this.heightEdit = ((EditText)findViewById(R.id.user_heightet));
        this.weightEdit = ((EditText)findViewById(R.id.user_weightet));
        this.strideEdit = ((EditText)findViewById(R.id.user_strideet));
        this.maleView = ((TextView)findViewById(R.id.userisman));
        this.femaleView = ((TextView)findViewById(R.id.usersiwoman));
        this.metricView = ((TextView)findViewById(R.id.unitismeytic));
        this.imperialView = ((TextView)findViewById(R.id.unitisenglish));
        this.heightUnitLabel = ((TextView)findViewById(R.id.oocm));
        this.weightUnitLabel = ((TextView)findViewById(R.id.eelbs));
        this.strideUnitLabel = ((TextView)findViewById(R.id.striinch));
        this.heightFeetEdit = ((EditText)findViewById(R.id.user_heightet_ft));
        this.heightInchesEdit = ((EditText)findViewById(R.id.user_heightet_in));
        this.heightFeetLabel = ((TextView)findViewById(R.id.ppo));
        this.heightInchesLabel = ((TextView)findViewById(R.id.ppe));
        this.weightPoundsEdit = ((EditText)findViewById(R.id.user_weightet_bang));
        this.strideInchesEdit = ((EditText)findViewById(R.id.user_strideet_in));
        this.updateButton = ((Button)findViewById(R.id.updateprofile));
        // Built once here so showProgressDialog can configure and show the same instance on every
        // update.
        this.progressDialog = new ProgressDialog(this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        metricView.setOnClickListener(this);
        imperialView.setOnClickListener(this);
        this.updateButton.setOnClickListener(this);
        setupFieldListeners();
        // Must come last and after prefs is set, because registerStateReceiver reads prefs to
        // decide whether to seed the defaults.
        registerStateReceiver();

    }
    //filter注册对应的action，然后将filter注册。在stateReceiver中处理action内容。// 若为第一次启动，则初始化Sharedpre
    private void registerStateReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evveza.myway.conn_state");
        filter.addAction("com.evveza.myway.calconn_state");
        filter.addAction("com.evveza.myway.weight.weight_connstate");
        filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.evveza.myway.os43.skiprope.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.evveza.myway.os43.heaband.HB_BluetoothLeService.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.evveza.myway.os43.HB_BluetoothLeService.heaband.ACTION_GATT_SERVICES_DISCOVERED");



        // Matched by unregisterReceiver in onDestroy; bindViews must therefore run only once per
        // instance.
        registerReceiver(this.stateReceiver, filter);
        // 若为第一次启动，则初始化Sharedpre
        // 初始化一些默认项
        if (this.prefs.getInt("constanttimes", 0) == 0) {
          // A zero "constanttimes" means the profile was never seeded; after saveDefaults the flag
          // is set to 1 so later launches keep the user's values, and loadProfile, which runs
          // after this, reads the seeded ones.
          saveDefaults();
          this.prefs.edit().putInt("constanttimes", 1).commit();
        }
    }
    /**
     * 20 shows the button and any other value hides it; INVISIBLE keeps its space in the layout.
     */
    final void updateUpdateButtonVisibility(){
        if (this.updateVisibilityState == 20)
        {
          this.updateButton.setVisibility(View.VISIBLE);// 0
        }
        else
        {
          this.updateButton.setVisibility(View.INVISIBLE);//4
        }
    }
    //监听不同输入id改变的合法性
    private void setupFieldListeners(){
            // Every text field gets its own focus-change listener and editor-action listener, each
            // constructed with this activity.
            nameEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
            nameEdit.setOnEditorActionListener(new UsernameEditorActionListener(this));
            heightEdit.setOnFocusChangeListener(new HeightFocusListener(this));
            heightEdit.setOnEditorActionListener(new HeightEditorActionListener(this));
            heightFeetEdit.setOnFocusChangeListener(new HeightFtFocusListener(this));
            heightFeetEdit.setOnEditorActionListener(new HeightFtEditorActionListener(this));
            heightInchesEdit.setOnFocusChangeListener(new HeightInFocusListener(this));
            heightInchesEdit.setOnEditorActionListener(new HeightInEditorActionListener(this));
            weightEdit.setOnFocusChangeListener(new WeightFocusListener(this));
            weightEdit.setOnEditorActionListener(new WeightEditorListener(this));
            weightPoundsEdit.setOnFocusChangeListener(new WeightBangFocusListener(this));
            weightPoundsEdit.setOnEditorActionListener(new WeightBangEditorListener(this));
            strideEdit.setOnFocusChangeListener(new StrideFocusListener(this));
            strideEdit.setOnEditorActionListener(new StrideEditorListener(this));
            strideInchesEdit.setOnFocusChangeListener(new StrideInFocusListener(this));
            strideInchesEdit.setOnEditorActionListener(new StrideInEditorListener(this));
            ageEdit.setOnFocusChangeListener(new AgeFocusListener(this));
            ageEdit.setOnEditorActionListener(new AgeEditorActionListener(this));
        }
      //从sharepre中获取屏幕上各种配置信息
    final void loadProfile(){

        // The floats are loaded before the texts are filled; with stored weight 60 and pounds 132
        // both texts match their floats, so the later syncConvertedValues call recomputes nothing.
        this.strideCm = this.prefs.getInt("profileuserstride", 80);
        this.strideInches = this.prefs.getInt("profileuserstride_1", 80);
        this.weightKg = this.prefs.getInt("profileuserweight", 60);
        this.weightPounds = this.prefs.getInt("profileuserweight_1", 132);
        this.heightCm = this.prefs.getInt("profileuserheight", 160);
        this.heightFeet = this.prefs.getInt("profileuserheight_1", 4);
        this.heightInches = this.prefs.getInt("profileuserheight_2", 0);
        System.out.println("初始化时的数据：" + this.strideCm+".." + this.heightCm);
        this.nameEdit.setText(this.prefs.getString("profileusername", "user"));
        this.ageEdit.setText("" + this.prefs.getInt("profileuserage", 30));
        this.heightEdit.setText("" + this.prefs.getInt("profileuserheight", 170));
        this.heightFeetEdit.setText("" + this.prefs.getInt("profileuserheight_1", 5));
        this.heightInchesEdit.setText("" + this.prefs.getInt("profileuserheight_2", 2));
        this.weightEdit.setText("" + this.prefs.getInt("profileuserweight", 60));
        this.weightPoundsEdit.setText("" + this.prefs.getInt("profileuserweight_1", 132));
        this.strideEdit.setText("" + this.prefs.getInt("profileuserstride", 80));
        this.strideInchesEdit.setText("" + this.prefs.getInt("profileuserstride_1", 31));
        // 用户的性别:男
        if (this.prefs.getBoolean("profileisman", true)){//男的时候是SEGEMENTENABLE<可用的>
          this.maleView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
          this.femaleView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
        } else {
          this.femaleView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
          this.maleView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
        }
        // 设置体重和步幅的单位
        if (this.prefs.getString("profileunit", "meytic").equals("meytic")){//meytic:代表的metric
          this.unitMode = 1;// meytic
          this.metricView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
          this.imperialView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
        } else {
          this.unitMode = 2;// english
          this.imperialView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
          this.metricView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
        }
        // 保证未选择单位时，第一次从屏幕上显示的数据即为原始数据.显示单位
        updateUnitVisibility();
        // 转换对应的单位的数值为目标数据：（英制，公制）
        syncConvertedValues();
        System.out.println("之前的体重" + this.weightEdit.getText().toString()+"得到的转换体重：" + this.weightPoundsEdit.getText().toString());
    }
    /**
     * Seeds the first-run profile: male, metric, age 30, 160 cm and 5 ft 2 in, 60 kg and 132 lb,
     * stride 80 cm and 31 in. Each key is committed on its own.
     */
    final void saveDefaults()
    {
        this.prefs.edit().putString("profileusername", "user").commit();
        this.prefs.edit().putBoolean("profileisman", true).commit();
        this.prefs.edit().putString("profileunit", "meytic").commit();
        this.prefs.edit().putInt("profileuserage", 30).commit();
        this.prefs.edit().putInt("profileuserheight", 160).commit();
        this.prefs.edit().putInt("profileuserheight_1", 5).commit();
        this.prefs.edit().putInt("profileuserheight_2", 2).commit();
        this.prefs.edit().putInt("profileuserweight", 60).commit();
        this.prefs.edit().putInt("profileuserweight_1", 132).commit();
        this.prefs.edit().putInt("profileuserstride", 80).commit();
        this.prefs.edit().putInt("profileuserstride_1", 31).commit();
    }
    //根据不同的单位显示对应的输入框
    private void updateUnitVisibility()
    {
        //公制
        if (this.unitMode == 1)
        {
            this.heightFeetEdit.setVisibility(View.INVISIBLE);
            this.heightInchesEdit.setVisibility(View.INVISIBLE);
            this.heightFeetLabel.setVisibility(View.INVISIBLE);
            this.heightInchesLabel.setVisibility(View.INVISIBLE);
            this.heightEdit.setVisibility(View.VISIBLE);
            this.heightUnitLabel.setVisibility(View.VISIBLE);
            this.weightPoundsEdit.setVisibility(View.INVISIBLE);
            this.weightEdit.setVisibility(View.VISIBLE);
            this.strideInchesEdit.setVisibility(View.INVISIBLE);
            this.strideEdit.setVisibility(View.VISIBLE);
            this.weightUnitLabel.setText("kg");
            this.strideUnitLabel.setText("cm");
            //英制
        } else if (this.unitMode == 2)
        {
            this.heightFeetEdit.setVisibility(View.VISIBLE);
            this.heightInchesEdit.setVisibility(View.VISIBLE);
            this.heightFeetLabel.setVisibility(View.VISIBLE);
            this.heightInchesLabel.setVisibility(View.VISIBLE);
            this.heightEdit.setVisibility(View.INVISIBLE);
            this.heightUnitLabel.setVisibility(View.INVISIBLE);
            this.weightPoundsEdit.setVisibility(View.VISIBLE);
            this.weightEdit.setVisibility(View.INVISIBLE);
            this.strideInchesEdit.setVisibility(View.VISIBLE);
            this.strideEdit.setVisibility(View.INVISIBLE);
            this.weightUnitLabel.setText("lbs");
            this.strideUnitLabel.setText("inch");
        }
    }

    /**
     * For each quantity the metric text is checked first, then the imperial one; a changed text
     * becomes the source and its conversion is written into the other text. Every field must hold
     * an integer, since each is passed to Integer.parseInt, which throws on empty text; the
     * callers check allFieldsFilled first.
     */
    private void syncConvertedValues(){
        if ((int)this.strideCm != Integer.parseInt(this.strideEdit.getText().toString()))//cm
        {
            System.out.println("执行了1"+ this.strideCm+"-"+ this.strideInches);
            // stride的单位转换（cm && inch）
            this.strideCm = Integer.parseInt(this.strideEdit.getText().toString());
            //公制的换算。//0.3937=1/2.54 公制*0.3937=英制
            this.strideInches = (float)(this.strideCm * 0.3937D);

            // Stride 90 cm against a stored 80 gives 35.433 inches, shown as "35". The float keeps
            // 35.433, whose integer part matches the new text, so the inch check below does not
            // undo it; if both stride texts were edited, the centimetre one wins.
            this.strideInchesEdit.setText("" + (int)this.strideInches);
        }
        if ((int)this.strideInches != Integer.parseInt(this.strideInchesEdit.getText().toString()))//inch
        {
            System.out.println("执行了2"+this.strideCm+"-"+ this.strideInches);
            // 英寸转换为厘米
            this.strideInches = Integer.parseInt(this.strideInchesEdit.getText().toString());
            // Stride inches changed to 40 gives 101.6 cm, shown as "101".
            this.strideCm = (float)(this.strideInches * 2.54D);
            this.strideEdit.setText("" + (int)this.strideCm);
        }
        if ((int)this.weightKg != Integer.parseInt(this.weightEdit.getText().toString()))//kg
        {
            this.weightKg = Integer.parseInt(this.weightEdit.getText().toString());
            // 2.2046
            this.weightPounds = (float)(this.weightKg * 2.2046D);
            // 70 kg gives 154.322 lb, shown as "154"; as with stride, the float's integer part
            // matches that text, so the pounds check below is skipped.
            this.weightPoundsEdit.setText("" + (int)this.weightPounds);//显示英制的体重
        }
        if ((int)this.weightPounds != Integer.parseInt(this.weightPoundsEdit.getText().toString()))//lbs
        {
            this.weightPounds = Integer.parseInt(this.weightPoundsEdit.getText().toString());
            // 150 lb gives 68.04 kg, shown as "68".
            this.weightKg = (float)(this.weightPounds / 2.2046D);
            this.weightEdit.setText("" + (int)this.weightKg);//显示公制的值
        }
        if ((int)this.heightCm != Integer.parseInt(this.heightEdit.getText().toString()))//cm
        {
            this.heightCm = Integer.parseInt(this.heightEdit.getText().toString());
            // 0.0328
            this.heightFeet = (int)(this.heightCm * 0.0328D);
            // 0.3937
            this.heightInches = (int)((this.heightCm - this.heightFeet / 0.0328D) * 0.3937D);
            this.heightFeetEdit.setText("" + (int)this.heightFeet);//英制的身高
            this.heightInchesEdit.setText("" + (int)this.heightInches);
        }
        System.out.println("HEIGHT_0=" + this.heightCm);
        // Feet and inches are compared together, so editing either one recomputes centimetres from
        // both.
        if (((int)this.heightFeet != Integer.parseInt(this.heightFeetEdit.getText().toString())) || ((int)this.heightInches != Integer.parseInt(this.heightInchesEdit.getText().toString())))//FT/IN(英制的尺寸)
        {
            this.heightFeet = Integer.parseInt(this.heightFeetEdit.getText().toString());
            this.heightInches = Integer.parseInt(this.heightInchesEdit.getText().toString());
            // 5 ft 6 in gives 152.44 + 15.24 = 167.68 cm, shown as "167"; converting back does not
            // always return the original centimetre value.
            this.heightCm = (float)(this.heightFeet / 0.0328D + this.heightInches / 0.3937D );
            this.heightEdit.setText("" + (int)this.heightCm);
        }
    }
    /**
     * Each key is checked on its own and written only when its value is in range; an out-of-range
     * value leaves the stored one unchanged without notice. Ranges: age 5 to 99, height 100 to 200
     * cm, weight 30 to 136 kg, stride 30 to 150 cm, feet 3 to 7. For 210 cm the centimetre key
     * keeps its old value while the synced 6 ft 10 in are stored.
     */
    private void saveProfile(){

        // An empty name keeps the stored name.
        if (!this.nameEdit.getText().toString().isEmpty()) {
            this.prefs.edit().putString("profileusername", this.nameEdit.getText().toString()).commit();
        }
        if ((Integer.parseInt(this.ageEdit.getText().toString()) >= 5) && (Integer.parseInt(this.ageEdit.getText().toString()) <= 99))
        {
            this.prefs.edit().putInt("profileuserage", Integer.parseInt(this.ageEdit.getText().toString())).commit();
        }

        // 如果100<=身高<=200 从EDIT（TEXT）获取的信息保存到SHAREPRE中
        if ((Integer.parseInt(this.heightEdit.getText().toString()) >= 100) && (Integer.parseInt(this.heightEdit.getText().toString()) <= 200))
        {
            this.prefs.edit().putInt("profileuserheight", Integer.parseInt(this.heightEdit.getText().toString())).commit();
        }
        if ((Integer.parseInt(this.weightEdit.getText().toString()) >= 30) && (Integer.parseInt(this.weightEdit.getText().toString()) <= 136))
        {
            this.prefs.edit().putInt("profileuserweight", Integer.parseInt(this.weightEdit.getText().toString())).commit();
        }
        if ((Integer.parseInt(this.strideEdit.getText().toString()) >= 30) && (Integer.parseInt(this.strideEdit.getText().toString()) <= 150))
        {
            this.prefs.edit().putInt("profileuserstride", Integer.parseInt(this.strideEdit.getText().toString())).commit();
        }
        if ((Integer.parseInt(this.heightFeetEdit.getText().toString()) >= 3) && (Integer.parseInt(this.heightFeetEdit.getText().toString()) <= 7))
        {
            this.prefs.edit().putInt("profileuserheight_1", Integer.parseInt(this.heightFeetEdit.getText().toString())).commit();
        }
        // Inches must be 0..11.
        if ((Integer.parseInt(this.heightInchesEdit.getText().toString()) >= 0) && (Integer.parseInt(this.heightInchesEdit.getText().toString()) <= 11))
        {
            this.prefs.edit().putInt("profileuserheight_2", Integer.parseInt(this.heightInchesEdit.getText().toString())).commit();
        }
        // Pounds must be 66..300.
        if ((Integer.parseInt(this.weightPoundsEdit.getText().toString()) >= 66) && (Integer.parseInt(this.weightPoundsEdit.getText().toString()) <= 300))
        {
            this.prefs.edit().putInt("profileuserweight_1", Integer.parseInt(this.weightPoundsEdit.getText().toString())).commit();
        }
        // Stride inches must be 12..60.
        if ((Integer.parseInt(this.strideInchesEdit.getText().toString()) >= 12) && (Integer.parseInt(this.strideInchesEdit.getText().toString()) <= 60))
        {
            this.prefs.edit().putInt("profileuserstride_1", Integer.parseInt(this.strideInchesEdit.getText().toString())).commit();
        }
    }

    /**
     * Takes its numbers from the metric texts, already synced from any imperial edit, and its sex
     * from prefs, so it uses the latest sex tap.
     */
    private void broadcastProfileUpdate(){
        int weight = Integer.parseInt(this.weightEdit.getText().toString());
        int stride = Integer.parseInt(this.strideEdit.getText().toString());
        int age = Integer.parseInt(this.ageEdit.getText().toString());
        int height = Integer.parseInt(this.heightEdit.getText().toString());
        boolean sex = this.prefs.getBoolean("profileisman", true);
        int rmr;
        if (sex) {
            // Male, 60 kg, 170 cm, age 30: 600 + 1062.5 − 150 + 5 = 1517.5, × 1.15 = 1745.1, /
            // 1440 × 100 = 121.2, so rmr 121. The female branch subtracts 161 instead and gives
            // 107 for the same inputs.
            rmr = (int)((weight * 10 + 6.25D * height - age * 5 + 5.0D) * 1.15D / 1440.0D * 100);
        } else {
            rmr = (int)((weight * 10 + 6.25D * height - age * 5 - 161.0D) * 1.15D / 1440.0D * 100);
        }


        Intent intent_loseweight = new Intent();
        intent_loseweight.setAction("com.evveza.myway.profile.updateparam");
        // Every numeric extra goes through toByte, so receivers get only the low 8 bits of each
        // value.
        intent_loseweight.putExtra("weight", toByte(weight));
        intent_loseweight.putExtra("stride", toByte(stride));
        intent_loseweight.putExtra("awake", toByte(this.awakeTime));
        intent_loseweight.putExtra("rmr", toByte(rmr));
        sendBroadcast(intent_loseweight);


        Intent localIntent2 = new Intent();
        localIntent2.setAction("com.evveza.myway.profile.calupdateparam");
        localIntent2.putExtra("weight", toByte(weight));
        localIntent2.putExtra("stride", toByte(stride));
        // This action gets a fixed awake value of 1 instead of awakeTime.
        localIntent2.putExtra("awake", toByte(1));
        localIntent2.putExtra("rmr", toByte(rmr));
        sendBroadcast(localIntent2);


        Intent intentSkipRope = new Intent();
        intentSkipRope.setAction("com.evveza.myway.os43.skiprope.update");
        intentSkipRope.putExtra("weight", toByte(weight));
        // The skip-rope action carries only the weight.
        sendBroadcast(intentSkipRope);


        Intent intentHeaband = new Intent();
        intentHeaband.setAction("com.evveza.myway.os43.heaband.update.param");
        intentHeaband.putExtra("weight", toByte(weight));
        intentHeaband.putExtra("height", toByte(height));
        intentHeaband.putExtra("age", toByte(age));
        // Gender is the only extra sent as a boolean rather than a byte.
        intentHeaband.putExtra("gender", sex);
        intentHeaband.putExtra("stride", toByte(stride));
        intentHeaband.putExtra("rmr", toByte(rmr));
        sendBroadcast(intentHeaband);


        // The toast appears once the broadcasts are sent, whether or not any receiver handled
        // them.
        Toast.makeText(getApplicationContext(), R.string.profile_update_dialog_ok, Toast.LENGTH_SHORT).show();

    }
    /**
     * Deletes every table through its DAO's delete-all method (clear) in turn and logs each result. A failing call
     * does not stop the ones after it from running unless it throws.
     */
    final void clearAllData(){

        // Each DAO is created with the application context, used for one clear() call and dropped;
        // the log records whatever that call returns.
        SessionDao tbStepRepository = new SqliteStepRepository(getApplicationContext());
        Log.i(logTag, "清除Step数据" + tbStepRepository.clear());


        TagDao TBSleepRepository = new SleepDao2(getApplicationContext());
        Log.i(logTag, "清除Sleep数据" + TBSleepRepository.clear());

        CollectionDao StepDaoImpl = new StepDaoImpl(getApplicationContext());
        Log.i(logTag, "清除calStep数据" + StepDaoImpl.clear());


        LookupDao SleepDao_ = new SleepDao(getApplicationContext());
        Log.i(logTag, "清除CalSleep数据" + SleepDao_.clear());


        ResultDao SleepFragmentDao_ = new SleepFragmentDao(getApplicationContext());
        Log.i(logTag, "清除delectAllSleepFragmentDate数据" + SleepFragmentDao_.clear());


        SummaryDao JapaneseMessageDao_ = new JapaneseMessageDao(getApplicationContext());
        Log.i(logTag, "清除JapaneseMessageDao数据" + JapaneseMessageDao_.clear());


        QueueDao WeightDao_ = new WeightDao(getApplicationContext());
        Log.i(logTag, "clear WeightDao's data" + WeightDao_.clear());



        ScopeDao SkipRopeDao_ = new SkipRopeDao(getApplicationContext());
        Log.i(logTag, "clear SkipRope's data is success?" + SkipRopeDao_.clear());

        PairDao hbStepDetailDao = new StepDetailDao(getApplicationContext());
        Log.i(logTag, "clear HbStepDetail is success?" + hbStepDetailDao.clear());

        ItemDao hbStepDao = new StepCountDaoImpl(getApplicationContext());
        Log.i(logTag, "clear hbStep is success?" + hbStepDao.clear());

        NamedDao hbSleepDao = new SleepDaoImpl(getApplicationContext());
        Log.i(logTag, "clear HbSleepDao is success?" + hbSleepDao.clear());

        RowDao hbSleepFragmentDao = new SleepFragmentDaoImpl(getApplicationContext());
        Log.i(logTag, "clear HbSleepFragmentDao is success?" + hbSleepFragmentDao.clear());

    }
    //显示进度对话框
    public void showProgressDialog(){
        // Style 0 is ProgressDialog.STYLE_SPINNER. The back key can cancel the dialog but a touch
        // outside it cannot; onClick posts a DismissDialogTask 1.5 s after showing it.
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setTitle(getResources().getString(R.string.updatedate));
        this.progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    /**
     * Guards every path that calls syncConvertedValues; the name is not checked because
     * saveProfile already skips an empty name.
     */
    public boolean allFieldsFilled() {
        return !this.ageEdit.getText().toString().isEmpty()
                && !this.heightEdit.getText().toString().isEmpty()
                && !this.heightFeetEdit.getText().toString().isEmpty()
                && !this.heightInchesEdit.getText().toString().isEmpty()
                && !this.weightEdit.getText().toString().isEmpty()
                && !this.weightPoundsEdit.getText().toString().isEmpty()
                && !this.strideEdit.getText().toString().isEmpty()
                && !this.strideInchesEdit.getText().toString().isEmpty()
                && !this.heightFeetEdit.getText().toString().isEmpty()
                && !this.heightInchesEdit.getText().toString().isEmpty()
                && !this.weightEdit.getText().toString().isEmpty()
                && !this.weightPoundsEdit.getText().toString().isEmpty();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skiptosetting:
                finish();
                break;
            case R.id.updateprofile:
                // Save runs before broadcast, but the broadcast reads the texts, not prefs, so
                // out-of-range values rejected by saveProfile are still sent. The edited unit's
                // texts are converted into the other unit's first, so imperial edits are saved
                // and sent too.
                if (allFieldsFilled()) {
                    // Sync must come first so that an imperial edit reaches the metric texts that
                    // saveProfile and broadcastProfileUpdate read.
                    syncConvertedValues();
                    saveProfile();//把屏幕上的值保存到sharepre中
                    broadcastProfileUpdate();
                    showProgressDialog();
                    // The Handler is created on the UI thread, so the task runs there after 1500
                    // ms.
                    new Handler().postDelayed(new DismissDialogTask(this), 1500L);
                } else {
                    Toast.makeText(this, "Data  Input Error!", Toast.LENGTH_SHORT).show();
                }
                break;
            // 如果是男人
            case R.id.userisman:
                // The sex choice is committed right away, while numeric edits are only stored when
                // update is pressed.
                maleView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
                femaleView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
                prefs.edit().putBoolean("profileisman", true).commit();
                break;
            case R.id.usersiwoman:
                maleView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
                femaleView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
                prefs.edit().putBoolean("profileisman", false).commit();
                break;
            case R.id.unitismeytic:
                // Checked first because syncConvertedValues parses every field and would throw on
                // an empty one.
                if (allFieldsFilled()) {
                    metricView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
                    imperialView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
                    prefs.edit().putString("profileunit", "meytic").commit();
                    unitMode = 1;
                    updateUnitVisibility();
                    // Syncing after the switch shows the newly visible fields with the edits made
                    // in the other unit, e.g. 70 kg becomes 154 lb. Only "profileunit" is stored;
                    // the numbers stay unsaved until update.
                    syncConvertedValues();
                } else {
                    Toast.makeText(this, "Data  Input Error!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.unitisenglish:
                if (allFieldsFilled()) {
                    metricView.setBackground(getResources().getDrawable(R.drawable.segmenteddisable));
                    imperialView.setBackground(getResources().getDrawable(R.drawable.segmentedenable));
                    prefs.edit().putString("profileunit", "english").commit();
                    unitMode = 2;
                    updateUnitVisibility();
                    syncConvertedValues();
                } else {
                    Toast.makeText(this, "Data  Input Error!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.clearprofile:
                // The positive button gets a SaveDialogClickListener; a null negative listener
                // lets the dialog simply close.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.profile_clean_dialog_title)
                        .setMessage(R.string.profile_clean_dialog_message)
                        .setPositiveButton(R.string.profile_clean_dialog_yes, new SaveDialogClickListener(this))
                        .setNegativeButton(R.string.profile_clean_dialog_no, null)
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.profile);
        // Assigned before bindViews because registerStateReceiver reads it during binding.
        prefs = getSharedPreferences("mywaydate", 4);
        bindViews();
        // Runs after bindViews because it writes into the views found there.
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        System.out.println("PorfileActivity-------------onDestroy");
        unregisterReceiver(this.stateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecked on every start, so the button reflects the connection flags each time the
        // screen becomes visible.
        if ((AppUtil.pedometerConnected) || (AppUtil.calStepConnected) || (AppUtil.scaleConnected) || (AppUtil.skipRopeConnected) || (AppUtil.headbandConnected))
        {
            this.updateVisibilityState = 20;
        }
        else
        {
            this.updateVisibilityState = 21;
        }
        updateUpdateButtonVisibility();
    }
}
