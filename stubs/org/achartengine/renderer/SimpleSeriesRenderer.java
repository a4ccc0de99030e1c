// Stand-in renderer for the project's runs: a plain replacement of AChartEngine's renderer.SimpleSeriesRenderer.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
