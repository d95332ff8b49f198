package com.evnovel.mex.mdisplay;

/**
 * Implemented by metrics that can report a taller ascent for text than FontMetrics gives.
 */
public interface TextMetrics {
	/**
     * Widens the for text usually inadequate ascent value. Often it will deliver the same as
     * getAscent, but FontMetrics does not always deliver the correct results (often cropping part of the
     * ascent).
     * Note: This applies only for text. So use only to produce the textboxes.
     *
     * @return an int
     */
	public int getRealAscent();
}
