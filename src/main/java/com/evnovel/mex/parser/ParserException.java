/*
 * Carries the parser, its input and a message; toString rewinds the input to the start of the last
 * token read and marks that spot with "^^^". Example: failing on "a" in "2x<sup>a</sup>" prints
 * Parse error (exponent expected): '2x<sup>^^^a</sup>'.
 */
package com.evnovel.mex.parser;

public class ParserException extends Exception {
    private static final long serialVersionUID = 1L;

    Object source;
    ParserString ps;
    String message;

    public ParserException (Object source, ParserString ps, String message) {
        this.source = source;
        this.ps = ps;
        this.message = message;
    }

    public String toString () {
        ps.rewind ();
        return new StringBuilder("Parse error (")
            .append(message)
            .append("): '")
            .append(ps.getSource().substring (0, ps.getCurrentPoition()))
            .append("^^^")
            .append(ps.getSource().substring (ps.getCurrentPoition()))
            .append("'")
            .toString ();
    }
}
