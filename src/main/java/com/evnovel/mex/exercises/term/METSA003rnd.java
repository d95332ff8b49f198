/*
 * Generates random exercises in which a sum of monomials must be rewritten as a common factor
 * times a bracket, and grades the learner's answer. sinit and srestart read the applet parameters:
 * the texts, and the ranges for how many variables a term has and for exponents. genF1 then fills
 * subTerms with random terms and makes sure a common factor exists. It stores that factor in fac
 * and the bracket's terms in result. The new, check and solve handlers work on these shared lists,
 * and VarFac helps genF1 find the variables that every term shares.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Produces exercises of type:<br>
 * 	factor out the common factor of a sum
 */
public class METSA003rnd extends METSBase {
	
	String exercise1;
	String exercise2;
	Range numOfSumSubTerms;

	/**
	 * Bounds for the number of variables per term, parsed from NUM_OF_VARIABLES; genF1 also uses
	 * it to size the set of letters placed in every term.
	 */
	Range nov;
	/**
	 * Bounds for each variable's exponent; genF1 turns a drawn zero into one, so no variable gets
	 * exponent zero.
	 */
	Range expRng;

	/**
	 * Common factor built by genF1 with coefficient l and the shared variables at their smallest
	 * exponent; check and solve both compare and print against it.
	 */
	SubTerm fac;
	
	/**
	 * Input for the factor; it is created in getInputComponents, so the handlers need that method
	 * to have run first.
	 */
	JTextField tfFac;
	
	String strTemplate01 = "multiplizieren";
	String strTemplate02 = "Klammern aufl\u00f6sen";
	String strTemplate03 = "zusammenfassen";
	String strTemplate04 = "einsetzen";
	String strTemplate05 = "multiplizieren";
	String strTemplate06 = "addieren/subtrahieren";

	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * @param pp
	 */
  public METSA003rnd(ParameterPool pp) {
    super(pp);
  }

  /**
   * initialise applet
   */
  public void sinit() {
    // Missing exercise parameters become empty strings, while absent TEMPLATE parameters keep the
    // defaults set on the fields.
    String val = getParameter("EXERCISE_01");
    if (val != null) {
    	exercise1 = val;
    } else {
    	exercise1 = "";
    }
    val = getParameter("EXERCISE_02");
    if (val != null) {
    	exercise2 = val;
    } else {
    	exercise2 = "";
    }
    val = getParameter("TEMPLATE01");
    if (val != null) {
    	strTemplate01 = val;
    }
    val = getParameter("TEMPLATE02");
    if (val != null) {
    	strTemplate02 = val;
    }
    val = getParameter("TEMPLATE03");
    if (val != null) {
      strTemplate03 = val;
    }
    val = getParameter("TEMPLATE04");
    if (val != null) {
      strTemplate04 = val;
    }
    val = getParameter("TEMPLATE05");
    if (val != null) {
    	strTemplate05 = val;
    }
    val = getParameter("TEMPLATE06");
    if (val != null) {
      strTemplate06 = val;
    }

  }
  
  /**
   * restart applet
   */
  public void srestart() {
  	int idx;
  	String val;
  	String text;
  	int low;
    int high;
  	
    // The value needs a semicolon after at least one character, as in "1;3"; no semicolon, a
    // leading one or a non-integer part falls back to Range(0, 1).
    val = getParameter("NUM_OF_VARIABLES");
    if (val != null) {
    	text = val;
    	if (text.indexOf(";") > 0) {
    		try {
    			low = Integer.parseInt(text.substring(0, 
    					text.indexOf(";")));
    			high = Integer.parseInt(text.substring(
    					text.indexOf(";") + 1));
    			nov = new Range(low, high);
    		} catch (NullPointerException | NumberFormatException e) {
    			nov = new Range(0, 1);
    		}
    	} else {
    		nov = new Range(0, 1);
    	}
    } else {
    	nov = new Range(0, 1);
    }
    // Parsed like NUM_OF_VARIABLES, but every failure falls back to Range(1, 1), so exponents
    // default to one.
    val = getParameter("EXPONENT_RANGE");
    if (val != null) {
    	text = val;
    	if (text.indexOf(";") > 0) {
    		try {
    			low = Integer.parseInt(text.substring(0, 
    					text.indexOf(";")));
    			high = Integer.parseInt(text.substring(
    					text.indexOf(";") + 1));
    			expRng = new Range(low, high);
    		} catch (NullPointerException | NumberFormatException e) {
    			expRng = new Range(1, 1);
    		}
    	} else {
    		expRng = new Range(1, 1);
    	}
    } else {
    	expRng = new Range(1, 1);
    }

    edtExercise.setText(exercise1);
		// Only the first '#' is removed, so genF1 never draws it as a variable letter.
		idx = varnames.indexOf('#');
		if (-1 < idx) {
			varnames = varnames.substring(0, idx) + 
				varnames.substring(idx+1, varnames.length());
		}
    
  }

  /**
   * generate solution by OpenOffice
   * @return OpenOffice math code
   */
  String genSolutionOO() {
  	String term = "";
  	String rterm = "";
  	
  	// result has one entry per subTerms entry in the same order, so one index serves both; the
  	// i==0 flag marks the leading term for toOOMath.
  	for (int i=0 ; i<subTerms.size() ; i++) {
  		SubTerm st = (SubTerm)subTerms.elementAt(i);
  		term = term + st.toOOMath(i==0, 0);
  		rterm = rterm + ((SubTerm)result.elementAt(i)).toOOMath((i==0), 0);
  	}
  	
  	// Yields the identity as "sum `=` factor left( bracket right)" in OpenOffice math syntax.
  	return term + " `=` " + fac.toOOMath(true, 0) + " left( " + 
  	rterm + " right)";
  }

  /**
   * generate exercise and solution in internal format
   */
  void genF1() {
  	
  	// noft, the number of terms, is drawn from numOfSubTerms; cs keeps their coefficients for the
  	// gcd taken later.
  	subTerms.setSize(0);
  	int noft = (int)(numOfSubTerms.getB1() +
  			Math.round(Math.random() * numOfSubTerms.getRange()));
  	long[] cs = new long[noft];
  	Hashtable fvs = new Hashtable();
  	int minVars = 0;
  	long maxC = Integer.MIN_VALUE;
  	Hashtable usedVars = new Hashtable();
  	Hashtable usedTerms = new Hashtable();

  	// gcd
  	char v;
  	int e;
  	// The letters that go into every term; there are never more of them than varnames has
  	// characters.
  	char[] gcdVs = 
  		new char[Math.min((int)(nov.getB1() +
  		Math.round(Math.random() * nov.getRange())),
  		varnames.length())];

  	for (int i=0 ; i<gcdVs.length ; i++) {
  		// The start index is drawn from 0 to min(length-1, noft/2): with five letters and four
  		// terms only indices 0 to 2 are possible.
  		v = varnames.charAt((int)Math.round(Math.random() * 
  				Math.min(varnames.length()-1, noft/2)));
  		int v0 = varnames.indexOf(v);
  		int l = (varnames.indexOf(v)+1) % varnames.length();
  		// Probes forward cyclically for an unused letter; if every letter is taken, the loop stops
  		// after one cycle and keeps the last letter it tried.
  		while ((usedVars.get(""+v) != null) && 
  				(l != v0)) {
  			v = varnames.charAt(l);
  			l = (l+1) % varnames.length();
  		}
  		usedVars.put(""+v, "");
  		gcdVs[i] = v;
  		e = (int)(expRng.getB1() +
  				Math.round(Math.random() * expRng.getRange()));
  		if (e == 0) {
  			e = 1;
  		}
  	}
  	for (int i=0 ; i<noft ; i++) {
  		// Both tables are reset per term, so letters are kept distinct only within a single term.
  		usedVars.clear();
  		usedTerms.clear();
  		char op = (Math.random()<0.5)? '+':'-';
  		cs[i] = cRange.getB1() +
  			Math.round(Math.random() * cRange.getRange());
  		// A zero coefficient would remove the term, so it becomes 1.
  		if (cs[i] == 0) {
  			cs[i] = 1;
  		}
  		// The largest absolute coefficient bounds the scale factor drawn later, so scaled
  		// coefficients stay near cRange.getB2().
  		maxC = Math.max(maxC, Math.abs(cs[i]));
  		TFraction c = new TFraction(cs[i]);
  		// The length is never below gcdVs.length, since the shared letters take the first slots.
  		Var[] vs = new Var[Math.max((int)(nov.getB1() + 
  				Math.round(Math.random() * nov.getRange())
  				- gcdVs.length), 0) + gcdVs.length];
  		// minVars is 0 only for the first term, so only that term may come out with no variables;
  		// every later term gets at least one slot.
  		if (vs.length < minVars) {
  			vs = new Var[1];
  		}
  		minVars = 1;
  		int maxTry = 3;
  		SubTerm fst = null;
  		do {
  			int k = 0;
  			for (k=0 ; k<gcdVs.length ; k++) {
  				v = gcdVs[k];
  				// Shared letters get a fresh exponent in each term, so their exponent in the
  				// factor is the minimum across terms.
  				e = (int)(expRng.getB1() +
  						Math.round(Math.random() * expRng.getRange()));
  				if (e == 0) {
  					e = 1;
  				}
  				vs[k] = new Var(v, e);
  				usedVars.put(""+v, "");
  			}
  			for ( ; k<vs.length ; k++) {
  				v = varnames.charAt((int)Math.round(Math.random() * 
  					Math.min(varnames.length()-1, noft/2)));
  				int v0 = varnames.indexOf(v);
  				int l = (varnames.indexOf(v)+1) % varnames.length();
  				while ((usedVars.get(""+v) != null) && 
  						(l != v0)) {
  					v = varnames.charAt(l);
  					l = (l+1) % varnames.length();
  				}
  				usedVars.put(""+v, "");
  				e = (int)(expRng.getB1() +
  						Math.round(Math.random() * expRng.getRange()));
  				if (e == 0) {
  					e = 1;
  				}
  				vs[k] = new Var(v, e);
  			}
  			fst = new SubTerm(op, c, vs);
  		} while (((--maxTry) > 0) && (usedTerms.get(fst.vars()) != null));
  		// insert
  		for (int j=0 ; j<vs.length ; j++) {
  			// fvs maps each letter to a VarFac that counts the terms containing it and keeps its
  			// smallest exponent.
  			VarFac vf = (VarFac)fvs.get(""+vs[j].getVarName());
  			if (vf != null) {
  				vf.incr(vs[j].getExponent());
  			} else {
  				fvs.put(""+vs[j].getVarName(), new VarFac(vs[j]));
  			}
  		}
  		usedTerms.put(fst.vars(),"");
  		subTerms.add(fst);
  	}
  	
  	Vector vars = new Vector();
  	Enumeration en = fvs.elements();
  	while (en.hasMoreElements()) {
  		VarFac vf = (VarFac)en.nextElement();
  		// Letters are unique within a term, so a count equal to noft means the letter occurs in
  		// every term.
  		if (vf.cnt == noft) {
  			vars.add(vf.v);
  		}
  	}
  	// Numeric part of the factor; if it is 1 and no letter is shared, the block below forces a
  	// factor when terms may have variables.
  	long l = MathUtil.gcd(cs);
  	if ((nov.getB2() > 0) && (l == 1) && (vars.size() == 0)) {
  		if (Math.random() < 0.5) {
  			if (Math.random() < 0.5) {
  	  		// With cRange.getB2() = 12 and maxC = 4 this draws round(random * 3), so 0 to 3; a
  	  		// zero becomes 1 on the next line.
  	  		l = Math.round(Math.random() * ((double)cRange.getB2()/maxC));
  			}
    		if (l == 0) l = 1;
  			v = varnames.charAt((int)Math.round(Math.random() * 
  				Math.min(varnames.length()-1, noft/2)));
  			int me = Integer.MAX_VALUE;
  			Vector nSubTerms = new Vector();
  			for (int i=0 ; i<subTerms.size() ; i++) {
  	  		SubTerm st = (SubTerm)subTerms.elementAt(i);
  	  		int j = 0;
  	  		boolean f = false;
  	  		// Looks for v in the term; after the loop, j-1 is the index where it was found.
  	  		while ((j<st.vs.length) && (!f)) {
  	  			f = (st.vs[j].getVarName() == v);
  	  			j++;
  	  		}
  	  		if (!f) {
  	  			Var[] vs = new Var[Math.max(1, st.vs.length)];
    	  		e = (int)(expRng.getB1() +
    					Math.round(Math.random() * expRng.getRange()));
    	  		if (e == 0) {
    	  			e = 1;
    	  		}
    	  		me = Math.min(me, e);
  	  			// v takes slot 0 and replaces the variable that was there; the others are copied
  	  			// from index 1 on.
  	  			vs[0] = new Var(v, e);
  	  			for (int k=1 ; k<st.vs.length ; k++) {
  	  				vs[k] = st.vs[k];
  	  			}
  	  			nSubTerms.add(new SubTerm(st.getOp(),
  	  					st.getCoefficient().arithmetic('*', l), 
  	  					vs));
  	  		} else {
  	  			// The term already holds v, so only its coefficient is scaled in place and its
  	  			// exponent feeds the minimum me.
  	  			st.c = st.c.arithmetic('*', l);
  	  			nSubTerms.add(st);
  	  			me = Math.min(me, st.vs[j-1].getExponent());
  	  		}
  			}
  			subTerms = nSubTerms;
  			vars.add(new Var(v, me));
  		} else {
  			// Without a new letter, the coefficients get a common factor of at least 2; for a draw
  			// in 0 to 3, the values 0 and 1 become 2.
  			l = Math.round(Math.random() * ((double)cRange.getB2()/maxC));
  			if ((l == 0) || (l == 1)) l = 2;
  			for (int i=0 ; i<subTerms.size() ; i++) {
  	  		SubTerm st = (SubTerm)subTerms.elementAt(i);
  	  		st.c = st.c.arithmetic('*', l);
  			}
  		}
  	} 
	Var[] vs = new Var[vars.size()];
	for (int j=0 ; j<vs.length ; j++) {
		vs[j] = (Var)vars.elementAt(j);
  }
		// The factor always carries op '+', so any sign stays inside the bracket.
		fac = new SubTerm('+', new TFraction(l), vs);

		// now build result
		result.setSize(0);
		// Letter to exponent in the factor, used to divide the factor out of each term.
		Hashtable vlist = new Hashtable();
  	for (int i=0 ; i<fac.vs.length ; i++) {
  		vlist.put(""+fac.vs[i].getVarName(), 
  				new Integer(fac.vs[i].getExponent()));
  	}
		Hashtable varDone = new Hashtable();
  	for (int i=0 ; i<subTerms.size() ; i++) {
  		SubTerm st = (SubTerm)subTerms.elementAt(i);
  		char op = st.getOp();
  		// The term's sign is folded into the coefficient: "-6x^3y" divided by 2x^2 gives
  		// coefficient 6/2 * -1 = -3 with x^1 y^1.
  		int f = (op == '+')? 1:-1;
  		TFraction c = st.getCoefficient().arithmetic('/', 
  				fac.getCoefficient()).arithmetic('*',f);
			vs = new Var[st.vs.length];
			varDone.clear();
    	for (int j=0 ; j<st.vs.length ; j++) {
    		Integer facExp = (Integer)vlist.get(""+st.vs[j].getVarName()); 
    		// varDone makes only the first occurrence of a letter in a term lose the factor's
    		// exponent.
    		if ((facExp != null) && (varDone.get(""+st.vs[j].getVarName()) == null)) {
    			vs[j] = new Var(st.vs[j].getVarName(), 
    					st.vs[j].getExponent() - facExp.intValue());
    		} else {
    			vs[j] = st.vs[j];
    		}
    		varDone.put(""+st.vs[j].getVarName(),"");
    	}
    	// Signs now sit in the coefficients, so every bracket term is stored with op '+'.
    	result.add(new SubTerm('+', c, vs));
    }
  }

  /**
   * generate exercise OpenOffice
   * @return exercise by OpenOffice
   */
  String genExerciseOO() {
  	String term = "";
  	
  	for (int i=0 ; i<subTerms.size() ; i++) {
  		SubTerm st = (SubTerm)subTerms.elementAt(i);
  		term = term + st.toOOMath(i==0, 0);
  	}
  	return term;
  }  
  
  /**
   * event handler for new button
   */
  protected void actionPerformedNew() {
  	// genF1 must run first, since the displayed formula is read from the new subTerms.
  	genF1();
  	mdTerm.setFormula(genExerciseOO());
  	// Clears the previous solution and re-enables the inputs that solve disabled.
  	mdSolution.setBackground(null);
  	mdSolution.setFormula("");
  	tfFac.setText("");
  	tfTerm.setText("");
  	tfFac.setEnabled(true);
  	tfTerm.setEnabled(true);
  }

  /**
   * event handler for check button
   * @param msg
   */
	protected boolean actionPerformedCheck(StringBuffer msg) {

  	String uFac = tfFac.getText().trim();
  	String uTerm = tfTerm.getText().trim();

  	Vector rt = parse(uTerm);
  	Vector rf = parse(uFac);

  	// A null from parse means one of the inputs could not be parsed, which is graded as wrong.
  	if ((rf == null) || (rt == null)) {
  		msg.append(strMsg2);
			return false;
		}
		
		// The sum may hold like terms, so result terms with equal variables are kept apart in a
		// list rather than in rTable, keyed by their variables.
		Vector rList = new Vector(result);
		
  	// compare both results
		boolean ok = true;
		// Each answer term is matched with an expected term of the same variables and coefficient,
		// so the order of the user's terms does not matter.
		for (int i=0 ; i<rt.size() && ok ; i++) {
			SubTerm st1 = (SubTerm)rt.elementAt(i);
			SubTerm st2 = null;
			for (int j=0 ; j<rList.size() && st2 == null ; j++) {
				SubTerm st = (SubTerm)rList.elementAt(j);
				if (st.vars().equals(st1.vars()) && (st1.getCoefficient().doubleValue() == 
					st.getCoefficient().doubleValue())) {
					st2 = st;
				}
			}
			if (st2 != null) {
				// Each matched expected term is removed, so a user term given twice needs two
				// expected terms, and leftovers in rList mean missing terms.
				rList.remove(st2);
			} else {
				ok = false;
			}
		}
		// Leftover expected terms mean the answer is missing some of them.
		ok = ok && (rList.size() == 0);
		// The factor must parse to exactly one term whose coefficient and variables equal fac.
		ok = ok && (rf.size() == 1);
		if (ok) {
			SubTerm st1 = (SubTerm)rf.elementAt(0); 
			// Coefficients are compared as exact doubles, so an equal value written in a different
			// fraction form still matches.
			if ((st1.getCoefficient().doubleValue() != 
				fac.getCoefficient().doubleValue()) ||
				(!st1.vars().equals(fac.vars()))
				) {
				ok = false;
			}
		}

		if (ok) {
			msg.append(strMsg1);
		} else {
			msg.append(strMsg2);
		}
	
		return ok;
	}

	/**
	 * event handler for solve button
	 */
	protected String actionPerformedSolve() {
		String t;
		// Shows the full identity, locks both inputs and fills them with the expected answer.
		mdSolution.setBackground(Color.white);
		mdSolution.setFormula(genSolutionOO());
		tfFac.setEnabled(false);
		tfTerm.setEnabled(false);
		t = "";
		for (int i=0 ; i<result.size() ; i++) {
			// Built from result, so the shown bracket uses the signed coefficients from genF1.
			t += ((SubTerm)result.elementAt(i)).toString(i==0);
		}
		tfTerm.setText(t);
		tfFac.setText(fac.toString(true));
		
		return strMsg3;

	}

	/**
	 * return inputcomponents
	 */
  protected JComponent[] getInputComponents() {
  	GridBagLayout layout = new GridBagLayout();
  	GridBagConstraints gbc = new GridBagConstraints();

  	JPanel term = new JPanel();
  	term.setLayout(layout);

  	// The outer labels take weightx 0.5 each and the fields take none, so spare width is split on
  	// both sides and "= factor ( term )" stays centered.
  	JLabel lEq = new JLabel("= ", SwingConstants.RIGHT);
  	lEq.setFont(lEq.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 0;
  	gbc.gridy = 0;
  	gbc.gridwidth = 1;
  	gbc.gridheight = GridBagConstraints.REMAINDER;
  	gbc.fill = GridBagConstraints.NONE;
  	gbc.weightx = 0.5;
  	gbc.weighty = 1.0;
  	gbc.anchor = GridBagConstraints.EAST;
  	layout.addLayoutComponent(lEq, gbc);
  	term.add(lEq);
  	
  	tfFac = new JTextField("", 8);
    gbc.gridx = 1;
  	gbc.gridy = 0;
  	gbc.gridwidth = 1;
  	gbc.gridheight = GridBagConstraints.REMAINDER;
  	gbc.fill = GridBagConstraints.NONE;
  	gbc.weightx = 0.0;
  	gbc.weighty = 1.0;
  	gbc.anchor = GridBagConstraints.WEST;
  	layout.addLayoutComponent(tfFac, gbc);
  	term.add(tfFac);

  	JLabel lBr = new JLabel(" ( ", SwingConstants.RIGHT);
  	lBr.setFont(lBr.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 2;
  	gbc.gridy = 0;
  	gbc.gridwidth = 1;
  	gbc.gridheight = GridBagConstraints.REMAINDER;
  	gbc.fill = GridBagConstraints.NONE;
  	gbc.weightx = 0.0;
  	gbc.weighty = 1.0;
  	gbc.anchor = GridBagConstraints.EAST;
  	layout.addLayoutComponent(lBr, gbc);
  	term.add(lBr);
  	
  	// tfTerm is assigned here, and actionPerformedNew and the check handler read both fields, so
  	// they fail if this method has not run.
  	tfTerm = new JTextField("", 24);
    gbc.gridx = 3;
  	gbc.gridy = 0;
  	gbc.gridwidth = GridBagConstraints.RELATIVE;
  	gbc.gridheight = GridBagConstraints.REMAINDER;
  	gbc.fill = GridBagConstraints.NONE;
  	gbc.weightx = 0.0;
  	gbc.weighty = 1.0;
  	gbc.anchor = GridBagConstraints.WEST;
  	layout.addLayoutComponent(tfTerm, gbc);
  	term.add(tfTerm);

  	lBr = new JLabel(" )", SwingConstants.RIGHT);
  	lBr.setFont(lBr.getFont().deriveFont(Font.BOLD));
    gbc.gridx = 4;
  	gbc.gridy = 0;
  	gbc.gridwidth = GridBagConstraints.REMAINDER;
  	gbc.gridheight = GridBagConstraints.REMAINDER;
  	gbc.fill = GridBagConstraints.NONE;
  	gbc.weightx = 0.5;
  	gbc.weighty = 1.0;
  	gbc.anchor = GridBagConstraints.WEST;
  	layout.addLayoutComponent(lBr, gbc);
  	term.add(lBr);
  	
  	return new JComponent[]{term};
  }
  
  /**
   * counts the sub terms a variable occurs in and keeps its minimal exponent
   * @see Var
   *
   */
  class VarFac {
  	/**
  	 * Starts at 1 because a VarFac is created on the first term that holds the letter.
  	 */
  	public int cnt = 1;
  	public Var v;
  	
  	public VarFac(Var v) {
  		// A copy is kept so that incr lowering the exponent does not change the Var inside the
  		// subterm.
  		this.v = METSA003rnd.this.new Var(v.getVarName(), v.getExponent());
  	}
  	
  	public void incr(int exp) {
  		cnt++;
  		// Keeps the smallest exponent seen, which is the power of this letter that can be factored
  		// out of every term.
  		v.e = Math.min(v.getExponent(), exp);
  	}
  }
}
