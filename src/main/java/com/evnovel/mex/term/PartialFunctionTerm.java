package com.evnovel.mex.term;

import com.evnovel.mex.display.Label;
import com.evnovel.mex.display.Range;

public class PartialFunctionTerm extends FunctionTerm {

	static final int NOTHING_MARKED = 0, // value of showLimitFlag, nichts
	RIGHT_MARKED = 1, // value of showLimitFlag, RECHTS
	LEFT_MARKED = 1 << 4, // value of showLimitFlag, links
	BOTH_MARKED = RIGHT_MARKED | LEFT_MARKED; // value of showLimitFlag,
												// beide

	// Zeichen der begrenzenden Unterbrechungsstriche am
	// Funktionsgrenzanfang bzw. -ende
	boolean showLimitLeft, showLimitRight;

	// untere und obere x-Grenze sowie ob sie im Bereich liegen
	boolean lowLimitIncluded, highLimitIncluded;

	// untere und obere x-Grenze
	double lowLimit, highLimit;

	public PartialFunctionTerm(BasicTerm t) {
		super(t);
	}

	// fuer welches Ende die Unterbrechungsstriche gezeichnet werden sollen
	public void setLimitsVisible(int showLimitFlag) {
		// LEFT_MARKED is bit 4 and RIGHT_MARKED bit 0, so BOTH_MARKED sets both flags and
		// NOTHING_MARKED clears both; other bits are ignored.
		showLimitLeft = (showLimitFlag & LEFT_MARKED) == LEFT_MARKED;
		showLimitRight = (showLimitFlag & RIGHT_MARKED) == RIGHT_MARKED;
	}

	public boolean leftLimitVisible() {
		return showLimitLeft;
	}

	public boolean rightLimitVisible() {
		return showLimitRight;
	}

	// Grenzen setzen
	public void setLimits(double lowLimit, boolean lowLimitIncluded,
			double highLimit, boolean highLimitIncluded) {
		this.lowLimit = lowLimit;

		this.lowLimitIncluded = lowLimitIncluded;

		this.highLimit = highLimit;

		this.highLimitIncluded = highLimitIncluded;

	}

	public double getLowLimit() {
		return lowLimit;
	}

	public double getHighLimit() {
		return highLimit;
	}

	public boolean isLowLimitIncluded() {
		return lowLimitIncluded;
	}

	public boolean isHighLimitIncluded() {
		return highLimitIncluded;
	}

	@Override
	public Label getLabel() {

		if ((name == null) || (owner == null))
			return null;
		Range xRange = owner.getXRange();
		Range yRange = owner.getYRange();

		// local copies of stretching factor
		double xStretch, yStretch;

		xStretch = owner.getStretchX();
		yStretch = owner.getStretchY();

		// Start at the left visible x edge plus half a unit, scaled by the stretch factor, but
		// never left of lowLimit.
		double cx = Math.max((xRange.getB1() + 0.5) * xStretch, lowLimit);

		double cy = calc(cx);
		// step right until the label lies inside the visible y range
		while ((cy < (yRange.getB1() + 0.5) * yStretch)
				|| ((yRange.getB2() - 0.5) * yStretch < cy)) {
			// Give up at the right visible edge or at highLimit, whichever comes first; the label
			// then stays at the last tried point even if it is off screen.
			if (cx >= Math.min(xRange.getB2() * xStretch, highLimit))
				break;
			cx += 0.5;
			// Only values after the first step are rounded, so the first check uses the unrounded
			// calc result.
			cy = Math.round(calc(cx));
		}

		return new Label((double) cx + lXOffs, (double) cy + lYOffs, name);

	}

}
