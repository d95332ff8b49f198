/*
 * Splits an expression string into tokens for TermParser, keeping index as the next unread
 * position and lindex as where the last token or character began. rewind returns to lindex, which
 * lets the parser push back exactly one token. hasMoreTokens, eos and getLookupChar peek past
 * surrounding whitespace without moving.
 */
package com.evnovel.mex.term.parser;

public class ParserString {
  String str;
  int index;
  int lindex;
  /**
   * Set by the first quote character seen and never cleared, so later quoted strings must use that
   * same character.
   */
  Character strLimiter = null;

  public ParserString(String str){
    this.str=str;
    index=0;
    lindex=0;
  }

  public char getNextChar(){
    lindex=index;
    return str.charAt(index++);
  }
  
  public int getCurrentPoition(){
    return index;
  }
  
  public String getSource(){
    return str;
  }
  
  public Token getNextToken(){
    boolean tokFound = false;
    while(!tokFound && str.length()>index){
      if(str.charAt(index)==' '){
        index++;
      }
      else{
        tokFound=true;
      }
    }
    // Returns null when only spaces remain.
    if(!tokFound)return null;
    int toktype;
    // The first character picks the type: an ASCII or German letter or underscore gives a word, a
    // quote a quoted string, a digit a number, anything else a one-character symbol.
    if((('A'<=str.charAt(index) && str.charAt(index)<='Z') || ('a'<=str.charAt(index) && str.charAt(index)<='z') || str.charAt(index)=='ä' || str.charAt(index)=='Ä' || str.charAt(index)=='ö' || str.charAt(index)=='Ö' || str.charAt(index)=='ü' || str.charAt(index)=='Ü' || str.charAt(index)=='ß' || str.charAt(index)=='_'))toktype=Token.TOK_TYPE_STR;
    else if(strLimiter==null && ('"'==str.charAt(index)||'\''==str.charAt(index))||strLimiter!=null && strLimiter.charValue()==str.charAt(index)){
      if(strLimiter==null)strLimiter = new Character(str.charAt(index));
      toktype=Token.TOK_TYPE_QSTR;
    }
    else if(('0'<=str.charAt(index) && str.charAt(index)<='9'))toktype=Token.TOK_TYPE_NUM;
    else toktype=Token.TOK_TYPE_SYM;
    
    StringBuffer tok = new StringBuffer(10);
    boolean tend = false;
    char c;
    lindex=index;
    boolean decp = false;
    boolean fq = true;
    while(index<str.length() && !tend){
      c=str.charAt(index++);
      switch(toktype){
        case Token.TOK_TYPE_NUM:
          if('0'<=c && c<='9')tok.append(c);
          else if((c=='.' || c==',') && !decp){
            tok.append('.');
            decp=true;
          }
          else{
            tend=true;
            // Steps back so the character that ended the token starts the next one.
            index--;
          }
          break;
        case Token.TOK_TYPE_STR:
          if(!('A'<=c && c<='Z') && !('a'<=c && c<='z') && !('0'<=c && c<='9') && !(c=='ä' || c=='Ä' || c=='ö' || c=='Ö' || c=='ü' || c=='Ü' || c=='ß') && c!='_'){
            tend=true;
            index--;
          }
          else tok.append(c);
          break;
        case Token.TOK_TYPE_QSTR:
          if(c==strLimiter.charValue()){
            // fq skips the opening quote; the next quote ends the token and is consumed, so
            // neither quote is in the value, and an unclosed quote runs to the end.
            tend=!fq;
            fq = false;
          }
          else{
            tok.append(c);
          }
          break;
        case Token.TOK_TYPE_SYM:
          tok.append(c);
          tend=true;
          break;
      }
    }
    return new Token(tok.toString(),toktype);
  }

  public void rewind(){
    index=lindex;
  }
  
  public boolean hasMoreTokens(){
    if(str.substring(index).trim().length()>0)return true;
    else return false;
  }
  
  public char getLookupChar(){
    return str.substring(index).trim().charAt(0);
  }
  
  public boolean eos(){
    if(str.substring(index).trim().length()<=0)return true;
    else return false;
  }
  
}
