/*
 * Computes the least common multiple of two numbers and builds formula markup showing how it is
 * found. genSolutionOO reads the inherited values val1, val2 and valr and the factor lists pfs1
 * and pfs2, whose entries give a prime p and its count n. It draws a division ladder for each
 * number side by side. Below them it adds a three-row table that lines up the factors of both
 * numbers with those of the result.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.math.MathUtil;

public class METSA012rnd extends METSA011rnd {

	private static final long serialVersionUID = 1L;

	public METSA012rnd(ParameterPool pp) {
		super(pp);
		// Label printed after the result in the last table row.
		this.strTemplate03 = "kgV";
	}

	@Override
	protected long genResult() {
		return MathUtil.lcm(this.val1, this.val2);
	}

	@Override
	String genSolutionOO(){

		// Factor counts with multiplicity; maxR is the height of the taller ladder, e.g. 12 =
		// 2·2·3 and 18 = 2·3·3 both give 3.
		int maxR1 = 0;
		for (int i = 0; i < pfs1.size(); i++){
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac)pfs1.elementAt(i);
			for (int j = 0; j < pf.n; j++)
				maxR1++;
		}
		int maxR2 = 0;
		for (int i = 0; i < pfs2.size(); i++){
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac)pfs2.elementAt(i);
			for (int j = 0; j < pf.n; j++)
				maxR2++;
		}
		int maxR = Math.max(maxR1, maxR2);

		int curL;
		String strTmp1, strTmp2;
		long currVal;
		String sep;
		int rc;
		String ooStr;

		String row1 = strTemplate01;
		String row2 = strTemplate02;

		String res = val1 + " `=` ";

		int maxL = ("  " + val1).length();

		// Headers are padded to the width of two spaces plus the first value: the left one in
		// front so it stays right-aligned, the right one behind.
		curL = Math.max(0, maxL - row1.length());
		for (int i = 0; i < curL; i++)
			row1 = " " + row1;
		curL = Math.max(0, maxL - row2.length());
		for (int i = 0; i < curL; i++)
			row2 = row2 + " ";
		strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
		strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";

		// Zerlegungen der Zahlen
		currVal = val1;
		sep = "";
		rc = 0;
		for (int i = 0; i < pfs1.size(); i++){
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac)pfs1.elementAt(i);
			for (int j = 0; j < pf.n; j++){
				// Each factor occurrence adds a row holding the value still to divide and its
				// prime, so 12 gives 12|2, 6|2, 3|3.
				strTmp1 = strTmp1 + " ## alignr{" + currVal + "}";
				strTmp2 = strTmp2 + " ## alignr{" + pf.p + "}";
				currVal = currVal / pf.p;
				rc++;
			}
			res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
			sep = " `cdot` ";
		}
		// Empty rows pad the shorter ladder so both matrices have maxR rows and stay level.
		while (rc < maxR){
			strTmp1 = strTmp1 + " ## {}";
			strTmp2 = strTmp2 + " ## {}";
			rc++;
		}

		ooStr = "alignl{ left none matrix{" + strTmp1 + "} right rline matrix{" + strTmp2 + "} ~~ left none matrix{";

		row1 = strTemplate01;
		row2 = strTemplate02;

		res = val1 + " `=` ";

		maxL = ("  " + val1).length();

		curL = Math.max(0, maxL - row1.length());
		for (int i = 0; i < curL; i++)
			row1 = " " + row1;
		curL = Math.max(0, maxL - row2.length());
		for (int i = 0; i < curL; i++)
			row2 = row2 + " ";
		strTmp1 = "alignr{underline{\"" + row1 + "\" csub {\" \"}}}";
		strTmp2 = "alignl{underline{\"" + row2 + "\" csub {\" \"}}}";

		// Zerlegungen der Zahlen
		currVal = val2;
		sep = "";
		rc = 0;
		for (int i = 0; i < pfs2.size(); i++){
			MathUtil.PrimeFac pf = (MathUtil.PrimeFac)pfs2.elementAt(i);
			for (int j = 0; j < pf.n; j++){
				strTmp1 = strTmp1 + " ## alignr{" + currVal + "}";
				strTmp2 = strTmp2 + " ## alignr{" + pf.p + "}";
				currVal = currVal / pf.p;
				rc++;
			}
			res = res + sep + pf.p + (1 < pf.n ? "^" + pf.n : "");
			sep = " `cdot` ";
		}
		while (rc < maxR){
			strTmp1 = strTmp1 + " ## {}";
			strTmp2 = strTmp2 + " ## {}";
			rc++;
		}

		ooStr += strTmp1 + "} right rline matrix{" + strTmp2 + "}}";

		int idx1, idx2;
		int c1, c2;

		strTmp1 = " `=` ";
		strTmp2 = " `=` ";
		String strTmp3 = " phantom{`=`} ";
		// Separators start invisible so a row's first factor is offset like later ones; each
		// becomes a visible cdot after its row's first written factor.
		String strSep1 = " phantom{`cdot`} ";
		String strSep2 = " phantom{`cdot`} ";
		String strSep3 = " phantom{`cdot`} ";
		idx1 = idx2 = 0;
		c1 = c2 = 0;
		MathUtil.PrimeFac pf1 = null;
		MathUtil.PrimeFac pf2 = null;
		// Merges both ascending factor lists column by column. A prime found in only one number is
		// visible in its row and a phantom in the other, and every column also goes to the third
		// row, whose product is the lcm.
		while (idx1 < pfs1.size() || 0 < c1 ||
			   idx2 < pfs2.size() || 0 < c2){
			if (0 == c1 && idx1 < pfs1.size()){
				pf1 = (MathUtil.PrimeFac)pfs1.elementAt(idx1++);
				c1 = pf1.n;
			}
			if (0 == c2 && idx2 < pfs2.size()){
				pf2 = (MathUtil.PrimeFac)pfs2.elementAt(idx2++);
				c2 = pf2.n;
			}
			if (null == pf2){
				strTmp1 = strTmp1 + strSep1 + pf1.p;
				// The phantom reuses the other row's separator so its width matches the visible
				// entry.
				strTmp2 = strTmp2 + " phantom{" + strSep1 + pf1.p + "}";
				strTmp3 = strTmp3 + strSep3 + pf1.p;
				strSep1 = " `cdot` ";
				strSep3 = " `cdot` ";
				c1--;
			}
			else{
				if (null == pf1){
					strTmp1 = strTmp1 + " phantom{" + strSep2 + pf2.p + "}";
					strTmp2 = strTmp2 + strSep2 + pf2.p;
					strTmp3 = strTmp3 + strSep3 + pf2.p;
					strSep2 = " `cdot` ";
					strSep3 = " `cdot` ";
					c2--;
				}
				else{
					// A shared prime is consumed from both counts at once; for 12 and 18 the
					// columns are 2|2, 2|–, 3|3, –|3 and the third row reads 2·2·3·3 = 36.
					if (pf1.p == pf2.p){
						strTmp1 = strTmp1 + strSep1 + pf1.p;
						strTmp2 = strTmp2 + strSep2 + pf2.p;
						strTmp3 = strTmp3 + strSep3 + pf2.p;
						strSep1 = " `cdot` ";
						strSep2 = " `cdot` ";
						strSep3 = " `cdot` ";
						c1--;
						c2--;
					}
					else{
						if (pf1.p < pf2.p){
							strTmp1 = strTmp1 + strSep1 + pf1.p;
							strTmp2 = strTmp2 + " phantom{" + strSep1 + pf1.p + "}";
							strTmp3 = strTmp3 + strSep3 + pf1.p;
							strSep1 = " `cdot` ";
							strSep3 = " `cdot` ";
							c1--;
						}
						else{
							strTmp1 = strTmp1 + " phantom{" + strSep2 + pf2.p + "}";
							strTmp2 = strTmp2 + strSep2 + pf2.p;
							strTmp3 = strTmp3 + strSep3 + pf2.p;
							strSep2 = " `cdot` ";
							strSep3 = " `cdot` ";
							c2--;
						}
					}
				}
			}
			// Null makes the next pass fetch the following factor; at a list's end it stays null
			// and only the other list is drained.
			if (0 == c1) pf1 = null; // erzwingt ein Neuholen
			if (0 == c2) pf2 = null; // erzwingt ein Neuholen
		}

		String sVal1 = "" + val1;
		String sVal2 = "" + val2;
		String sVal3 = "";
		// Leading phantom zeros give both values one digit count, and the third row gets a wholly
		// phantom number, so the equals signs align.
		int maxValLength = Math.max(sVal1.length(), sVal2.length());
		String phantom = "phantom{";
		for (int i = sVal1.length(); i < maxValLength; i++)
			phantom += "0";
		phantom += "}";
		sVal1 = phantom + sVal1;
		phantom = "phantom{";
		for (int i = sVal2.length(); i < maxValLength; i++)
			phantom += "0";
		phantom += "}";
		sVal2 = phantom + sVal2;
		sVal3 = "phantom{";
		for (int i = 0; i < maxValLength; i++)
			sVal3 += "0";
		sVal3 += "}";

		// Rows one and two end with an invisible copy of the result part, giving all three rows
		// the same width.
		strTmp1 = sVal1 + strTmp1 + " phantom{`=`" + valr + " \"" + strTemplate03 + "\"} ";
		strTmp2 = sVal2 + strTmp2 + " phantom{`=`" + valr + " \"" + strTemplate03 + "\"} ";
		strTmp3 = sVal3 + strTmp3 + " `=`" + valr + " \"" + strTemplate03 + "\" ";

		ooStr += " newline newline alignl{ matrix{ alignr{ underline{ " +
		strTmp1 + " }} ## alignr{ underline{ underline{ " + strTmp2 + " }}} ## alignr{ underline{ " + strTmp3 + " }}}}";

		return ooStr;
	}

}
