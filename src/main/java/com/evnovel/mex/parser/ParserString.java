/*
 * Splits a string into tokens on demand: a run of ASCII letters, a run of digits, or any other
 * single character, skipping spaces between them. index is where the next read starts and lindex
 * where the last token began, so rewind steps back exactly one token. Example: "12x<sup>" yields
 * "12", "x", "<", "sup", ">".
 */
package com.evnovel.mex.parser;

public class ParserString {
    static final int TOK_TYPE_NUM = 1;
    static final int TOK_TYPE_STR = 2;
    static final int TOK_TYPE_SYM = 3;

    String str;
    int index, lindex;

    public ParserString (String str) {
        this.str = str;
        this.index = 0;
        this.lindex = 0;
    }

    /**
     * Records the position before advancing, so rewind undoes one character read.
     */
    public char getNextChar () {
        lindex = index;
        return str.charAt (index++);
    }

   public int getCurrentPoition () {
       return index;
   }

    public String getSource () {
        return str;
    }

    public String getNextToken () {
        boolean tokFound = false;

        // Find start of token
        while (!tokFound && str.length() > index){
            // Only ' ' is skipped here, while hasMoreTokens trims all whitespace, so a tab becomes
            // a one-character symbol token.
            if (str.charAt (index) == ' ') {
                index++;
            } else
                tokFound = true;
        }

        // No token found
        if (!tokFound) return null;

        // Init parser constants
        int toktype;
        if ('A' <= str.charAt (index) && str.charAt (index) <= 'Z'
            || 'a' <= str.charAt (index) && str.charAt (index) <= 'z') {
            toktype = TOK_TYPE_STR;
        } else if ('0' <= str.charAt (index) && str.charAt (index) <= '9') {
            toktype = TOK_TYPE_NUM;
        } else {
            toktype = TOK_TYPE_SYM;
        }

        // Parsing
        StringBuffer tok = new StringBuffer (10);
        // Set after the leading spaces, so rewind lands on the token's first character.
        lindex = index;
        boolean tend = false;
        while (index < str.length () && !tend) {
            char c = str.charAt (index++);
            switch (toktype) {
                case TOK_TYPE_STR:
                    if ('A' <= c && c <= 'Z'
                        || 'a' <= c && c <= 'z')
                        tok.append (c);
                    else {
                        // The character that ended the run is given back so it starts the next
                        // token.
                        index--;
                        tend = true;
                    }
                    break;
                case TOK_TYPE_NUM:
                    if ('0' <= c && c <= '9')
                        tok.append (c);
                    else {
                        index--;
                        tend = true;
                    }
                    break;
                case TOK_TYPE_SYM:
                    tok.append (c);
                    tend = true;
                    break;
            }
        }

        return tok.toString ();
    }

    public void rewind () {
        index = lindex;
    }

    public boolean hasMoreTokens () {
        if (str.substring (index).trim().length () > 0)
            return true;
        else return false;
    }

    public char getLookupChar () {
        // Peeks at the next non-whitespace character without consuming it; an empty rest throws
        // StringIndexOutOfBoundsException, so check hasMoreTokens first.
        return str.substring (index).trim().charAt (0);
    }

    public boolean eos () {
        if (str.substring (index).trim().length () <= 0)
            return true;
        else return false;
    }
}
