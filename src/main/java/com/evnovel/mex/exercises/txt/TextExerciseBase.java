/*
 * Builds text exercises from the TEMPLATES.0000, TEMPLATES.0001 and later parameters. restart
 * splits each row on '#' into id, text, variable definitions, program and result definitions,
 * wraps them in an Exercise, and keeps those that pass the id and class filters.
 * actionPerformedNew draws one at random via genF1, which generates its variable values and passes
 * the result definitions and values to the InputChecker ic; ic then checks and reveals the
 * answers. The editor pane shows the exercise text, the MDisplay shows the OpenOffice solution,
 * and getTransferObject exports either as OpenOffice text or a rendered image.
 */
package com.evnovel.mex.exercises.txt;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.application.modules.tools.ExecutionException;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.term.WrongNumberOfArgumentException;
import com.evnovel.mex.term.parser.ParserException;
import com.evnovel.mex.txtex.expr.Range;
import com.evnovel.mex.txtex.expr.VarDefs;
import com.evnovel.mex.txtex.func.Calculator;
import com.evnovel.mex.txtex.inputs.InputChecker;

import java.awt.Color;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

public class TextExerciseBase extends BaseModule {

	JEditorPane edtExercise;

	Container textarea;

	MDisplay mdSolution;

	/**
	 * Created in getInputComponents and used by restart, genF1 and the handlers.
	 */
	InputChecker ic;

	String strCheck = "Prüfen";
	String strSolve = "Lösung";
	String strNew = "Neue Aufgabe";
	String strCnt = "Aufgabe";
	String strMsg1 = "Das ist die gesuchte Lösung!";
	String strMsg2 = "Richtig!";
	String strMsg3 = "Falsch!";

	String strLabel01 = "Aufgabe:";

	/**
	 * These stay null when their parameters are absent. Labels 02 and 03 go to each Exercise's
	 * Calculator, and 04 and 05 to the InputChecker.
	 */
	String strLabel02;
	String strLabel03;
	String strLabel04;
	String strLabel05;

	Vector exercises; // of type Exercise

	Exercise currExercise;

	boolean andOp; // true -> AND ; false -> OR
	/**
	 * Each flag says whether exercises of one class are allowed; the filter in restart shows how
	 * andOp combines them.
	 */
	boolean sum;
	boolean sub;
	boolean mul;
	boolean div;
	boolean fct;
	boolean rot;
	/**
	 * Regular expression that an exercise's type must fully match; empty turns the check off.
	 */
	String id;

	private static final long serialVersionUID = 1L;

	/**
	 * @param pp
	 */
	public TextExerciseBase(final ParameterPool pp) {
		super(pp);

		init();
	}

	public void init() {
		String val;

		if ((val = getParameter("BUTTON_CHECK")) != null)
			strCheck = val;
		if ((val = getParameter("BUTTON_SOLVE")) != null)
			strSolve = val;
		if ((val = getParameter("BUTTON_NEW")) != null)
			strNew = val;
		if ((val = getParameter("COUNTER")) != null)
			strCnt = val;
		if ((val = getParameter("MESSAGE01")) != null)
			strMsg1 = val;
		if ((val = getParameter("MESSAGE02")) != null)
			strMsg2 = val;
		if ((val = getParameter("MESSAGE03")) != null)
			strMsg3 = val;
		if ((val = getParameter("LABEL01")) != null)
			strLabel01 = val;
		if ((val = getParameter("LABEL_COMMON_DENOMINATOR")) != null)
			strLabel02 = val;
		if ((val = getParameter("LABEL_CANCEL_DOWN")) != null)
			strLabel03 = val;
		if ((val = getParameter("IC_HEADER_DESCR")) != null)
			strLabel04 = val;
		if ((val = getParameter("IC_HEADER_VALUE")) != null)
			strLabel05 = val;

		// exercises must exist before restart, which init calls at its end.
		exercises = new Vector();

		initGUI(strCheck, strSolve, strNew, strCnt);

		restart();
	}

	protected String intToStr(int i) {
		String str = "0000" + i;
		return str.substring(str.length() - 4);
	}

	public void restart() {
		String val;
		String row;
		int i;
		Exercise exercise;

		super.restart();

		// Any COMPOSITION other than AND, or none at all, selects OR mode.
		if ((val = getParameter("COMPOSITION")) != null)
			andOp = val.equals("AND");
		else
			andOp = false;

		// Any value other than YES switches a class off; a missing parameter leaves it on.
		if ((val = getParameter("CLASS_SUM")) != null)
			sum = val.equals("YES");
		else
			sum = true;

		if ((val = getParameter("CLASS_SUB")) != null)
			sub = val.equals("YES");
		else
			sub = true;

		if ((val = getParameter("CLASS_MUL")) != null)
			mul = val.equals("YES");
		else
			mul = true;

		if ((val = getParameter("CLASS_DIV")) != null)
			div = val.equals("YES");
		else
			div = true;

		if ((val = getParameter("CLASS_FCT")) != null)
			fct = val.equals("YES");
		else
			fct = true;

		if ((val = getParameter("CLASS_ROT")) != null)
			rot = val.equals("YES");
		else
			rot = true;

		if ((val = getParameter("EXERCISE_ID")) != null)
			id = val;
		else
			id = "";

		// Clears previous templates so a restart does not stack duplicates.
		exercises.setSize(0);
		if ((val = getParameter("TEMPLATES")) != null) {
			i = 0;
			// Reads consecutive indexes from 0000 and stops at the first gap, so rows after a
			// missing index are never read.
			while ((row = getParameter("TEMPLATES." + intToStr(i))) != null) {
				row = row.replace('"', '\''); // double quotes -> single quotes
				// The converted row is written back, so later restarts read it already converted.
				setParameter("TEMPLATES." + intToStr(i), row);
				i++;

				// StringTokenizer skips empty tokens, so a##b yields two fields, not three. A row
				// with fewer than five fields is skipped, and extra fields are ignored.
				StringTokenizer st = new StringTokenizer(row, "#", false);

				if (!st.hasMoreTokens())
					continue;
				String eid = st.nextToken();
				if (!st.hasMoreTokens())
					continue;
				String exercTxt = st.nextToken();
				if (!st.hasMoreTokens())
					continue;
				String varDefs = st.nextToken();
				if (!st.hasMoreTokens())
					continue;
				String program = st.nextToken();
				if (!st.hasMoreTokens())
					continue;
				String resultDefs = st.nextToken();

				try {
					exercise = new Exercise(eid, exercTxt, varDefs, program,
							resultDefs);
				} catch (ParserException e) {
					// A template that fails to parse is logged and skipped; the remaining rows
					// still load.
					e.printStackTrace();
					continue;
				} catch (WrongNumberOfArgumentException e) {
					e.printStackTrace();
					continue;
				}

				// Runs for each parsed template, even one the filter below rejects; genF1 replaces
				// this data once an exercise is drawn and computed.
				ic.setData(resultDefs);

				boolean ok;

				// does the exercise type match the exercise-id
				ok = true;
				if (id.length() > 0) {
					// String.matches needs the whole type to match. For example, id A1.* accepts
					// type A12, while id A1 rejects it.
					ok = exercise.getType().matches(id);
				}

				// The letters A, S, M, D, F and 3 mark the sum, sub, mul, div, fct and rot
				// classes.
				String ec = exercise.getExerciseClass();

				// is the exercise class in the template
				boolean hasClass = ec.indexOf('A') >= 0; // Sum
				// AND mode needs each flag to equal the presence of its letter: with only sum and
				// mul on, class AM passes and A fails. OR mode rejects only a letter present while
				// its flag is off: with mul off, AM fails and A passes.
				ok = andOp ? (ok && (sum == hasClass)) : (ok && (sum || (sum == hasClass)));
				hasClass = ec.indexOf('S') >= 0; // Sub
				ok = andOp ? (ok && (sub == hasClass)) : (ok && (sub || (sub == hasClass)));
				hasClass = ec.indexOf('M') >= 0; // Mul
				ok = andOp ? (ok && (mul == hasClass)) : (ok && (mul || (mul == hasClass)));
				hasClass = ec.indexOf('D') >= 0; // Div
				ok = andOp ? (ok && (div == hasClass)) : (ok && (div || (div == hasClass)));
				hasClass = ec.indexOf('F') >= 0; // Fct
				ok = andOp ? (ok && (fct == hasClass)) : (ok && (fct || (fct == hasClass)));
				hasClass = ec.indexOf('3') >= 0; // Rot
				ok = andOp ? (ok && (rot == hasClass)) : (ok && (rot || (rot == hasClass)));

				if (ok)
					exercises.add(exercise);
			}
		}

		// Draws the first exercise right after loading.
		actionPerformedNew();
	}

	void genF1() {
		currExercise = null;
		if (exercises.size() > 0) {
			// Same draw as getNextExercise in the polynomial module: with three exercises, the
			// middle one comes up half the time and each end a quarter.
			currExercise = (Exercise) exercises.elementAt((int) Math
					.round(Math.random() * (exercises.size() - 1)));
			currExercise.genNewExercise();
			
			try {
				// Its return value is unused. If it throws, setData and setVals are skipped and ic
				// keeps its earlier data.
				currExercise.getResult();
				ic.setData(currExercise.getResultDefs());
				ic.setVals(currExercise.getMem());
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return - The solution of the exercise as OpenOffice math commands.
	 */
	String genSolutionOO() {
		// A failed calculation yields an empty solution instead of an error.
		String str = "";
		if (currExercise != null)
			try {
				str = currExercise.getSolution();
			} catch (ExecutionException e) {
			}
		return str;
	}

	protected boolean actionPerformedCheck(StringBuffer msg) {
		boolean ok = true;

		// Success locks the checker until actionPerformedNew enables it again.
		if (ic.checkValues()) {
			msg.append(strMsg2);
			ic.setEnabled(false);
		} else {
			msg.append(strMsg3);
			ok = false;
		}

		return ok;
	}

	protected void actionPerformedNew() {
		// genF1 leaves currExercise null when no template passed the filter, which clears the
		// pane. Otherwise each literal backslash-n pair in the text becomes <br>, so A\nB shows on
		// two lines.
		genF1();

		if (currExercise != null)
			edtExercise.setText("<html><body><b>" + toHTMLStr(strLabel01)
					+ "</b><br><br>"
					+ currExercise.getExercise().replaceAll("\\\\n", "<br>")
					+ "</body></html>");
		else
			edtExercise.setText("");
		mdSolution.setFormula("");
		mdSolution.setBackground(null);
		ic.setEnabled(true);
	}

	/**
	 * @return - The exercise text.
	 */
	String genExerciseOO() {
		String str = "";
		if (currExercise != null)
			str = currExercise.getExercise();
		return str;
	}

	protected String actionPerformedSolve() {
		// With no current exercise the dash is returned and nothing is revealed.
		String res = "-";
		if (currExercise != null) {
			ic.showSolution();
			ic.setEnabled(false);

			mdSolution.setBackground(Color.WHITE);
			mdSolution.setFormula(genSolutionOO());
			
			res = strMsg1;
		}
		
		return res;
	}

	protected JComponent[] getDisplayComponents() {
		JScrollPane sp;

		setLayoutSettigngs(1, 1, 10);

		// mdSolution is created only here; the handlers and transfer methods use it, so this
		// method must run before them.
		mdSolution = new MDisplay();
		mdSolution.setBackground(null);

		sp = new JScrollPane(mdSolution);

		return new JComponent[] { sp };
	}

	protected JComponent[] getExerciseComponents() {
		edtExercise = new JEditorPane("text/html", "");
		edtExercise.setEditable(false);
		edtExercise.setDragEnabled( false );
		// copying the exercise text to the clipboard is disabled
		edtExercise.setTransferHandler(new TransferHandler(null) {
			private static final long serialVersionUID = 1L;

			@Override
			public void exportToClipboard( JComponent comp, Clipboard clip, int action ) {;}
		});
		
		return new JComponent[] { edtExercise };
	}

	protected JComponent[] getInputComponents() {
		setLayoutSettigngs(2, 1, 10);

		ic = new InputChecker(strLabel04, strLabel05);

		return new JComponent[] { ic };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evnovel.mex.application.BaseModule#getTransferList()
	 */
	public String[] getTransferList() {
		// Offers only exercise and solution; getTransferObject compares against the same bundle
		// keys.
		return new String[] { rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION")};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evnovel.mex.application.BaseModule#getTransferObject(java.lang.String
	 * , com.evnovel.mex.application.TransferSettings)
	 */
	protected Object getTransferObject(String item, TransferSettings settings) {
		Object obj = null;

		if (item.equals(rb.getString("TRANSFER.EXERCISE"))) {
			switch (settings.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not supported jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not supported jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				// genExerciseOO returns an empty string when there is no current exercise.
				obj = genExerciseOO().replaceAll("\\\\n", "\n");
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				// Each literal backslash-n starts a new group, so Line1\nLine2 becomes alignl{
				// "Line1"} newline alignl{ "Line2"}.
				String str = 
					"alignl{ \"" + genExerciseOO().replaceAll("\\\\n", "\"} newline alignl{ \"") + "\"}";
				obj = mdSolution.getRenderedFormula(str,settings);
				break;
			}
		} else if (item.equals(rb.getString("TRANSFER.SOLUTION"))) {
			switch (settings.getTextFormat()) {
			case TransferSettings.TEXT_FORMAT_PLAIN:
				obj = "not supported jet";
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
				obj = "not supported jet";
				break;
			case TransferSettings.TEXT_FORMAT_OO:
				obj = genSolutionOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdSolution.getRenderedFormula( genSolutionOO(), settings );
				break;
			}
		}

		return obj;
	}
	
	/**
	 * As an inner class it reads strLabel02 and strLabel03 from the enclosing module, and init
	 * sets them before restart creates any Exercise. It holds one template's parsed definitions
	 * and program, plus the current draw's values in mem.
	 */
	class Exercise {
		String type;
		VarDefs vd;
		String exc;
		Calculator calc;
		Hashtable mem;
		String resultDefs;

		/**
		 * Parsing happens here, so a bad template throws from the constructor and restart skips
		 * it.
		 */
		public Exercise(String type, String exercise, String varDefs, String program, String resultDefs) throws ParserException, WrongNumberOfArgumentException {
			this.type = type;
			this.exc = exercise;
			this.vd = new VarDefs();
			vd.parse( varDefs );
			calc = new Calculator( strLabel02, strLabel03 );
			calc.parse(program);
			this.resultDefs = resultDefs;
		}
		
		public String getType() {
			return type;
		}
		
		public void genNewExercise() {
			// Replaces mem with fresh values from vd, dropping the previous ones.
			mem = vd.getVars(new Range(Double.MIN_VALUE, Double.MAX_VALUE, -1));
		}
		
		public String getExercise() {
			// Draws values lazily, so text, solution and result work even before genNewExercise
			// was called.
			if( mem == null )
				genNewExercise();
			return vd.replace(exc);
		}

		public String getSolution() throws ExecutionException {
			if( mem == null )
				genNewExercise();
			return calc.toOOString(mem);
		}
		
		public double getResult() throws ExecutionException {
			if( mem == null )
				genNewExercise();
			return calc.calc(mem);
		}
		
		public Hashtable getMem() {
			// Null until the first genNewExercise, direct or lazy.
			return mem;
		}
		
		public String getExerciseClass() {
			return calc.getExerciseClass()  + (vd.containsFractions() ? "F" : "");
		}
		
		public String getResultDefs() {
			// Passes the result definitions through vd.replace, as getExercise does with the text.
			return vd.replace(resultDefs);
		}
	}
}
