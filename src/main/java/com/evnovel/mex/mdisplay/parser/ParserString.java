/*
 * Splits formula text into word, number and symbol tokens on demand, keeping the current index and
 * the start of the last token so callers can step back one token with rewind. The lookahead
 * methods examine the rest of the string without moving the index.
 */
package com.evnovel.mex.mdisplay.parser;

/**
 * Parser-String
 * 
 */
public class ParserString
{
	public static final int TOK_TYPE_NUM = 1;
	public static final int TOK_TYPE_STR = 2;
	public static final int TOK_TYPE_SYM = 3;
	
	String		str;
	int			index;
	/**
	 * Start of the most recently read token or character, the position rewind returns to.
	 */
	int			lindex;
	
	public ParserString(String str)
	{
		this.str = str;
		index = 0;
		lindex = 0;
	}
	
	/**
	 * Liefert das nächste Zeichen
	 */
	public char getNextChar()
	{
		lindex = index;
		return (str.charAt(index++));
	}
	
	/**
	 * Liefert die Aktuelle Postion in den String
	 * @return Position
	 */
	public int getCurrentPoition()
	{
		return (index);
	}
	/**
	 * Get the internal string
	 * @return source string
	 */
	public String getSource()
	{
		return (str);
	}
	
	/**
	 * Liefert das nächste Token
	 * @return Token
	 */
	public Token getNextToken()
	{
		return (getNextToken(false));
	}
	
	/**
	 * Skips blanks, tabs and line breaks, except that with bToks a blank is returned as its own "
	 * " token; returns null when only whitespace remains. The first character fixes the type:
	 * ASCII letter for a word, digit for a number, anything else a symbol.
	 */
	public Token getNextToken(boolean bToks)
	{
		int			toktype;
		boolean		tokFound = false;
		
		while (! tokFound && str.length() > index)
		{
			if ((str.charAt(index) == ' ') && bToks)
			{
				index++;
				return (new Token(TOK_TYPE_STR, " "));
			}
			else if ((str.charAt(index) == ' ')
					|| (str.charAt(index) == '\r')
					|| (str.charAt(index) == '\n')
					|| (str.charAt(index) == '\t'))
				index++;
			else
				tokFound = true;
		}
		if (! tokFound)
			return (null);
		// Umlauts and ß are only accepted after the first character, so a token starting with one
		// is a symbol.
		if ('A' <= str.charAt(index) && str.charAt(index) <= 'Z'
			|| 'a' <= str.charAt(index) && str.charAt(index) <= 'z')
			toktype = TOK_TYPE_STR;
		else if ('0' <= str.charAt(index) && str.charAt(index) <= '9')
			toktype = TOK_TYPE_NUM;
		else
			toktype = TOK_TYPE_SYM;
		
		StringBuffer tok = new StringBuffer(10);
		
		lindex = index;
		
		// Übernimmt Zeichen solange wie sie zum aktuellen Token Typ passen
		boolean tend = false;
		while (index < str.length() && !tend)
		{
			char	c;
			
			c = str.charAt(index++);
			switch (toktype)
			{
			case TOK_TYPE_NUM :
				
				// A number absorbs following letters too, so '2x' is one token.
				if ('A' <= c && c <= 'Z' || 'a' <= c && c <= 'z'
						|| c == '\u00df' || c == '\u00e4' || c == '\u00c4' || c == '\u00f6'
						|| c == '\u00d6' || c == '\u00fc' || c == '\u00dc'
						|| '0' <= c && c <= '9')
				{
					tok.append(c);
				}
				else
				{
					index--;
					tend = true;
				}
				break;
			case TOK_TYPE_STR :
				
				if ('A' <= c && c <= 'Z' || 'a' <= c && c <= 'z'
						|| c == '\u00df' || c == '\u00e4' || c == '\u00c4' || c == '\u00f6'
						|| c == '\u00d6' || c == '\u00fc' || c == '\u00dc')
				{
					tok.append(c);
				}
				else if ('0' <= c && c <= '9')
				{
					tok.append(c);
					toktype = TOK_TYPE_NUM;
				}
				else
				{
					index--;
					tend = true;
				}
				break;
			case TOK_TYPE_SYM :
				// Symbols are one character, except the pairs '+-', '-+' and '<>'; the lookahead
				// character is pushed back with index-- when it does not complete a pair.
				if (tok.length() == 0)
					tok.append(c);
				else
				{
					switch (tok.toString().charAt(0))
					{
					case '+' :
						if (c == '-')
							tok.append(c);
						else
							index--;
						break;
					case '-' :
						if (c == '+')
							tok.append(c);
						else
							index--;
						break;
					case '<' :
						if (c == '>')
							tok.append(c);
						else
							index--;
						break;
					default :
						index--;
					}
					tend = true;
				}
				break;
			}
		}
		
		return (new Token(toktype, new String(tok)));
	}
	
	/**
	 * Spult das Token eins zurück
	 *
	 */
	public void rewind()
	{
		// Steps back one token only; a second call does not go further.
		index = lindex;
	}
	
	/**
	 * Liefert true falls es weitere nicht leere Tokens gibt
	 */
	public boolean hasMoreTokens()
	{
		if (str.substring(index).trim().length() > 0)
			return (true);
		else
			return (false);
	}
	
	/**
	 * liefert das nächste nicht Leerzeichen
	 */
	public char getLookupChar()
	{
		// Throws when only whitespace remains, so callers check hasMoreTokens first.
		return (str.substring(index).trim().charAt(0));
	}
	
	/**
	 * Liefert true falls der String zu ende ist
	 */
	public boolean eos()
	{
		if (str.substring(index).trim().length() > 0)
			return (false);
		else
			return (true);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return ("ParserString[" + str.substring(0, index) + "^^^"
			+ str.substring(index) + "]");
	}
}
