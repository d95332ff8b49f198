/*
 * Renders a message in formula markup, putting a value in place of each '<???>' placeholder and
 * optionally setting a bold header above it. The constructor counts placeholders to size the value
 * and precision arrays. setValues must then fill the values before toOOString reads them in
 * placeholder order.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Vector;

public class AS extends Function
{
    final static String PATTERN="<???>";
    String header;
    String message;
    ToDoubleValue[] values;
    int[] precissions;
    public AS(String header,String message,Vector precission)
    {
        int cnt=0;
        int i=0;
        this.header=header;
        this.message=message;
        // one value slot per placeholder in the message
        while(i<message.length() && (i=message.indexOf(PATTERN,i))>=0)
        {
            // Resuming one character past the match start counts each placeholder once.
            i++;
            cnt++;
        }
        values=new ToDoubleValue[cnt];
        precissions=new int[cnt];
        // Missing precisions default to 0, and surplus vector entries are ignored; entries must be
        // Integer.
        for(i=0;i<precissions.length && i<precission.size();i++)
        {
            precissions[i]=((Integer)precission.elementAt(i)).intValue();
        }
        for(;i<precissions.length;i++)
        {
            precissions[i]=0;
        }
    }
    public ToDoubleValue calc()
    {
        return new DoubleValue(0.0);
    }
    public boolean setValues(ToDoubleValue[] val)
    {
        int i;
        
        // Surplus inputs are dropped and unfilled slots become 0.0.
        for(i=0;i<values.length && i<val.length;i++)
        {
            values[i]=val[i];
        }
        for(;i<values.length;i++)
        {
            values[i]=new DoubleValue(0.0);
        }
        return true;
    }
    protected boolean returnVal()
    {
        return false;
    }
    public String toOOString()
    {
        String msg;
        String str;
        int i;
        int cnt=0;
        boolean frac;
        
        msg=message;
        str="";
        while((i=msg.indexOf(PATTERN))>=0)
        {
            // A fraction with denominator 1 is printed like a plain number through formatValue.
            frac=(values[cnt] instanceof TFraction)?(((TFraction)values[cnt]).getDenominator()!=1):false;
            if(frac)
            {
                str+=" nitalic { "+toOOStr(msg.substring(0,i))+" } ~ "+((TFraction)values[cnt]).toOOMath()+" ~ ";
                msg=msg.substring(i+PATTERN.length());
            }
            else
            {
                str+=" nitalic { "+toOOStr(msg.substring(0,i))+" } "+formatValue(values[cnt].doubleValue(),precissions[cnt],false)+" ~ ";
                msg=msg.substring(i+PATTERN.length());
            }
            cnt++;
        }
        // This is the text after the last placeholder, or the whole message if it has none.
        str+=" nitalic { "+toOOStr(msg)+" } ";
        if(header.length()>0)
        {
            // A non-empty header becomes a left-aligned bold first row above the message row.
            str="matrix{ alignl{ nitalic{ bold{ "+toOOStr(header)+" }}} ## alignl{ nitalic{ "+str+" }}}";
        }
        return str;
    }
    public String getOpClass()
    {
        return "";
    }
}
