/*
 * Generates random linear equations in x whose two sides mix constant fractions, x terms and
 * fractions with a two-part numerator over a whole denominator, then renders the exercise, the
 * solution set and a worked solution as formula markup. restart reads the parameters, and gen
 * fills lhs and rhs. gen then multiplies both sides by the common denominator hn into whole sums
 * vL·x + cL = vR·x + cR and stores x and result. The three gen…OO methods only read that shared
 * state, so they must follow gen, and gen must follow restart. The codomain picks the base set N,
 * Z, Q or R, which decides which roots count as solutions.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.util.Vector;

/**
 * Gleichungen vom Typ 4
 * <br><br> Beide Seiten bestehen aus zufälligen Konstanten, Termen <b>ax</b>
 * und Bruchtermen, deren Zähler eine Konstante und einen Term in <b>x</b> enthält.
 */
public class EquationT4 implements Equation {
	String SEP = " \";\"` ";
	/**
	 * cRange bounds the random coefficients; numOfSubTerms bounds how many terms fillVector puts
	 * on each side.
	 */
	Range cRange,numOfSubTerms;
	/**
	 * cd is the configured codomain, where -1 means a random pick per gen; currCd is the one in
	 * force for the current equation, coded 0 = N, 1 = Z, 2 = Q, 3 = R as the markup switches
	 * show.
	 */
	int currCd,cd,maxDenominator;
	String setG,setL;
	/**
	 * Step labels for the worked solution; the constructor lets the parameters TEMPLATE01 to
	 * TEMPLATE06 replace them.
	 */
	String strTemplate01="zusammenfassen";
	String strTemplate02="Klammern auflösen";
	String strTemplate03="einsetzen";
	String strTemplate04="multiplizieren";
	String strTemplate05="addieren/subtrahieren";
	String strTemplate06="ausklammern";
	/**
	 * Common denominator set by gen; both sides are multiplied by it so that every term becomes
	 * whole.
	 */
	long hn;
	/** rationale Zahlen */
	TFraction x,result[];
	/**
	 * The two sides as ordered terms, each a TFraction constant, a VarTerm or a TermFraction;
	 * fillVector clears and refills them on every gen.
	 */
	Vector lhs = new Vector(),rhs = new Vector();
	/** Variable */
	class VarTerm {
		TFraction c;
		public VarTerm(TFraction c) {
			this.c = c; 
		}
		public TFraction getCoefficient() {
			return c;
		}
		/**
		 * Renders c·x; sign asks for an explicit plus before a non-negative coefficient and is set
		 * for every term after the first. Coefficients 1 and -1 print as x and -x, whole ones as c
		 * x, and others as a fraction of |numerator| x over the denominator with the minus in
		 * front, so -3/4 gives - (3 x)/4.
		 */
		public String toOOMath(boolean sign) {
			String ooStr = "";
			if(sign&&getCoefficient().doubleValue()>=0){
				ooStr += " + ";
			}
			if(getCoefficient().doubleValue()==1){
				ooStr += " x ";
			}else if(getCoefficient().doubleValue()==-1){
				ooStr += " -x ";
			}else{
				if(getCoefficient().getDenominator()==1){
					ooStr += c.toOOMath() + " x ";			
				}else{
					if(getCoefficient().doubleValue()<0){
						ooStr += " -";
					}
					ooStr += "{{"
							+"alignc{"+Math.abs(getCoefficient().getNumerator())+" x }"
							+"}"
							+" over "
							+"{"
							+"alignc{ " + getCoefficient().getDenominator()+ " }"
							+"}"
							+"}";					
				}
			}
			return ooStr;		
		}
	}
	/**
	 * A fraction whose numerator is an array of constants and VarTerms over a whole denominator,
	 * added or subtracted as op says; a zero denominator is rejected.
	 */
	class TermFraction {
		public static final int OP_ADD = 1;
		public static final int OP_SUB = -1;
		int op;
		Object[] ts;
		long denominator;
		public TermFraction(int op, Object[] ts,long denominator) {
			if(denominator==0){throw new ArithmeticException("/ by zero");}
			this.op = op;
			this.ts = ts;
			this.denominator = denominator;
		}
		
		/**
		 * A subtracted fraction always shows its minus, an added one shows a plus only when sign
		 * is set; inside the numerator, later non-negative constants get a plus and VarTerms print
		 * their own sign.
		 */
		public String toOOMath(boolean sign){
			String ooStr = "";
			if(op==OP_ADD){
				if(sign){
					ooStr += " + ";
				}				
			}else{
				ooStr += " - ";
			}
			ooStr += " {{"
					+"alignc{ ";
			
			for(int i=0;i<ts.length;i++){
				if(ts[i] instanceof TFraction){
					if(i>0&&((TFraction)ts[i]).doubleValue()>=0){
						ooStr += " + ";
					}					
					ooStr += ((TFraction)ts[i]).toOOMath();
				}else if(ts[i] instanceof VarTerm){
					ooStr += ((VarTerm)ts[i]).toOOMath(i>0);
				}
			}
			
			ooStr += 	" }"
						+"}"
						+" over "
						+"{"
						+"alignc{ " + denominator+ " }"
						+"}"
						+"}";
			return ooStr;
		}
	}
	
	/**
	 * Only the step labels are read here; restart must still run before gen to set the ranges, the
	 * denominator limit and the codomain.
	 */
	public EquationT4(BaseModule env) {
		String val = env.getParameter("TEMPLATE01");
		if(val!=null){ strTemplate01 = val; }
		val = env.getParameter("TEMPLATE02");
		if(val!=null){ strTemplate02 = val; }
		val = env.getParameter("TEMPLATE03");
		if(val!=null){ strTemplate03 = val; }
		val = env.getParameter("TEMPLATE04");
		if(val!=null){ strTemplate04 = val; }
		val = env.getParameter("TEMPLATE05");
		if(val!=null){ strTemplate05 = val; }
		val = env.getParameter("TEMPLATE06");
		if(val!=null){ strTemplate06 = val; }
	}
		
	@Override
	public int coDomain() {
		// Codomain of the last generated equation, which differs from the configured cd when that
		// is -1.
		return currCd;
	}

	@Override
	public TFraction[] domain() {
		return null;
	}

	@Override
	public void gen() {
		long k,l,fn,fd;
		int i;
		TFraction f,t;
		// With -1, Math.round over [0,3) gives 0 and 3 with chance 1/6 each and 1 and 2 with
		// chance 1/3 each.
		if(cd==-1){
			currCd = (int)Math.round(Math.random()*3);
		}else{
			currCd = cd;
		}		
		fillVector(lhs);		
		fillVector(rhs);		
		/* Hauptnenner */
		long ds[] = new long[lhs.size()+rhs.size()];
		i=0;
		for(int li=0;li<lhs.size();li++,i++){
			Object v = lhs.elementAt(li);
			if(v instanceof TFraction){
				ds[i] = ((TFraction)v).getDenominator();
			}else if(v instanceof VarTerm){
				ds[i] = ((VarTerm)v).getCoefficient().getDenominator();
			}else if(v instanceof TermFraction){
				ds[i] = ((TermFraction)v).denominator;
			}else{
				ds[i]=1;
			}				
		}
		for(int ri=0;ri<rhs.size();ri++,i++){
			Object v = rhs.elementAt(ri);
			if(v instanceof TFraction){
				ds[i] = ((TFraction)v).getDenominator();
			}else if(v instanceof VarTerm){
				ds[i] = ((VarTerm)v).getCoefficient().getDenominator();
			}else if(v instanceof TermFraction){
				ds[i] = ((TermFraction)v).denominator;
			}else{
				ds[i]=1;
			}				
		} 
		// hn serves as a common multiple of all entries of ds, which the integer divisions below
		// rely on to be exact.
		hn = MathUtil.lcm(ds);
		/* ganzzahliger Vtr. */
		long vL=0,cL=0,vR=0,cR=0;
		for(int li=0;li<lhs.size();li++,i++){
			Object v = lhs.elementAt(li);
			if(v instanceof TFraction){
				f = (TFraction)v;				
				cL += hn/f.getDenominator() * f.getNumerator();
			}else if(v instanceof VarTerm){
				f = ((VarTerm)v).getCoefficient();				
				vL += hn/f.getDenominator() * f.getNumerator();
			}else if(v instanceof TermFraction){
				// k is hn over the fraction's denominator, carrying the sign op; each numerator
				// member is multiplied by it.
				k = hn * ((TermFraction)v).op;
				k /= ((TermFraction)v).denominator;
				for(int j=0;j<((TermFraction)v).ts.length;j++){
					if(((TermFraction)v).ts[j] instanceof TFraction){
						t = (TFraction) ((TermFraction)v).ts[j];
						// A whole member contributes its numerator; any other member is rounded to
						// the nearest whole number first.
						l = t.getDenominator()==1?t.getNumerator():Math.round(t.doubleValue());
						cL += l * k;
					}else if(((TermFraction)v).ts[j] instanceof VarTerm){
						t = ((VarTerm)((TermFraction)v).ts[j]).getCoefficient();
						l = t.getDenominator()==1?t.getNumerator():Math.round(t.doubleValue());
						vL += l * k;
					}
				}
			}				
		}
		for(int ri=0;ri<rhs.size();ri++,i++){
			Object v = rhs.elementAt(ri);
			if(v instanceof TFraction){
				f = (TFraction)v;				
				cR += hn/f.getDenominator() * f.getNumerator();
			}else if(v instanceof VarTerm){
				f = ((VarTerm)v).getCoefficient();				
				vR += hn/f.getDenominator() * f.getNumerator();
			}else if(v instanceof TermFraction){
				k = hn * ((TermFraction)v).op;
				k /= ((TermFraction)v).denominator;
				for(int j=0;j<((TermFraction)v).ts.length;j++){
					if(((TermFraction)v).ts[j] instanceof TFraction){
						t = (TFraction) ((TermFraction)v).ts[j];
						l = t.getDenominator()==1?t.getNumerator():Math.round(t.doubleValue());
						cR += l * k;
					}else if(((TermFraction)v).ts[j] instanceof VarTerm){
						t = ((VarTerm)((TermFraction)v).ts[j]).getCoefficient();
						l = t.getDenominator()==1?t.getNumerator():Math.round(t.doubleValue());
						vR += l * k;
					}
				}
			}				
		} 
				
		/* Loesung */
		fn = cR - cL;
		fd = vL - vR;
		// Empty means no solution unless a branch below fills it.
		result = new TFraction[0];
		
		// With no x left, fn 0 makes every number a solution (result null), and any other fn is a
		// contradiction, so result stays empty.
		if(fd==0){
			x = null;
			if(fn==0){
				result = null;
			}
		}else{
			x = new TFraction(fn,fd).cancelDown();		
			// The base set filters the root: N keeps only positive whole x, Z any whole x, Q and R
			// any x; the example's 1/16 counts only for codes 2 and 3.
			switch (currCd){
			case 0:
				if(0<x.doubleValue()&&x.getDenominator()==1){
					result = new TFraction[] {x};
				}			
				break;
			case 1:
				if(x.getDenominator()==1){
					result = new TFraction[] {x};
				}							
				break;
			default:			
				result = new TFraction[] {x};		
				break;
			}						
		}
	}

	/**
	 * Fills the vector with a random number of constants, variable terms and term fractions.
	 * @param vs the vector to fill
	 */
	protected void fillVector(Vector vs) {
		// n is numOfSubTerms.getB1 plus a rounded random multiple of numOfSubTerms.getRange.
		int n = (int)Math.round(Math.random()*numOfSubTerms.getRange())+numOfSubTerms.getB1();
		TFraction x,c1,c2;
		// Clears the vector so a new gen does not append to the previous equation.
		vs.setSize(0);
		for(int i=0;i<n;i++){
		    // Math.round over [0,2) chooses a constant or a plain x term with chance 1/4 each and
		    // a TermFraction with chance 1/2.
		    int sel = (int)Math.round(Math.random()*2);
		    switch(sel){
		    case 0:
				x = TFraction.random(maxDenominator,cRange.getB1(),cRange.getB2());
				// Zero is replaced by one so that no generated term vanishes.
				if(x.doubleValue()==0){x=TFraction.ONE;}                 
				vs.add(x);
		        break;
		    case 1:	
				c1 = TFraction.random(1,cRange.getB1(),cRange.getB2());	
				if(c1.doubleValue()==0){c1=TFraction.ONE;}
				// c1 is made positive; c2 keeps its sign.
				if(c1.doubleValue()<0){c1 = c1.arithmetic('*',-1);} 
				c2 = TFraction.random(1,cRange.getB1(),cRange.getB2());	
				if(c2.doubleValue()==0){c2=TFraction.ONE;}
				// d lies in 2..maxDenominator, and restart keeps that limit at least 2, so the
				// TermFraction constructor never receives zero.
				long d = Math.round(Math.random()*(maxDenominator-2))+2;
				// Sign and order are random: the numerator is either c1 + c2·x or c1·x + c2.
				vs.add(
						new TermFraction(
								Math.random()<0.5?1:-1
								,Math.random()<0.5
									?new Object[] {c1,new VarTerm(c2)}
									:new Object[] {new VarTerm(c1),c2}
								,d
						)
				);		    
		    	break;
		    case 2:
		    	x = TFraction.random(maxDenominator,cRange.getB1(),cRange.getB2());	
				if(x.doubleValue()==0){x=TFraction.ONE;}
				vs.add(new VarTerm(x));		    
		    	break;
		    }
		}    			
	}

	@Override
	public String genExerciseOO() {
		String ooStr = "";
		// The first row names the base set G from currCd, the second holds the equation; the first
		// term of each side gets no leading plus.
		ooStr += "alignl{";
		ooStr += " G `=` ";
		switch (currCd){
		case 0:
			ooStr += " setN ";
			break;
		case 1:
			ooStr += " setZ ";
			break;
		case 2:
			ooStr += " setQ ";
			break;
		case 3:
			ooStr += " setR ";
			break;			
		default:
			ooStr += " setR ";			
		}
		ooStr += "} newline ";
		ooStr += "alignl{";
		Object v;
		TFraction f;
		for(int i=0;i<lhs.size();i++){
			v = lhs.elementAt(i);
			if(v instanceof TFraction){
				f = (TFraction)v;
				if(i>0&&f.doubleValue()>=0){
					ooStr += " + ";
				}				
				ooStr += f.toOOMath();
			}else if(v instanceof VarTerm){
				ooStr += ((VarTerm)v).toOOMath(i>0);
			}else if(v instanceof TermFraction){
				ooStr += ((TermFraction)v).toOOMath(i>0);
			}
		}
		ooStr += " `=` ";
		for(int i=0;i<rhs.size();i++){
			v = rhs.elementAt(i);
			if(v instanceof TFraction){
				f = (TFraction)v;
				if(i>0&&f.doubleValue()>=0){
					ooStr += " + ";
				}				
				ooStr += f.toOOMath();
			}else if(v instanceof VarTerm){
				ooStr += ((VarTerm)v).toOOMath(i>0);
			}else if(v instanceof TermFraction){
				ooStr += ((TermFraction)v).toOOMath(i>0);
			}
		}
		ooStr += "}";
		return ooStr;
	}

	@Override
	public String genResultOO() {
		String ooStr = "";
		ooStr += "L `=` ";
		// A null result lists the whole base set, an empty one the empty set, and otherwise the
		// single root x.
		if(result==null){
			switch (currCd){
			case 0:
				ooStr += " setN";
				break;
			case 1:
				ooStr += " setZ";
				break;
			case 2:
				ooStr += " setQ";
				break;
			case 3:
				ooStr += " setR";
				break;			
			default:			
				ooStr += " setR";
			}			
		}else if(result.length==0){
			ooStr += " emptyset";			
		}else{			
			ooStr += " left lbrace "+x.toOOMath()+" right rbrace";
		}
		return ooStr;
	}

	@Override
	public String genSolutionOO() {
		long f,fn,fd
			,c1c,c1v,c2c,c2v
			,cL,vL,cR,vR;
		int i,j;
		Object v;
		TFraction t;
		String ooStr = "";
		// Builds a matrix whose rows are solution steps, with columns for the right-aligned left
		// side, the equals sign, the right side and a note; # separates columns and ## separates
		// rows.
		ooStr += "alignl{ ";
		ooStr += "matrix{ alignr{ ";
		Vector lhs1 = new Vector();
		for(i=0;i<lhs.size();i++){
			v = lhs.elementAt(i);
			if(v instanceof TFraction){
				t = (TFraction)v;
				if(i>0&&t.doubleValue()>=0){
					ooStr += " + ";
				}				
				ooStr += t.toOOMath();
				// Each original term is shown, and its product with hn goes to lhs1; a
				// TermFraction is opened into its members, each multiplied by op·hn/denominator.
				lhs1.add(t.arithmetic('*',hn));
			}else if(v instanceof VarTerm){
				VarTerm vt = (VarTerm)v;
				ooStr += vt.toOOMath(i>0);
				lhs1.add(new VarTerm(vt.c.arithmetic('*',hn)));
			}else if(v instanceof TermFraction){
				TermFraction tf = (TermFraction)v;
				ooStr += tf.toOOMath(i>0);
				// f carries the sign op and divides exactly because gen took this denominator into
				// hn.
				f = tf.op * hn / tf.denominator;
				for(j=0;j<tf.ts.length;j++){
					if(tf.ts[j] instanceof TFraction){
						lhs1.add(((TFraction)tf.ts[j]).arithmetic('*',f));
					}else if(tf.ts[j] instanceof VarTerm){
						lhs1.add(new VarTerm(((VarTerm)tf.ts[j]).c.arithmetic('*',f)));
					}
				}
			}
		}
		ooStr += " } # {}={} # alignl{ ";
		Vector rhs1 = new Vector();
		for(i=0;i<rhs.size();i++){
			v = rhs.elementAt(i);
			if(v instanceof TFraction){
				t = (TFraction)v;
				if(i>0&&t.doubleValue()>=0){
					ooStr += " + ";
				}				
				ooStr += t.toOOMath();
				rhs1.add(t.arithmetic('*',hn));
			}else if(v instanceof VarTerm){
				VarTerm vt = (VarTerm)v;
				ooStr += vt.toOOMath(i>0);
				rhs1.add(new VarTerm(vt.c.arithmetic('*',hn)));
			}else if(v instanceof TermFraction){
				TermFraction tf = (TermFraction)v;
				ooStr += tf.toOOMath(i>0);
				f = tf.op * hn / tf.denominator;
				for(j=0;j<tf.ts.length;j++){
					if(tf.ts[j] instanceof TFraction){
						rhs1.add(((TFraction)tf.ts[j]).arithmetic('*',f));
					}else if(tf.ts[j] instanceof VarTerm){
						rhs1.add(new VarTerm(((VarTerm)tf.ts[j]).c.arithmetic('*',f)));
					}
				}
			}
		}
		ooStr += " } # alignl{ ";
		// The scaling row appears only when some term had a denominator other than one.
		if(hn!=1){		
			ooStr += " left lline ~ cdot` "+hn+" right none } ## alignr{ ";
			for(i=0;i<lhs1.size();i++){
				v = lhs1.elementAt(i);
				if(v instanceof TFraction){
					t = (TFraction)v;
					if(i>0&&t.doubleValue()>=0){
						ooStr += " + ";
					}				
					ooStr += t.toOOMath();
				}else if(v instanceof VarTerm){
					VarTerm vt = (VarTerm)v;
					ooStr += vt.toOOMath(i>0);					
				}
			}
			ooStr += " } # {}={} # alignl{ ";
			for(i=0;i<rhs1.size();i++){
				v = rhs1.elementAt(i);
				if(v instanceof TFraction){
					t = (TFraction)v;
					if(i>0&&t.doubleValue()>=0){
						ooStr += " + ";
					}				
					ooStr += t.toOOMath();
				}else if(v instanceof VarTerm){
					VarTerm vt = (VarTerm)v;
					ooStr += vt.toOOMath(i>0);					
				}
			}
			ooStr += " } # alignl{ ";
		}
		// Recomputes the sums by adding the numerators of the scaled terms, which relies on each
		// of them being whole; the counters record how many constants and x terms each side has.
		c1v=0;c1c=0;c2v=0;c2c=0;vL=0;cL=0;vR=0;cR=0;
		for(i=0;i<lhs1.size();i++){
			v = lhs1.elementAt(i);
			if(v instanceof TFraction){
				cL += ((TFraction)v).getNumerator();
				c1c++;
			}else if(v instanceof VarTerm){
				vL += ((VarTerm)v).c.getNumerator();
				c1v++;
			}
		}
		for(i=0;i<rhs1.size();i++){
			v = rhs1.elementAt(i);
			if(v instanceof TFraction){
				cR += ((TFraction)v).getNumerator();
				c2c++;
			}else if(v instanceof VarTerm){
				vR += ((VarTerm)v).c.getNumerator();
				c2v++;
			}
		}		
		// A combining step is shown only when a side has more than one constant or more than one x
		// term.
		if(1<c1v||1<c1c||1<c2c||1<c2v){
			ooStr += " left lline ~ \""+strTemplate01+"\" right none } ## alignr{ "
					+BaseModule.polynomToOO(new TFraction[]{new TFraction(vL),new TFraction(cL)})
					+" } # {}={} # alignl{ "
					+BaseModule.polynomToOO(new TFraction[]{new TFraction(vR),new TFraction(cR)})								
					+" } # alignl{ ";
		}																																				
		fn = cR - cL;
		fd = vL - vR;
		// When either is non-zero, vR·x is moved left and cL right, with the note showing -vR·x
		// and -cL, so the row reads fd·x = fn.
		if(cL!=0||vR!=0){
			ooStr += " left lline ~ "
					+(vR!=0?(vR<0?" + ":"")+BaseModule.polynomToOO(new TFraction[]{new TFraction(-1*vR),TFraction.ZERO}):"")+" "
					+(cL!=0?(cL<0?" + "+(-1*cL):" - "+cL):"")					 
					+" right none } ## alignr{ "
					+BaseModule.polynomToOO(new TFraction[]{new TFraction(fd),TFraction.ZERO})								
					+" } # {}={} # alignl{ "
					+fn
					+" } # alignl{ ";	
		}
		
		// fd 0 with non-zero fn ends in a contradiction note; otherwise the last step divides by
		// fd, bracketed when negative, and shows the row x = x.
		if(fd==0&&fn!=0){
			ooStr += " %Widerspruch } ";
		}else if(fd==1||fd==0){
			// no division step when x is already isolated or the equation holds for every x
			ooStr += " }";
		}else{
			ooStr += " left lline ~ div "
					+(fd<0?" left( ":"")+fd+(fd<0?" right) ":"")				 
					+" right none } ## alignr { x } # {}={} # alignl{ "					
					+x.toOOMath()
					+"} # alignl{} ";
		}
		
		// Closes the matrix and appends the solution set, chosen as in genResultOO.
		ooStr += " }} newline alignl{ L `=` ";
		if(result==null){
			switch (currCd){
			case 0:
				ooStr += " setN ";
				break;
			case 1:
				ooStr += " setZ ";
				break;
			case 2:
				ooStr += " setQ ";
				break;
			case 3:
				ooStr += " setR ";
				break;			
			default:			
				ooStr += " setR ";
			}			
		}else if(result.length==0){
			ooStr += " emptyset ";			
		}else{			
			ooStr += " left lbrace "+x.toOOMath()+" right rbrace ";
		}
		ooStr += " }";
		return ooStr;
	}

	@Override
	public void restart(BaseModule env) {
		String val;
		// Resets every setting from the parameters; each missing or unusable value falls back to
		// its default.
		cRange = new Range(-5,5);
		
		val = env.getParameter("C_RANGE");
		if(val!=null){
			String str = val;
			// indexOf > 0 requires text before the semicolon; a number that fails to parse
			// gives the default range -5..5.
			if(str.indexOf(";")>0){
				try{
					int b1,b2;
					b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					cRange = new Range(b1,b2);
				}catch(NullPointerException e){
					cRange = new Range(-5,5);
				}catch(NumberFormatException e){
					cRange = new Range(-5,5);
				}
			}else{
				cRange = new Range(-5,5);
			}			
		}else{
			cRange = new Range(-5,5);
		}

		val = env.getParameter("SET_G");
		if(val!=null){
			setG = val;
		}else{
			setG = "G";
		}

		val = env.getParameter("SET_L");
		if(val!=null){
			setL = val;
		}else{
			setL = "L";
		}
		
		// Values below 2 are raised to 2, which keeps the TermFraction denominators in fillVector
		// at least 2; unparseable text gives 4.
		val = env.getParameter("MAX_DENOMINATOR");
		if(val!=null){
			try {
				maxDenominator = Integer.parseInt(val);
				maxDenominator = Math.max(maxDenominator,2);
			} catch (NumberFormatException e) {
				maxDenominator = 4;
			}
		}else{
			maxDenominator = 4;
		}
			
		// MIXED gives -1 so that gen picks a base set each time; otherwise the first letter
		// selects Q, Z or N, and anything else gives R.
		val = env.getParameter("CODOMAIN");
		if(val!=null){
			if(val.equals("MIXED")){
				cd = -1;
			}else{
				switch (val.charAt(0)){
				case 'Q':
					cd = 2;
					break;
				case 'Z':
					cd = 1;
					break;
				case 'N':
					cd = 0;
					break;
				default:			
					cd = 3;
				}				
			}
		}else{
			cd = 3;
		}
					
		// The 1..1 start is replaced in every branch below; a missing or malformed "b1;b2" value
		// gives 2..2.
		numOfSubTerms = new Range(1,1);
		val = env.getParameter("NUM_OF_TERMS");
		if(val!=null){
			String str = val;
			if(str.indexOf(";")>0){
				try{
					int b1,b2;
					b1 = Integer.parseInt(str.substring(0,str.indexOf(";")));
					b2 = Integer.parseInt(str.substring(str.indexOf(";")+1));
					numOfSubTerms = new Range(b1,b2);
				}catch(NullPointerException e){
					numOfSubTerms = new Range(2,2);
				}catch(NumberFormatException e){
					numOfSubTerms = new Range(2,2);
				}
			}else{
				numOfSubTerms = new Range(2,2);
			}			
		}else{
			numOfSubTerms = new Range(2,2);
		}
	}

	@Override
	public TFraction[] result() {
		// The result of the last gen, with null and empty meaning as described at the field.
		return result;
	}	
	
	@Override
	public void setCodomain(int cd) {
		// Takes effect at the next gen; -1 requests a random base set for each equation.
		this.cd = cd;
	}
}
