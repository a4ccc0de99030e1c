// Stand-in for the project's runs: a plain replacement of android-wheel's kankan.wheel.widget.WheelAdapter.
package kankan.wheel.widget;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
