/*
 * Turns MathEx formula text into a tree of display boxes. parse(String) wraps the text in a
 * ParserString and collects one row of a BoxMatrix per call of the recursive parse, which builds a
 * BoxHorizontal from tokens. parseMatrix, parseStack and parseText handle the matrix, stack and
 * quoted-text constructs and call back into parse for their cells. All methods share the
 * ParserString position, so each call resumes where the previous one stopped. Groups end on '}',
 * '#', 'right' or 'newline', which the caller then inspects or rewinds over.
 */
package com.evnovel.mex.mdisplay.parser;

import com.evnovel.mex.mdisplay.BoxApprox;
import com.evnovel.mex.mdisplay.BoxBrackets;
import com.evnovel.mex.mdisplay.BoxCSub;
import com.evnovel.mex.mdisplay.BoxCdot;
import com.evnovel.mex.mdisplay.BoxDiv;
import com.evnovel.mex.mdisplay.BoxDivides;
import com.evnovel.mex.mdisplay.BoxDrarrow;
import com.evnovel.mex.mdisplay.BoxEmpty;
import com.evnovel.mex.mdisplay.BoxEmptySet;
import com.evnovel.mex.mdisplay.BoxEqual;
import com.evnovel.mex.mdisplay.BoxGeslant;
import com.evnovel.mex.mdisplay.BoxHat;
import com.evnovel.mex.mdisplay.BoxHorizontal;
import com.evnovel.mex.mdisplay.BoxInfinity;
import com.evnovel.mex.mdisplay.BoxLeslant;
import com.evnovel.mex.mdisplay.BoxMap;
import com.evnovel.mex.mdisplay.BoxMatrix;
import com.evnovel.mex.mdisplay.BoxMinus;
import com.evnovel.mex.mdisplay.BoxMinusPlus;
import com.evnovel.mex.mdisplay.BoxNRoot;
import com.evnovel.mex.mdisplay.BoxNotEqual;
import com.evnovel.mex.mdisplay.BoxNumber;
import com.evnovel.mex.mdisplay.BoxOver;
import com.evnovel.mex.mdisplay.BoxOverstrike;
import com.evnovel.mex.mdisplay.BoxPhantom;
import com.evnovel.mex.mdisplay.BoxPlus;
import com.evnovel.mex.mdisplay.BoxPlusMinus;
import com.evnovel.mex.mdisplay.BoxRightarrow;
import com.evnovel.mex.mdisplay.BoxSetMinus;
import com.evnovel.mex.mdisplay.BoxSetN;
import com.evnovel.mex.mdisplay.BoxSetQ;
import com.evnovel.mex.mdisplay.BoxSetR;
import com.evnovel.mex.mdisplay.BoxSetZ;
import com.evnovel.mex.mdisplay.BoxSpace;
import com.evnovel.mex.mdisplay.BoxSqrt;
import com.evnovel.mex.mdisplay.BoxStrebt;
import com.evnovel.mex.mdisplay.BoxString;
import com.evnovel.mex.mdisplay.BoxSub;
import com.evnovel.mex.mdisplay.BoxSup;
import com.evnovel.mex.mdisplay.BoxUnderline;
import com.evnovel.mex.mdisplay.BoxWiderspruch;
import com.evnovel.mex.mdisplay.Environment;
import com.evnovel.mex.mdisplay.MDisplayBox;

/**
 * Parser für MathEx Formeln.
 * 
 */
public class PFormula implements Parser
{
	/**
	 * Environment for parse(String); the other parse methods take their own env parameter, which
	 * hides this field.
	 */
	Environment env;
	
	public PFormula(Environment env)
	{
		this.env = env;
	}
	
	/**
	 * Parst jede Zeile der Formel in eine eigene Zeile einer Matrix.
	 */
	public MDisplayBox parse(String src) throws ParserException {
		// Each call to parse(env, ps) below stops at a group end such as 'newline', so every line
		// of the formula becomes row ln, column 0; 'a newline b' gives two rows.
		BoxMatrix lines = new BoxMatrix(env);
		int		ln = 0;
		ParserString	ps = new ParserString(src);

		while (ps.hasMoreTokens())
			lines.add(ln++, 0, parse(env, ps));
		return lines;
	}
	
	
	/**
	 * @see com.evnovel.mex.mdisplay.parser.Parser#parse(com.evnovel.mex.mdisplay.Environment, com.evnovel.mex.mdisplay.parser.ParserString)
	 */
	public MDisplayBox parse(Environment env, ParserString src)
		throws ParserException
	{
		return parse(env, src, false);
	}
	
	/**
	 * Builds a horizontal run of boxes until the source ends or a group end token ('}', '#',
	 * 'right' or 'newline') is consumed. With oneTokenGroup set it stops after a single item
	 * unless the next visible character is '_' or '^', so a command argument is one token, one
	 * braced group, or an item with its sub- and superscripts. Returns the lone box when only one
	 * item was read, and a BoxEmpty when none was.
	 */
	public MDisplayBox parse(Environment env, ParserString src,
		boolean oneTokenGroup)
		throws ParserException
	{
		BoxHorizontal	box = new BoxHorizontal(env);
		// Pending item, held back from box until the next item arrives so that '^', '_', csub and
		// over can wrap it: for 'a^2' the a is never added alone but replaced by BoxSup(a, 2).
		MDisplayBox		sbox = null;
		// Set by '%' followed by an unknown word; makes the next word read by this loop a plain
		// BoxString instead of a command, so '%sqrt' shows the word sqrt.
		boolean			noCmd = false;
		boolean			groupEnd = false;
		
		while (src.hasMoreTokens() && !groupEnd)
		{
			Token 	tok = src.getNextToken();
			switch (tok.getType())
			{
			case ParserString.TOK_TYPE_NUM :
				if (sbox != null)
					box.add(sbox);
				sbox = new BoxNumber(env, tok.getToken());
				break;
			case ParserString.TOK_TYPE_STR :
				if (noCmd)
				{
					if (sbox != null)
						box.add(sbox);
					sbox = new BoxString(env, tok.getToken());
				}
				else
				{
					String t = tok.getToken();
					// 'left' reads the opening bracket token, the content up to 'right', then the
					// closing bracket token: 'left ( a+b right )' wraps a+b in BoxBrackets with
					// '(' and ')'.
					if (t.equals("left"))
					{
						if (! src.hasMoreTokens())
							throw new ParserException(this, src, "bracket expected");
						tok = src.getNextToken();
						t = tok.getToken();
						char left = ' ';
						// Named brackets map to characters, with 'none' as a blank; any other
						// token supplies its first character, so '[' gives '['.
						if (t.equals("none"))
							left = ' ';
						else if (t.equals("lline"))
							left = '|';
						else if (t.equals("rline"))
							left = '|';
						else if (t.equals("lbrace"))
							left = '{';
						else if (t.equals("rbrace"))
							left = '}';
						else
							left = t.charAt(0);
						
						if (sbox != null)
							box.add(sbox);
						// Not a one-token group: this call runs until it consumes 'right' (or '}',
						// '#', 'newline'), leaving the closing bracket as the next token.
						sbox = parse(env, src);
						
						if (! src.hasMoreTokens())
							throw new ParserException(this, src, "bracket expected");
						tok = src.getNextToken();
						t = tok.getToken();
						char right = ' ';
						if (t.equals("none"))
							right = ' ';
						else if (t.equals("lline"))
							right = '|';
						else if (t.equals("rline"))
							right = '|';
						else if (t.equals("lbrace"))
							right = '{';
						else if (t.equals("rbrace"))
							right = '}';
						else
							right = t.charAt(0);
						sbox = new BoxBrackets(env, sbox, left, right);
					}
					else if (t.equals("right"))
						groupEnd = true;
					else if (t.equals("alignl"))
					{
						if (sbox != null)
							box.add(sbox);
						// The changed Environment applies only to the next single item or braced
						// group; the values 1, 2 and 3 are the ones passed for alignl, alignc and
						// alignr.
						sbox = parse(env.changeAlignment(1), src, true); 
					}										
					else if (t.equals("alignc"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = parse(env.changeAlignment(2), src, true); 
					}
					else if (t.equals("alignr"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = parse(env.changeAlignment(3), src, true); 
					}					
					else if (t.equals("nitalic"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = parse(env.changeTextstyle(0), src, true); 
					}
					else if (t.equals("func"))
					{
						if (sbox != null)
							box.add(sbox);
						// Takes the following raw token text as a BoxNumber without checking its
						// type, so 'func sin' builds sin the same way as a number.
						sbox = new BoxNumber(env, src.getNextToken().getToken());
					}
					else if (t.equals("bold"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = parse(env.changeTextstyle(1), src, true); 
					}
					else if (t.equals("sqrt"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSqrt(env, parse(env, src, true));
					}
					else if (t.equals("underline"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxUnderline(env, parse(env, src, true));
					}
					else if (t.equals("overstrike"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxOverstrike(env, parse(env, src, true));
					}
					else if (t.equals("hat"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxHat(env, parse(env, src, true), false);
					}
					else if (t.equals("widehat"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxHat(env, parse(env, src, true), true);
					}
					else if (t.equals("stack"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = parseStack(env, src);
					}
					else if (t.equals("nroot"))
					{
						if (sbox != null)
							box.add(sbox);
						// The first one-token group is the root index, read at font size 2; the
						// second is the radicand, e.g. 'nroot 3 x' is BoxNRoot(3, x).
						MDisplayBox		exp = parse(env.changeFontSize(2), src, true);
						sbox = new BoxNRoot(env, exp, parse(env, src, true));
					}
					else if (t.equals("phantom")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxPhantom(env, parse(env, src, true));
					}
					else if (t.equals("matrix")) {
						if (sbox != null)
							box.add(sbox);
						sbox = parseMatrix(env, src);
					}					
					else if (t.equals("setN")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSetN(env);
					}
					else if (t.equals("setZ")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSetZ(env);
					}
					else if (t.equals("setQ")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSetQ(env);
					}
					else if (t.equals("setR")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSetR(env);
					}
					else if (t.equals("emptyset")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxEmptySet(env);
					}
					else if (t.equals("cdot")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxCdot(env);
					}
					else if (t.equals("drarrow")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxDrarrow(env);
					}
					else if (t.equals("leslant")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxLeslant(env);
					}
					else if (t.equals("geslant")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxGeslant(env);
					}
					else if (t.equals("divides")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxDivides(env);
					}
					else if (t.equals("approx")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxApprox(env);
					}
					else if (t.equals("infinity")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxInfinity(env);
					}					
					else if (t.equals("setminus")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxSetMinus(env);
					}					
					else if (t.equals("div")) {
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxDiv(env);
					}
					else if (t.equals("binom"))
					{
						if (sbox != null)
							box.add(sbox);
						// Upper and lower parts become rows 0 and 1 of a one-column matrix, as in
						// 'binom n k'.
						BoxMatrix binom = new BoxMatrix(env);
						binom.add(0, 0, parse(env, src, true));
						binom.add(1, 0, parse(env, src, true));
						sbox = binom;
					}					
					else if (t.equals("csub"))
						sbox = new BoxCSub(env, sbox, parse(env.changeFontSize(2), src, true));
					else if (t.equals("over"))
						sbox = new BoxOver(env, sbox, parse(env, src, true));
					else if (t.equals("newline"))
						groupEnd = true;
					else if (t.equals("rightarrow"))
					{
						if (sbox != null)
							box.add(sbox);
						sbox = new BoxRightarrow(env);					
					}
					else
					{
						if (sbox != null)
							box.add(sbox);
						// Prüfen: ist es eine vordefinierte Funktion (ln)?
						String s = tok.getToken();
						// Other words become BoxString, except 'ln', which is built as a BoxNumber
						// like func names.
						if ( s.equals("ln") ) {
						   sbox = new BoxNumber(env, tok.getToken());
						} else {
						   sbox = new BoxString(env, tok.getToken());
						}
					}
				}
				// unabhängiger cmd Anfang
				noCmd = false;
				break;
			case ParserString.TOK_TYPE_SYM :
				switch (tok.getToken().charAt(0))
				{
				case '"' :
					if (sbox != null)
						box.add(sbox);
					sbox = parseText(env, src);
					break;
				// '#' ends the group so parseMatrix and parseStack can see the cell separator
				// after rewinding.
				case '#' :
					//environment end
					groupEnd = true;
					break;
				case '+' :
					if (sbox != null)
						box.add(sbox);
					if (tok.getToken().equals("+-"))
						sbox = new BoxPlusMinus(env);
					else	
						sbox = new BoxPlus(env);
					break;
				case '-' :
					if (sbox != null)
						box.add(sbox);
					if (tok.getToken().equals("-+"))
						sbox = new BoxMinusPlus(env);
					else	
						sbox = new BoxMinus(env);
					break;
				case '=' :
					if (sbox != null)
						box.add(sbox);
					sbox = new BoxEqual(env);
					break;
				case '^' :
					// '^' and '_' wrap the pending item with a one-token group at font size 2 as
					// exponent or index; 'x^2' gives BoxSup(x, 2).
					sbox = new BoxSup(env, sbox, parse(env.changeFontSize(2), src, true));
					break;
				case '_' :
					sbox = new BoxSub(env, sbox, parse(env.changeFontSize(2), src, true));
					break;
				case '<' :
					if (sbox != null)
						box.add(sbox);
					if (tok.getToken().equals("<>"))
						sbox = new BoxNotEqual(env);
					else
						sbox = new BoxNumber(env, tok.getToken());
					break;
				// '%' followed by Prozent, strebt, Abbilden or Widerspruch yields a special box;
				// for any other token the stream is rewound to that token and noCmd is set.
				case '%' :
					if (src.hasMoreTokens())
					{
						Token t = src.getNextToken();
						
						if (t.getToken().equals("Prozent"))
						{
							if (sbox != null)
								box.add(sbox);
							sbox = new BoxNumber(env, "%");
						}
						else if (t.getToken().equals("strebt"))
						{
							if (sbox != null)
								box.add(sbox);
							sbox = new BoxStrebt(env);
						}
						else if (t.getToken().equals("Abbilden"))
						{
							if (sbox != null)
								box.add(sbox);
							sbox = new BoxMap(env);
						}
						else if (t.getToken().equals("Widerspruch"))
						{
							if (sbox != null)
								box.add(sbox);
							sbox = new BoxWiderspruch(env);
						}
						else
						{
							src.rewind();
							noCmd = true;
						}
					}
					else
						noCmd = true;
					break;	
				case '~' :
					if (sbox != null)
						box.add(sbox);
					sbox = new BoxSpace(env, 1);
					break;						
				case '`' :
					if (sbox != null)
						box.add(sbox);
					sbox = new BoxSpace(env, 0);
					break;						
				// A braced group is parsed recursively up to its '}' and counts as one item, which
				// is why it can serve as a single command argument.
				case '{' :
					if (sbox != null)
						box.add(sbox);
					sbox = parse(env, src);
					break;
				case '}' :
					groupEnd = true;
					break;
				default :
					if (sbox != null)
						box.add(sbox);
					sbox = new BoxNumber(env, tok.getToken());
				}
				break;
			}
			// In one-token mode a following '_' or '^' keeps the group open, so the argument of
			// 'sqrt x^2 + 1' is x^2 and the '+ 1' stays outside.
			if (oneTokenGroup)
			{
				if (src.hasMoreTokens())
				{
					if ((src.getLookupChar() != '_')
						&& (src.getLookupChar() != '^'))
					{
						groupEnd = true;
					}
				}
				else
					groupEnd = true;
			}
		}
		// The final pending item is appended here; with no earlier items the item itself is
		// returned unwrapped.
		if (box.getNumberOfElements() > 0)
		{
			box.add(sbox);
			return (box);
		}
		else
			return (sbox == null ? new BoxEmpty(env) : sbox);			
	}
	
	/**
	 * Parses '{ cell # cell ## cell }' into a BoxMatrix: '#' moves to the next column and '##' to
	 * column 0 of the next row, so 'matrix{a # b ## c # d}' places a, b in row 0 and c, d in row
	 * 1.
	 */
	public MDisplayBox parseMatrix(Environment env, ParserString src)
		throws ParserException
	{
		BoxMatrix		matrix = new BoxMatrix(env);
		
		if (! src.hasMoreTokens())
			throw new ParserException(this, src, "{ expected");
		Token	tok = src.getNextToken();
		if (! tok.getToken().equals("{"))
			throw new ParserException(this, src, "{ expected");
		int		r = 0;
		int		c = 0;
		do {
			MDisplayBox		mdb = parse(env, src);
			matrix.add(r, c, mdb);
			// The cell parse already consumed its terminator; rewinding to the start of that last
			// token lets it be read again below and checked.
			src.rewind();
			
			if (! src.hasMoreTokens())
				throw new ParserException(this, src, "#, ## or } expected");
			tok = src.getNextToken();
			if (tok.getToken().equals("#"))
			{
				if (! src.hasMoreTokens())
					throw new ParserException(this, src, "unxpected end of formula");
				tok = src.getNextToken();
				// The tokenizer returns '#' one character at a time, so '##' arrives as two '#'
				// tokens in a row; if the second token is something else it is pushed back as the
				// start of the next cell.
				if (tok.getToken().equals("#"))
				{
					r++;
					c = 0;
				}
				else
				{
					src.rewind();
					c++;
				}				
			}
			else if (! tok.getToken().equals("}"))
				throw new ParserException(this, src, "#, ## or } expected");			
		}
		while (! tok.getToken().equals("}"));
		
		return (matrix);
	}
	
	/**
	 * Reads from after an opening quote up to the closing one, requesting space tokens so blanks
	 * inside the text are kept while tabs and line breaks are dropped: a b in quotes gives the
	 * string "a b".
	 */
	public MDisplayBox parseText(Environment env, ParserString src)
		throws ParserException
	{
		if (! src.hasMoreTokens())
			throw new ParserException(this, src, "\" expected");
		Token	tok = src.getNextToken(true);
		String	txt = "";
		while (! tok.getToken().equals("\""))
		{
			txt += tok.getToken();
			if (! src.hasMoreTokens())
				throw new ParserException(this, src, "\" expected");
			tok = src.getNextToken(true);
		}
		return (new BoxNumber(env, txt));
	}
	
	/**
	 * Like parseMatrix with a single column: '{ a # b # c }' puts a, b and c in rows 0 to 2.
	 */
	public MDisplayBox parseStack(Environment env, ParserString src)
		throws ParserException
	{
		BoxMatrix		matrix = new BoxMatrix(env);
		
		if (! src.hasMoreTokens())
			throw new ParserException(this, src, "{ expected");
		Token	tok = src.getNextToken();
		if (! tok.getToken().equals("{"))
			throw new ParserException(this, src, "{ expected");
		int		r = 0;
		do {
			MDisplayBox		mdb = parse(env, src);
			matrix.add(r, 0, mdb);
			src.rewind();
			
			if (! src.hasMoreTokens())
				throw new ParserException(this, src, "# or } expected");
			tok = src.getNextToken();
			if (tok.getToken().equals("#"))
			{
				r++;			
			}
			else if (! tok.getToken().equals("}"))
				throw new ParserException(this, src, "# or } expected");			
		}
		while (! tok.getToken().equals("}"));
		
		return (matrix);
	}	
}
