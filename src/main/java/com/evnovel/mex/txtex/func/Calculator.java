/*
 * Parses a small text program of calculation steps and then runs it against a table of variable
 * values, either to get a number or to build OpenOffice Math markup that shows each step. parse
 * walks the token stream with a state machine and fills two parallel vectors: prog holds one
 * Function object per step, and plist holds that step's FParam list, whose last entry names the
 * variable the step writes. calc and toOOString both bind mem to the caller's table and run the
 * steps in order. They feed each step from literals or from mem, and they store returned values
 * back into mem, so later steps can read earlier results. parse must run before either of them.
 */
package com.evnovel.mex.txtex.func;

import com.evnovel.mex.application.modules.tools.ExecutionException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.term.parser.ParserString;
import com.evnovel.mex.term.parser.Token;
import com.evnovel.mex.types.DoubleValue;
import com.evnovel.mex.types.ToDoubleValue;

import java.util.Hashtable;
import java.util.Vector;

/**
 * a class for parsing and calculation programs
 */
public class Calculator
{
  /**
   * Codes for the recognised function keywords; parse stores one in currFunc in state 0 and
   * switches on it in state 10 to pick the Function subclass to build.
   */
  final static int FUNC_SUM1 = 1;
  final static int FUNC_SUM2 = 2;
  final static int FUNC_SUB1 = 3;
  final static int FUNC_SUB2 = 4;
  final static int FUNC_PSB1 = 5;
  final static int FUNC_MUL1 = 6;
  final static int FUNC_MUL2 = 7;
  final static int FUNC_DIV1 = 8; 
  final static int FUNC_DIV2 = 9;
  final static int FUNC_AS1 = 10;
  final static int FUNC_RES = 11;
  final static int FUNC_TOD = 12;
  final static int FUNC_ROT1 = 13;
  final static int FUNC_ROT2 = 14;
  final static int FUNC_ROT3 = 15;
  
  /**
   * Variable table. During parse it only records which names have been seen, with a zero
   * placeholder; calc and toOOString replace it with the caller's table and write step results
   * into it, so the caller's Hashtable is modified.
   */
  Hashtable mem;
  /**
   * Names used as a non-final parameter before any earlier step has recorded them, collected in
   * first-use order by parse state 9.
   */
  Vector inputVar;
  /**
   * prog and plist are parallel: element i of plist is the parameter vector for the Function at
   * element i of prog.
   */
  Vector prog;
  Vector plist;
  /**
   * Passed unchanged to the Sum2 and Sub2 functions built by parse.
   */
  String strLabel1, strLabel2;
  
  public Calculator(String strLabel1, String strLabel2) 
  {
    this.strLabel1 = strLabel1;
    this.strLabel2 = strLabel2;
    
    mem = new Hashtable();
    inputVar = new Vector();
    prog = new Vector();
    plist = new Vector();
    
  }
  
  /**
   * Runs the program like calc but returns markup instead of the number. Each step's line is
   * wrapped in alignl{ }, and every step after the first non-empty one is preceded by " newline
   * newline ", so lines A and B give "alignl{ A } newline newline alignl{ B }". A step returning
   * an empty line adds nothing and does not trigger the separator. An empty program gives an empty
   * string.
   */
  public String toOOString(Hashtable input) throws ExecutionException {
    
    String str = "";
    String newline = "";
    
    mem = input;
    ToDoubleValue result = new DoubleValue(0.0);
    
    for (int i=0; i<prog.size(); i++) {

      Vector params = (Vector)plist.elementAt(i);
      Function f = (Function)prog.elementAt(i);
      // A step that returns a value keeps its target variable as the last parameter, so that entry
      // is left out of the operands; with parameters A, B, C only A and B are passed.
      ToDoubleValue[] ps = new ToDoubleValue[params.size() - (f.returnVal()?1:0)];
      
      for (int j=0; j<ps.length; j++) {
        
        String vname = ((FParam)params.elementAt(j)).getVname(); 
        
        ToDoubleValue d;
        // "@" marks a literal number stored in the FParam itself rather than a variable name.
        if (vname.equals("@")) {
          d = new DoubleValue(((FParam)params.elementAt(j)).getValue());
        }
        else {
          // Names were upper-cased at parse time, so keys in the input table must be upper case to
          // be found.
          d = (ToDoubleValue)mem.get(vname);
          if (d==null) throw new ExecutionException(this, "variable " + ((FParam)params.elementAt(j)).getVname() + " not found");
        }
        
        ps[j] = d;
        
      }
      
      
      //set parameter list to current function
      if (!f.setValues(ps)) throw new ExecutionException(this, " invalid parameterlist (" + i + ")"); 
      
      // setValues and calc come before toOOString because functions such as Div1 render the
      // operands and quotient stored during setValues.
      ToDoubleValue r = f.calc();
      String line = f.toOOString();
      if (line.length()>0) {
        str += newline + "alignl{ " + line + " }";
        newline = " newline newline ";
      }
      
      if (f.returnVal()) {
        result = r; 
        // Storing the result under the last parameter's name makes it readable by any later step
        // that names the same variable.
        mem.put(((FParam)params.elementAt(params.size()-1)).getVname(), result);
      }
    }
    
    return str;
  }
  
  /**
   * Runs each step in program order against the caller's variable table. Returns the value of the
   * last step that returns one, or 0.0 if none does. An unknown variable name, or an operand list
   * the step rejects, aborts with an ExecutionException naming the variable or the step index.
   */
  public double calc(Hashtable input) throws ExecutionException {
    
    mem = input;
    ToDoubleValue result = new DoubleValue(0.0);
    
    for (int i=0; i<prog.size(); i++) {

      Vector params = (Vector)plist.elementAt(i);
      Function f = (Function)prog.elementAt(i);
      ToDoubleValue[] ps = new ToDoubleValue[params.size() - (f.returnVal()?1:0)];
      
      for (int j=0; j<ps.length; j++) {
        
        String vname = ((FParam)params.elementAt(j)).getVname(); 
        
        ToDoubleValue d;
        if (vname.equals("@")) {
          d = new DoubleValue(((FParam)params.elementAt(j)).getValue());
        }
        else {
          d = (ToDoubleValue)mem.get(vname);
          if (d==null) throw new ExecutionException(this, "variable " + ((FParam)params.elementAt(j)).getVname() + " not found");
        }
        
        ps[j] = d;
        
      }
      
      
      // For Div1, setValues also computes the quotient, so a false return means too few operands
      // or an operand in exponent form.
      if (!f.setValues(ps)) throw new ExecutionException(this, " invalid parameterlist (" + i + ")"); 
      
      ToDoubleValue r = f.calc();
      
      
      if (f.returnVal()) {
        result = r; 
        mem.put(((FParam)params.elementAt(params.size()-1)).getVname(), result);
      }
    }
    
    return result.doubleValue();
  }
  
  /**
   * Wraps the text in a ParserString and hands it to the state-machine parser; any earlier program
   * is discarded.
   */
  public void parse(String s) throws ParserException {
    ParserString ps = new ParserString(s);  
    parse(ps);
  }
  
  /**
   * Each step reads a keyword and "(". Except for RES and TOD, it then reads a string (the unit,
   * or for AS1 a header plus a second message string) and a comma. Next come a bracketed list of
   * integer precisions separated by "|", a comma, and one or more parameters of the form
   * [number-or-variable | string] separated by commas. The step ends with ")" and ";". End of
   * input is accepted only in state 0, between steps.
   */
  void parse(ParserString ps) throws ParserException {
    
    int state = 0;
    int currFunc = 0;
    String currUnit = "";
    Vector params = null;
    String varName = "";
    double value = 0;
    Vector precision = null;
    String header = "";
    String message = "";
    
    // Clearing all four collections makes each parse start a fresh program, so parsing twice does
    // not append.
    mem.clear();
    inputVar.setSize(0);
    prog.setSize(0);
    plist.setSize(0);
    
    while (true) {
      
      if (!ps.hasMoreTokens()) {
        if (state!=0) throw new ParserException(this, ps, "unexpected end of stream");
        return;  //out of while 
      }
      Token tok = ps.getNextToken();
            
      switch (state) {
      case 0: //FUNCTION
        // Matching is a case-insensitive prefix test, so a token such as sum1x is read as SUM1;
        // the first matching branch wins.
        if (tok.getValue().toUpperCase().startsWith("SUM1")) {
          currFunc = FUNC_SUM1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("SUM2")) {
          currFunc = FUNC_SUM2;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("SUB1")) {
          currFunc = FUNC_SUB1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("SUB2")) {
          currFunc = FUNC_SUB2;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("PSB1")) {
          currFunc = FUNC_PSB1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("MUL1")) {
          currFunc = FUNC_MUL1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("MUL2")) {
          currFunc = FUNC_MUL2;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("DIV1")) {
          currFunc = FUNC_DIV1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("DIV2")) {
          currFunc = FUNC_DIV2;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("AS1")) {
          currFunc = FUNC_AS1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("RES")) {
          currFunc = FUNC_RES;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("TOD")) {
          currFunc = FUNC_TOD;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("ROT1")) {
          currFunc = FUNC_ROT1;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("ROT2")) {
          currFunc = FUNC_ROT2;
          state = 1;
        }
        else if (tok.getValue().toUpperCase().startsWith("ROT3")) {
          currFunc = FUNC_ROT3;
          state = 1;
        }
        else throw new ParserException(this, ps, "unknown function");
        // Fresh vectors for each step, because plist keeps a reference to params and the Function
        // constructor receives precision.
        params = new Vector();
        precision = new Vector();
        break;
      case 1: //(
        if (tok.getValue().equals("(")) {
          // RES and TOD take no unit string and go straight to the precision list.
          if ((currFunc==FUNC_RES) || (currFunc==FUNC_TOD)) state = 11;  //precision list
          else state = 2;
        }
        else throw new ParserException(this, ps, "( expected");
        break;
      case 2: //currunit
        // The token fetched by the loop is not used directly here; parseStr calls rewind and then
        // requires a string token.
        if (currFunc==FUNC_AS1) header = parseStr(ps);
        else currUnit = parseStr(ps);
        
        state = 3;
        break;
      case 3: //,
        if (tok.getValue().equals(",")) {
          if (currFunc==FUNC_AS1) state = 15;
          else state = 11;  //go directly to precision list
        }
        else throw new ParserException(this, ps, ", expected");
        break;
      case 4: //[
        if (tok.getValue().equals("[")) state = 5;
        else throw new ParserException(this, ps, "[ expected");
        break;
      case 5: //value of variable      
        // Token type 1 is a number, kept as a literal with varName set to null so states 7 and 9
        // know no variable is involved; type 2 is a variable name, upper-cased.
        if (tok.getTokenType()==1) {  //number
          try {
            value = Double.parseDouble(tok.getValue());
          }
          catch (NumberFormatException e) {
            throw new ParserException(this, ps, "invalid number");
          }
          varName = null;
          state = 6;
        }
        else if (tok.getTokenType()==2) {  //variable
          varName = tok.getValue().toUpperCase();
          state = 6;
        }
        else throw new ParserException(this, ps, "variable or number expected");
        break;
      case 6: //|
        if (tok.getValue().equals("|")) state = 7;
        else throw new ParserException(this, ps, "| expected");
        break;
      case 7: // 'variable name' or expression
        String txt = parseStr(ps);
        if (varName!=null) params.add(new FParam(varName, txt));
        else params.add(new FParam(value,txt));
        state = 8;
        break;
      case 8: //]
        if (tok.getValue().equals("]")) state = 9;
        else throw new ParserException(this, ps, "] expected"); 
        break;
      case 9: //, or )
        
        if (tok.getValue().equals(",")) {
          
          // A parameter counts as an input only when a comma follows it and no earlier step has
          // recorded it. A variable written as the final parameter of one step is therefore not
          // listed when a later step reads it.
          if ((varName!=null) && (mem.get(varName)==null)) inputVar.add(varName);
          
          state = 4;
        }        
        else if (tok.getValue().equals(")")) state = 10;
        else throw new ParserException(this, ps, "] expected");
                
        // Every named parameter, including the final result variable, is recorded in mem so later
        // steps see it as known.
        if (varName!=null) mem.put(varName, new Double(0));
        break;
      case 10: //;
        if (tok.getValue().equals(";")) {
          state = 0;
          //end of single function, add it to the program
         
          int r=1;
          // AS1 passes every parameter's text as items; other functions leave out the last one,
          // whose text becomes resultMsg. The grammar always leads from the precision list into at
          // least one parameter, so params is never empty here.
          if (currFunc==FUNC_AS1) r=0;
          
          String[] items = new String[params.size()-r];
          
          for (int i=0; i<items.length; i++) items[i] = ((FParam)params.elementAt(i)).getTxt();
          String resultMsg = ((FParam)params.elementAt(params.size()-1)).getTxt(); 
          
          switch (currFunc) {
          case FUNC_SUM1:
            prog.add(new Sum1(currUnit, items, resultMsg, precision));
            break;
          case FUNC_SUM2:
            prog.add(new Sum2(currUnit, resultMsg, precision, true, strLabel1, strLabel2));
            break;
          case FUNC_SUB1:
            prog.add(new Sub1(currUnit, items, resultMsg, precision));
            break;
          case FUNC_SUB2:
            prog.add(new Sub2(currUnit, resultMsg, precision, true, strLabel1, strLabel2));
            break;
          case FUNC_PSB1:
            prog.add(new PSub1(currUnit, items, resultMsg, precision));
            break;
          case FUNC_MUL1:
            prog.add(new Mult1(currUnit, resultMsg, precision));
            break;
          case FUNC_MUL2:
            prog.add(new Mult2(currUnit, resultMsg, precision));
            break;
          case FUNC_DIV1:
            prog.add(new Div1(currUnit, resultMsg, precision));
            break;
          case FUNC_DIV2:
            prog.add(new Div2(currUnit, resultMsg, precision));
            break;
          case FUNC_AS1:
            prog.add(new AS(header, message, precision));
            break;
          case FUNC_RES:
            prog.add(new RES(precision));
            break;
          case FUNC_TOD:
            prog.add(new ToD(precision));
            break;
          case FUNC_ROT1:
            prog.add(new Rot1(currUnit, items, precision));
            break;
          case FUNC_ROT2:
            prog.add(new Rot2(currUnit, items, precision));
            break;
          case FUNC_ROT3:
            prog.add(new Rot3(currUnit, items, precision));
            break;
          }
          
          // Added right after the prog entry, since every currFunc value has a case, which keeps
          // the two vectors index-aligned.
          plist.add(params);          
        }
        else throw new ParserException(this, ps, "; expected");
        break;
      case 11: //[
        if (tok.getValue().equals("[")) state = 12;
        else throw new ParserException(this, ps, "[ expected");
        break;
      case 12: //precision
        if (tok.getTokenType()==1) {  //number
          try {
            precision.add(new Integer(tok.getValue()));
            state = 13;
          }
          catch (NumberFormatException e) {
            throw new ParserException(this, ps, "precision expected");
          }
        }
        else {
          throw new ParserException(this, ps, "precision expected");
        }
        break;
      case 13: //| or ] 
        // Precisions repeat as n|n|...|n until "]"; for example [2|0|3] adds 2, 0 and 3 in that
        // order.
        if (tok.getValue().equals("]")) state = 14;
        else if (tok.getValue().equals("|")) state = 12; 
        else throw new ParserException(this, ps, "| or ] expected"); 
        break;
      case 14: //,
        if (tok.getValue().equals(",")) {          
          state = 4;
        }        
        else throw new ParserException(this, ps, ", expected");
        break;
      // Only reached for AS1: the second string becomes the message, then a comma leads to the
      // precision list.
      case 15:
          message = parseStr(ps);
          state = 16;
        break;
      case 16: //,
        if (tok.getValue().equals(",")) {
          state = 11;
        }
        else throw new ParserException(this, ps, ", expected");
        break;
      }
    }
  }
  
  /**
   * Calls rewind and then reads one token, failing unless the stream has a token of type 3 (a
   * string); returns that token's value.
   */
  String parseStr(ParserString ps) throws ParserException {
    
    ps.rewind();
    
    if (!ps.hasMoreTokens()) throw new ParserException(this, ps, "beginning \" expected");
    Token tok = ps.getNextToken();
    if (tok.getTokenType()!=3) throw new ParserException(this, ps, "beginning \" expected");  //string
    return tok.getValue();
    
  }
  
  /**
   * Returns the distinct op-class characters of all steps in first-appearance order; a program of
   * DIV1 then DIV2 gives "D", since Div2 inherits Div1's "D".
   */
  public String getExerciseClass() {
    
    String ec = "";
    
    for (int i=0; i<prog.size(); i++) {
      String oc = ((Function)prog.elementAt(i)).getOpClass();
      for (int j=0; j<oc.length(); j++) {
        if (ec.indexOf(oc.charAt(j)) < 0) ec += oc.charAt(j);
      }
    }
    return ec;
  }
  
  /**
   * One step parameter: either a variable name with its display text, or a literal value whose
   * vname is the sentinel "@" that calc and toOOString check for.
   */
  class FParam {
    
    String vname, txt;
    double v;
    
    public FParam(String vname, String txt) {
      this.vname = vname;
      this.txt = txt;
    }
    public FParam(double value, String txt) {
      this.vname = "@";
      this.v = value;
      this.txt = txt;
    }
    public String getVname() {
      return vname;
    }

    public String getTxt() {
      return txt;
    }
    
    public double getValue() {
      return v;
    }
  }

}
