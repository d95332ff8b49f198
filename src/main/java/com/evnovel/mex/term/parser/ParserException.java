/*
 * Carries a parse failure together with the ParserString it happened in, and renders the input
 * with ^^^ inserted at the failure point.
 */
package com.evnovel.mex.term.parser;

public class ParserException extends Exception {

  private static final long serialVersionUID = 1L;
  Object source;
  ParserString ps;
  /**
   * Kept here rather than passed to Exception, so the text appears only through toString.
   */
  String message;
  /**
   * When true, toString first rewinds to where the last token began and marks there; the
   * three-argument constructor sets it.
   */
  boolean rew;
  
  public ParserException(Object source, ParserString ps, String message){
    this.source = source;
    this.ps = ps;
    this.message = message;
    rew = true;
  }
  
  public ParserException(Object source, ParserString ps, boolean rew, String message){
    this.source = source;
    this.ps = ps;
    this.message = message;
    this.rew = rew;
  }
  
  public String toString(){
    if(rew){
      // This moves the shared ParserString, so calling toString changes the parser's position.
      ps.rewind();
      return "Parse error ("+message+"): '"+ps.getSource().substring(0,ps.getCurrentPoition())+"^^^"+ps.getSource().substring(ps.getCurrentPoition())+"'";
    }
    else{
      String src1 = ps.getSource();
      String src2 = "";
      int pos = ps.getCurrentPoition();
      // At or past the end, the whole source goes before the marker.
      if(pos<src1.length()){
        src2 = src1.substring(pos);
        src1 = src1.substring(0,pos);
      }
      return "Parse error ("+message+"): '"+src1+"^^^"+src2+"'";
    }
  }
  
}
