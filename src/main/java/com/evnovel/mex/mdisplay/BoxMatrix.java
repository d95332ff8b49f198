/*
 * Lays out a grid of boxes stored in nested hashtables, keyed by row and column numbers as
 * strings. add stores each cell and raises maxRow and maxCol to one past the largest index.
 * calcSize puts a shared "?" box in every empty cell and works out column widths, row heights and
 * row ascents. draw uses those arrays and builds them if they are missing. The grid is centred
 * vertically on a line above the font's mid-height.
 */
package com.evnovel.mex.mdisplay;

import java.util.Hashtable;

import java.awt.Graphics;

public class BoxMatrix extends BoxBase {
	Hashtable matrix = new Hashtable();
	/**
	 * These are counts, not indices: -1 while the grid is empty, otherwise one past the largest
	 * index added.
	 */
	int maxRow = -1;
	int maxCol = -1;
	/**
	 * The gap between columns and between rows is 2.5 space widths.
	 */
	int pedding;
	
	// sizes etc
	int rSizes[];
	/**
	 * calcSize fills these: cSizes holds column widths, rSizes row heights and ascents the largest
	 * ascent in each row.
	 */
	int cSizes[];
	int ascents[];

	public BoxMatrix(Environment env) {
		super(env);
		pedding = (int)(2.5 * env.getFontMetrics().stringWidth(" "));
	}

	public void add(int row, int col, MDisplayBox mdb) {
		
		Hashtable cols = (Hashtable)matrix.get(""+row);
		if(cols == null) {
			cols = new Hashtable();
			matrix.put(""+row, cols);
		}
		cols.put(""+col, mdb);
		if(maxRow <= row) maxRow = row + 1;
		if(maxCol <= col) maxCol = col + 1;
	}

	protected int calcAscent() {
		// d is how far the font ascent reaches above half the font height. For example, ascent 12
		// and height 16 give d = 4, so a grid 40 high gets ascent 24 and descent 16.
		int d =
			Math.max(
				(int) (env.getFontMetrics().getAscent()
					- env.getFontMetrics().getHeight() / 2), 0);
		return (int) (getSize().getHeight() / 2 + d);
	}
	protected int calcDescent() {
		int d =
			Math.max(
				(int) (env.getFontMetrics().getAscent()
					- env.getFontMetrics().getHeight() / 2), 0);
		return (int) (getSize().getHeight() / 2 - d);
	}

	protected Size calcSize() {
		// A grid with nothing added has zero size.
		if(maxCol < 0 || maxRow < 0) return new Size(0, 0);
		
		MDisplayBox missing = new BoxString(env, "?");
		// n rows or columns have n - 1 gaps between them.
		int width = (maxCol - 1) * pedding;
		int height = (maxRow - 1) * pedding;
		cSizes = new int[maxCol];
		rSizes = new int[maxRow];
		ascents = new int[maxRow];
		for(int i = 0; i < cSizes.length; i++) cSizes[i] = 0;
		
		for(int r = 0; r < maxRow; r++) {	
			Hashtable cols = (Hashtable)matrix.get(""+r);
			// A row with no entries gets a "?" in every column and is stored back, so draw can
			// read it.
			if(cols == null) {
				cols = new Hashtable();
				for(int c = 0; c < maxCol; c++) {
					cols.put(""+c, missing);
				}
				matrix.put(""+r, cols);
				for(int i = 0; i < cSizes.length; i++)
					cSizes[i] = Math.max(cSizes[i], (int) missing.getSize().getWidth());
					
				height += (int) missing.getSize().getHeight();
				rSizes[r] = (int) missing.getSize().getHeight();
				ascents[r] = missing.getAscent();
			}
			else {
				int rh = 0;
				int a = 0;
				for(int c = 0; c < maxCol; c++) {
					MDisplayBox mdb = (MDisplayBox)cols.get(""+c);
					// Empty cells inside existing rows also get the placeholder, stored back into
					// the row.
					if(mdb == null) {
						mdb = missing;
						cols.put(""+c, mdb);
					}
					cSizes[c] = Math.max(cSizes[c], (int) mdb.getSize().getWidth());
					
					rh = Math.max(rh, (int) mdb.getSize().getHeight());
					a = Math.max(a, mdb.getAscent());
				}
				height += rh;
				rSizes[r] = rh;
				ascents[r] = a;
			}
		}
		for(int i = 0; i < cSizes.length; i++) width += cSizes[i];
		return new Size(width, height);
	}
    
	public void draw(Graphics g, int x, int y) {
		// The layout arrays are filled here if calcSize has not run yet.
		if(cSizes == null || rSizes == null || ascents == null)	calcSize();

		int xOffs = x;
		int yOffs = y;
		
		for(int r = 0; r < maxRow; r++) {	
			Hashtable cols = (Hashtable)matrix.get(""+r);
			for(int c = 0; c < maxCol; c++) {
				int dx;
				MDisplayBox mdb = (MDisplayBox)cols.get(""+c);
				// Each cell moves down so its baseline meets the row's largest ascent.
				int dy = ascents[r] - mdb.getAscent();
				
				// alignment 2 centers the cell, 3 aligns it right
				switch(mdb.getEnvironment().getAlignment()) {
					case 2: dx = (cSizes[c] - (int) mdb.getSize().getWidth()) / 2; break;
					case 3: dx = (cSizes[c] - (int) mdb.getSize().getWidth()); break;
					default: dx = 0; break;
				}
				mdb.draw(g, (int) (xOffs + dx),(int)(yOffs + dy));
				// Each column advances by its full width plus the gap, whatever the cell's own
				// width.
				xOffs += cSizes[c] + pedding; 
			}
			xOffs = x;
			yOffs += rSizes[r] + pedding;
		}
    }
}
