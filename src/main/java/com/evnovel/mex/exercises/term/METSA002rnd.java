/*
 * Generates random algebra exercises made of a sum of products of two sums, F1·F2, and renders the
 * task and a step-by-step worked solution as formula markup (matrix, alignl, left(…right)). sinit
 * reads the exercise texts and step labels and creates the term list, so it must run before genF1.
 * srestart reads the size ranges and flags. genF1 builds the products and the expected answer in
 * the inherited result vector, and then genExerciseOO and genSolutionOO render what genF1 left in
 * terms, vars and result. When rv is set, each variable also gets a random value, and the answer
 * collapses to one number.
 */
package com.evnovel.mex.exercises.term;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class METSA002rnd extends METSBase 
{
  /**
   * Exercise prompt texts; srestart shows exercise2 when rv is set and exercise1 otherwise, and a
   * missing parameter yields an empty prompt.
   */
  String exercise1, exercise2;
  /**
   * Ranges drawn by genF1: sub term counts of the first and second factor, variables per sub term,
   * and exponents.
   */
  Range numOfSumSubTerms, notF1, notF2, nov, expRng;
  /**
   * When true, genF1 gives each product a random leading '+' or '-'; otherwise every product is
   * added.
   */
  boolean doubleNeg;

  /**
   * SubTermMult products created by genF1 and read by both render methods; allocated in sinit.
   */
  Vector terms;

  // Vorlagen
  String strTemplate01 = "multiplizieren";
	/**
	 * Labels written beside the solution steps in genSolutionOO, each replaceable by the matching
	 * TEMPLATE0n parameter.
	 */
	String strTemplate02 = "Klammern auflösen";
	String strTemplate03 = "zusammenfassen";
  String strTemplate04 = "einsetzen";
	String strTemplate05 = "multiplizieren";
	String strTemplate06 = "addieren/subtrahieren";

	private static final long serialVersionUID = 1L;

	public METSA002rnd(ParameterPool pp) 
  {
    super(pp);
  }


	@Override
	public void sinit() 
  {
    String val;

    val = getParameter("EXERCISE_01");
		if(val!=null) 
			exercise1 = new String(val);
    else
      exercise1 = "";
    
    val = getParameter("EXERCISE_02");
		if(val!=null) 
			exercise2 = new String(val);
    else
      exercise2 = "";

		
		val = getParameter("TEMPLATE01");
		if(val!=null) strTemplate01 = val;
		val = getParameter("TEMPLATE02");
		if(val!=null) strTemplate02 = val;
		val = getParameter("TEMPLATE03");
		if(val!=null) strTemplate03 = val;
    val = getParameter("TEMPLATE04");
		if(val!=null) strTemplate04 = val;
    val = getParameter("TEMPLATE05");
		if(val!=null) strTemplate05 = val;
    val = getParameter("TEMPLATE06");
		if(val!=null) strTemplate06 = val;

    terms = new Vector();
	}

 
	@Override
	public void srestart() 
  {
		String val, text;
    int b1, b2;

    // Number of terms in F1
		val = getParameter("F1_NUM_OF_TERMS");
		if(val!=null) 
    {
			text = val;
			if(text.indexOf(";")>0)	 
      {
        try
        {
          b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
          b2 = Integer.parseInt(text.substring(text.indexOf(";")+1));
          notF1 = new Range(b1, b2);
        }
        catch(NullPointerException | NumberFormatException npe)
        {
				  notF1 = new Range(0, 5);
        }
      }
			else
				notF1 = new Range(0, 5);
		}
		else
			notF1 = new Range(0, 5);

    // Number of terms in F2
		val = getParameter("F2_NUM_OF_TERMS");
		if(val!=null) 
    {
			text = val;
			if(text.indexOf(";")>0)	 
      {
        try
        {
          b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
          b2 = Integer.parseInt(text.substring(text.indexOf(";")+1));
          notF2 = new Range(b1, b2);
        }
        catch(NullPointerException | NumberFormatException npe)
        {
				  notF2 = new Range(0, 5);
        }
      }
			else
				notF2 = new Range(0, 5);
		}
		else
			notF2 = new Range(0, 5);

    // Number of variables in F1 and F2
    val = getParameter("NUM_OF_VARIABLES");
		if(val!=null) 
    {
			text = val;
			if(text.indexOf(";")>0)	 
      {
        try
        {
          b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
          b2 = Integer.parseInt(text.substring(text.indexOf(";")+1));
          nov = new Range(b1, b2);
        }
        catch(NullPointerException | NumberFormatException npe)
        {
				  nov = new Range(0, 1);
        }
      }
			else
				nov = new Range(0, 1);
		}
		else
			nov = new Range(0, 1);
    
    // exponent range
    val = getParameter("EXPONENT_RANGE");
		if(val!=null) 
    {
			text = val;
			if(text.indexOf(";")>0)	 
      {
        try
        {
          b1 = Integer.parseInt(text.substring(0, text.indexOf(";")));
          b2 = Integer.parseInt(text.substring(text.indexOf(";")+1));
          expRng = new Range(b1, b2);
        }
        catch(NullPointerException | NumberFormatException npe)
        {
				  expRng = new Range(1, 1);
        }
      }
			else
				expRng = new Range(1, 1);
		}
		else
			expRng = new Range(1, 1);


    // execute double negative F1 or F2 sub terms ?
    val = getParameter("DOUBLE_NEG");
    if(val!=null)
      doubleNeg = val.equals("YES");
    else
      doubleNeg = false;

    // Needs exercise1 and exercise2 from sinit, otherwise setText receives null.
    if(rv)
      edtExercise.setText(exercise2);
    else
      edtExercise.setText(exercise1);

    // varnames : bead # (zum zeichnen des "beads") hier rauswerfen
    int idx = varnames.indexOf('#');
    // Removes only the first '#', so "xy#z" becomes "xyz" and the later letter picks in genF1
    // never draw '#'.
    if(-1 < idx)
      varnames = varnames.substring(0, idx)+varnames.substring(idx+1, varnames.length());
    
  }
  
  
  @Override
  String genSolutionOO()
  {
    String term, tterm;
    TFraction r, c, ct;
    SubTermMult stm;
    METSBase.SubTerm st, stt;
    int i, j, ci, zi, vi;
    Vector stlTemp, subTermsZF;
    boolean cb, zf, first;
    Hashtable usedVars;

    term = "";	
    

    term += "matrix{ {} # alignl{";
    
    // subTerms is reused from the base class and refilled with the expanded products, in product
    // order.
    subTerms.setSize(0);
    for(i = 0; i < terms.size(); i++)
    {
      stm = (SubTermMult)terms.elementAt(i);
      term += " ";
      term += stm.toOOMath(i==0);
      stlTemp = stm.mul();
      for(j = 0; j < stlTemp.size(); j++)
        subTerms.add(stlTemp.elementAt(j));
    }
    term += "} # alignl{ left lline ~ \""+strTemplate01+"\" right none } ## {}={} # alignl{";

    tterm = "";
    for(i = 0; i < subTerms.size(); i++)
    {
      st = (METSBase.SubTerm)subTerms.elementAt(i);
      tterm += st.toOOMath(i==0, BRACE_IF_NEEDED);
    }
    // An expansion that renders as nothing still shows "0".
    if(tterm.trim().length()==0)
      tterm = "0";
    term += tterm+" } # ";

    // The bracket row is only written if some expanded sub term would still render with braces.
    cb = false;
    for(i = 0; i < subTerms.size() && !cb; i++)
    {
      cb = cb || ((METSBase.SubTerm)subTerms.elementAt(i)).containsBraces(BRACE_IF_NEEDED);	
    }
    
    // Klammer auflösen
    if(cb)
    {
      term += "alignl{ left lline ~ \""+strTemplate02+"\" right none } ## {}={} # alignl{";
      
      tterm = "";
      for(ci = 0; ci < subTerms.size(); ci++)
      {
        st = (METSBase.SubTerm)subTerms.elementAt(ci);
        tterm += st.toOOMath(ci==0, 0);
      }
      if(tterm.trim().length()==0)
        tterm = "0";
      term += tterm+" } # ";		
    }

    // Zusammenfassen !
    // Summanden gleicher Variablen zusammenfassen
    zf = false;
    subTermsZF = new Vector();
    usedVars = new Hashtable();
    
    for(int si = 0; si < subTerms.size(); si++)
    {
      st = (METSBase.SubTerm)subTerms.elementAt(si);
      if(usedVars.get(""+st.vars())==null)
      {
        usedVars.put(""+st.vars(), "");

        c = st.getCoefficient();
        if(st.getOp()=='-')
          c = c.arithmetic('*',-1);
            
        for(j = si+1; j < subTerms.size(); j++)
        {
          stt = (METSBase.SubTerm)subTerms.elementAt(j);
            if(stt.vars().equals(st.vars()))
            {
              ct = stt.getCoefficient();
              if(stt.getOp()=='-')
                ct = ct.arithmetic('*',-1);
              
              c = c.arithmetic('+',ct);
              
              zf = true;
            }
        }

        subTermsZF.add(new METSBase.SubTerm('+', c, st.varList()));

      }
    }
    if(zf)
    {
      term += "alignl{ left lline ~ \""+strTemplate03+"\" right none } ## {}={} # alignl{";
        
      tterm = "";
      for(zi = 0; zi < subTermsZF.size(); zi++)
      {
        st = (METSBase.SubTerm)subTermsZF.elementAt(zi);
        tterm += st.toOOMath(zi==0, 0);
      }
      if(tterm.trim().length()==0)
        tterm = "0";
      term += tterm+" } # ";
      
    }
    else
      subTermsZF = subTerms;
  

    if(rv)
    {
      // Lists the sorted variable values, three per row: with a, b, c, d the first row shows a;b;c
      // and d starts a new row because vi%3 is 0.
      if(vars.size()>0)
      {
        term += "alignl{ left lline ~ \""+strTemplate04+":\" right none} ## {} # {} # alignl{left lline ~";
        String[] vs = new String[vars.size()];
        Enumeration keys = vars.keys();
        vi = 0;
        while(keys.hasMoreElements())
          vs[vi++] = (String)keys.nextElement();
        java.util.Arrays.sort(vs);
        for(vi = 0; vi < vs.length; vi++)
        {
          if(vi>0)
          {
            if(vi%3==0)
              term += " right none } ## {} # {} # alignl{ left lline ~";
            else
              term += " \";\"`";
          }
          term += " "+vs[vi]+" `=` "+((TFraction)vars.get(vs[vi])).toOOMath();
        }
        term += " right none } ## {}={} # alignl{";

        
        tterm = "";
        for(vi = 0; vi < subTermsZF.size(); vi++)
        {
          st = (METSBase.SubTerm)subTermsZF.elementAt(vi);
          // The flag false substitutes the values without multiplying them out; the next loop
          // passes true to show the multiplied values.
          tterm += st.toOOMath(vi==0, vars, false);
        }
        if(tterm.trim().length()==0)
          tterm = "0";
        term += tterm+" } # alignl{ left lline ~ \""+strTemplate05+"\" right none } ## {}={} # alignl{";

        tterm = "";
        first = true;
        for(vi = 0; vi < subTermsZF.size(); vi++)
        {
          st = (METSBase.SubTerm)subTermsZF.elementAt(vi);
          tterm += st.toOOMath(first, vars, true);
          // first stays true until some term has produced output, so a leading term that renders
          // empty does not leave the next one with a stray sign.
          first = (tterm.length()==0);
        }
        if(tterm.trim().length()==0)
          tterm = "0";
        term += tterm+" } # ";
        
        // A single remaining term already is the value, so the summing row is only added for two
        // or more.
        if(1 < subTermsZF.size())
        {
          r = new TFraction(0, fraqOrDec, precision);
          term += "alignl{left lline ~ \""+strTemplate06+"\" right none} ## {}={} # alignl{";
          for(vi = 0; vi < subTermsZF.size(); vi++)
          {
            st = (METSBase.SubTerm)subTermsZF.elementAt(vi);
            r = r.arithmetic('+', st.eval(vars));
          }
          term += r.toOOMath()+" } # ";		
        }
      }
      else if(vars.size()==0 && 1 < subTermsZF.size())
      {
        term += " {} ## {}={} # alignl{ ";
        r = new TFraction(0, fraqOrDec, precision);
        for(int si = 0; si < subTermsZF.size(); si++)
        {
          st = (METSBase.SubTerm)subTermsZF.elementAt(si);
          r = r.arithmetic('+',st.eval(vars));
        }
        term += r.toOOMath()+" } # ";		
      }

    }
    
    // Closes the alignl opened first and the matrix itself.
    term +=" {} }";  
  
    return term;
  }



  @Override
  void genF1()
  {
    terms.setSize(0);
    vars.clear();
    
    // Anzahl Summandenterme
    int noft = (int) (numOfSubTerms.getB1()+Math.round(Math.random()*numOfSubTerms.getRange()));
    
    for(int i = 0; i < noft; i++)
    {
      char mop = doubleNeg ? Math.random()<=0.5 ? '+' : '-' : '+';
        
      SubTermMult st = new SubTermMult(mop);
      int n = Math.max(1, (int) (notF1.getB1()+Math.round(Math.random()*notF1.getRange())));
      Hashtable usedVars = new Hashtable();
      Hashtable usedTerms = new Hashtable();
      int minVars = 0; 
      for(int j = 0; j < n; j++)
      {
        char op = Math.random()<0.5?'+':'-';
        TFraction c = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision);
        METSBase.Var[] vs = new METSBase.Var[(int) (nov.getB1()+Math.round(Math.random()*nov.getRange()))];
        if(vs.length < minVars)
          vs = new METSBase.Var[1];
        minVars = 1;
        if(c.doubleValue()==0)
          c = new TFraction(1, fraqOrDec, precision);
        
        METSBase.SubTerm fst;
        int maxTry = 3;
        do
        {
          for(int k = 0; k < vs.length; k++)
          {
            // The start index is capped at noft/2, so with one product (noft/2 = 0) every search
            // starts at the first letter and relies on the walk below to reach other letters.
            char v = varnames.charAt((int)Math.round(Math.random()*Math.min(varnames.length()-1, noft/2)));
            int v0 = varnames.indexOf(v);
            int l = (varnames.indexOf(v)+1)%varnames.length();
            // sicherstellen, das nicht zuviele gleiche Variablen auftreten
            while(usedVars.get(""+v)!=null && l!=v0)
            {
              v = varnames.charAt(l);
              l = (l+1)%varnames.length();
            }
            usedVars.put(""+v, "");
            
            int e = (int) (expRng.getB1()+Math.round(Math.random()*expRng.getRange()));    
            if(e==0)
              e=1;
            
            // A letter gets its random value only the first time it appears, so all products share
            // one value per variable.
            if(rv)
            {
              if(vars.get(""+v)==null)
                vars.put(""+v,
                        TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision));
            }
            vs[k] = new Var(v, e);
          }
          fst = new METSBase.SubTerm(op, c, vs);
          --maxTry;
        }
        while(maxTry > 0 && usedTerms.get(fst.vars())!=null);
        usedTerms.put(fst.vars(), "");
        st.addF1SubTerm(fst);
      }

      n = Math.max(1, (int) (notF2.getB1()+Math.round(Math.random()*notF2.getRange())));
      // Letters and combinations only have to differ within one factor, so the tracking restarts
      // for F2.
      usedVars.clear();
      usedTerms.clear();
      minVars = 0;
      for(int j = 0; j < n; j++)
      {
        char op = Math.random()<0.5?'+':'-';
        TFraction c = TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision);
        METSBase.Var[] vs = new METSBase.Var[(int) (nov.getB1()+Math.round(Math.random()*nov.getRange()))];
        if(vs.length < minVars)
          vs = new METSBase.Var[1];
        minVars = 1;
        if(c.doubleValue()==0)
          c = new TFraction(1, fraqOrDec, precision);
        
        METSBase.SubTerm fst;
        int maxTry = 3;
        do
        {
          for(int k = 0; k < vs.length; k++)
          {
            char v = varnames.charAt((int)Math.round(Math.random()*Math.min(varnames.length()-1, noft/2)));
            int v0 = varnames.indexOf(v);
            int l = (varnames.indexOf(v)+1)%varnames.length();
            // sicherstellen, das nicht zuviele gleiche Variablen auftreten
            while(usedVars.get(""+v)!=null && l!=v0)
            {
              v = varnames.charAt(l);
              l = (l+1)%varnames.length();
            }
            usedVars.put(""+v, "");

            int e = (int) (expRng.getB1()+Math.round(Math.random()*expRng.getRange()));    
            if(e==0)
              e=1;
            
            if(rv)
            {
              if(vars.get(""+v)==null)
                vars.put(""+v,
                        TFraction.random(maxDenominator, cRange.getB1(), cRange.getB2(), fraqOrDec, precision));
            }
            vs[k] = new METSBase.Var(v, e);
          }
          fst = new METSBase.SubTerm(op, c, vs);
          --maxTry;
        }
        while(maxTry > 0 && usedTerms.get(fst.vars())!=null);
        usedTerms.put(fst.vars(), "");
        st.addF2SubTerm(fst);
      }
      
      terms.add(st);
    }
    
  
    // Lösung
    result.setSize(0);
    // Expands every product and merges sub terms with equal variable strings into one '+' term
    // with the summed signed coefficient, matching the combine step of the solution.
    Hashtable usedVars = new Hashtable();
    Vector sts = new Vector();
    for(int i = 0; i < terms.size(); i++)
    {
      SubTermMult stm = (SubTermMult)terms.elementAt(i);
      Vector ssts = stm.mul();
      for(int j = 0; j < ssts.size(); j++)
        sts.add(ssts.elementAt(j));
    }
    
    for(int j = 0; j < sts.size(); j++)
    {
      METSBase.SubTerm st = (METSBase.SubTerm)sts.elementAt(j);
      if(usedVars.get(st.vars())==null)
      {
        usedVars.put(st.vars(), "");
        TFraction c = st.getCoefficient();
        if(st.getOp()=='-')
          c = c.arithmetic('*',-1);
        for(int k = j+1; k < sts.size(); k++)
        {
          METSBase.SubTerm stt = (METSBase.SubTerm)sts.elementAt(k);
          if(stt.vars().equals(st.vars()))
          {
            TFraction ct = stt.getCoefficient();
            if(stt.getOp()=='-')
              ct = ct.arithmetic('*',-1);
              
            c = c.arithmetic('+',ct);
          }
        }
        
        result.add(new METSBase.SubTerm('+',c, st.varList()));
      }
    }

    

    // With values assigned, the combined terms are evaluated and replaced by one constant sub
    // term, so the expected answer is a single number.
    if(rv)
    {
      TFraction c = new TFraction(0, fraqOrDec, precision);
      for(int i = 0; i < result.size(); i++)
      {
        METSBase.SubTerm st = (METSBase.SubTerm)result.elementAt(i);
        c = c.arithmetic('+',st.eval(vars));
      }
      result.setSize(0);
      result.add(new METSBase.SubTerm('+',c));
    }
  }

  
  @Override
  String genExerciseOO()
  {
    String term = "alignl{";
    
    if(rv)
    {
      if(vars.size()>0)
      {
        String[] vs = new String[vars.size()];
        Enumeration keys = vars.keys();
        int i = 0;
        while(keys.hasMoreElements())
          vs[i++] = (String)keys.nextElement();
        java.util.Arrays.sort(vs);
        for(i = 0; i < vs.length; i++)
        {
          if(i>0)
          {
            term += " \";\"`";
          }
          term += " "+vs[i]+" `=` "+((TFraction)vars.get(vs[i])).toOOMath();
        }
        term += " } newline alignl{";
      }
    }
    
    for(int i = 0; i < terms.size(); i++)
    {
      term += ((SubTermMult)terms.elementAt(i)).toOOMath(i==0);	
    }
    
    term += "}";
    
    return term;
  }
  
  
  // Produkt zweier Summen F1 * F2
  class SubTermMult
  {
    public static final char ADD = '+';
    public static final char SUB = '-';
    
    
    char op;
    Vector f1;
    Vector f2;
    
    
    public SubTermMult(char op)
    {
      this.op = op;
      this.f1 = new Vector();
      this.f2 = new Vector();
    }
  
    public void addF1SubTerm(METSBase.SubTerm st)
    {
      f1.add(st);
    }
    
    public  void addF2SubTerm(METSBase.SubTerm st)
    {
      f2.add(st);
    }
    
    
    /**
     * Multiplies every F1 term by every F2 term, with F1 in the outer loop, and applies the
     * product sign through f = ±1, so (a+b)(c+d) yields ac, ad, bc, bd: size(f1)·size(f2) terms.
     */
    public Vector mul()
    {
      Vector result = new Vector();
      
      TFraction f = TFraction.ONE;
      if(op==SUB)
        f = f.arithmetic('*',-1);
      
      for(int i = 0; i < f1.size(); i++)
      {
        for(int j = 0; j < f2.size(); j++)
        {
          result.add(((METSBase.SubTerm)f1.elementAt(i)).mul(f,(METSBase.SubTerm)f2.elementAt(j)));
        }
      }
  
      return result;
    }
    
    
    /**
     * A minus sign is always written, a plus only after the first product. A factor is bracketed
     * when it has several sub terms or when its single sub term is negative through its
     * coefficient sign or its op. The cdot is written only when neither factor is bracketed. Both
     * factors must be non-empty because element 0 is read; genF1 ensures this.
     */
    public String toOOMath(boolean first)
    {
      String ooStr = "";
      if(op==SUB)
        ooStr += "-";
      else if(!first)
        ooStr += "+";
      
      METSBase.SubTerm st = (METSBase.SubTerm)f1.elementAt(0);
      boolean br1 = 1<f1.size() 
                      || (st.getCoefficient().doubleValue()<0 && st.getOp()=='+')
                      || (st.getCoefficient().doubleValue()>0 && st.getOp()=='-');
      
      st = (METSBase.SubTerm)f2.elementAt(0);
      boolean br2 = 1<f2.size() 
              || (st.getCoefficient().doubleValue()<0 && st.getOp()=='+')
              || (st.getCoefficient().doubleValue()>0 && st.getOp()=='-');
      
      if(br1)
        ooStr += " left(";
      for(int i = 0; i < f1.size(); i++)
      {
        ooStr += " "+((METSBase.SubTerm)f1.elementAt(i)).toOOMath(i==0 ? true : false, 0);
      }
      if(br1)
        ooStr += " right)";

      if(!br1 && !br2)
        ooStr += " cdot";
      
      if(br2)
        ooStr += " left(";
      for(int i = 0; i < f2.size(); i++)
      {
        ooStr += " "+((METSBase.SubTerm)f2.elementAt(i)).toOOMath(i==0 ? true : false, 0);
      }
      if(br2)
        ooStr += " right)";

      return ooStr;
    }
  
    
    /**
     * Plain-text form with both factors always bracketed, for example "+( 2x)( y -z)".
     */
    @Override
    public String toString()
    {
      String ooStr = "";
      if(op==SUB)
        ooStr += "-(";
      else
        ooStr += "+(";
      
      for(int i = 0; i < f1.size(); i++)
      {
        ooStr += " "+((METSBase.SubTerm)f1.elementAt(i)).toString(false);
      }
      ooStr += ")("; 
      for(int i = 0; i < f2.size(); i++)
      {
        ooStr += " "+((METSBase.SubTerm)f2.elementAt(i)).toString(false);
      }
      ooStr += ")";
  
      return ooStr;
    }
  }

}
