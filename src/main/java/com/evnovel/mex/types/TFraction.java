/*
 * Represents a number either as an exact long numerator/denominator pair or, when isFrac is false,
 * as a plain double, and does arithmetic, powers and roots on it. Each operation works exactly on
 * the pair when it can and falls back to double math otherwise. Results pass through cancelDown,
 * or through makeItReal, which moves a fraction onto a power-of-ten denominator when the double
 * view is on. The precision and showAsDouble settings travel from operands to results and steer
 * toString and toOOMath. Static random methods build fractions in a range, and equality, ordering
 * and hashing all compare doubleValue.
 */
package com.evnovel.mex.types;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.parser.FractionParser;
import com.evnovel.mex.parser.ParserException;
import com.evnovel.mex.parser.ParserString;

import java.text.DecimalFormatSymbols;

/* Fraction
 *
 */
public class TFraction implements Comparable, ToDoubleValue {

  /**
   * Built with the long constructor, so both are exact fractions with denominator 1 and precision
   * -1.
   */
  public static final TFraction ZERO = new TFraction(0);
  public static final TFraction ONE  = new TFraction(1);
  /**
   * Operator codes matched by the arithmetic switches; any other char makes the three-argument
   * arithmetic return null.
   */
  public static final char ADD = '+';
  public static final char SUB = '-';
  public static final char DIV = '/';
  public static final char MUL = '*';
  /**
   * A slash after position 0 splits the text into a long numerator and denominator, so " 3 / 4 "
   * gives 3/4 unreduced. Without a slash, a whole number gives n/1 and anything else is read as a
   * double with a comma taken as the decimal point, so "2,5" gives the double 2.5. Precision stays
   * at the field default of -1.
   */
  public TFraction(String fracS) throws NumberFormatException,
                                        ArithmeticException {
    fracS = fracS.trim();
    int fracP;
    if(0 < (fracP = fracS.indexOf('/'))){
      String fs1 = fracS.substring(0, fracP).trim();
      String fs2 = fracS.substring(fracP+1).trim();
      numerator = Long.parseLong(fs1);
      denominator = Long.parseLong(fs2);
      if(0 == denominator){ throw new ArithmeticException("/ by zero"); }
      isFrac = true;
    } else {
      try {
        numerator = Long.parseLong(fracS); denominator = 1; isFrac = true;
      } catch(NumberFormatException _nfe) {
        value = Double.parseDouble(fracS.replace(',','.')); isFrac = false;
      }
    }
    showAsDouble = false;
  }
  public TFraction(double value) {
    this.value = value; isFrac = false;
    showAsDouble = false;
  }
  public TFraction(long numerator) {
    this(numerator, 1L, false, -1);
  }
  public TFraction(long numerator, boolean dfp, int precision) {
    this(numerator, 1L, dfp, precision);
  }
  public TFraction(long numerator, long denominator) {
    this(numerator, denominator, false, -1);
  }
  /**
   * Rejects a zero denominator and moves a negative denominator's sign to the numerator, so (3,
   * -4) becomes -3/4. With dfp the pair is rewritten by makeItReal; that helper builds its
   * fraction with dfp false, so this does not recurse.
   */
  public TFraction(
    long numerator, long denominator, boolean dfp, int precision
  ) {
    this.precision = precision;
    if(0 == denominator){ throw new ArithmeticException("/ by zero"); }
    this.numerator = numerator;
    this.denominator = 0 == numerator? 1 : denominator;
    if(denominator < 0) {
      this.numerator *= -1;
      this.denominator *= -1;
    }
    isFrac = true;
    showAsDouble = dfp;
    if(dfp && isFrac){
      TFraction f = makeItReal(this.numerator, this.denominator, precision);
      this.numerator = f.getNumerator();
      this.denominator = f.getDenominator();
    }
  }
  public void setPrecision(int precision){
    this.precision = precision;
  }
  public int getPrecision(){
    return precision;
  }

  /* sqrt */
  public TFraction sqrt() {
    TFraction res = null;
    if(isFrac) {
      long n = this.getNumerator();
      long d = this.getDenominator();
      double nr = Math.sqrt(n), dr = Math.sqrt(d);
      if(nr == (long)nr && dr == (long)dr) {
        res = new TFraction((long)nr, (long)dr);
      } else {
        res = new TFraction(Math.sqrt((double)n / d));
      }
    } else {
      res = new TFraction(Math.sqrt(doubleValue()));
    }
    if(showAsDouble && res.isFrac) {
      res = makeItReal(res.getNumerator(), res.getDenominator(), precision);
    }
    res.setPrecision(precision);
    res.setDoubleView(showAsDouble);
    return res;
  }
  /* root(x) */
  public TFraction root(int x){
    TFraction res = null;
    if(isFrac) {
      long n = this.getNumerator();
      long d = this.getDenominator();
      double nr = Math.pow(Math.abs(n), 1.0/x) * Math.signum(n);
      double dr = Math.pow(Math.abs(d), 1.0/x) * Math.signum(d);
      if(Math.pow(Math.round(nr), x) == n && Math.pow(Math.round(dr), x) == d) {
        res = new TFraction(Math.round(nr), Math.round(dr));
      } else {
        res = new TFraction(
          Math.pow(Math.abs(doubleValue()), 1.0/x) * Math.signum(doubleValue())
        );
      }
    } else {
      res = new TFraction(
        Math.pow(Math.abs(doubleValue()), 1.0/x) * Math.signum(doubleValue())
      );
    }
    if(showAsDouble && res.isFrac) {
      res = makeItReal(res.getNumerator(), res.getDenominator(), precision);
    }
    res.setPrecision(precision);
    res.setDoubleView(showAsDouble);
    return res;
  }
  /* pow(n) */
  public TFraction pow(int n){
    TFraction res;
    if(isFrac){
      res = n < 0 ? new TFraction((long)Math.pow(denominator, -n),
                                  (long)Math.pow(numerator, -n))
                  : new TFraction((long)Math.pow(numerator, n),
                                  (long)Math.pow(denominator, n));
    } else {
      res = new TFraction(Math.pow(value, n));
    }
    if(showAsDouble && res.isFrac) {
      res = makeItReal(res.getNumerator(), res.getDenominator(), precision);
    }
    res.setPrecision(precision);
    res.setDoubleView(showAsDouble);
    return res;
  }
  /* arithmetic */
  TFraction arithmetic(char op, final long num, final long denom){
    TFraction res;
    if(isFrac){
      switch(op){
      case ADD:{ // '+' :
        if(0 == numerator){ res = new TFraction(num, denom);
        } else if(0 == num){ res = new TFraction(numerator, denominator);
        } else {
          // Example: 1/6 + 1/4 gives lcm 12 and numerators 2 and 3, so 5/12.
          long lcm  = MathUtil.lcm(denominator, denom);
          long d = 0 == denominator? 0: lcm / denominator;
          long n1 = numerator * d;
          d = lcm / denom;
          long n2 = num * d;
          res = new TFraction(n1+n2, lcm).cancelDown();
        }
        break;
      }
      case SUB:{ // '-' :
        if(0 == numerator){ res = new TFraction(-1*num, denom);
        } else if(0 == num){ res = new TFraction(numerator, denominator);
        } else {
          long lcm = MathUtil.lcm(denominator, denom);
          long d = lcm / denominator; long n1 = numerator * d;
          d = lcm / denom; long n2 = num * d;
          res = new TFraction(n1 - n2, lcm).cancelDown();
        }
        break;
      }
      case MUL:{ // '*' :
        if(0 == numerator || 0 == num){ res = new TFraction(0);                  
        } else {
          // a/b * c/d == (a*c) / (b*d) 
          long n = numerator * num;
          long d = denominator * denom;
          if(0 > d){
            n *= -1; d *= -1;
          }
          res = new TFraction(n, d).cancelDown();
        }
        break;
      }
        case DIV:{ // '/' :
        // Only the exact branch throws here; the double branch below divides in double and yields
        // an infinite or NaN value instead.
        if(0 == num){ throw new ArithmeticException("/ by zero"); }
        if(0 == numerator){ res = new TFraction(0);
        } else {
          long n = numerator * denom;
          long d = denominator * num;
          if(0 > d){ n *= -1; d *= -1; }
          res = new TFraction(n, d).cancelDown();
        }
        break;
      }
      default: {
        res = null;
      }
      }
    } else {
      switch(op){
      case ADD:{ res = new TFraction(value + ((double)num/denom)); break;}
      case SUB:{ res = new TFraction(value - ((double)num/denom)); break;}
      case MUL:{ res = new TFraction(value * ((double)num/denom)); break;}
      case DIV:{ res = new TFraction(value / ((double)num/denom)); break;}
      default: {res = null;}
      }
    }
    return res;
  }
  /* arithmetic */
  public TFraction arithmetic(char op, TFraction f){
    TFraction res = null;
    if(f.isFrac){
      res = arithmetic(op, f.getNumerator(), f.getDenominator());
    } else { // double
      switch(op){
      case ADD:{ res = new TFraction(doubleValue() + f.doubleValue()); break;}
      case SUB:{ res = new TFraction(doubleValue() - f.doubleValue()); break;}
      case MUL:{ res = new TFraction(doubleValue() * f.doubleValue()); break;}
      case DIV:{ res = new TFraction(doubleValue() / f.doubleValue()); break;}
      default: { }
      }
    }
    int pNew;
    // The result keeps the smaller of two set precisions, or whichever one is set, so 3 and 1 give
    // 1 and 2 and -1 give 2. The double view is on when either operand has it.
    if(0 <= precision && 0 <= f.precision){
      pNew = Math.min(precision, f.precision);
    } else if(precision < 0) {
      pNew = f.precision;
    } else {
      pNew = precision;
    }
    if(null != res){
      boolean dfp = showAsDouble || f.showAsDouble;
      if(dfp && res.isFrac) {
        res = makeItReal(res.getNumerator(), res.getDenominator(), pNew);
      }
      res.setPrecision(pNew);
      res.setDoubleView(dfp);
    }
    return res;
  }
  /* arithmetic with a whole number, keeps the precision */
  public TFraction arithmetic(char op, long n){
    return arithmetic(op, n, true);
  }
  /* arithmetic with a whole number;
   * sp: take over the precision (otherwise none) */
  public TFraction arithmetic(char op, long n, boolean sp){
    TFraction res = arithmetic(op, n, 1L);
    if(showAsDouble && res.isFrac) {
      res = makeItReal(res.getNumerator(), res.getDenominator(), sp? precision: -1);
    }
    if(sp){ res.setPrecision(precision); }
    res.setDoubleView(showAsDouble);
    return res;
  }
  /* reduktion */
  public TFraction cancelDown(){
    TFraction res;
    if(isFrac){
      long n = numerator, d = denominator;
      long gcd = MathUtil.gcd(n, d);
      if(0 == gcd){ gcd = 1; }
      res = new TFraction(n/gcd, d/gcd);
    } else {
      res = (TFraction)clone();
    }
    if(showAsDouble && res.isFrac) {
      res = makeItReal(res.getNumerator(), res.getDenominator(), precision);
    }
    res.setPrecision(precision);
    res.setDoubleView(showAsDouble);
    return res;
  }
  /**
   * Rebuilds the value through the constructors rather than Object.clone, then copies precision
   * and view.
   */
  public Object clone(){
    TFraction c;
    if(isFrac){ c = new TFraction(numerator, denominator); }
    else { c = new TFraction(value); }
    c.setPrecision(precision);
    c.setDoubleView(showAsDouble);
    return c;
  }
  /**
   * A double view or double value prints the number rounded to the precision, with a trailing .0
   * removed so 3.0 prints as 3. An exact view prints the numerator alone for a whole number or
   * zero, else numerator/denominator such as -3/4.
   */
  public String toString() {
    String text;
    if(isFrac) {
      if(showAsDouble) {
        text = String.valueOf(MathUtil.round(doubleValue(), precision));
        if(text.endsWith(".0")){ text = text.substring(0, text.length()-2); }
        text.replace('.', ',');
      } else {
        if(0 == denominator){ String s = "NaN"; }
        text  = numerator + ((1==denominator || 0==numerator)? "" :"/"+denominator);
      }
    } else {
      text = String.valueOf(MathUtil.round(value, precision));
        if(text.endsWith(".0")){ text = text.substring(0, text.length()-2); }
        text.replace('.', ',');
    }
    return text;
  }
  public void setDoubleView(boolean b) {
    this.showAsDouble = b;
  }

  /**
   * Same cases as toString, but as formula markup. A fraction is written with over and its sign
   * put in front, so -3/4 becomes -{{alignc{3}} over {alignc{4}}}. A zero denominator gives an
   * italic NaN.
   */
  public String toOOMath(){
    if(isFrac) {
      if(showAsDouble) {
        return MathUtil.toString(MathUtil.round(doubleValue(), precision));
      } else {
        if(0 == denominator){ return " nitalic {NaN} "; }
        else if(1==denominator || 0==numerator){ return numerator+""; }
        else { return
          (numerator < 0 ? "-" : "") +
          "{{alignc{" + Math.abs(numerator) + "}} over " +
          "{alignc{" + denominator + "}}}";
        }
      }
    } else {
      return MathUtil.toString(MathUtil.round(value, precision));
    }
  }

  /**
   * Numerator and denominator are each drawn from start to start+range; a zero numerator becomes 1
   * and the denominator is at least 2. The pair is not reduced.
   */
  public static TFraction random(boolean realF, int start, int range){
    long n = start + Math.round(range    * Math.random());
    long d = start + Math.round(range    * Math.random());
    if(0 == n){ n=1;}
    if(2>d){ d=2; }
    if(realF){ while (n<d && 0==(n % d)){ d++; } }
    if(0>n && 0>d){ n *= -1.0; }
    return new TFraction(n, d);
  }
  public static TFraction random(int maxDenominator, double min, double max){
    return random(maxDenominator, 1, min, max, true);
  }
  public static TFraction random(int maxDenominator,
                                 int denominatorPitch,
                                 double min, double max){
    return random(maxDenominator, denominatorPitch, min, max, true);
  }
  public static TFraction random(int maxDenominator,
                                 double min, double max,
                                 boolean realFrac){
    return random(maxDenominator, 1, min, max, realFrac);
  }
  /** Generiere random-Bruch mit Nenner d als Vielfaches von denominatorPitch
   *  (höchstens maxDenominator); bei denominatorPitch != 1 teilerfremder Zähler
   * */
  public static TFraction random(int maxDenominator,
                                 int denominatorPitch,
                                 double min, double max,
                                 boolean realFrac){
    // d is drawn from 1 to maxDenominator and rounded down to a multiple of denominatorPitch,
    // falling back to 1 if that gives 0; maxDenominator 12, pitch 4 and a draw of 7 give d = 4.
    long d = Math.max(Math.round(maxDenominator*Math.random()), 1);
    d = (d/denominatorPitch)*denominatorPitch;
    if(0 == d){ d=1; } // 0/1
    // n lies between about min*d and max*d, so n/d falls in [min, max]; with min 0, max 2 and d =
    // 4, n runs from 0 to 8.
    long range = Math.round((max-min)*d);
    long n = Math.round(Math.random() * range + (min*d));
    // For a pitch other than 1, |n| is lowered until it shares no factor with d, so 6 with d = 4
    // becomes 5. The sign is restored afterwards.
    if(denominatorPitch != 1 && 0 != n){
      int s = n < 0? -1 : 1;
      n = Math.abs(n);
      while(1!=MathUtil.gcd(n, d)){ n--; }
      n *= s;
    }
    return realFrac? (new TFraction(n, d)).cancelDown(): new TFraction(n, d);
  }
  public static TFraction randomR(int maxDenominator,
                                 double min, double max,
                                 int precision,
                                 boolean dfp
  ){
    long d = Math.max(Math.round(maxDenominator*Math.random()), 1);
    if(0 == d){ d=1; } // 0/1
    long range = Math.round((max-min)*d);
    long n = Math.round(Math.random() * range + (min*d));
    // With the double view and a precision, n is raised until n/d, as printed by String.valueOf,
    // has at most precision digits after the point. With d = 4 and precision 1, 1/4 leaves 25, so
    // n moves to 2 and 0.5 is accepted.
    if(dfp && -1 < precision) {
      // raise the numerator until the decimal part is short enough
      String s = String.valueOf((double)n / d);
      s = s.substring(s.indexOf('.') + 1);
      while(precision < s.length() && !"0".equals(s)){
        n++;
        // Stepping past 0 keeps the loop from ending on the fraction 0.
        if(0 == n){ n++; }

        s = String.valueOf((double)n / d);
        s = s.substring(s.indexOf('.') + 1);
      }
    }
    // The pair is kept as drawn, neither reduced nor rewritten by makeItReal; only the flags
    // change.
    TFraction f = new TFraction(n, d);
    f.setDoubleView(dfp);
    f.setPrecision(precision);
    return f;
  }
  public static TFraction random(int maxDenominator,
                                 double min, double max,
                                 boolean dfp, int precision){
    // Delegates with realFrac true, so the result is reduced.
    return random(maxDenominator, min, max, true, dfp, precision);
  }
  /**
   * Counts the characters after the locale's decimal separator in MathUtil.toString's text and
   * scales by 10 to one less than that count, then reduces. With a comma separator, the text 2,5
   * gives a count of 2 and a scale of 10, and 25/10 reduces to 5/2. Without a separator the scale
   * is 1.
   */
  public static TFraction makeFraction(double d){
    TFraction f;
    String s = MathUtil.toString(d);
    long e = s.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
    if(0<=e){e=s.length()-e;} else {e=1;}
    e = Math.round(Math.pow(10, e-1));
    f = new TFraction(Math.round(d*e), e).cancelDown();
    return f;
  }
  public static TFraction random(int maxDenominator,
                                 double min, double max,
                                 boolean realFrac,
                                 boolean dfp, int precision){
    long d = Math.max(Math.round(maxDenominator*Math.random()), 1);
    if(0 == d){ d=1; } // 0/1
    long range = Math.round((max-min)*d);
    long n = Math.round(Math.random() * range + (min*d));
    TFraction f = null;
    if(dfp && -1 < precision){
      double value = (double)n / d;
      // The denominator is raised until n/d rounds exactly to the precision; at precision 0 with
      // |n| < d the numerator is raised instead.
      while(value != MathUtil.round(value, precision)){
        // Example at precision 0: 1/3 is not whole, so n steps to 2/3 and then 3/3, whose value
        // 1.0 ends the loop; makeItReal then gives 1/1.
        if(0 == precision && Math.abs(n) < d){ n++; } else { d++; }
        value = (double)n / d;
      }
      f = makeItReal(n, d, precision); 
    } else {
      f = new TFraction(n, d);
    }
    // Reducing afterwards can undo makeItReal's power-of-ten denominator, so 50/100 becomes 1/2.
    if(realFrac){ f = f.cancelDown(); }
    return f;
  }

  /**
   * Rounds n/d with MathUtil.round and rewrites it over 10^precision, so 1/3 at precision 2
   * becomes 33/100 if the rounding yields 0.33. A negative precision keeps n/d unchanged. Either
   * way the result is an exact fraction flagged for the double view.
   */
  static TFraction makeItReal(long n, long d, int precision){
    if(-1 < precision){
      double q = (double)n/d;
      q = MathUtil.round(q, precision);
      d = Math.round(Math.pow(10, precision));
      n = Math.round(q * d);
    }
    TFraction f = new TFraction(n, d);
    f.setPrecision(precision);
    f.setDoubleView(true);
    return f;
  }

  public double doubleValue(){
    return isFrac? (double)numerator/denominator: value;
  }
  /**
   * Prints t1 - t2*t3, which runs large numerators and denominators through the long arithmetic.
   */
  public static final void main(String[] args) {
    TFraction t1 = new TFraction(229007641L, 298786761L);
    TFraction t2 = new TFraction(-13148L, 31603L);
    TFraction t3 = new TFraction(-1613013659L, 335914110L);
    new TFraction(-2352637L, 8000L);

    TFraction t = (t1.arithmetic(TFraction.SUB,
                    (t2.arithmetic(TFraction.MUL, t3))
                   )
                  );

    System.out.println(t);
  }

  public boolean isFraction() {
    return isFrac;
  }

  public long getDenominator() {
    return denominator;
  }

  public long getNumerator() {
    return numerator;
  }

  /**
   * Orders by doubleValue, so 1/2 and the double 0.5 compare equal; a NaN on either side gives -1.
   */
  public int compareTo(Object arg0) {
    TFraction tf = (TFraction)arg0;
    if(this.doubleValue() > tf.doubleValue()){
      return 1;
    } else if(this.doubleValue() == tf.doubleValue()){
      return 0;
    }
    return -1;
  }

  /**
   * Equality is numeric through doubleValue, so 2/4 equals 1/2 and the double 0.5. A String is
   * parsed with FractionParser and its Double result compared; text that fails to parse, and any
   * other type, gives false.
   */
  public boolean equals(Object other) {
    if(other instanceof TFraction){
      TFraction tf = (TFraction)other;
      return this.doubleValue() == tf.doubleValue();
    } else if(other instanceof String){
      FractionParser fp = new FractionParser();
      try {
        double value = (Double)fp.parse(new ParserString((String)other));
        return this.doubleValue() == value;
      } catch(ParserException _pe) {
      }
    }
    return false;
  }
  /**
   * Hashes the double value, so TFraction objects that are equal by doubleValue get equal hashes.
   */
  public int hashCode() {
    return (new Double(doubleValue())).hashCode();
  }

  /**
   * True means numerator and denominator hold the number; false means value holds it.
   */
  boolean isFrac = false;
  long numerator;
  long denominator;
  double value;
  /**
   * When true, text output shows the rounded decimal instead of n/d, and results are rewritten by
   * makeItReal.
   */
  boolean showAsDouble;
  /**
   * -1 means no precision is set; arithmetic and makeItReal check for values below 0 this way.
   */
  int precision = -1;
}
