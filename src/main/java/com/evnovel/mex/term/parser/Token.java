/*
 * Pairs a token's text with one of the four type codes that ParserString.getNextToken assigns;
 * number text always uses '.' as the decimal point.
 */
package com.evnovel.mex.term.parser;

public class Token {
  public static final int TOK_TYPE_NUM=1;
  public static final int TOK_TYPE_STR=2;
  public static final int TOK_TYPE_QSTR=3;
  public static final int TOK_TYPE_SYM=4;
  
  String val;
  int tokType;
  
  public Token(String val,int tokType){
    this.val=val;
    this.tokType=tokType;
  }
  
  public String getValue(){
    return val;
  }
  
  public int getTokenType(){
    return tokType;
  }

}
