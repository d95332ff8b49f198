/*
 * Shows a two-column table of labelled values taken from a variable store, and lets that table
 * check what was entered. setData must run first, because it parses the definition string into
 * labels and Entry objects. setVals then looks each variable up in a Hashtable and passes the
 * labels and converted values to the ExtValueTable. That table's own checkValues and showSolution
 * do the checking and the revealing.
 */
package com.evnovel.mex.txtex.inputs;

import com.evnovel.mex.types.TFraction;
import com.evnovel.mex.types.ToDoubleValue;
import com.evnovel.mex.valuetable.DoubleValue;
import com.evnovel.mex.valuetable.ExtValueTable;
import com.evnovel.mex.valuetable.TimeValue;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InputChecker extends JPanel {

	private static final long serialVersionUID = 1L;
	ExtValueTable table;
	Entry[] es;
	String[] descr;
	Object[] vals;

	public InputChecker(String strHeaderDescr, String strHeaderValue) {
		setLayout(new BorderLayout());
		table = new ExtValueTable(strHeaderDescr,strHeaderValue);
		table.setFillsViewportHeight(true);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Each ';'-separated item needs four '|'-separated fields: label, variable name, type letter
	 * and precision. For example, "Time|t|T|0.5" gives label Time, variable T, type 'T' and
	 * precision 0.5. A missing field or a bad number stops the parse and returns false, leaving
	 * the later slots of es null.
	 */
	public boolean setData(String dataDefs) {
		table.showSolution(false);
		boolean ok = false;
		StringTokenizer st = new StringTokenizer(dataDefs, ";", false);
		descr = new String[st.countTokens()];
		es = new Entry[descr.length];
		try {
			for (int i = 0; st.hasMoreTokens(); i++) {
				String entry = st.nextToken();
				StringTokenizer l = new StringTokenizer(entry, "|", false);
				descr[i] = l.nextToken();
				String var = l.nextToken();
				String type = l.nextToken();
				double p = Double.parseDouble(l.nextToken());
				es[i] = new Entry(var, type.charAt(0), p);
			}
			ok = true;
		} catch (NoSuchElementException | NumberFormatException
				| ClassCastException s) {
		}
		return ok;
	}

	public void setVals(Hashtable mem) {
		vals = new Object[es.length];
		for (int i = 0; i < vals.length; i++) {
			// Slots left null by a failed setData show a placeholder instead of throwing.
			if(es[i] != null)
			vals[i] = es[i].getValue(mem);
			else
				vals[i] = "<null>";
		}
		table.setData(descr, vals);
	}

	public boolean checkValues() {
		return table.checkValues();
	}

	class Entry {
		String var;
		char type;
		double precision;

		public Entry(String var, char type, double precision) {
			this.var = var.toUpperCase();
			this.type = type;
			this.precision = precision;
		}

		/**
		 * Variable names are looked up upper-cased. Type 'T' wraps the number as a TimeValue. Any
		 * other letter keeps a TFraction as it is and wraps everything else as a DoubleValue with
		 * the entry's precision.
		 */
		public Object getValue(Hashtable mem) {
			if (mem.get(var) == null)
				return "<?>";
			ToDoubleValue d = (ToDoubleValue) mem.get(var);
			Object value = null;
			switch (type) {
			case 'T':
				value = new TimeValue(d.doubleValue(), precision);
				break;
			case 'X':
			default:
				if (d instanceof TFraction)
					value = d;
				else
					value = new DoubleValue(d.doubleValue(), precision);
				break;

			}
			return value;
		}
	}

	public void showSolution() {
		table.showSolution(true);
	}
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		table.setEnabled(b);
	}

}
