/*
 * Binds a list of BodyRecord entries to rows from the wg_listelement layout, with one row per list
 * position, for the weight history screen. The adapter keeps a reference to the list it is given,
 * so the row count and contents follow that list when the view asks for them. getView reuses a
 * passed-in row when there is one and fills its eight text fields from the record, taking the
 * kilogram label from the owning activity's resources.
 */
package com.evveza.myway.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evveza.myway.model.BodyRecord;
import com.spark.tapcheck.R;

import java.util.List;

class HistoryAdapter extends BaseAdapter {

	/**
	 * This is a raw list, and getView casts each element to BodyRecord, so an element of another
	 * type throws ClassCastException.
	 */
	List	items;
	Context	context;
	LayoutInflater	inflater;
	final WGTabHistoryActivity	activity;

	public HistoryAdapter(final WGTabHistoryActivity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items	 = items;
		this.inflater= LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewGroup	vg;
		// A recycled row must come from this adapter, because the cast and the findViewById
		// lookups rely on the wg_listelement layout.
		if (convertView != null)
			vg = (ViewGroup) convertView;
		else
			vg = (ViewGroup) this.inflater.inflate(R.layout.wg_listelement, null);
		TextView	planName	= (TextView) vg.findViewById(R.id.his_planname);
		TextView	time		= (TextView) vg.findViewById(R.id.his_time);
		TextView	weight		= (TextView) vg.findViewById(R.id.wg_personweight_ele);
		TextView	bmi			= (TextView) vg.findViewById(R.id.wg_personbmi_ele);
		TextView	bodyFat		= (TextView) vg.findViewById(R.id.wg_personfat_ele);
		TextView	boneMass	= (TextView) vg.findViewById(R.id.wg_personbone_ele);
		TextView	muscle		= (TextView) vg.findViewById(R.id.wg_personmuscle_ele);
		TextView	bodyWater	= (TextView) vg.findViewById(R.id.wg_personwater_ele);
		BodyRecord	body		= (BodyRecord) this.items.get(position);
		// For a null entry the fields are left unfilled, so the row keeps whatever text it already
		// held.
		if (body != null)
		{
			planName.setText(body.getPlanName().toString());
			time.setText(body.getDateText() + " " + body.getTime());
			// Weight and bone mass get the kilogram string, while the percentage fields get a
			// literal sign; for example, a body fat of 18.5 shows as "18.5%".
			weight.setText(body.getWeight() + this.activity.getResources().getString(R.string.tabweight_kg));
			bmi.setText("" + body.getBmi());
			bodyFat.setText(body.getBodyFat() + "%");
			boneMass.setText(body.getBoneMass() + this.activity.getResources().getString(R.string.tabweight_kg));
			muscle.setText(body.getMuscle() + "%");
			bodyWater.setText(body.getBodyWater() + "%");
		}
		return vg;
	}

}
