/*
 * Value-table exercise module. It parses each "EXERCISE.nnnn" parameter into a GenericTExercise
 * and keeps it in a pool. On "new", it picks one at random, generates a fresh instance, shows its
 * text, and loads its labels, functions and precision into a ValueTable that the learner fills in.
 * Check asks the table to validate the entries and locks it on success; solve locks it and reveals
 * the values. The transfer methods export the exercise text and the table as formula markup, or as
 * an image rendered from that markup.
 */
package com.evnovel.mex.exercises.txt;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.texercise.GenericTExercise;
import com.evnovel.mex.polynom.texercise.TExercise;
import com.evnovel.mex.valuetable.ValueTable;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class METxtA002rnd extends BaseModule{
	/**
	 * Exercise currently shown; null when the pool is empty, and every generator below checks for
	 * that.
	 */
	TExercise te;
	String exerciseTxt;
	/**
	 * Introductory text from the "EXERCISE" parameter, shown above the per-exercise text.
	 */
	String exercise;
	JEditorPane edtExerciseTxt;
	JEditorPane edtExercise;
	//---------------------------------------------------------------------------
	// GUI def's and local vars:
	Container textarea;
	
	/**
	 * Created in getDisplayComponents; it holds the learner's answers and the solution.
	 */
	ValueTable table;

	/**
	 * Default button and message labels; init replaces each one whose parameter is set.
	 */
	String strCheck = "Pr\u00fcfen";
	String strSolve = "L\u00f6sung";
	String strNew   = "Neue Aufgabe";
	String strCnt   = "Aufgabe";
	String strMsg1 = "Es sind einige Werte falsch.";
	String strMsg2 = "Richtig";
	String strMsg3 = "Das sind die Werte.";
	
	/**
	 * Pool of parsed exercises; restart empties it before refilling, so restarting never
	 * duplicates entries.
	 */
	Vector exercises = new Vector();
	/**
	 * Turns formula markup into images for image transfers.
	 */
	MDisplay renderer = new MDisplay();

	//---------------------------------------------------------------------------
	//---------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;

	//---------------------------------------------------------------------------
	public METxtA002rnd(ParameterPool pp){
		super(pp);
		// Runs after super(pp), so the parameter pool is available to getParameter.
		init();
	}

	//---------------------------------------------------------------------------
	public void init() {
		// edtExerciseTxt is written right after initGUI, so it must already exist by then; restart
		// comes last because actionPerformedNew writes to edtExercise and table.
		String val;

		val = getParameter("EXERCISE");
		if(val != null) exercise = val;
		else exercise = "";
		
		val = getParameter("BUTTON_CHECK");
		if(val != null) strCheck = val;

		val = getParameter("BUTTON_SOLVE");
		if(val != null) strSolve = val;

		val = getParameter("BUTTON_NEW");
		if(val != null) strNew = val;

		val = getParameter("COUNTER");
		if(val != null) strCnt = val;

		val = getParameter("MESSAGE01");
		if(val != null) strMsg1 = val;
		
		val = getParameter("MESSAGE02");
		if(val != null) strMsg2 = val;
		
		val = getParameter("MESSAGE03");
		if(val != null) strMsg3 = val;
		
		initGUI(strCheck, strSolve, strNew, strCnt);
		edtExerciseTxt.setText(exercise);
		
		restart();
	}

	/**
	 * Reloads the exercise list only when the "EXERCISE" parameter exists. Reading stops at the
	 * first missing index, so a gap ends the list. The bound 1001 stops the loop after index 0999:
	 * once "EXERCISE.1000" has been fetched, i is 1001 and the loop exits without parsing it.
	 */
	public void restart(){
		exercises.setSize(0);
		String val;
		String ex;
		
		val = getParameter("EXERCISE");
		if(val != null){
			int i = 0;
			ex = getParameter("EXERCISE." + nr(i++));
			while(i < 1001 && ex != null){
				setExercise(ex);
				ex = getParameter("EXERCISE." + nr(i++));
			}
		}
		actionPerformedNew();
	}

	// data exchange
	//------------------------------------------------------------
	public String[] getTransferList(){
		// Item names come from the resource bundle, and getTransferObject matches against the same
		// keys.
		return new String[]{
				rb.getString("TRANSFER.EXERCISETXT"),
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION")
		};
	}

	//------------------------------------------------------------
	protected Object getTransferObject(String item, TransferSettings s){
		// An unrecognised item or text format leaves obj null. The exercise item appends a table
		// with hidden y values, the exercise text item uses only the wrapped text, and the
		// solution item shows all values.
		Object obj = null;
		
		// Tranzfer Exercise
		if(item.equals(rb.getString("TRANSFER.EXERCISE"))){
			switch(s.getTextFormat()){
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genExerciseOO(true);
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = renderer.getRenderedFormula(genExerciseOO(true), s);
				break;
			}
		}
		
		// Tranzfer Exercise Text
		else if(item.equals(rb.getString("TRANSFER.EXERCISETXT"))){
			switch(s.getTextFormat()){
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not implemented";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = te == null ? "" : te.getText();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = renderer.getRenderedFormula(genExerciseOO(false), s);
				break;
			}
		}

		// Tranzfer Solution
		else if(item.equals(rb.getString("TRANSFER.SOLUTION"))){
			switch(s.getTextFormat()){
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = genSolutionPlain();
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = genSolutionHTML();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genSolutionOO(true);
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = renderer.getRenderedFormula(genSolutionOO(true), s);
				break;
			}
		}
		return obj;
	}
	
	/**
	 * Builds left-aligned markup lines of at most about 80 characters, each wrapped in alignl{
	 * "..." } and joined by newline. With withSolution, the value table is appended with its y
	 * values hidden. An empty result means no exercise is loaded.
	 */
	String genExerciseOO(boolean withSolution){
		int maxLineLength = 80;
		String ooStr = "";
		if(te != null){
			String txt = te.getText();
			String nl = "";
	
			ooStr += "alignl{ \"";
			// wrap the text at the last space before maxLineLength
			while(txt.length() > 0){
				if(txt.length() <= maxLineLength){
					ooStr += nl + txt;
					txt = "";
				}
				else{
					ooStr += nl;
					
					int i=0,j=0;
					// Walks the spaces from index 1 on, so j ends as the last space before index
					// 80, or 0 if none exists. Example: with spaces at 30 and 85, j becomes 30 and
					// i becomes 85.
					for(j=0,i=0; i>=0 && i<maxLineLength; i=txt.indexOf(' ', i+1)){
						j = i;
					}
					String stxt = txt;

					// No usable space before 80: if a later space exists, cut there; otherwise
					// stxt keeps the whole rest and the loop ends.
					if(j == 0){
						if(i > 0){
							stxt = txt.substring(0, i).trim();
							txt = txt.substring(i).trim();
						}
						else txt = "";
					}
					else{
						stxt = txt.substring(0,j).trim();
						txt = txt.substring(j).trim();
					}

					ooStr += stxt;
				}
				// Every line after the first closes the previous alignl group and opens a new one.
				nl = "\"} newline alignl{ \"";
			}
			ooStr += "\"}";
			
			if(withSolution) ooStr += " newline alignl{" + genSolutionOO(false) + "}";
		}
		return ooStr;
	}
	
	String genSolutionPlain(){
		String result = "not implemented";
		return result;
	}

	String genSolutionHTML(){
		String result = "";

		result = "not implemented";
		return result;
	}

	/**
	 * Builds a table of the calculated x and y values: one column of labels, then one column per x
	 * value, separated by lline delimiters. Every column is padded to the width of the longest
	 * value string. yvs must be at least as long as xvs, because it is indexed by xvs.length.
	 */
	String genSolutionOO(boolean showValues){
		if(te == null) return "";

		String oom = ""; 
		double[] xvs = te.getFunction()[0].calc();
		double[] yvs = te.getFunction()[1].calc();
		String xv,yv;
		xv = te.getLabels()[0];
		yv = te.getLabels()[1];

		String tmp;
		String delta = "";
		// Example: x values 1.0 and 10.0 with y values 2.5 and 20.25 make delta "20.25", the
		// longest of the four strings.
		for(int i=0; i<xvs.length; i++){
			xv = "" + xvs[i];
			yv = "" + yvs[i];
			tmp = (xv.length() < yv.length()) ? yv : xv;
			if(delta.length() < tmp.length()) delta = tmp;
		}

		xv = te.getLabels()[0];
		yv = te.getLabels()[1];

		oom += "matrix{ alignc{ " + xv + " } ## overstrike{phantom{ `" + delta + "` }} ## alignc{ " + yv + " } } ";
		
		for(int i=0; i<xvs.length; i++){
			xv = "" + xvs[i];
			yv = "" + yvs[i];

			// Each column opens with left lline and the one before closes with right none, so one
			// divider separates neighbours; the final right lline closes the last column.
			if(i > 0) oom += " right none ";
			oom += " left lline ";
			// The phantom keeps a hidden y value's width, so the table with hidden values has the
			// same layout as the solution.
			oom += "matrix{ alignc{ " + xv + " } ## overstrike{phantom{ `" + delta + "` }} ## alignc{ " + (showValues ? yv : "phantom{ " + yv + " } ") + " } } ";
		}
		oom += " right lline";

		return oom;
	}
	
	//---------------------------------------------------------------------------
	protected boolean actionPerformedCheck(StringBuffer msg) {
		// Appends the result message to msg for the caller and returns true only when every value
		// is right. The table is then disabled so the answers cannot change.
		boolean rc = false;

		if(table.checkValues()){
			msg.append(strMsg2);
			table.setEnabled(false);
			rc = true;
		}
		else msg.append(strMsg1);
		return rc;
	}

	//---------------------------------------------------------------------------
	protected void actionPerformedNew(){
		// With an empty pool te stays null, so the table keeps its old data but is still reset to
		// hidden and enabled.
		genF1();
		if(te != null){
			edtExercise.setText(te.getText());
			table.setData(te.getLabels(), te.getFunction(), te.getPrecision());
		}
		table.showSolution(false);

		table.setEnabled(true);		
	}

	//---------------------------------------------------------------------------
	protected String actionPerformedSolve(){
		// Disabling before revealing stops the learner from editing once the solution is visible.
		table.setEnabled(false);
		table.showSolution(true);
		return strMsg3;
	}

	//---------------------------------------------------------------------------
	protected JComponent[] getDisplayComponents(){
		// Creates the table here, so it exists only after the component callbacks have run.
		setLayoutSettigngs(1,1,10);
		table = new ValueTable();
		return new JComponent[]{
				new JScrollPane(table)
		};
	}

	//---------------------------------------------------------------------------
	protected JComponent[] getExerciseComponents(){
		// Both panes render HTML and are read-only; the first holds the introduction, the second
		// the current exercise text.
		edtExerciseTxt = new JEditorPane("text/html", "");
		edtExerciseTxt.setEditable(false);
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);

		return new JComponent[]{
				edtExerciseTxt,
				edtExercise
		};
	}
	
	/**
	 * No separate inputs; the answers live in the table and are checked by table.checkValues.
	 */
	protected JComponent[] getInputComponents(){
		setLayoutSettigngs(2,0,10);
		return new JComponent[]{
		};
	}

	public void addExercise(TExercise te){
		exercises.add(te);
	}
	TExercise getNextExercise(){
		if(exercises.size() <= 0) return null;
		
		// Rounds a random value in [0, size-1) to an index. With three exercises r lies in [0,2)
		// and rounds to 0, 1 or 2; with one exercise the index is always 0.
		double r = Math.random() * (exercises.size()-1);
		return (TExercise)exercises.elementAt((int)Math.round(r));
	}

	public void genF1(){
		te = getNextExercise();
		if(te != null) te.genNewExcercise();
	}

	/**
	 * Left-pads to four digits by keeping the last four characters: 7 gives "0007"; past 9999 only
	 * the last four digits remain.
	 */
	String nr(int i){
		String s = "0000" + i;
		return s.substring(s.length()-4);
	}
	
	/**
	 * Parses "text|xUnit|yUnit|yl,yr|precision|valueDependency|xl,xr|step". For example,
	 * "Speed|s|m|0,10|2|false|0,5|1" gives y range 0 to 10, precision 2 and x from 0 to 5 in steps
	 * of 1. Any empty field, missing separator or unparsable number drops the entry silently; the
	 * text cannot contain "|".
	 */
	void setExercise(String ex){
		int i;
		String exToPars;

		exToPars = ex;

		if((i = exToPars.indexOf("|")) <= 0) return;
		String text = exToPars.substring(0,i);

		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return; 
		String xUnit = exToPars.substring(0, i); 
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return; 
		String yUnit = exToPars.substring(0, i); 
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf(",")) <= 0) return;
		double yl;
		try{ yl = Double.parseDouble(exToPars.substring(0, i)); }
		catch(NumberFormatException e){ return; }

		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return;
		double yr;
		try{ yr = Double.parseDouble(exToPars.substring(0, i)); }
		catch(NumberFormatException e){ return; }
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return; 
		int precision;
		try{ precision = Integer.parseInt(exToPars.substring(0, i)); }
		catch(NumberFormatException e){ return; }
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return; 
		// Any value other than "true", ignoring case, gives false.
		boolean valueDependency = Boolean.parseBoolean(exToPars.substring(0, i)); 
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf(",")) <= 0) return; 
		double xl;
		try{ xl = Double.parseDouble(exToPars.substring(0, i)); }
		catch(NumberFormatException e){ return; }
		
		exToPars = exToPars.substring(i + 1);
		if((i = exToPars.indexOf("|")) <= 0) return; 
		double xr;
		try{ xr = Double.parseDouble(exToPars.substring(0, i)); }
		catch(NumberFormatException e){ return; }

		exToPars = exToPars.substring(i + 1);
		double step;
		// The step is the whole remainder, so trailing characters make it unparsable and the entry
		// is dropped.
		try{ step = Double.parseDouble(exToPars); }
		catch(NumberFormatException e){ return; }

		addExercise(new GenericTExercise(text, xUnit, yUnit, new double[]{yl, yr}, precision, valueDependency, 
			new double[]{xl, xr}, step));
	}
}
