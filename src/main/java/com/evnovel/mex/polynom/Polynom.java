/*
 * Holds a polynomial as an array of coefficient and exponent terms, skipping null slots, and
 * evaluates, differentiates and formats it. Terms that are RCoefficient carry an exact TFraction,
 * which calc(TFraction), toOOMath and differentiate use in place of the double; plain terms are
 * turned into fractions from their doubles. The order of the array decides the output order, and
 * toOOMath reorders the array in place.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.types.TFraction;

import java.util.Arrays;
import java.util.Vector;

public class Polynom
{
Coefficient[] cs;

public Object clone()
	{
	// Each term is copied into a new array, and RCoefficient terms keep their exact fraction, so
	// the clone's array can change on its own.
	Coefficient[] csClone = new Coefficient[cs.length];
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] instanceof RCoefficient)
			{
			csClone[i] = new RCoefficient(((RCoefficient)cs[i]).getRCoefficient(), cs[i].getExponent()); 
			}
		else 
			csClone[i] = new Coefficient(cs[i].getCoefficient(), cs[i].getExponent());
		}
	return new Polynom(csClone);
	}

public Polynom(Coefficient[] cs)
	{
	this.cs = cs; 
	}

public double calc(double x)
	{
	double y = 0;
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			// Terms that share an exponent are simply summed.
			y = y + cs[i].getCoefficient() * Math.pow(x, cs[i].getExponent());
			}
		}
	return y; 
	}

public Coefficient[] getCS()
	{
	return cs;
	}

public TFraction calc(TFraction x)
	{
	TFraction y = new TFraction(0);
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			// Exact terms are combined as fractions; plain terms are computed as doubles and only
			// then wrapped in a TFraction.
			if (cs[i] instanceof RCoefficient)
				y = y.arithmetic('+', (x.pow(cs[i].getExponent())).arithmetic('*', ((RCoefficient)cs[i]).getRCoefficient()));
			else 
				y = y.arithmetic('+', new TFraction(cs[i].getCoefficient() * x.pow(cs[i].getExponent()).doubleValue()));
			}
		}
	return y; 
	}

public String toOOMath()
	{
	// All non-null terms are moved to the front, with n as their count, so the sort covers only
	// them and never meets a null; this reorders the shared cs array.
	int n = 0;
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			Coefficient tmp = cs[n];
			cs[n++] = cs[i];
			cs[i] = tmp;
			}
		}
	Arrays.sort(cs, 0, n);

	// Each term is put in front of the text built so far, so the output runs opposite to the
	// sorted order. lop holds the sign of the term read just before and goes between the new term
	// and the text after it.
	String term = ""; 
	String lop = "";
	String op = "";
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			TFraction c = (cs[i] instanceof RCoefficient)?((RCoefficient)cs[i]).getRCoefficient():new TFraction(cs[i].getCoefficient());
			int e = cs[i].getExponent();

			String t = "";
			
			if (e == 0)
				{
				if (0 <= c.doubleValue())
					{
					op = " + "; 
					// A zero constant adds no text and an empty operator, except when the array
					// has a single slot, where "0" is printed.
					if (c.doubleValue() == 0)
						{
						op = ""; 
						t = (1 < cs.length)?"":"0"; 
						}
					else 
						t = c.toOOMath();
					}
				else
					{
					op = " - ";
					t = c.arithmetic('*', -1).toOOMath();
					}
				term = t + lop + term; 
				lop = op; 
				}
			else
				{
				if (c.doubleValue() != 0)
					{
					op = " + ";
					// For coefficients 1 and -1 only the sign is printed, not the number.
					if (c.doubleValue() != 1)
						{
						if (c.doubleValue() < 0)
							{
							op = " - "; 
							if (c.doubleValue() != -1)
								t = c.arithmetic('*', -1).toOOMath() + " "; 
							}
						else 
							t = c.toOOMath() + " ";
						}
					
					// Exponent 1 prints as x, and higher exponents as x^{e}.
					t = t + (" x" + ((1 < e)?("^{" + e + "}"):""));
					term = t + lop + term; 
					lop = op; 
					}
				}
			}
		}
	
	// The leftmost term shows its own sign only when it is negative.
	if (lop.trim().equals("-"))
		term = lop + term; 
	
	return term;
	}

public String toString()
	{
	String str = "(";
	String sep = "";
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			str = str + sep + cs[i]; 
			sep = ")+(";  
			}
		}
	
	str = str + ")"; 

	return str; 
	}

public String printString()
	{
	String str = "";
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			double c = cs[i].getCoefficient();
			int e = cs[i].getExponent();
			
			if (c != 0)
				{
				String s = "";
				// The sign comes from the coefficient; " + " goes before a positive term whenever
				// its array index is above zero.
				if (c < 0)
					{
					c = -1 * c;
					s = " - "; 
					}
				else if (0 < i)
					s = " + ";
				
				str = str + s + c; 
				switch (e)
					{
					case 0:
						break; 
					case 1:
						str = str + "x"; 
						break; 
					default:
						// Exponents above 1 use an HTML superscript.
						str = str + "x<sup>" + e + "</sup>"; 
						break; 
					}
				}
			}
		}
	
	return str; 
	}

public Polynom differentiate()
	{
	Vector dcs = new Vector(); 
	for (int i = 0; i < cs.length; i++)
		{
		if (cs[i] != null)
			{
			TFraction c = (cs[i] instanceof RCoefficient)?((RCoefficient)cs[i]).getRCoefficient():new TFraction(cs[i].getCoefficient());
			int e = cs[i].getExponent();
			
			// Constants and zero coefficients drop out; an exact 3x² becomes 6x¹.
			if (0 < e)
				{
				if (c.doubleValue() != 0)
					{
					c = c.arithmetic('*', e);
					e = e - 1; 
					dcs.add(new RCoefficient(c, e));
					}
				}
			}
		}

	// An empty derivative becomes the single zero constant, so the result never has an empty
	// array.
	RCoefficient[] drcs = new RCoefficient[Math.max(dcs.size(), 1)];
	if (0 < dcs.size())
		{
		for (int i = 0; i < drcs.length; i++)
			{
			drcs[i] = (RCoefficient) dcs.elementAt(i); 
			}
		}
	else 
		drcs[0] = new RCoefficient(new TFraction(0), 0);
	
	return new Polynom(drcs);  
	}

public static void main(String[] args)
	{
	// A demo that prints the constant -1/4 and its value at 1, then its derivative, which is the
	// zero polynomial.
	RCoefficient[] cs = new RCoefficient[] {
			new RCoefficient(new TFraction(-1, 4), 0), 
			};
	Polynom p = new Polynom(cs);
	System.out.println(p.toOOMath() + " = " + p.calc(new TFraction(1)));
	p = p.differentiate();
	System.out.println(p.toOOMath() + " = " + p.calc(new TFraction(1)));
	}
}
