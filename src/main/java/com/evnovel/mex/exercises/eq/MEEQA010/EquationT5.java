/*
 * Generates random rational equations in which a scaled fraction a(x+d) over (a/2)(x+d1) equals
 * the sum (x+c1)/(x+c) + (x+b1)/(x+b), and renders the exercise, its answer and a worked solution
 * as formula-editor markup strings. restart reads ranges, labels and the number set from the
 * environment. gen then draws the parameters so that clearing the denominators leaves a linear
 * equation, solves it into x and result, and spreads the three fractions over the two sides with
 * signs that keep the equation equivalent. Every render method reads that shared state, so gen
 * must run before any of them. The nested Term class formats each fraction and supplies its linear
 * factors.
 */
package com.evnovel.mex.exercises.eq.MEEQA010;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the parameters of one generated equation; each gen call overwrites all of them, so one
 * instance describes one exercise at a time.
 */
public class EquationT5 implements Equation {
    
    /**
     * a is the even scale of the first numerator; d, c1 and b1 are the numerator constants of the
     * three fractions, and c and b are the denominator constants of the second and third.
     */
    long a, b, c, d, b1, c1;          // Parameters
    /**
     * d1 is the first fraction's denominator constant, a whole or half value; x is the solution,
     * or null when the cleared equation has no x term.
     */
    TFraction d1, x;

    /**
     * Empty when there is no solution, otherwise the single cancelled value of x; unlike
     * genResultOO it is not filtered by the number set.
     */
    TFraction[] result;

    /**
     * Bounds for drawing a and the constants b1, c1 and d1, set by restart from A_RANGE and
     * C_RANGE.
     */
    Range aRange, cRange;
    /**
     * cd is the configured number set (-1 mixed, 0 naturals, 1 integers, 2 rationals, 3 reals);
     * currCd is the set used by the last gen and differs from cd only in mixed mode.
     */
    int cd, currCd;

    /**
     * One fraction of the equation: a(x+v1) over (a/2)(x+v2) when a is set, or (x+v1)/(x+v2) when
     * a is null, with f as its sign (+1 or -1) on the side where it stands.
     */
    class Term {
    
        TFraction a, v1, v2;
        int f;
        
        /**
         * The f argument is not stored, so f stays 0 until gen assigns the side sign; every render
         * path depends on that assignment.
         */
        public Term(int f, TFraction a, TFraction v1, TFraction v2) {
            this.a  = a;
            this.v1 = v1;
            this.v2 = v2;
        }
    
        /**
         * Renders only the denominator, in factored form for the multiply-by annotation, with
         * parentheses only when its constant is non-zero.
         */
        public String getDenum(boolean braces) {
            String ooStr = "";
            if (a==null) { 
                ooStr = ooStr
                                + (v2.doubleValue()!=0?" left( " : "") +
                                    "x " + 
                                    (v2.doubleValue()!=0? (0.0 <= v2.doubleValue() ? " + ":"")
                                                           + v2.toOOMath() : "") + 
                                    (v2.doubleValue()!=0 ? " right) " : "");
            } else {
                // Expands (a/2)(x+v2) into a2 x + v3; for example, a=4 and v2=3/2 give "2 x + 3".
                TFraction a2 = a.arithmetic('/', 2), 
                               v3 = v2.arithmetic('*', a2);
                ooStr = ooStr
                                + (v3.doubleValue()!=0?" left( " : "") +
                                    (a2.doubleValue()!=1?a2.toOOMath():"") + " x " + 
                                    (v3.doubleValue()!=0? (0.0 <= v3.doubleValue() ? " + ":"")
                                                           + v3.toOOMath() : "") + 
                                    (v3.doubleValue()!=0 ? " right) " : "");
            }
            return ooStr;
        }
    
        /**
         * Renders the whole fraction as a stacked numerator over denominator; an a other than 1
         * prefixes the numerator, which is bracketed only when v1 is non-zero.
         */
        public String toOOMath(boolean sign) {
            
            String ooStr = "";
            // Every term after the first (sign true) gets a sign, and so does a negative first
            // term, so a positive opening term carries no plus.
            if (sign || f<0) {
                ooStr = ooStr + (f< 0 ? "- " : "+ ");
            }
            if (a==null) { 
                ooStr = ooStr
                                + "{{alignc{ x " +
                                (0.0 < v1.doubleValue() ? " + ":"") + 
                                (v1.doubleValue()!=0?v1.toOOMath():"") + " }} over {alignc{ x " +
                                (0.0 < v2.doubleValue() ? " + ":"") + 
                                (v2.doubleValue()!=0?v2.toOOMath():"") + " }}}";
            } else {
                TFraction a2 = a.arithmetic('/', 2), 
                               v3 = v2.arithmetic('*', a2);

                ooStr = ooStr
                                + "{{alignc{ " +
                                (a.doubleValue()!=1?a.toOOMath()+
                                    (v1.doubleValue()!=0?" left( ":""):"" ) + " x " +
                                (0.0 < v1.doubleValue() ? " + ":"") + 
                                (v1.doubleValue()!=0?v1.toOOMath():"") +
                                    (a.doubleValue()!=1? (v1.doubleValue()!=0?" right) ":""):"")
                                + " }} over {alignc{ " +
                                (a2.doubleValue()!=1?a2.toOOMath():"") + " x " +
                                (0.0 < v3.doubleValue() ? " + ":"") + 
                                (v3.doubleValue()!=0?v3.toOOMath():"") + " }}}";
            }
            return ooStr;
        }    
    
        /**
         * Renders the term after both sides are multiplied by all three denominators: its own
         * denominator cancels, leaving its numerator times the other two denominator factors.
         */
        public String toOOMath(boolean sign, TFraction af, TFraction ds[]) {
            
            String ooStr = "";
            if (sign || f<0) {
                ooStr = ooStr + (f< 0 ? "- " : "+ ");
            }

            if (a==null) { 
                ooStr = ooStr
                                + (v1.doubleValue()!=0?" left( x " +
                                (0.0 <= v1.doubleValue() ? " + ":"") + 
                                v1.toOOMath() + " right) ":" x ");
            } else {
                ooStr = ooStr
                                + (a.doubleValue()!=1?a.toOOMath():"")+
                                (v1.doubleValue()!=0?" left( x " +
                                (0.0 <= v1.doubleValue() ? " + ":"") + 
                                v1.toOOMath() + " right) ":" x ");
            }
            
            // A factor is skipped when it equals this term's own pole v2. With ds={3/2,4,-4}, a=4
            // and v2=-4, this leaves "(2 x + 3)" and "(x + 4)".
            for (int i=0; i<ds.length; i++) {
                if (ds[i].doubleValue()!=v2.doubleValue()) {
                    if (i>0) {
                         ooStr = ooStr + (ds[i].doubleValue()!=0?" left( x " +
                                        (0.0 <= ds[i].doubleValue() ? " + ":"") + 
                                        ds[i].toOOMath() + " right) ":" x ");
                    } else {
                        // ds[0] is d1, whose denominator is (a/2)(x+d1), so it is written expanded
                        // as a2 x + v3 rather than x + d1, matching getDenum.
                        TFraction a2 = af.arithmetic('/', 2), 
                                       v3 = ds[0].arithmetic('*', a2);
                        ooStr = ooStr + (v3.doubleValue()!=0? " left( " +
                                            (a2.doubleValue()!=1?a2.toOOMath():"") + " x " +
                                            (0.0 <= v3.doubleValue() ? " + ":"") + 
                                            v3.toOOMath() + " right) ":
                                            (a2.doubleValue()!=1?a2.toOOMath():"") + " x ");
                    }
                }
            }
            
            return ooStr;
        }    
        
        /**
         * Feeds the expansion steps of genSolutionOO; all seven slots are filled only when exactly
         * one entry of ds equals v2, which the distinct poles from gen provide.
         */
        public TFraction[] getPF(TFraction af, TFraction ds[]) {
        
            // Coefficient of the term, followed by the linear factors
            // (coefficient of x, constant) of the numerator and of the
            // two remaining denominators
            
            TFraction fs[] = new TFraction[7];
            if (a==null) { 
                fs[0] = new TFraction(f);
            } else {
                // For the first fraction, a is folded into the coefficient together with the sign,
                // so the numerator factor is always x + v1; for example, a=4 and f=-1 give -4.
                fs[0] = a.arithmetic('*', f);
            }

            fs[1] = TFraction.ONE;
            fs[2] = v1;
            
            // p walks the remaining slots, and the d1 factor (i=0) is stored scaled by af/2,
            // exactly as toOOMath prints it.
            int p = 3;
            for (int i=0; i<ds.length; i++) {
                if (ds[i].doubleValue()!=v2.doubleValue()) {
                    if (i>0) {
                        fs[p++] = TFraction.ONE;
                        fs[p++] = ds[i];
                    } else {
 
                        TFraction a2 = af.arithmetic('/', 2), 
                                       v3 = ds[0].arithmetic('*', a2);
                        fs[p++] = a2;
                        fs[p++] = v3;
                    }
                }
            }
            return fs;  
        }
    
    }
    
    /**
     * Scratch slots for the three fractions during gen, which empties each slot as it moves the
     * term into lhs or rhs.
     */
    Term[] ts = new Term[3];
    /**
     * Terms of each side in display order; after gen the two sides together hold all three terms.
     */
    Vector lhs = new Vector(), rhs = new Vector();
    
    /**
     * Labels printed before the number set, the domain and the solution set.
     */
    String setG, setD, setL;
    /**
     * Annotation text shown beside the fully expanded polynomial row of the solution.
     */
    String strZF;


    /**
     * Only the solution annotation is read here; ranges, labels and number set wait for restart.
     */
    public EquationT5(BaseModule env) {
    
        String val = env.getParameter("TEMPLATE01");
        if (val!=null) {
            strZF = val;
        }

    }
    
    /**
     * Must run before gen, which reads the ranges set here; each setting falls back to a default
     * when it is absent or cannot be parsed.
     */
    public void restart(BaseModule env) {

        String val;

        aRange = new Range(-5, 5);
        val = env.getParameter("A_RANGE");
        if (val!=null) {
            String s = val;
            // A value "lo;hi" is used only when the semicolon is not the first character; "-3;7"
            // gives the bounds -3 and 7, while ";7", "7" or "1;x" fall back to -5 and 5.
            if (s.indexOf(";")>0) {
                try {
                    int b1 = Integer.parseInt(s.substring(0, s.indexOf(";"))), 
                         b2 = Integer.parseInt(s.substring(s.indexOf(";")+1));
                    aRange = new Range(b1, b2);
                } catch (NullPointerException ne) {
                    aRange = new Range(-5, 5);
                } catch (NumberFormatException ne) {
                    aRange = new Range(-5, 5);
                }
            } else {
                aRange = new Range(-5, 5);
            }
        } else {
            aRange = new Range(-5, 5);
        }
        
        cRange = new Range(-5, 5);
        val = env.getParameter("C_RANGE");
        if (val!=null) {
            String s = val;
            if (s.indexOf(";")>0) {
                try {
                    int b1 = Integer.parseInt(s.substring(0, s.indexOf(";"))), 
                         b2 = Integer.parseInt(s.substring(s.indexOf(";")+1));
                    cRange = new Range(b1, b2);
                } catch (NullPointerException ne) {
                    cRange = new Range(-5, 5);
                } catch (NumberFormatException ne) {
                    cRange = new Range(-5, 5);
                }
            } else {
                cRange = new Range(-5, 5);
            }
        } else {
            cRange = new Range(-5, 5);
        }
        
        val = env.getParameter("SET_G");
        if (val!=null) {
            setG = val;
        } else {
            setG = "G";
        }   
        
        val = env.getParameter("SET_D");
        if (val!=null) {
            setD = val;
        } else {
            setD = "D";
        }   
        
        val = env.getParameter("SET_L");
        if (val!=null) {
            setL = val;
        } else {
            setL = "L";
        }   
        
        // "MIXED" lets gen pick a set for each exercise; otherwise only the first character
        // counts, so "Z" and "ZZ" both give integers, and any other letter gives the reals.
        val = env.getParameter("CODOMAIN");
        if (val!=null) {
            if (val.equals("MIXED")) {
                cd = -1;
            } else {
                switch (val.charAt(0)) {
                    case 'Z': cd = 1; break;
                    case 'N': cd = 0; break;
                    case 'Q': cd = 2; break;
                    default: cd = 3;
                }
            }
        } else {
            cd = 3;
        }   
    }
    
    /**
     * Takes effect at the next gen, which copies cd into currCd.
     */
    public void setCodomain(int cd) {
        this.cd = cd;
    }

    /**
     * Returns the set used for the current exercise, not the configured one.
     */
    public int coDomain() {
        return currCd;
    }

    /**
     * Returns the excluded values -d1, -c and -b that the current number set keeps.
     */
    public TFraction[] domain() {

        TFraction dns[] = {d1, new TFraction(c), new TFraction(b)};
        
        // Sorting before negating gives descending order: d1=3/2, c=-4 and b=4 sort to -4, 3/2, 4
        // and return 4, -3/2, -4 for the reals.
        Arrays.sort(dns);
        Vector vdns = new Vector();
        for (int i=0; i<dns.length; i++) {
            TFraction v = dns[i].arithmetic('*', -1);
            
            // Naturals keep only whole non-negative values, integers keep whole values, and the
            // other sets keep all; in the example above the integers give 4 and -4.
            switch (currCd) {
                case 0: if ((v.getDenominator()==1 && (0<=v.doubleValue()))) vdns.add(v); break;
                case 1: if ((v.getDenominator()==1)) vdns.add(v); break;
                default: vdns.add(v); 
            }
        }
        
        dns = new TFraction[vdns.size()];
        
        for (int i=0; i<dns.length; i++) {
            dns[i] = (TFraction) vdns.elementAt(i);
        }
        
        return dns;
    }

    /**
     * Draws every parameter, solves the equation and spreads the terms, replacing all the state
     * the render methods read.
     */
    public void gen() {

        if (cd == -1) {
            // Rounding a value in [0,3) picks 0 and 3 with probability 1/6 each, and 1 and 2 with
            // 1/3 each.
            currCd = (int) Math.round(Math.random()*3);
        } else {
            currCd = cd;
        }
           
        // a is twice a value clamped to at least 1, so it is even and at least 2.
        a = 2*(Math.max(1,Math.round(Math.random()*(aRange.getRange()/2) + aRange.getB1()))); 
        b1 = Math.round(Math.random()*cRange.getRange() + cRange.getB1());
        if (b1==0) b1 = 1;

        // c1 comes from one of two formulas chosen at random, the first one always when b1 exceeds
        // getB2()-2; a zero result is replaced by b1+1.
        if ((Math.random()<0.5 && 1<b1) || (cRange.getB2()-2<b1)) {
            c1 = Math.round(Math.random()*((long) (b1-1)-cRange.getB1()) + cRange.getB1());
        } else {
            c1 = Math.round(Math.random()*(cRange.getB2()-b1+1) + cRange.getB1());
        }
        if (c1==0) c1 = b1+1;
        
        // v chooses where d1 is drawn: from cRange's start to the smaller of b1 and c1, between
        // them, or from the larger to cRange's end, with weights 1/4, 1/2 and 1/4.
        int v = (int) Math.round(Math.random()*2);
        Range range;
        switch (v) {
                case 0: range = new Range(cRange.getB1(), (int) Math.min(b1, c1)); break;
                case 1: range = new Range((int) Math.min(b1, c1), (int) Math.max(b1, c1)); break;
                default:  range = new Range((int) Math.max(b1, c1), cRange.getB2());
        }
        
        // d1 is a whole number from that range divided by 2, so it is a whole or half value.
        d1 = new TFraction(Math.round(Math.random() * range.getRange() + range.getB1()), 2);
        // Doubling d1 when (a/2)d1 is not whole makes the first denominator's constant an integer.
        // With a=2, a draw of 3/2 gives 3/2, so d1 becomes 3; with a=4 it stays 3/2, since
        // 2·3/2=3.
        if (d1.arithmetic('*', a).arithmetic('/', 2).cancelDown().getDenominator()!=1)
            d1 = d1.arithmetic('*', 2);  
        // A zero d1 is replaced by c1+1.
        if (d1.doubleValue()==0) d1 = new TFraction(c1+1);
        
        // Choose the remaining parameters, avoiding duplicate poles
        
        Hashtable uvs = new Hashtable();
        
            // uvs collects used constants so that d, b and c differ from b1, c1, a whole d1 and
            // each other; otherwise a fraction could reduce, as c=c1 would turn (x+c1)/(x+c) into
            // 1.
            uvs.put(new Long(b1), "");
            uvs.put(new Long(c1), "");
            d1 = d1.cancelDown();
            if (d1.getDenominator()==1) uvs.put(new Long(d1.getNumerator()), "");
        
            // b and c are chosen with b + c = b1 + c1 + 2·d1 − 2·d. Over the common denominator,
            // both sides then share x³ coefficient a and x² coefficient a(b+c+d) =
            // (a/2)(b+c+b1+c1+2·d1). The cleared equation is therefore linear, and num/dnum below
            // solves it; 2·d1 is whole for whole or half d1.
            long sum = b1 + c1 + d1.arithmetic('*', 2).cancelDown().getNumerator(), r = sum/2;
            // d starts near a quarter of sum and steps by 2 past used values, jumping over 0; for
            // example, b1=2, c1=-3 and d1=3/2 give sum=2, r=1 and d=1.
            d = Math.round(Math.random()*r/2+1);
            while (uvs.get(new Long(d))!=null) {
                d += 2; if (d==0) d += 2;
            }           
            uvs.put(new Long(d), "");
            sum = sum - 2*d;
            r = sum/2;
            b = Math.round(Math.random()*r+1);
            // b steps by 1 until neither b nor c=sum−b is used, c is non-zero and c≠b; continuing
            // the example, sum=0 rejects 1, 2 and 3 (c=−3 equals c1) and settles on b=4, c=−4.
            while (uvs.get(new Long(b))!=null || 
                         uvs.get(new Long(sum-b))!=null || 
                         (sum-b)==0 || (sum-b)==b) {
                b += 1; if (b==0) b += 1;
            }           

            c = sum - b;


        d1 = d1.cancelDown();
        if (d1.getDenominator()==1) {
            // When d1 is whole, a is divided by the value MathUtil.gcd returns, but only if that
            // value divides a/2, which keeps a even.
            long gcd = MathUtil.gcd(new long[]{a, a/2, a*d1.getNumerator()/2});
            
            if (gcd!=1 && a/2%gcd==0)
                a = a/gcd;
        }

        // Compute the result

            TFraction d2 = new TFraction(a, 2).arithmetic('*',d1);
                            
            // num and dnum are the constant and the x coefficient left after multiplying the
            // equation by (a/2)(x+d1)(x+c)(x+b) and collecting terms. With a=4, d=1, d1=3/2, b1=2,
            // c1=−3, b=4, c=−4 and d2=3, num=−36−24+64=4 and dnum=−64+21+22=−21, so x=−4/21.
            TFraction num =
                        new TFraction(b*c1).
                            arithmetic('*', d2).
                            arithmetic('+', (new TFraction(b1*c)).arithmetic('*', d2)).
                            arithmetic('-', a*b*c*d),
                   dnum = new TFraction(a*(b*d+c*d+b*c))
                          .arithmetic('-', new TFraction(a,2).arithmetic('*', d1.arithmetic('*',b+c1).arithmetic('+', b*c1)))
                          .arithmetic('-', new TFraction(a, 2).arithmetic('*', d1.arithmetic('*', b1+c).arithmetic('+', b1*c)));
            
        // With no x term left the equation has no solution, so x is null and result is empty.
        if (dnum.doubleValue()==0) {
            
            x = null;
            result = new TFraction[0];
            
        } else {
            
            x = num.arithmetic('/', dnum);    
            result = new TFraction[]{x.cancelDown()};
            
        }

        // ts[0] is the scaled fraction and ts[1] and ts[2] are the two summands; they are rebuilt
        // because the previous distribution emptied every slot.
        ts[0] = new Term(1, new TFraction(a), new TFraction(d), d1);
        ts[1] = new Term(1, null, new TFraction(c1), new TFraction(c));
        ts[2] = new Term(1, null, new TFraction(b1), new TFraction(b));
        
        lhs.setSize(0); rhs.setSize(0);
        // rnd, from 0 to 3, is how many terms go to the left side; 0 and 3 are half as likely as 1
        // and 2.
        int rnd =(int) Math.round(Math.random()*ts.length);
        
        for (int i=0; i<rnd; i++) {
            
            // Picks a start index weighted toward 1, then walks forward to the next term not yet
            // placed.
            int j = (int) Math.round(Math.random()*(ts.length-1));
            while (ts[j]==null) j = (j+1)%ts.length;
            
            // The base equation is ts[0] = ts[1] + ts[2]. On the left, ts[0] keeps plus and the
            // summands turn minus, and the right side does the opposite; for example, rnd=1 with
            // j=2 gives −T2 = −T0 + T1, an equivalent equation.
            ts[j].f = (j<1 ? 1 : -1);
            lhs.add(ts[j]);
            ts[j] = null;
        }
        // The remaining terms go right in index order, and j persists across iterations.
        for (int i=0, j=0; i<ts.length-rnd; i++) {
            while (ts[j]==null) j = (j+1)%ts.length;
            
            ts[j].f = (j<1 ? -1 : 1);
            rhs.add(ts[j]);
            ts[j] = null;
        }
    }
    
    /**
     * Renders the number-set line and the equation as gen distributed it.
     */
    public String genExerciseOO() {

        String ooStr = "";

        ooStr = ooStr + "alignl{ "+setG+" `=` ";
        switch (currCd) {
            case 0: ooStr = ooStr + " setN "; break;
            case 1: ooStr = ooStr + " setZ "; break;
            case 2: ooStr = ooStr + " setQ "; break;
            default: ooStr = ooStr + " setR "; break;
        }
        ooStr = ooStr + "} newline alignl{";
        // An empty side is shown as 0, which happens when rnd was 0 or 3.
        if (lhs.size()!=0) {
            for (int i=0; i<lhs.size(); i++) {
                ooStr = ooStr + ((Term) lhs.elementAt(i)).toOOMath(i>0);
            }
        } else {
            ooStr = ooStr + "0";
        }
        ooStr = ooStr + " `=` ";
        if (rhs.size()!=0) {
            for (int i=0; i<rhs.size(); i++) {
                ooStr = ooStr + ((Term) rhs.elementAt(i)).toOOMath(i>0);
            }
        } else {
            ooStr = ooStr + "0";
        }
        
        ooStr = ooStr + "}";
        return ooStr;
    }

    /**
     * Renders the equation in its base form, ts[0] = ts[1] + ts[2], ignoring the distribution over
     * the sides.
     */
    public String genExerciseOO2() {

        String ooStr = "{{alignc{";
        
        if (a!=1) ooStr = ooStr + a + " left( ";
        ooStr = ooStr + " x " + (0<=d ? " + " : "") + d;
        if (a!=1) ooStr = ooStr + " right) ";
        ooStr = ooStr + "}} over {alignc{";
        // a2 is a/2 reduced, and f=(a/2)d1 is the expanded denominator constant, whole because of
        // the way gen chose d1.
        TFraction a2 = new TFraction(a, 2).cancelDown();
        if (a2.doubleValue()!=1) ooStr = ooStr + a2.toOOMath();
        TFraction f = a2.arithmetic('*',d1);
        ooStr = ooStr + " x " + (0.0<=f.doubleValue() ? " + " : "") + f.toOOMath();
        ooStr = ooStr +  "}}} `=` {{alignc{ x " + (0<=c1 ? " + " : "") + c1 + 
                "}} over {alignc{ x " + (0<=c ? " + " : "") + c + "}}} + {{alignc{ x " +
                (0<=b1 ? " + " : "") + b1 + "}} over {alignc{ x " + (0<=b ? " + " : "") + b + "}}}";

        return ooStr;
    }
    
    /**
     * Renders the solution set from x, filtered by currCd.
     */
    public String genResultOO() {
        
        String ooStr = "";
        
        ooStr = ooStr + setL+" `=` ";

        if (x==null) {
            ooStr = ooStr + " emptyset ";
        } else {
            x.cancelDown();
            // Naturals accept only a whole non-negative x, integers a whole x, and the other sets
            // any x; for example, x=−4/21 shows the empty set for naturals and integers.
            switch (currCd) {
                case 0: ooStr = ooStr + (x.getDenominator()==1 && !(x.doubleValue()<0)?" left lbrace " + 
                                                                                                                    x.toOOMath() + 
                                                                                                                    " right rbrace " :
                                                                                                                    " emptyset "); break;
                case 1: ooStr = ooStr + (x.getDenominator()!=1?" emptyset ":" left lbrace " + 
                                                                                                                    x.toOOMath() + 
                                                                                                                    " right rbrace "); break;
                default: ooStr = ooStr + " left lbrace " + x.toOOMath() + " right rbrace ";
            }
        }
        
        return ooStr;
    }
    
    /**
     * Renders the worked solution as one matrix whose rows, separated by ##, hold the left side,
     * "=", the right side and an annotation: domain, equation, cleared equation, three expansion
     * stages, summed sides, rearrangement, division and result.
     */
    public String genSolutionOO() {
        
        String ooStr = "";
        
        ooStr = ooStr + "alignl{ "+setD+" `=` ";
        switch (currCd) {
            case 0: ooStr = ooStr + " setN "; break;
            case 1: ooStr = ooStr + " setZ "; break;
            case 2: ooStr = ooStr + " setQ "; break;
            default: ooStr = ooStr + " setR ";
        }

        // Unlike domain(), the values are negated before sorting, giving ascending order, e.g. −4,
        // −3/2, 4.
        TFraction dns[] = {d1.arithmetic('*', -1), new TFraction(-1*c), new TFraction(-1*b)};        
        Arrays.sort(dns);
        String sep = " setminus left lbrace ";
        boolean empty = true;
        for (int i=0; i<dns.length; i++) {
            TFraction v = dns[i];
            
            switch (currCd) {
                case 0: if ((v.getDenominator()==1 && (0<=v.doubleValue()))) {
                                    ooStr = ooStr + sep + v.toOOMath(); 
                                    // After the first excluded value, the later ones are separated
                                    // by a quoted semicolon.
                                    sep = " \";\" ";
                                    empty=false;
                                 } break;
                case 1: if ((v.getDenominator()==1)) {
                                    ooStr = ooStr + sep + v.toOOMath(); 
                                    sep = " \";\" ";
                                    empty=false;
                                 } break;
                default: {
                                    ooStr = ooStr + sep + v.toOOMath(); 
                                    sep = " \";\" ";
                                    empty=false;
                } 
            }
        }            
        // The closing brace is written only when some value was listed, matching the brace opened
        // in sep.
        if (!empty) ooStr = ooStr + " right rbrace";
        ooStr += " } newline alignl{ matrix{ alignr{";

        // Next line, displaying the partial fractions --------------------------------------------------------
        
        Term ts[] = new Term[3];
        // Collects the left terms, then the right ones; since the sides together hold three terms,
        // all three slots are filled for the denominator annotation.
        int p=0;
        if (lhs.size()!=0) {
            
            for (int k=0; k<lhs.size(); k++) { 
                ts[p] = (Term) lhs.elementAt(k);
                ooStr = ooStr + ts[p].toOOMath(k>0);
                p++;
            }
            
        } else {
            ooStr = ooStr + "0";
        }
        
        ooStr = ooStr + " } # {}={} # alignl{ ";

        if (rhs.size()!=0) {
            
            for (int k=0; k<rhs.size(); k++) { 
                ts[p] = (Term) rhs.elementAt(k);
                ooStr = ooStr + ts[p].toOOMath(k>0);
                p++;
            }
                        
        } else {
            ooStr = ooStr + "0";
        }
        
        // The annotation multiplies by the three denominators in the order the terms appear, not
        // in index order.
        ooStr = ooStr + " } # alignl{ left lline ~ " + " cdot` " +
                                 ts[0].getDenum(true) + " " + 
                                 ts[1].getDenum(true) + "  " + 
                                 ts[2].getDenum(true) + " right none } ## alignr{ ";

        // Next line, denominator eliminated --------------------------------------------------------
        
        TFraction ds[] = {d1, new TFraction(b), new TFraction(c)};
        // ds lists the poles in the order Term.toOOMath and getPF expect: ds[0] must be d1, whose
        // factor is scaled by af/2.
        TFraction af = new TFraction(a);
        
            if (lhs.size()!=0) {
                for (int k=0; k<lhs.size(); k++) { 
                    ooStr = ooStr + ((Term) lhs.elementAt(k)).toOOMath(k>0, af,ds);
                }
            } else {
                ooStr = ooStr + "0";
            }       
                    
            ooStr = ooStr + " } # {}={} # alignl{ ";

            if (rhs.size()!=0) {
                for (int k=0; k<rhs.size(); k++) { 
                    ooStr = ooStr + ((Term) rhs.elementAt(k)).toOOMath(k>0,af,ds);
                }
            } else {
                ooStr = ooStr + "0";
            }
        
        ooStr = ooStr + " } # alignl{ ";

        // Next line, brackets multiplied out --------------------------------------------------------
        
        ooStr = ooStr + " } ## alignr{ ";
        
            // lhsp and rhsp hold each term's partial product; each later stage rewrites the
            // entries in place, so the stages must run in this order.
            Vector lhsp = new Vector(), rhsp = new Vector();
            
            if (lhs.size()!=0) {

                 for (int k=0; k<lhs.size(); k++) {
                     
                        Term t = (Term) lhs.elementAt(k);
                        TFraction[] fs = t.getPF(af,ds);
                        // Polynomials are arrays of coefficients from the highest power down, as
                        // the pair (1, v1) for x+v1 shows.
                        TFraction[] p1 = new TFraction[]{fs[1],fs[2]}, 
                                                p2 = new TFraction[]{fs[3],fs[4]},
                                                p3 = new TFraction[]{fs[5],fs[6]};
                    
                        // Multiplies the numerator by the first other factor; the stored entry is
                        // the coefficient, that quadratic and the last factor.
                        TFraction[] r = MathUtil.mulPolynom(p1, p2);
                        TFraction vs[][] = new TFraction[][]{{fs[0]}, r, p3};
                        lhsp.add(vs);
                        
                        String rStr = BaseModule.polynomToOO(r), p3Str = BaseModule.polynomToOO(p3);
                        
                        // A coefficient of 1 is omitted and −1 is shown as a minus sign. A
                        // polynomial is bracketed only when its text contains + or −. A plus joins
                        // terms after the first only for a positive coefficient, because a
                        // negative one prints its own sign.
                        ooStr = ooStr + (k>0 && 0.0 < fs[0].doubleValue() ? " + " : "") + 
                                (fs[0].doubleValue()==1?"":
                                  fs[0].doubleValue()==-1?" - ":fs[0].toOOMath())+
                                (rStr.indexOf("+")<0 && rStr.indexOf("-")<0?"":" left( ") +
                                rStr + 
                                (rStr.indexOf("+")<0 && rStr.indexOf("-")<0?"":" right) ") +
                                (p3Str.indexOf("+")<0 && p3Str.indexOf("-")<0?"":" left( ") +
                                p3Str + 
                                (p3Str.indexOf("+")<0 && p3Str.indexOf("-")<0?"":" right) ");
                        
                 }
            } else {
                ooStr = ooStr + "0";
            }

            ooStr = ooStr + " } # {}={} # alignl{ ";

            if (rhs.size()!=0) {
                 for (int k=0; k<rhs.size(); k++) { 
                        Term t = (Term) rhs.elementAt(k);
                        TFraction[] fs = t.getPF(af,ds);
                        TFraction[] p1 = new TFraction[]{fs[1],fs[2]}, 
                                                p2 = new TFraction[]{fs[3],fs[4]},
                                                p3 = new TFraction[]{fs[5],fs[6]};
                    
                        TFraction r[] = MathUtil.mulPolynom(p1, p2);
                        TFraction vs[][] = new TFraction[][]{{fs[0]}, r, p3};
                            rhsp.add(vs);
                            
                            String rStr = BaseModule.polynomToOO(r), p3Str = BaseModule.polynomToOO(p3);
                        
                            ooStr = ooStr + (k>0 && 0.0 < fs[0].doubleValue() ? " + " : "") + 
                                            (fs[0].doubleValue()==1?"":
                                                fs[0].doubleValue()==-1?" - ":fs[0].toOOMath())+
                                            (rStr.indexOf("+")<0 && rStr.indexOf("-")<0?"":" left( ") +
                                            rStr + 
                                            (rStr.indexOf("+")<0 && rStr.indexOf("-")<0?"":" right) ") +
                                            (p3Str.indexOf("+")<0 && p3Str.indexOf("-")<0?"":" left( ") +
                                            p3Str + 
                                            (p3Str.indexOf("+")<0 && p3Str.indexOf("-")<0?"":" right) ");
                     } 
            } else {
                ooStr = ooStr + "0";
            } 

            ooStr = ooStr + " } # alignl{ ";


        ooStr = ooStr + " } ## alignr{ ";

        // Next line, monomes multiplied out --------------------------------------------------------
        
            if (lhs.size()!=0) {
                for (int k=0; k<lhs.size(); k++) { 
                        // Second stage: the quadratic times the last factor gives the cubic,
                        // stored with the coefficient.
                        TFraction vs[][] = (TFraction[][]) lhsp.elementAt(k);
                        TFraction r[] = MathUtil.mulPolynom(vs[1], vs[2]);
                        vs = new TFraction[][]{vs[0], r};
                        lhsp.set(k, vs);
    
                        ooStr = ooStr + (k>0 && 0.0 < vs[0][0].doubleValue() ? " + " : "") +
                                        (vs[0][0].doubleValue()!=1?
                                            (vs[0][0].doubleValue()==-1?" - ":vs[0][0].toOOMath())+" left( ":"") + 
                                                    BaseModule.polynomToOO(r) +
                                            (vs[0][0].doubleValue()!=1?" right) ":"");
                }
            } else {
               ooStr = ooStr + "0";
            }

            ooStr = ooStr + " } # {}={} # alignl{ ";

            if (rhs.size()!=0) {
                 for (int k=0; k<rhs.size(); k++) { 
                        TFraction vs[][] = (TFraction[][]) rhsp.elementAt(k);
                        TFraction r[] = MathUtil.mulPolynom(vs[1], vs[2]);
                        vs = new TFraction[][]{vs[0], r};
                        rhsp.set(k, vs);
    
                        ooStr = ooStr + (k>0 && 0.0 < vs[0][0].doubleValue() ? " + " : "") +
                                        (vs[0][0].doubleValue()!=1?
                                            (vs[0][0].doubleValue()==-1?" - ":vs[0][0].toOOMath())+" left( ":"") + 
                                                    BaseModule.polynomToOO(r) +
                                            (vs[0][0].doubleValue()!=1?" right) ":""); 
                        }
            } else {
               ooStr = ooStr + "0";
            }

            ooStr = ooStr + " } # alignl{ ";

        // Next line, pairs multiplied out --------------------------------------------------------
        
        ooStr = ooStr + " } ## alignr{ ";

            if (lhs.size()!=0) {
                for (int k=0; k<lhs.size(); k++) { 
                        TFraction vs[][] = (TFraction[][]) lhsp.elementAt(k);
                        // Third stage: the one-element coefficient array times the cubic gives the
                        // term's four final coefficients, replacing the entry with a plain array.
                        TFraction r[] = MathUtil.mulPolynom(vs[0], vs[1]);
                            lhsp.set(k, r);
                        ooStr = ooStr + (k>0 && 0.0 < r[0].doubleValue() ? " + " : "")+BaseModule.polynomToOO(r);
                    }
            } else {
                ooStr = ooStr + "0";
            }

            ooStr = ooStr + " } # {}={} # alignl{ ";

            if (rhs.size()!=0) {
                 for (int k=0; k<rhs.size(); k++) { 
                        TFraction vs[][] = (TFraction[][]) rhsp.elementAt(k);
                        TFraction r[] = MathUtil.mulPolynom(vs[0], vs[1]);
                            rhsp.set(k, r);
                        ooStr = ooStr + (k>0 && 0.0 < r[0].doubleValue() ? " + " : "")+BaseModule.polynomToOO(r);
                    }
            } else {
                ooStr = ooStr + "0";
            }

        // The configured annotation is placed in quotes in the markup.
        ooStr = ooStr + " } # alignl{ left lline ~ \"" + strZF;
        ooStr = ooStr + "\" right none } ## alignr{ ";

        
            // Next lines, monomes added --------------------------------------------------------
        
            TFraction[] lr = new TFraction[]{TFraction.ZERO, TFraction.ZERO, TFraction.ZERO, TFraction.ZERO}, 
                                   rr = new TFraction[]{TFraction.ZERO, TFraction.ZERO, TFraction.ZERO, TFraction.ZERO}, 
                                   pt;

            // Adds the terms' coefficients position by position; lr and rr each have four entries,
            // from x³ down to the constant.
            if (lhs.size()!=0) {
                 for (int k=0; k<lhs.size(); k++) {         
                    TFraction[] ps = (TFraction[]) lhsp.elementAt(k);
                    for (int j=0; j<lr.length; j++) lr[j] = lr[j].arithmetic('+', ps[j]);
                }
                ooStr = ooStr + BaseModule.polynomToOO(lr);
            } else {
               ooStr = ooStr + "0";
            }

            ooStr = ooStr + " } # {}={} # alignl{ ";


            if (rhs.size()!=0) {
                 for (int k=0; k<rhs.size(); k++) { 
                    TFraction[] ps = (TFraction[]) rhsp.elementAt(k);
                    for (int j=0; j<rr.length; j++) rr[j] = rr[j].arithmetic('+', ps[j]);
                }
                ooStr = ooStr + BaseModule.polynomToOO(rr);
            } else {
                ooStr = ooStr + "0";
            } 

            ooStr = ooStr + " } # alignl{ left lline ~ ";

            // Next line, simplifying the polynomial equation --------------------------------------------------------

            pt = new TFraction[]{lr[0].arithmetic('*',-1), lr[1].arithmetic('*',-1), rr[2].arithmetic('*',-1), lr[3].arithmetic('*',-1)};
            // pt, built just above, negates the left x³, x² and constant terms and the right x
            // term. Adding it to both sides leaves only the x term on the left and the constant on
            // the right. The right x³ and x² vanish because gen's b+c relation makes them equal to
            // the left ones.
            String sign = "";
            // A plus is prefixed to the annotation when any coefficient of pt is positive.
            for (int k=0; k<pt.length; k++) {
                if (pt[k].doubleValue()!=0 && 0.0 < pt[k].doubleValue()) {
                    sign = " + ";
                    break;
                }
            }
            
            ooStr = ooStr + sign +  BaseModule.polynomToOO(pt) + " right none } ## alignr{ ";

            // Applies pt to both sides so that the next row shows the equation after the addition.
            for (int j=0; j<rr.length; j++) {
                lr[j] = lr[j].arithmetic('+', pt[j]); 
                rr[j] = rr[j].arithmetic('+', pt[j]); 
            }
            
            ooStr = ooStr + BaseModule.polynomToOO(lr) + " } # {}={} # alignl{ " + BaseModule.polynomToOO(rr);
            
        // Next line, multiply by inverse --------------------------------------------------------
        ooStr = ooStr + " } # alignl{";
            
            // A zero x coefficient shows a fixed marker text and no division, and a coefficient of
            // 1 needs no division row. Otherwise the annotation divides by the coefficient,
            // bracketed when negative, and a row x = constant/coefficient follows.
            if (lr[2].doubleValue()==0) {
                ooStr = ooStr + " %Widerspruch ";
            } else if (lr[2].doubleValue()!=1) {
                ooStr = ooStr + " left lline ~ div " + 
                                (lr[2].doubleValue()<0 ? " left( " : "") +
                                lr[2].toOOMath() + 
                                (lr[2].doubleValue()<0 ? " right) " : "") + 
                                " right none } ## alignr{ x } # {}={} # alignl{ " + rr[3].arithmetic('/', lr[2]).toOOMath()+ "} # alignl{";
            }
        
        // Next line, result --------------------------------------------------------

        ooStr = ooStr + "} }} newline alignl{ {} drarrow~"+setL+" `=` ";

        // Applies the same number-set filter as genResultOO.
        if (x==null) {
            ooStr = ooStr + " emptyset ";
        } else {
            x.cancelDown();
            switch (currCd) {
                case 0: ooStr = ooStr + (x.getDenominator()==1 && !(x.doubleValue()<0)?" left lbrace " + 
                                                                                                                    x.toOOMath() + 
                                                                                                                    " right rbrace " :
                                                                                                                    " emptyset "); break;
                case 1: ooStr = ooStr + (x.getDenominator()!=1?" emptyset ":" left lbrace " + 
                                                                                                                    x.toOOMath() + 
                                                                                                                    " right rbrace "); break;
                default: ooStr = ooStr + " left lbrace " + x.toOOMath() + " right rbrace ";
            }
        }
                    
        ooStr = ooStr + "}";
        return ooStr;
    }    

    /**
     * Returns the array from the last gen, unfiltered by currCd.
     */
    public TFraction[] result() {
        return result;
    }
}
