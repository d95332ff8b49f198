package com.evnovel.mex.application.modules.ic;

import com.evnovel.mex.application.modules.InputContainer;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JTextField;

/**
 * Type to enter an arithmetic expression
 * 
 *
 */
public class TArithExpr extends Type {

	private static final long serialVersionUID = 1L;

	JTextField tfI;
	char[] validOps;

	String[] toks = null;
	
	public TArithExpr(InputContainer parent, char[] validOperands) {
		super(parent);	
		validOps=validOperands;
		
		Box line = Box.createHorizontalBox();
		tfI = new JTextField(24);
		tfI.setMinimumSize(tfI.getPreferredSize());
		registerElement(tfI);
		line.add(tfI);
		line.add(Box.createHorizontalGlue());				
		
		setLayout(new BorderLayout());
		add(line,BorderLayout.CENTER);
	}

	/**
	 * Parses an arithmetic expression.
	 * @param expr - the expression to be parsed
	 * @return an array where every number and operator is one element
	 * @throws ArithmeticException thrown if the expression cannot be parsed
	 */
	String[] parseExpr(String expr) throws ArithmeticException {
		// Tokens alternate number, operator, number, so the result always has odd length; with no
		// operator found the whole text is one token.
		Vector<String> ts = new Vector<String>();		
		int idx;
		do {
			idx = -1;
			String op = "";
			for(int i=0; i<validOps.length; i++) {
				int j = expr.indexOf(validOps[i]);
				// Picks the operator occurring earliest in the remaining text, so "3+4*2" splits
				// at '+' first regardless of the order of validOps.
				if(-1<j && (idx<0 || j<idx)) {
					idx = j;
					op = "" + validOps[i];
				}
			}
			// Loop ends only once no operator remains; the trimmed rest becomes the last operand.
			if(idx<0)ts.add(expr.trim());
			else {
				ts.add(expr.substring(0,idx).trim());
				ts.add(op);
				// Cuts past the one-character operator; operators are single chars, so longer
				// operators cannot be matched.
				expr = expr.substring(idx+1);
			}
		}while(-1<idx);
		String[] toks = new String[ts.size()];
		// toks.length/2+1 walks every operand slot: for 5 tokens i runs 0..2 filling indices
		// 0,2,4.
		for(int i=0; i<toks.length/2+1; i++) {
			try {
				// Integers are tried first so "4" stays "4" rather than "4.0".
				toks[i*2] = Integer.parseInt(((String)ts.elementAt(i*2)).trim())+""; 
			}catch(NumberFormatException nfe) {
				try {
					// A comma is accepted as decimal separator: "2,5" becomes "2.5". An empty
					// operand, such as in "-3" or "3+", fails both parses.
					toks[i*2] = Double.parseDouble(((String)ts.elementAt(i*2)).trim().replace(',','.'))+"";
				}catch(NumberFormatException nfed) {
					throw new ArithmeticException();
				}
			}
			if(i*2+1<toks.length)toks[i*2+1] = (String)ts.elementAt(i*2+1);
		}
		return toks;
	}
	
	
	/**
	 * {@inheritDoc}
	 * @return the tokens of the entered expression, every number and
	 * operator being one element
	 */
	public Object getValue(int p) {
		// Returns the tokens cached by checkValues without reparsing; they are cleared only by
		// reset, so text edited after a successful check is not seen here.
		if(toks!=null)return toks;
		else return parseExpr(tfI.getText().trim());
	}

	/**
	 * The object's string representation is taken to display !
	 */
	public void setValue(Object v) {
		tfI.setText(v.toString());
	}

	public void reset() {
		toks=null;
		tfI.setText("");
	}

	public void setElementsEnabled(boolean b) {
		tfI.setEnabled(b);
	}

	public boolean checkValues() {
		try {
			// Caches the tokens for getValue; a failed parse keeps any earlier cached tokens.
			toks = parseExpr(tfI.getText().trim());
		}catch(ArithmeticException e) {
			tfI.setBackground(COL_F);
			return false;
		}
		return true;
	}
	
	public void removeAnnotation() {
		tfI.setBackground(COL_N);
	}
	
	
}
