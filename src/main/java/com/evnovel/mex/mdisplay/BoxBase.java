/*
 * The common base for display boxes. Ascent, descent and size are computed lazily by the abstract
 * calc methods and cached on first request.
 */
package com.evnovel.mex.mdisplay;

public abstract class BoxBase implements MDisplayBox {
	protected Environment env;
	
	/**
	 * -1 and null mean "not computed yet". A calc method that returns a negative value is called
	 * again on every request.
	 */
	int ascent = -1, descent = -1;
	Size size = null;
	
	public BoxBase(Environment env) {
		this.env = env;
	}

	public Environment getEnvironment() {
		return env;
	}

	public int getAscent() {
		if (ascent < 0)
			ascent = calcAscent();
		return ascent;
	}
	
	public int getDescent() {
		if (descent < 0)
			descent = calcDescent();
		return descent;
	}
	
	public Size getSize() {
		if (size == null)
			size = calcSize();
		return size;
	}

	
	protected abstract int calcAscent();
	protected abstract int calcDescent();
	protected abstract Size calcSize();
}
