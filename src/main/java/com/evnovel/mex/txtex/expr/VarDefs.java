/*
 * Parses a list of variable definitions, then draws or evaluates a value for each one and
 * substitutes those values into text. parse must run first: it fills vars in definition order and
 * fills ranges keyed by upper-cased name. getVars then walks vars in that order and feeds each
 * result into a scratch map, so later terms can use earlier variables. It stores the typed results
 * in map. replace reads map, so it needs a prior getVars call; before one, map is null.
 */
package com.evnovel.mex.txtex.expr;

import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.ParserString;
import com.evnovel.mex.term.parser.TermParser;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Hashtable;
import java.util.Vector;

public class VarDefs
{
    /**
     * Variables in the order they were defined; getVars relies on this order so a term can refer
     * to variables defined before it.
     */
    Vector vars=new Vector();
    /**
     * Range per upper-cased variable name; a name with no entry falls back to the range passed to
     * getVars.
     */
    Hashtable ranges=new Hashtable();
    /**
     * Typed results of the last getVars call, keyed by upper-cased name; replace reads them.
     */
    Hashtable map;
    /**
     * Set by parse when any FCT or FCD definition is seen.
     */
    boolean contFct;

    public VarDefs()
    {
    }
    /**
     * Each call builds a fresh map and draws new random values. defRange supplies bounds and
     * precision for names without a stored range.
     */
    public Hashtable getVars(Range defRange)
    {
        Variable v;
        Hashtable mem;
        Range r;
        ToDoubleValue val;
        
        // mem holds plain doubles for evaluating terms; map holds the typed values returned to the
        // caller.
        mem=new Hashtable();
        map=new Hashtable();
        for(int i=0;i<vars.size();i++)
        {
            v=(Variable)vars.get(i);
            if(v.getValue()==null)
            {
                // random value within the variable's range (or the default range)
                r=(Range)ranges.get(v.getName());
                if(r==null)
                {
                    r=defRange;
                }
                // Math.random() lies in [0,1), so the unrounded value lies in [lower, upper); e.g.
                // bounds 2 and 5 with a draw of 0.5 give 0.5*3+2 = 3.5 before rounding to the
                // range precision.
                val=new DoubleValue(MathUtil.round(Math.random()*r.getRange()+r.getB1(),r.getPrecision()));
            }
            else
            {
                if(v.isFraction())
                {
                    // Both terms are evaluated against the variables defined so far, rounded with
                    // precision 0 and cast to long, so the fraction always has whole-number parts.
                    long numerator=(long)MathUtil.round(v.getNumerator().calc(mem),0);
                    long denominator=(long)MathUtil.round(v.getDenominator().calc(mem),0);
                    TFraction f=new TFraction(numerator,denominator);
                    if(v.cancelDown())
                    {
                        f=f.cancelDown();
                    }
                    val=f;
                }
                else
                {
                    r=(Range)ranges.get(v.getName());
                    if(r==null)
                    {
                        r=defRange;
                    }
                    // Only variables defined before this one are in mem at this point.
                    val=new DoubleValue(MathUtil.round(v.getValue().calc(mem),r.getPrecision()));
                }
            }
            map.put(v.getName(),val);
            // The numeric value, including a fraction's decimal value, is stored so later
            // definitions can refer to this variable.
            mem.put(v.getName(),new Double(val.doubleValue()));
        }
        return map;
    }
    
    // replaces every <VAR:name> or <VAR:name,precision> with the variable's value
    public String replace(String str)
    {
        // Names are matched upper-cased, as parse stores them, and a name missing from map becomes
        // '?'. The text is rewritten one tag at a time.
        int start,end;
        String val;
        String def;
        String varName;
        ToDoubleValue value;
        int precision;
        int i,length,dot,offset,count;
        
        while((start=str.indexOf("<VAR:"))>=0)
        {
            end=str.indexOf(">",start+"<VAR:".length());
            // With no closing '>' after the tag, indexOf gives -1, so a '>' is appended and the
            // tag runs to the end of the text.
            if(end<start)
            {
                str=str+">";
                end=str.length()-1;
            }
            def=str.substring(start+"<VAR:".length(),end);
            varName=def;
            // -1 marks that no precision was given; it is also kept when the part after the comma
            // is not an integer.
            precision=-1;
            // A comma at position 0 is not taken as a separator, so the whole text stays the name.
            if(def.indexOf(',')>0)
            {
                varName=def.substring(0,def.indexOf(','));
                try
                {
                    precision=Integer.parseInt(def.substring(def.indexOf(',')+1));
                }
                catch(NumberFormatException nfe)
                {
                }
            }
            value=(ToDoubleValue)map.get(varName.toUpperCase());
            if(value!=null)
            {
                val="";
                // Fractions are printed as they are and ignore the precision.
                if(value instanceof TFraction)
                {
                    val=((TFraction)value).toString();
                }
                else
                {
                    val=MathUtil.round(value.doubleValue(),precision)+"";
                    if(precision!=0)
                    {
                        // pad with zeros up to the requested number of decimals
                        length=val.length();
                        dot=val.indexOf('.');
                        offset=0;
                        if(dot<0 && (length-dot)<precision)
                        {
                            val+=".0";
                            offset++;
                        }
                        // Worked case: rounded text 2.5 with precision 3 gives length 3 and dot 1,
                        // so count = 3-(3-1-1) = 2 and two zeros make 2.500. A precision of -1
                        // yields a negative count and adds nothing.
                        count=precision-(length-dot-1-offset);
                        for(i=0;i<count;i++)
                        {
                            val+="0";
                        }
                    }
                    else
                    {
                        // Precision 0 cuts off everything from the decimal point.
                        dot=val.indexOf('.');
                        if(dot>0)
                        {
                            val=val.substring(0,dot);
                        }
                    }
                    // The decimal point is written as a comma, e.g. 2.500 becomes 2,500.
                    val=val.replace('.',',');
                }
                // end+1 skips the closing '>'.
                str=str.substring(0,start)+val+str.substring(end+1);
            }
            else
            {
                str=str.substring(0,start)+"?"+str.substring(end+1);
            }
        }
        return str;
    }
    
    // definitions have the form name=expression|lower:upper|precision;
    // expression is RND, FCT(n\d), FCD(n\d) (cancelled fraction) or a term
    public void parse(String defs)throws ParserException,WrongNumberOfArgumentException
    {
        // Each definition ends at ';'. RND draws a random value in getVars; any other expression
        // is parsed as a term. Throws on a missing '=' or ';', bad FCT/FCD syntax, a non-integer
        // precision or unparsable bounds.
        BasicTerm term,numerator,denominator;
        int eqIndex,semiIndex,firstBarIndex,secondBarIndex,openIndex,sepIndex,closeIndex;
        int precision;
        String var,exp,rng,pre;
        Range r;
        
        // Clears state from any earlier parse, so the new definitions replace the old set rather
        // than adding to it.
        contFct=false;
        vars.setSize(0);
        ranges.clear();
        defs=defs.trim();
        while(defs.length()>0)
        {
            eqIndex=defs.indexOf('=');
            firstBarIndex=defs.indexOf('|');
            secondBarIndex=-1;
            if(firstBarIndex>0)
            {
                secondBarIndex=defs.indexOf('|',firstBarIndex+1);
            }
            semiIndex=defs.indexOf(';');
            // An index below 1 means '=' is absent or first, which would leave an empty name.
            if(eqIndex<1)
            {
                throw new ParserException(this,new ParserString(defs),"missing '='");
            }
            if(semiIndex<1)
            {
                throw new ParserException(this,new ParserString(defs),"missing ';'");
            }
            // Bars after this definition's ';' belong to a later one, so they are clamped to the
            // ';'. E.g. for 'x=RND;y=1|0:5;' the first bar at 9 becomes 5, so x gets an empty
            // range and precision.
            if(secondBarIndex<0 || secondBarIndex>semiIndex)
            {
                secondBarIndex=semiIndex;
            }
            if(firstBarIndex<0 || firstBarIndex>semiIndex)
            {
                firstBarIndex=semiIndex;
            }
            var=defs.substring(0,eqIndex).trim().toUpperCase();
            exp=defs.substring(eqIndex+1,firstBarIndex).trim();
            // The text between the bars is the range and the text between the second bar and ';'
            // is the precision; either is empty when its bar is missing.
            rng=(firstBarIndex<secondBarIndex)?defs.substring(firstBarIndex+1,secondBarIndex).trim():"";
            pre=(secondBarIndex<semiIndex)?defs.substring(secondBarIndex+1,semiIndex).trim():"";
            // The definition is consumed here, so the ParserException calls below receive only the
            // text after it.
            defs=defs.substring(semiIndex+1);
            if(exp.toUpperCase().equals("RND"))
            {
                vars.add(new Variable(var,(BasicTerm)null));
            }
            else if(exp.toUpperCase().startsWith("FCT"))
            {
                contFct=true;
                // For 'FCT(a+1\b)' the numerator is 'a+1', between '(' and the backslash, and the
                // denominator is 'b', up to the last ')'.
                openIndex=exp.indexOf('(');
                sepIndex=exp.indexOf('\\');
                closeIndex=exp.lastIndexOf(')');
                if(openIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing '('");
                }
                if(sepIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing '\\'");
                }
                if(closeIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing ')'");
                }
                numerator=TermParser.parse(exp.substring(openIndex+1,sepIndex),true);
                denominator=TermParser.parse(exp.substring(sepIndex+1,closeIndex),true);
                vars.add(new Variable(var,numerator,denominator));
            }
            else if(exp.toUpperCase().startsWith("FCD"))
            {
                // Same syntax as FCT; the extra true flag makes getVars cancel the fraction down.
                contFct=true;
                openIndex=exp.indexOf('(');
                sepIndex=exp.indexOf('\\');
                closeIndex=exp.lastIndexOf(')');
                if(openIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing '('");
                }
                if(sepIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing '\\'");
                }
                if(closeIndex<1)
                {
                    throw new ParserException(this,new ParserString(defs),"missing ')'");
                }
                numerator=TermParser.parse(exp.substring(openIndex+1,sepIndex),true);
                denominator=TermParser.parse(exp.substring(sepIndex+1,closeIndex),true);
                vars.add(new Variable(var,numerator,denominator,true));
            }
            else
            {
                term=TermParser.parse(exp,true);
                vars.add(new Variable(var,term));
            }
            // Precision is read before the range because each Range stores it; it defaults to 0.
            precision=0;
            if(pre.length()>0)
            {
                try
                {
                    precision=Integer.parseInt(pre);
                }
                catch(NumberFormatException nfe)
                {
                    throw new ParserException(this,new ParserString(defs),"invalid precision");
                }
            }
            if(rng.length()>0)
            {
                // Without a ':' after the first character, no range is stored, so getVars uses its
                // default range for this variable.
                if(rng.indexOf(":")>0)
                {
                    try
                    {
                        double lowerBound=Double.parseDouble(rng.substring(0,rng.indexOf(":")));
                        double upperBound=Double.parseDouble(rng.substring(rng.indexOf(":")+1));
                        r=new Range(lowerBound,upperBound,precision);
                        ranges.put(var,r);
                    }
                    catch(NumberFormatException nfe)
                    {
                        throw new ParserException(this,new ParserString(defs),"invalid range");
                    }
                }
            }
            else
            {
                // With no range part the variable still gets an entry, spanning Double.MIN_VALUE
                // to Double.MAX_VALUE, which keeps its precision and stops getVars from using the
                // default range.
                r=new Range(Double.MIN_VALUE,Double.MAX_VALUE,precision);
                ranges.put(var,r);
            }
        }
    }
    public boolean containsFractions()
    {
        return contFct;
    }
}
