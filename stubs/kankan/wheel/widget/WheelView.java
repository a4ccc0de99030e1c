// Stand-in for the project's runs: a small working replacement of android-wheel's WheelView.
// It draws the current item (with its label) between its neighbours; a vertical drag or a tap
// above/below the middle moves it, and every change of the current item fires the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike android-wheel's WheelView, this stub draws plain text rows with no shadows or centre
 * frame, and a drag steps whole items with no fling or smooth scrolling.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private int downItem;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private float itemHeight() {
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height asks for a fixed 40 dp per row, where android-wheel measures its text layouts.
		int h = (int) (VISIBLE_ITEMS * 40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float h = itemHeight();
		paint.setTextSize(h * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		int count = adapter.getItemsCount();
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			int index = currentItem + row - VISIBLE_ITEMS / 2;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean middle = row == VISIBLE_ITEMS / 2;
			paint.setColor(middle ? Color.BLACK : Color.GRAY);
			if (middle && label != null) {
				// The label is appended to the middle item's text, where android-wheel draws it as
				// a separate layout beside the value.
				text = text + label;
			}
			canvas.drawText(text, getWidth() / 2f, h * row + h * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			return true;
		case MotionEvent.ACTION_MOVE:
			setCurrentItem(downItem - Math.round((event.getY() - downY) / itemHeight()));
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - downY) < itemHeight() / 4) {
				int row = (int) (event.getY() / itemHeight()) - VISIBLE_ITEMS / 2;
				setCurrentItem(currentItem + row);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
