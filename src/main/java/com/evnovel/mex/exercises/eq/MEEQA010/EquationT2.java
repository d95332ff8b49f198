/*
 * Generates a random linear equation in x, displays it, and builds a step-by-step solution in
 * OOMath markup, reading its settings from a BaseModule. restart has to run before gen, because
 * gen and BTerm.random read the ranges, flags and codomain that restart fills in. gen has to run
 * before the three gen…OO methods, because they read lhs, rhs, x, result and currCd. Each side is
 * a tree of BTerm (a factor times a bracketed sum) and ATerm (a single x term or constant).
 * Solving folds each tree into its total x coefficient and its total constant, which reduces the
 * equation to fd·x = fn with fd = vL−vR and fn = cR−cL.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.types.TFraction;

import java.util.Vector;

/**
 * Class EquationT2 is a candidate for 
 * the implementation of interface Equation.
 *
 * Class EquationT2 and interface Equation are 
 * located at the subdirectory  
 * "exercises/eq/MEEQA010/" .
 */
public class EquationT2 implements Equation
{
  public static final int BD_MIXED = -1 ;
  public static final int BD_1 = 1 ;
  public static final int BD_2 = 2 ;

  int currCd ;              // codomain of current equation
  int cd ;                  // desired codomain of equation, may be MIXED as exception  
  /**
   * Holds 1, 2 or MIXED (-1), taken from NESTED_BRACES; gen turns 1 into depth 0 and 2 into depth
   * 1 for BTerm.random.
   */
  int braceDepth ;         
  Range aRange ;            // range for the factors in front of the brackets
  Range cRange ;            // range for the coefficients of the terms within brackets
  boolean elimFrac ;        // eliminate fractions
  /**
   * Set to true only when DISPLAY_FP is exactly "YES"; it is passed through to every
   * TFraction.random call.
   */
  boolean fraqOrDec ;
  /**
   * Is -1 when PRECISION is absent or not an integer; it is passed to TFraction.random.
   */
  int precision ;
  /**
   * Is 4 when MAX_DENOMINATOR is absent or not an integer; it is the first argument to
   * TFraction.random.
   */
  int maxDenominator ;
  String setG, setL ;       // names of the two mathematical sets 
                            // 'domain' (G!) and 'set of solutions' (L!)
  TFraction x ;
  /**
   * Holds either no element or exactly one element, x.
   */
  TFraction[] result ;
  /**
   * Bounds the number of bracket terms on each side of the equation.
   */
  Range numOfSubTerms ;     // -> control of brace complexity
  /**
   * Root of the left side, built by gen(int) with factor ONE and round brackets.
   */
  BTerm lhs ;
  BTerm rhs ;

  // templates for step-by-step arithmetical operations
  String strTemplate01 = "zusammenfassen" ;
  String strTemplate02 = "Klammern auflösen" ;
  String strTemplate03 = "einsetzen" ;
  String strTemplate04 = "multiplizieren" ;
  String strTemplate05 = "addieren/subtrahieren" ;
  String strTemplate07 = "innere Klammern auflösen" ;

  /** 
   * the constructor EquationT2()
   * initializes the text templates of 
   * the Equation object which are 
   * used by the solution output
   */
  public EquationT2(BaseModule env)
  {
    String val ;

    // Each template is replaced only when its parameter is present; otherwise the default text is
    // kept.
    val = env.getParameter("TEMPLATE01") ;
    if (val!=null) {
      strTemplate01 = val ;
    }
    val = env.getParameter("TEMPLATE02") ;
    if (val!=null) {
      strTemplate02 = val ;
    }
    val = env.getParameter("TEMPLATE03") ;
    if (val!=null) {
      strTemplate03 = val ;
    }
    val = env.getParameter("TEMPLATE04") ;
    if (val!=null) {
      strTemplate04 = val ;
    }
    val = env.getParameter("TEMPLATE05") ;
    if (val!=null) {
      strTemplate05 = val ;
    }
    val = env.getParameter("TEMPLATE07") ;
    if (val!=null) {
      strTemplate07 = val ;
    }
  }


  /* 
   * @see interface Equation
   */
  public int coDomain()
  {
    // Set by gen; until gen has run, it holds the int default 0, which equals N.
    return currCd ;
  }

  /* 
   * @see interface Equation
   */
  public TFraction[] domain()
  {
    return null ;
  }

  /* 
   * @see interface Equation
   */
  // (lhs.sumVC-rhs.sumVC)x=(rhs.sumC-lhs.sumC)
  public void gen()
  {
    // Math.round(random*3) gives 0 to 3, which covers N, Z, Q and R, but the ends get half weight:
    // 0 and 3 come up about 1/6 of the time each, 1 and 2 about 1/3 each.
    if (cd==MIXED) {
      currCd = (int)Math.round(Math.random()*3) ;
    }
    else {
      currCd = cd ;
    }
    TFraction vL,vR,cL,cR;
    TFraction fn,fd ;
    int depth ;
    // MIXED picks depth 0 or 1 with about equal odds. Depth 1 only allows a nested bracket, since
    // BTerm.random rolls anew between 0 and depth.
    if (braceDepth==MIXED) {
      depth = (int)Math.round(Math.random()*1) ; 
    }
    else {
      depth = braceDepth-1 ; 
    }
    lhs = gen(depth) ;
    rhs = gen(depth) ;
    // Example: lhs 2(3x+1) gives vL=6 and cL=2; rhs (x−4) gives vR=1 and cR=−4; so fn=−6, fd=5 and
    // x=−6/5.
    vL = lhs.sumVC() ;
    cL = lhs.sumC() ;
    vR = rhs.sumVC() ;
    cR = rhs.sumC() ;
    fn = cR.arithmetic('-',cL) ;
    fd = vL.arithmetic('-',vR) ;
    // Reset first so that no solution from an earlier call survives.
    result = new TFraction[0] ;
    // The equation reduces to fd*x = fn; fd of zero gives no solution here. The case fd==0 and
    // fn==0, where every x would satisfy it, is generated anew.
    if (fd.doubleValue()==0 && fn.doubleValue()==0) {
      // The recursive call also redraws currCd when cd is MIXED; the return keeps this call from
      // overwriting the state it produced.
      gen() ;
      return ;
    }
    // fd zero with fn nonzero is a contradiction: there is no x, and result stays empty.
    if (fd.doubleValue()==0) {
      // no solution
      x = null ;
    }
    else {
      // unique solution
      x = fn.arithmetic('/',fd).cancelDown() ;
      // cancelDown comes first so the denominator test sees reduced form (6/3 becomes 2/1). N
      // admits only positive integers, Z only integers, Q and R any fraction; a rejected x leaves
      // result empty.
      switch (currCd) {
        case N : 
          if (0<x.doubleValue() && x.getDenominator()==1) {
            result = new TFraction[] { x } ;
          }
          break ;
        case Z : 
          if (x.getDenominator()==1) {
            result = new TFraction[] { x } ;
          }
          break ;
        default : 
          result = new TFraction[] { x } ;
          break ;
      }
    }
  }

  /*
   * builds one side of the equation as a sum of bracket terms
   *
   * @param depth  maximum nesting depth of the inner brackets
   */
  protected BTerm gen(int depth)
  {
    int termCount ;
    int maxDepth ;
    // termCount is numOfSubTerms.getB1() plus a rounded random share of numOfSubTerms.getRange().
    termCount = (int)(numOfSubTerms.getB1()+Math.round(Math.random()*numOfSubTerms.getRange())) ;
    Object[] sum = new Object[termCount] ;
    maxDepth = 0 ;
    for (int i=0;i<termCount;i++) {
      BTerm bt = new BTerm() ;
      bt.random(depth) ;
      // The root's depth is the deepest child plus one, and genSolutionOO runs one
      // bracket-elimination row per level; if every child has depth 0, the root has depth 1 and
      // there is a single step.
      maxDepth = Math.max(maxDepth,bt.getDepth()) ;
      sum[i] = bt ;
    }
    // Because the factor is ONE, toOOMath with braces=false prints the root's sum without outer
    // brackets.
    return new BTerm(TFraction.ONE,sum,maxDepth+1,BTerm.BRACKET_1) ;
  }

  /* 
   * @see interface Equation
   */
  public String genExerciseOO()
  {
    String ooStr="" ; 
    ooStr+="alignl{ ";
    ooStr+=setG+" `=` " ;
    // gen has already resolved MIXED, so the default branch is reached only by R.
    switch(currCd) {
      case N : ooStr+=" setN ";break ;
      case Z : ooStr+=" setZ ";break ;
      case Q : ooStr+=" setQ ";break ;
      default : ooStr+=" setR ";break ;
    }
    ooStr+="} newline alignl{";
    // The first argument is true so no leading plus sign is written; braces=false hides the root's
    // brackets.
    ooStr+=lhs.toOOMath(true,false) ;
    ooStr+=" `=` " ;
    ooStr+=rhs.toOOMath(true,false) ;
    ooStr+="}" ;
    return ooStr ;
  }

  /* 
   * @see interface Equation
   */
  public String genResultOO() 
  {
    String ooStr="" ;
    ooStr+=setL+" `=` " ;
    // Empty result, whether from a contradiction or from the codomain filter, prints the empty
    // set; otherwise a singleton holding x.
    if (result.length==0) {
      ooStr+=" emptyset " ;
    }
    else {
      ooStr+=" left lbrace "+x.toOOMath()+" right rbrace " ;
    }
    return ooStr ;
  }

  /* 
   * @see interface Equation
   */
  public String genSolutionOO()
  {
    // Builds a matrix of rows separated by ##; each row holds four # cells: left side
    // (right-aligned), "=", right side, and a note naming the step that leads to the next row.
    String ooStr = 
    "alignl{ matrix{ alignr{ ";
    TFraction vL,vR,cL,cR,fn,fd ;
    int maxDepth = Math.max(lhs.getDepth(),rhs.getDepth()) ;
    ooStr+=lhs.toOOMath(true,false) ;
    ooStr+=" } # {}={} # alignl{ " ;
    ooStr+=rhs.toOOMath(true,false) ;
    ooStr+="} # alignl{ " ;
    BTerm currLhs = lhs ;
    BTerm currRhs = rhs ;
    // One pass per bracket level: passes before the last use strTemplate07 for inner brackets, and
    // the last uses strTemplate02. With maxDepth 2 the notes read inner, then outer. Each pass
    // removes one level from both sides.
    for (int j=0;j<maxDepth;j++) {
      ooStr+=" left lline ~ \"" ;
      if (j==maxDepth-1) {
        ooStr += strTemplate02 ;
      }
      else {
        ooStr += strTemplate07 ;
      }
      ooStr += "\" right none " ;
      ooStr += "} ## alignr{ " ;
      currLhs = currLhs.eliminateBrackets() ;
      ooStr += currLhs.toOOMath(true,false) ;
      ooStr+=" } # {}={} # alignl{ " ;
      currRhs = currRhs.eliminateBrackets() ;
      ooStr += currRhs.toOOMath(true,false) ;
      ooStr += "} # alignl{ " ;
    }
    // Recomputed from the original lhs and rhs exactly as in gen, so fd and fn match the values
    // that decided x and result.
    vL = lhs.sumVC() ;
    cL = lhs.sumC() ;
    vR = rhs.sumVC() ;
    cR = rhs.sumC() ;
    fn = cR.arithmetic('-',cL) ;
    fd = vL.arithmetic('-',vR) ;
    // no solution or unique solution
    // check whether arithmetic operations are necessary at all, 
    // i.e. are there constant terms in the sums and
    // does the weighted difference of the variable terms remain to be 1
    if (2<currLhs.getSum().length || 2<currRhs.getSum().length) {
      ooStr += " left lline ~ \"" ;
      ooStr += strTemplate01 ;
      ooStr += "\" right none " ;
      ooStr += "} ## alignr{ " ;
      ooStr+= BaseModule.polynomToOO(new TFraction[] {vL,cL}) ;
      ooStr+=" } # {}={} # alignl{ " ;
      ooStr+= BaseModule.polynomToOO(new TFraction[] {vR,cR}) ;
      ooStr+=" } # alignl{ " ;
    }
    // Skipped when cL and vR are both zero, since the row already has the form fd·x = fn.
    // Otherwise the note subtracts vR·x and cL; for example cL=2 and vR=−3 give " + 3x - 2", and
    // the next row shows fd·x = fn.
    if (!(cL.doubleValue()==0 && vR.doubleValue()==0)) {
      ooStr += " left lline ~ " ;
      ooStr += ((vR.doubleValue()!=0)
        ? ((vR.doubleValue()<0)
          ? " + "
          : "")+BaseModule.polynomToOO(new TFraction[] {vR.arithmetic('*',-1),TFraction.ZERO})
        : "")+((cL.doubleValue()!=0)
          ? (cL.doubleValue()<0) 
            ? " + "+cL.arithmetic('*',-1).toOOMath()
            : " - "+cL.toOOMath()
          : "")
        ;
      ooStr += " right none " ;
      ooStr += "} ## alignr{ " ;
      ooStr += BaseModule.polynomToOO(new TFraction[] {fd,TFraction.ZERO}) ;
      ooStr+=" } # {}={} # alignl{ " ;
      ooStr += fn.toOOMath() ;
      ooStr += " } # alignl{ " ;
    }
    // fd zero closes with a contradiction mark. fd equal to 1 needs no division, because the last
    // row already reads x = fn. Any other fd adds a division row, with a negative divisor in
    // parentheses: fd=−5 shows "div ( -5 )" and then x = −6/5.
    if (fd.doubleValue()==0) {
      ooStr += " %Widerspruch } " ;
    }
    else if (fd.doubleValue()!=1) {
      ooStr += " left lline ~ div " ;
      ooStr += ((fd.doubleValue()<0) ? " left( " : "")+fd.toOOMath() + ((fd.doubleValue()<0) ? " right) " : "") ;
      ooStr += " right none " ;
      ooStr += "} ## alignr{ x" ;
      ooStr += " } # {}={} # alignl{ " ;
      ooStr += x.toOOMath() ;
      ooStr += "} # alignl{} " ;
    }
    else {
      ooStr += "} " ;
    }
    // Closes the matrix and appends the result set. If the codomain rejected x, this line shows
    // the empty set even though the rows above show a value for x.
    ooStr += "}} newline alignl{ " ;
    ooStr += genResultOO() ;
    ooStr += " }" ;
    return ooStr ;
  }

  /* 
   * @see interface Equation
   */
  public void restart(BaseModule env)
  {
    String rangeText ;
    String val ;

    // Each range parameter has the form "b1;b2": indexOf>0 needs at least one character before the
    // semicolon, and a missing, malformed or non-numeric value falls back to −5..+5. Example:
    // "-3;7" gives Range(−3,7).
    aRange = new Range(-5,+5) ;
    val = env.getParameter("A_RANGE") ;
    if (val!=null) {
      rangeText = val ;
      if (rangeText.indexOf(";")>0) {
        try {
          int b1 = Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";"))) ;
          int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1)) ;
          aRange = new Range(b1,b2) ;
        }
        catch (NumberFormatException nfe) {
          aRange = new Range(-5,+5) ;
        }
      }
      else {
        aRange = new Range(-5,+5) ;
      }
    }
    else {
      aRange = new Range(-5,+5) ;
    }

    cRange = new Range(-5,+5) ;
    val = env.getParameter("C_RANGE") ;
    if (val!=null) {
      rangeText = val ;
      if (rangeText.indexOf(";")>0) {
        try {
          int b1 = Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";"))) ;
          int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1)) ;
          cRange = new Range(b1,b2) ;
        }
        catch (NumberFormatException nfe) {
          cRange = new Range(-5,+5) ;
        }
      }
      else {
        cRange = new Range(-5,+5) ;
      }
    }
    else {
      cRange = new Range(-5,+5) ;
    }

    val = env.getParameter("SET_G") ;
    if (val!=null) {
      setG = val ;
    }
    else {
      setG = "G" ;
    }
    
    val = env.getParameter("SET_L") ;
    if (val!=null) {
      setL= val ;
    }
    else {
     setL= "L" ;
    }
    
    // Only the exact value "MIXED" gives MIXED; otherwise only the first character counts: N, Q
    // and Z map to their sets and anything else maps to R. The value must be non-empty, because
    // charAt(0) is read.
    val = env.getParameter("CODOMAIN") ;
    if (val!=null) {
      if (val.equals("MIXED") ) {
        cd = MIXED ;
      }
      else {
        switch (val.charAt(0)) {
          case 'N' : cd = N ;break ;
          case 'Q' : cd = Q ;break ;
          case 'Z' : cd = Z ;break ;
          default : cd = R ;break ;
        }
      }
    }
    else  {
      cd = R ;
    }

    // Only the exact strings BRACE_DEPTH_1 and BRACE_DEPTH_2 fix the depth; any other value, and
    // an absent one, gives MIXED.
    val = env.getParameter("NESTED_BRACES") ;  
    if (val!=null) {
      if (val.equals("BRACE_DEPTH_1")) {
        braceDepth = 1 ;
      }
      else  if (val.equals("BRACE_DEPTH_2")) {
        braceDepth = 2 ;
      }
      else {
        braceDepth = MIXED ;
      }
    }
    else {
      braceDepth = MIXED ;
    }

    val = env.getParameter("DISPLAY_FP") ;  
    if (val!=null) {
      fraqOrDec = val.equals("YES") ;
    }
    else {
      fraqOrDec = false ;
    }

    // Matched case-sensitively against "YES"; when the parameter is absent the flag stays true.
    val = env.getParameter("ELIMINATE_FRACTIONS") ;
    if (val!=null) {
      elimFrac = val.equals("YES") ;
    }
    else {
      elimFrac = true ;
    }

    val = env.getParameter("PRECISION") ;
    if (val!=null) {
      try {
        precision = Integer.parseInt(val) ; 
      }
      catch (NumberFormatException nfe) {
        precision = -1 ;
      }
    }
    else {
      precision = -1 ;
    }

    val = env.getParameter("MAX_DENOMINATOR") ;
    if (val!=null) {
      try {
        maxDenominator = Integer.parseInt(val) ; 
      }
      catch (NumberFormatException nfe) {
        maxDenominator = 4 ;
      }
    }
    else {
      maxDenominator = 4 ;
    }

    // Every branch below assigns numOfSubTerms, so when NUM_OF_TERMS is absent or malformed it
    // ends up as 2..2, not 1..1.
    numOfSubTerms = new Range(1,1) ;
    val = env.getParameter("NUM_OF_TERMS") ;
    if (val!=null) {
      rangeText = val ;
      if (rangeText.indexOf(";")>0) {
        try {
          int b1 = Integer.parseInt(rangeText.substring(0,rangeText.indexOf(";"))) ;
          int b2 = Integer.parseInt(rangeText.substring(rangeText.indexOf(";")+1)) ;
          numOfSubTerms = new Range(b1,b2) ;
        }
        catch (NumberFormatException nfe) {
          numOfSubTerms = new Range(2,2) ;
        }
      }
      else {
        numOfSubTerms = new Range(2,2) ;
      }
    }
    else {
      numOfSubTerms = new Range(2,2) ;
    }
  }

  /* 
   * @see interface Equation
   */
  public TFraction[] result()
  {
    return result ;
  }

  /* 
   * @see interface Equation
   */
  public void setCodomain(int cd)  
  {
    // restart overwrites cd, so a call here sticks only if made after restart; it takes effect at
    // the next gen.
    this.cd = cd ;
  }

  /**
   * A factor times a bracketed sum whose elements are ATerm or nested BTerm objects. Depth 0 means
   * the sum holds only ATerms in round brackets; terms with depth above 0 use square brackets and
   * hold one ATerm and one shallower BTerm.
   */
  class BTerm
  {
    public static final String BRACKET_1 = "()" ;
    public static final String BRACKET_2 = "[]" ;
    TFraction factor ;
    Object[] sum ;
    int depth ;
    String brackets ;

    public BTerm()
    {
    }

    /*
     * @param s  factor in front of the brackets
     * @param d  nesting depth
     */
    public BTerm(TFraction s,Object[] sum,int d, String brackets)
    {
      factor = s ;
      this.sum = sum ;
      depth = d ;
      this.brackets = brackets ;
    }

    /*
     * fills this term with random content
     *
     * @param depth  maximum nesting depth
     */
    public void random(int depth)
    {
      int rolled ;
      // A zero factor, or a zero coefficient below, is replaced by ONE so that no term vanishes
      // from the sum.
      factor = TFraction.random(maxDenominator,aRange.getB1(),aRange.getB2(),fraqOrDec,precision) ;
      if (factor.doubleValue()==0) {
        factor = TFraction.ONE ;
      }
      // rolled lies between 0 and depth. A roll of 0 builds an innermost round bracket; any higher
      // roll builds a square bracket that nests a BTerm generated with rolled−1.
      rolled = (int)Math.round(Math.random()*depth) ;
      if (rolled==0) {
        // sum = aTerm + aTerm
        brackets = BRACKET_1 ;
        this.depth = 0 ;
        sum = new Object[2] ;
        boolean vFirst = Math.random()<0.5 ; // decides which of the two terms carries x
        TFraction coefficient ;
        coefficient = TFraction.random(maxDenominator,cRange.getB1(),cRange.getB2(),fraqOrDec,precision) ;
        if (coefficient.doubleValue()==0) {
          coefficient = TFraction.ONE ;
        }
        sum[0] = new ATerm(coefficient,vFirst) ;
        coefficient = TFraction.random(maxDenominator,cRange.getB1(),cRange.getB2(),fraqOrDec,precision) ;
        if (coefficient.doubleValue()==0) {
          coefficient = TFraction.ONE ;
        }
        // Passing !vFirst means exactly one of the two summands carries x.
        sum[1] = new ATerm(coefficient,!vFirst) ;
      }
      else {
        // sum = aTerm + BTerm
        brackets = BRACKET_2 ;
        this.depth = rolled ;
        sum = new Object[2] ;
        // The ATerm beside the nested bracket is randomly an x term or a constant, and bt1
        // randomly decides whether the bracket comes first.
        boolean isVar = Math.random()<0.5 ;
        boolean bt1 = Math.random()<0.5 ;
        TFraction coefficient ;
        BTerm bt = new BTerm() ;
        bt.random(rolled-1) ;
        coefficient = TFraction.random(maxDenominator,cRange.getB1(),cRange.getB2(),fraqOrDec,precision) ;
        if (coefficient.doubleValue()==0) {
          coefficient = TFraction.ONE ;
        }
        ATerm at = new ATerm(coefficient,isVar) ;
        if (bt1) {
          sum[0] = bt ;
          sum[1] = at ;
        }
        else {
          sum[0] = at ;
          sum[1] = bt ;
        }
      }
    }

    public int getDepth()
    {
      return depth ;
    }

    public TFraction getFactor()
    {
      return factor ;
    }

    public Object[] getSum()
    {
      return sum ;
    }

    /* 
     * resolves the innermost brackets, multiplying their 
     * terms by the factor in front of them
     *
     * @return the term with one level of brackets less
     */
    public BTerm eliminateBrackets()
    {
      // Only children of depth 0 are expanded, each of their ATerms multiplied by that child's
      // factor; deeper BTerm children recurse, and ATerms are copied. The result keeps this term's
      // own factor and brackets, with depth reduced by one. Example: the child 3(2x−1) becomes the
      // summands 6x and −3.
      Vector sumTmp = new Vector() ;
      Object s ;
      for (int i=0;i<sum.length;i++) {
        s = sum[i] ;
        if (s instanceof BTerm) {
          if (((BTerm)s).getDepth()==0) {
            TFraction aSub = ((BTerm)s).getFactor() ;
            Object[] sumSub = ((BTerm)s).getSum() ; 
            for (int j=0;j<sumSub.length;j++) {
              // The cast relies on depth-0 terms holding only ATerms, which is how random builds
              // them.
              sumTmp.add(new ATerm(((ATerm)sumSub[j]).getCoefficient().arithmetic('*',aSub),((ATerm)sumSub[j]).varTerm())) ;
            }
          }
          else {
            sumTmp.add(((BTerm)s).eliminateBrackets()) ;
          }
        }
        else {
          sumTmp.add(s) ;
        }
      }
      Object[] reduced = new Object[sumTmp.size()] ;
      for (int i=0;i<reduced.length;i++) {
        reduced[i] = sumTmp.elementAt(i) ;
      }
      return new BTerm(factor,reduced,depth-1,brackets) ;
    }

    /* 
     * @return sum of the coefficients of the variable terms
     */
    public TFraction sumVC()
    {
      // Nested BTerms return a total already scaled by their own factor; this term's factor is
      // applied last. Example: 2[x+3(4x+1)] gives (1+12)·2 = 26.
      TFraction r = TFraction.ZERO ;
      Object s ;
      for (int i=0;i<sum.length;i++) {
        s = sum[i] ;
        if (s instanceof ATerm) {
          if (((ATerm)s).varTerm()) {
            r = r.arithmetic('+',((ATerm)s).getCoefficient()) ;
          }
        }
        else if (s instanceof BTerm) {
          r = r.arithmetic('+',((BTerm)s).sumVC()) ;
        }
      }
      return r.arithmetic('*',factor) ;
    }

    /* 
     * @return sum of the constant terms
     */
    public TFraction sumC()
    {
      // Mirrors sumVC for constants: 2[x+3(4x+1)] gives (0+3)·2 = 6.
      TFraction r = TFraction.ZERO ;
      Object s ;
      for (int i=0;i<sum.length;i++) {
        s = sum[i] ;
        if (s instanceof ATerm) {
          if (!((ATerm)s).varTerm()) {
            r = r.arithmetic('+',((ATerm)s).getCoefficient()) ;
          }
        }
        else if (s instanceof BTerm) {
          r = r.arithmetic('+',((BTerm)s).sumC()) ;
        }
      }
      return r.arithmetic('*',factor) ;
    }

    /*
     * @param first   term is the first one of a sum
     * @param braces  show the brackets even if the factor is 1
     */
    public String toOOMath(boolean first,boolean braces) 
    {
      String ooStr="" ;
      // Brackets are written when asked for or when the factor is not 1. Nested BTerms are always
      // called with braces=true, so only a root whose factor is 1 is printed bare.
      if (braces || factor.doubleValue()!=1) {
        // " + " is added only between terms and only for a non-negative factor; a negative factor
        // brings its own sign, either as " - " for −1 or through factor.toOOMath().
        if (!first && 0.0<=factor.doubleValue()) {  
            ooStr+=" + " ;
        }
        if (factor.doubleValue()==-1) {
          ooStr+=" - " ;
        }
        else if (factor.doubleValue()!=1) {
          ooStr+=factor.toOOMath() ;
        }
        ooStr+=" left "+brackets.charAt(0) ;
        for (int i=0;i<sum.length;i++) {
          Object s = sum[i] ;
          if (s instanceof ATerm) {
            ooStr+=((ATerm)s).toOOMath(i==0) ;
          }
          else if (s instanceof BTerm) {
              ooStr+=((BTerm)s).toOOMath(i==0,true) ;
          }
        }
        ooStr+=" right "+brackets.charAt(1) ;
      }
      else {
        // Without brackets the summands are written inline, each of them deciding its own sign.
        if (!first) {  
          ooStr+=" + " ;
        }
        for (int i=0;i<sum.length;i++) {
          Object s = sum[i] ;
          if (s instanceof ATerm) {
              ooStr+=((ATerm)s).toOOMath(i==0) ;
          }
          else if (s instanceof BTerm) {
              ooStr+=((BTerm)s).toOOMath(i==0,true) ;
          }
        }
      }
      return ooStr ;
    }

    public String toString() 
    {
      // Plain-text form: it writes the bracket characters and the summands, but not the factor.
      String ooStr="" ;
        ooStr+=brackets.charAt(0) ;
        for (int i=0;i<sum.length;i++) {
          Object s = sum[i] ;
          if (s instanceof ATerm) {
            ooStr+=((ATerm)s).toString() ;
          }
          else if (s instanceof BTerm) {
            ooStr+=((BTerm)s).toString() ;
          }
        }
        ooStr+=brackets.charAt(1) ;
      return ooStr ;
    }

  }

  /**
   * A single summand: the coefficient times x when varFlag is set, otherwise a constant.
   */
  class ATerm
  {
    TFraction coefficient ;
    boolean varFlag ;

    /*
     * @param coefficient  
     * @param varFlag  term contains the variable x
     */
    public ATerm(TFraction coefficient,boolean varFlag)
    {
      this.coefficient = coefficient ;
      this.varFlag= varFlag ;
    }

    public TFraction getCoefficient()
    {
      return coefficient ;
    }

    public boolean varTerm()
    {
      return varFlag ;
    }

    /*
     * @param first  term is the first one of a sum
     */
    public String toOOMath(boolean first) 
    {
      String ooStr="" ;
      // The plus sign is written only for a non-first, non-negative coefficient; negative
      // coefficients print their own minus.
      if (!first && 0.0<=coefficient.doubleValue()) {
        ooStr+=" + " ;
      }
      // The x term is written as x for 1, −x for −1, "n x" for integers, and otherwise as a
      // stacked fraction with x in the numerator. The sign comes from doubleValue and the
      // numerator from Math.abs: −3/4 gives " -{{alignc{3 x }} over {alignc{ 4 }}}".
      if (varFlag) {
        if (coefficient.doubleValue()==1) {
          ooStr+=" x " ;
        }
        else if (coefficient.doubleValue()==-1) {
          ooStr+=" -x " ;
        }
        else if (coefficient.getDenominator()==1) {
          ooStr+=coefficient.toOOMath()+" x " ;
        }
        else {
          if (coefficient.doubleValue()<0) {
            ooStr+=" -" ;
          }
          ooStr+="{{alignc{"+Math.abs(coefficient.getNumerator())+" x }} over {alignc{ "+coefficient.getDenominator()+" }}}" ;
        }
      }
      else {
        ooStr+=coefficient.toOOMath() ;
      }
      return ooStr ;
    }

    public String toString() 
    {
      String ooStr="" ;
      // Every term starts with " + ", even the first one or a negative one; a fraction is written
      // inline as "(3 x)/(4)".
      ooStr+=" + " ;
      if (varFlag) {
        if (coefficient.doubleValue()==1) {
          ooStr+=" x " ;
        }
        else if (coefficient.doubleValue()==-1) {
          ooStr+=" -x " ;
        }
        else if (coefficient.getDenominator()==1) {
          ooStr+=coefficient.toOOMath()+" x " ;
        }
        else {
          if (coefficient.doubleValue()<0) {
            ooStr+=" -" ;
          }
          ooStr+="("+Math.abs(coefficient.getNumerator())+" x)/("+coefficient.getDenominator()+")" ;
        }
      }
      else {
        ooStr+=coefficient.toString() ;
      }
      return ooStr ;
    }

  }

}
