/*
 * Turns an expression string into a tree of term objects by recursive descent over ParserString
 * tokens. Each of '-', '*', '/', '\\' and '^' parses the whole rest of the input as its right
 * operand, then, when that result's rang is within its threshold (0 for '-', 1 for '*', '/', '\\',
 * 2 for '^'), puts itself around the operand from getFirstOp and stores it back with setFirstOp.
 * Parsing stops at ')' or ':' with that token pushed back, so the caller that opened a bracket or
 * parameter list consumes it.
 */
package com.evnovel.mex.term.parser;

import com.evnovel.mex.term.BasicTerm;
import com.evnovel.mex.term.TConst;
import com.evnovel.mex.term.TDiff;
import com.evnovel.mex.term.TDiv;
import com.evnovel.mex.term.TFunc;
import com.evnovel.mex.term.TNeg;
import com.evnovel.mex.term.TPow;
import com.evnovel.mex.term.TProd;
import com.evnovel.mex.term.TQuot;
import com.evnovel.mex.term.TSum;
import com.evnovel.mex.term.TTerm;
import com.evnovel.mex.term.TVar;
import com.evnovel.mex.term.WrongNumberOfArgumentException;

import java.util.Hashtable;
import java.util.Vector;

public class TermParser {

  /**
   * Without multipleVars only x and the names LCM, E, PI, SIN and COS are accepted as words.
   */
  public static BasicTerm parse(String s) throws ParserException, WrongNumberOfArgumentException {
  	return parse(s, false);
  }
  
  public static BasicTerm parse(String s, boolean multipleVars) throws ParserException, WrongNumberOfArgumentException {
    ParserString ps = new ParserString(s);
    BasicTerm t = parse(ps,multipleVars,false);
  	// A stray ')' or ':' stops the top-level parse with input left over, which is reported as too
  	// many closing braces.
  	if(!ps.eos())throw new ParserException(null, ps, false, "too many closing braces");
    return t;
  }
  
  /**
   * oneVal ends the loop after the first token is handled; t stays null if the input starts with
   * ')' or ':'.
   */
  static BasicTerm parse(ParserString ps,boolean multipleVars,boolean oneVal) throws ParserException, WrongNumberOfArgumentException{
    BasicTerm t = null;
    BasicTerm tmp;
    Token tok;
    BasicTerm op;
    String v;
    boolean run = true;
    while(ps.hasMoreTokens() && run){
      tok = ps.getNextToken();
      // Symbols without a case, and quoted-string tokens, fall through without changing t.
      switch(tok.getTokenType()){
        case Token.TOK_TYPE_NUM:
          // A number right after a term means implicit multiplication: its token is pushed back
          // and the rest, starting with it, is parsed as the right factor, as in '(1)2'.
          if(t!=null){
            ps.rewind();
            tmp = parse(ps,multipleVars,false);
            if(tmp.getRang()<=1){
              op = tmp.getFirstOp(1);
              tmp.setFirstOp(new TProd(new BasicTerm[]{t,op}),1);
              t=tmp;
            }
            else t = new TProd(new BasicTerm[]{t,tmp});
          }
          else t = new TConst(Double.parseDouble(tok.getValue()));
          break;
        case Token.TOK_TYPE_STR:
          boolean func = false;
          // Words are matched case-insensitively and variables are stored uppercased, so the vars
          // table needs uppercase keys.
          v = tok.getValue().toUpperCase();
          func = func || v.equals("LCM");
          func = func || v.equals("E");
          func = func || v.equals("PI");
          func = func || v.equals("SIN");
          func = func || v.equals("COS");
          if(!(multipleVars || v.equals("X") || func))throw new ParserException(null, ps, "illegal token");
          // A word after a term, as in '2x', multiplies the same way a number does.
          if(t!=null){
            ps.rewind();
            tmp = parse(ps,multipleVars,false);
            if(tmp.getRang()<=1){
              op = tmp.getFirstOp(1);
              tmp.setFirstOp(new TProd(new BasicTerm[]{t,op}),1);
              t=tmp;
            }
            else t = new TProd(new BasicTerm[]{t,tmp});
          }
          else if(v.equals("LCM"))t = new TFunc(1,parseParameterList(ps,multipleVars));
          else if(v.equals("E"))t = new TConst(Math.E);
          else if(v.equals("PI"))t = new TConst(Math.PI);
          else if(v.equals("SIN"))t = new TFunc(10,parseParameterList(ps,multipleVars));
          else if(v.equals("COS"))t = new TFunc(11,parseParameterList(ps,multipleVars));
          else t = new TVar(v);
          break;
        case Token.TOK_TYPE_SYM:
          switch(tok.getValue().charAt(0)){
            case '+':
              // A '+' with no left term is skipped, so '+3' parses as 3.
              if(t!=null)t = new TSum(new BasicTerm[]{t,parse(ps,multipleVars,false)});
              break;
            case '-':
              if(t==null){
                tmp = parse(ps,multipleVars,false);
                // Unary minus: when the rest has rang 0, TNeg wraps only getFirstOp(0)'s operand
                // and the rest keeps its root, so for '-1+2' the root stays the sum.
                if(tmp.getRang()<=0){
                  op = tmp.getFirstOp(0);
                  tmp.setFirstOp(new TNeg(op),0);
                  t=tmp;
                }
                else t = new TNeg(tmp);
              }
              else{
                tmp = parse(ps,multipleVars,false);
                if(tmp.getRang()<=0){
                  op = tmp.getFirstOp(0);
                  tmp.setFirstOp(new TDiff(new BasicTerm[]{t,op}),0);
                  t=tmp;
                }
                else t = new TDiff(new BasicTerm[]{t,tmp});
              }
              break;
            case '(':
              if(t!=null){
                ps.rewind();
                tmp = parse(ps,multipleVars,false);
                // '2(x+1)' multiplies the term before the bracket with the group, like the number
                // case.
                if(tmp.getRang()<=1){
                  op = tmp.getFirstOp(1);
                  tmp.setFirstOp(new TProd(new BasicTerm[]{t,op}),1);
                  t=tmp;
                }
                else t = new TProd(new BasicTerm[]{t,tmp});
              }
              else{
                // The inner parse stops at the matching ')' and pushes it back; this reads it and
                // fails on anything else, including ':'.
                t = new TTerm(parse(ps,multipleVars,false));
                if(ps.eos())throw new ParserException(null, ps, false, "missing brace");
                tok = ps.getNextToken();
                if(!tok.getValue().equals(")"))throw new ParserException(null, ps, false, "missing brace");
              }
              break;
            case ')':
              // Pushes ')' back so the enclosing '(' case, parseParameterList or the top-level
              // check consumes it.
              ps.rewind();
              run = false;
              break;
            case '*':
              tmp = parse(ps,multipleVars,false);
              // A rang of at most 1 includes a sum: in '2*3+4' the rest '3+4' keeps its sum root
              // and the product goes where getFirstOp(1) points.
              if(tmp.getRang()<=1){
                op = tmp.getFirstOp(1);
                tmp.setFirstOp(new TProd(new BasicTerm[]{t,op}),1);
                t=tmp;
              }
              else t = new TProd(new BasicTerm[]{t,tmp});
              break;
            case '/':
              tmp = parse(ps,multipleVars,false);
              if(tmp.getRang()<=1){
                op = tmp.getFirstOp(1);
                tmp.setFirstOp(new TQuot(new BasicTerm[]{t,op}),1);
                t=tmp;
              }
              else t = new TQuot(new BasicTerm[]{t,tmp});
              break;
            case '\\':
              tmp = parse(ps,multipleVars,false);
              if(tmp.getRang()<=1){
                op = tmp.getFirstOp(1);
                tmp.setFirstOp(new TDiv(new BasicTerm[]{t,op}),1);
                t=tmp;
              }
              else t = new TDiv(new BasicTerm[]{t,tmp});
              break;
            case '^':
              tmp = parse(ps,multipleVars,false);
              // '^' tests rang up to 2, one level above '*', '/' and '\\'.
              if(tmp.getRang()<=2){
                op = tmp.getFirstOp(2);
                tmp.setFirstOp(new TPow(new BasicTerm[]{t,op}),2);
                t=tmp;
              }
              else t = new TPow(new BasicTerm[]{t,tmp});
              break;
            // ':' separates function parameters; it ends this level and is left for
            // parseParameterList.
            case ':':
              ps.rewind();
              run = false;
              break;
          }
      }
      if(oneVal)run = false;
    }
    return t;
  }
  
  /**
   * Reads '(' then one or more expressions separated by ':' until ')', returning them in input
   * order, so 'lcm(4:6)' gives two parameters.
   */
  static BasicTerm[] parseParameterList(ParserString ps,boolean multipleVars) throws ParserException, WrongNumberOfArgumentException{
    Vector pl=new Vector();
    Token tok;
    
    if(!ps.hasMoreTokens())throw new ParserException(null, ps, "( expected");
    tok = ps.getNextToken();
    if(tok.getTokenType()!=Token.TOK_TYPE_SYM)throw new ParserException(null, ps, "( expected");
    if(!tok.getValue().equals("("))throw new ParserException(null, ps, "( expected");
    
    boolean moreParameters = false;
    do{
      BasicTerm t = parse(ps,multipleVars,false);
      pl.add(t);
    
      if(!ps.hasMoreTokens())throw new ParserException(null, ps, ": or ) expected");
      tok = ps.getNextToken();
      if(tok.getTokenType()!=Token.TOK_TYPE_SYM)throw new ParserException(null, ps, ": or ) expected");
      if(!tok.getValue().equals(":") && !tok.getValue().equals(")"))throw new ParserException(null, ps, ", or ) expected");
      // Loops again only on ':'; a ')' is consumed, leaving the position just after the call.
      moreParameters = tok.getValue().equals(":");
    }while(moreParameters);
    
    BasicTerm pList[] = new BasicTerm[pl.size()];
    for(int i=0; i<pList.length; i++)pList[i]=(BasicTerm)pl.elementAt(i);
    
    return pList;
  }
  
  /**
   * Demo: parses sin(x) with free variables and evaluates it with X set to 20; keys are uppercase
   * to match TVar names.
   */
  public static void main(String[] args){
    try{
      BasicTerm term = TermParser.parse("sin(x)",true);
      Hashtable vars = new Hashtable();
      vars.put("X", new Double(20));
      vars.put("A", new Double(2));
      System.out.println(term+" = "+term.calc(vars));
    }
    catch(ParserException e){
      e.printStackTrace();
    }
    catch(WrongNumberOfArgumentException e){
      e.printStackTrace();
      String t="[4.0*[[[x*2.0]+[1.0*5.0]]]]";
    }
  }
  
}
