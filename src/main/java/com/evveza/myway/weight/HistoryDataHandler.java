/*
 * Applies background-loaded history data to the views of WGTabHistoryActivity, writing directly to
 * the activity's package-level fields. The message code in `what` picks the update. Codes 473, 843
 * and 634 carry an ArrayList of list rows in `obj`, and each rebuilds the record list adapter.
 * Codes 420 and 482 carry a Bundle holding eight chart series and their maxima, and each refreshes
 * all five charts. Any other code is ignored. Because the Handler is built without a Looper
 * argument, `handleMessage` runs on the looper of the thread that constructed it.
 */
package com.evveza.myway.weight;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class HistoryDataHandler extends Handler
{
	final WGTabHistoryActivity activity;
	
    HistoryDataHandler(WGTabHistoryActivity activity)
    {
		this.activity = activity;
	}
    
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 473:
			// `obj` must be an ArrayList of rows. A fresh HistoryAdapter replaces the old
			// `listAdapter` every time, so no earlier rows carry over.
			ArrayList lists = (ArrayList) msg.obj;
			activity.listAdapter = new HistoryAdapter(activity,activity.getApplicationContext(),lists);
			activity.recordList.setAdapter(activity.listAdapter);
			// The new adapter is attached whether or not the list is empty; only the change
			// notification is skipped for zero rows.
			if (lists.size()!=0)
			{
				activity.listAdapter.notifyDataSetChanged();	
			}
			break;
		case 420:
			Bundle data2 = msg.getData();
			// The series sit at fixed indexes: 0 x-labels, 1 weight, 2 calories, 3 muscle, 4
			// water, 5 bone, 6 target bone, 7 BMI. The sender must build the list in exactly this
			// order, or the casts mislabel or fail.
			ArrayList list2 = data2.getParcelableArrayList("list");
			ArrayList<String> xlabel_weight = (ArrayList<String>) list2.get(0);
			ArrayList<Double> weightlist = (ArrayList<Double>) list2.get(1);
			ArrayList<Double> calories = (ArrayList<Double>) list2.get(2);
			ArrayList<Float> muscles = (ArrayList<Float>) list2.get(3);
			ArrayList<Float> waters = (ArrayList<Float>) list2.get(4);
			ArrayList<Float> bones = (ArrayList<Float>) list2.get(5);
			ArrayList<Float> targetbones = (ArrayList<Float>) list2.get(6);
			ArrayList<Float> bmis = (ArrayList<Float>) list2.get(7);
			// Bundle.getDouble returns 0.0 for a missing key, so an absent maximum gives a chart
			// top equal to the padding alone.
			double maxWeight = data2.getDouble("maxWeight");
			double maxCalories = data2.getDouble("maxCalories");
			double maxWaters = data2.getDouble("maxWater");
			double maxbmi = data2.getDouble("maxBmi");
			
			// Each axis top is the data maximum plus fixed headroom. For example, maxWeight 72.5
			// gives a weight chart top of 82.5. Every chart's view is invalidated after its update
			// so it redraws.
			activity.weightChart.updateData(weightlist, xlabel_weight, maxWeight+10);
			activity.weightChartView.invalidate();
			activity.caloriesChart.updateData(calories, xlabel_weight, maxCalories+200);
			activity.caloriesChartView.invalidate();
			// The two-series charts get 15 as their last argument here, and 32 in the 482 case.
			activity.muscleWaterChart.updateData(muscles,waters, xlabel_weight, maxWaters+200,15);
			activity.muscleWaterChartView.invalidate();
			// The bone chart's axis uses the weight maximum plus 10, not a bone-specific maximum.
			activity.boneWeightChart.updateData(bones,targetbones, xlabel_weight, maxWeight+10,15);
			activity.boneWeightChartView.invalidate();
			activity.bmiChart.updateData(bmis,xlabel_weight, maxbmi+5);
			activity.bmiChartView.invalidate();
			break;
			
			
		// Same bundle layout and headroom as 420, but the single-series charts use `updateData2`
		// and the two-series charts get 32.
		case 482:
			Bundle bundle2 = msg.getData();
			ArrayList weights2 = bundle2.getParcelableArrayList("list");
			ArrayList<String> xlabel2 = (ArrayList<String>) weights2.get(0);
			ArrayList<Double> weight_list2 = (ArrayList<Double>) weights2.get(1);
			ArrayList<Double> caloriesList2 = (ArrayList<Double>) weights2.get(2);
			ArrayList<Float> muscles2 = (ArrayList<Float>) weights2.get(3);
			ArrayList<Float> waters2 = (ArrayList<Float>) weights2.get(4);
			ArrayList<Float> bones2 = (ArrayList<Float>) weights2.get(5);
			ArrayList<Float> targetbones2 = (ArrayList<Float>) weights2.get(6);
			ArrayList<Float> bmis2 = (ArrayList<Float>) weights2.get(7);
			double maxWeight2 = bundle2.getDouble("maxWeight");
			double maxCalories2 = bundle2.getDouble("maxCalories");
			double maxWaters2 = bundle2.getDouble("maxWater");
			double maxbmi2 = bundle2.getDouble("maxBmi");
			
			activity.weightChart.updateData2(weight_list2, xlabel2, maxWeight2+10);
			activity.weightChartView.invalidate();
			activity.caloriesChart.updateData2(caloriesList2,xlabel2, maxCalories2+200);
			activity.caloriesChartView.invalidate();
			activity.muscleWaterChart.updateData(muscles2,waters2,xlabel2, maxWaters2+200,32);
			activity.muscleWaterChartView.invalidate();
			activity.boneWeightChart.updateData(bones2,targetbones2, xlabel2, maxWeight2+10,32);
			activity.boneWeightChartView.invalidate();
			activity.bmiChart.updateData2(bmis2,xlabel2, maxbmi2+5);
			activity.bmiChartView.invalidate();
			break;
			
		// Handled the same way as 473: the adapter is rebuilt from the row list in `obj`.
		case 843:
			ArrayList listdays = (ArrayList) msg.obj;
			activity.listAdapter = new HistoryAdapter(activity,activity.getApplicationContext(),listdays);
			activity.recordList.setAdapter(activity.listAdapter);
			if (listdays.size()!=0)
			{
				activity.listAdapter.notifyDataSetChanged();	
			}
			break;
		case 634:
			ArrayList listweeks = (ArrayList) msg.obj;
			activity.listAdapter = new HistoryAdapter(activity,activity.getApplicationContext(),listweeks);
			activity.recordList.setAdapter(activity.listAdapter);
			if (listweeks.size()!=0)
			{
				activity.listAdapter.notifyDataSetChanged();	
			}
			break;
		default:
			break;
		}
	}
}
