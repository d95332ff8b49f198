/*
 * Shows up to four polynomials on a plotter and lets each one be defined in a table, either by
 * points it passes through or by its coefficients. An edit in the table goes through
 * FunctionTableModel.setValueAt into notifyDataChanges, which rebuilds or updates the matching
 * ModularPolynom. A change reported by a polynomial arrives in csChanged, which writes the new
 * points or coefficients back into the table. The shared flag interruptEvents stops each path from
 * re-entering the other. After every change the formula view is rebuilt from the terms cached in
 * ts. restart needs plotter, ftm and mdFunctionTerm to exist already, and they are created by the
 * get...Components methods.
 */
package com.evnovel.mex.application.modules.tools;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.application.icons.GIFSolver;
import com.evnovel.mex.display.DisplayF;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.polynom.ModularPolynom;
import com.evnovel.mex.polynom.ModularPolynomCCEvent;
import com.evnovel.mex.polynom.ModularPolynomCCListener;
import com.evnovel.mex.types.BigTFraction;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table row i and ps[i] always describe the same polynomial, so a row index is used directly as an
 * index into ps and ts.
 */
public class PFinder extends BaseModule implements ModularPolynomCCListener {
	
	/**
	 * True until the first restart finishes, so polynomials and listeners are created once and
	 * later restarts only re-apply ranges and grid.
	 */
	boolean firstTime;

	MDisplay mdFunctionTerm;
	MDisplay mdSolution;

	DisplayF plotter;
	
	/**
	 * Each entry is null until the first restart builds it, and notifyDataChanges skips any row
	 * whose entry is still null.
	 */
	ModularPolynom[] ps;
	
	Properties dic;
	
	/**
	 * The table has five point columns, 5 through 9, and the count editor offers 2 up to this
	 * value.
	 */
	static final int MAX_POINTS=5;
	static final int MAX_FUNCS=4;
	/**
	 * The cached term text of each row, written by updateFTerms and joined by genFunctionsOO; an
	 * entry is null until its row has been updated once.
	 */
	String[] ts;

	/**
	 * Set while either handler runs, so the table writes they make call notifyDataChanges and
	 * return at once instead of recursing.
	 */
	boolean interruptEvents=false;

	FunctionPlotter fp;
	String strCopy;
	
	/**
	 * Rows take COLS[(i+1)%4], so row 0 is red, row 1 green, row 2 purple and row 3 blue.
	 */
	static final Color[] COLS={Color.BLUE,Color.RED,new Color( 0, 153, 0 ),new Color( 204, 51, 255 )};
	
	JTable table;
	FunctionTableModel ftm;
	
	/* plotter settings */
	Range xRange;
	Range yRange;
	double scale;
	double stretchX;
	double stretchY;
	int precissionXAxis;
	int precissionYAxis;
	double thickness;
	String xAxisName;
	String yAxisName;
	double gridH;
	double gridV;
	/**
	 * When true a row is labelled as "name: y", otherwise as "name(x)".
	 */
	boolean eqOfFunc;
	
	private static final long serialVersionUID = 1L;

	public PFinder(ParameterPool pp) {
		super(pp);
		init();
	}
	
	/**
	 * dic is filled before initGUI because the table model and every Point dialog read their
	 * labels from it; a missing parameter falls back to the key text itself, e.g. a missing
	 * COL_NAME header shows "COL_NAME".
	 */
	public void init() {
		firstTime=true;
		ts=new String[MAX_FUNCS];
		ps=new ModularPolynom[MAX_FUNCS];
		
		dic=new Properties();
		
		String[] keys={"COL_NAME","COL_ACTIVE","COL_COLOR","COL_MODE","COL_NOP","BUTTON_OK","BUTTON_CANCEL"};
		for(int i=0;i<keys.length;i++) {
			String val=getParameter(keys[i]);
			dic.setProperty(keys[i],val!=null?val:keys[i]);
		}
		
		strCopy=getParameter("BUTTON_COPY_TO_FP");

		initGUI("","",strCopy,"");
		restart();
	}

	/**
	 * Every setting starts at its default and is replaced only when the parameter exists and
	 * parses, so a value such as SCALE=abc leaves scale at 1.0.
	 */
	public void restart() {
		super.restart();

		/* Range */
		xRange=new Range(-5,5);
		String val=getParameter("X_RANGE");
		if(val!=null) {
			String str=val;
			// The format is "b1;b2" with integer bounds. A leading ';' or none at all keeps the
			// default -5..5. A non-integer part also keeps the default.
			if(str.indexOf(";")>0) {
				try {
					int b1=Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					xRange=new Range(b1,b2);
				} catch(NumberFormatException e) {e.printStackTrace();}
			}
		}

		yRange=new Range(-5,5);
		val=getParameter("Y_RANGE");
		if(val!=null) {
			String str=val;
			if(str.indexOf(";")>0) {
				try {
					int b1=Integer.parseInt(str.substring(0,str.indexOf(";")));
					int b2=Integer.parseInt(str.substring(str.indexOf(";")+1));
					yRange=new Range(b1,b2);
				} catch(NumberFormatException e) {}
			}
		}

		scale=1.0;
		val=getParameter("SCALE");
		if(val!=null) {
			try {
				scale=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		stretchX=1.0;
		val=getParameter("STRETCHX");
		if(val!=null) {
			try {
				stretchX=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		stretchY=1.0;
		val=getParameter("STRETCHY");
		if(val!=null) {
			try {
				stretchY=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		precissionXAxis=2;
		val=getParameter("PRECISSION_X_AXIS");
		if(val!=null) {
			try {
				precissionXAxis=Integer.parseInt(val);
			} catch(NumberFormatException e) {}
		}

		precissionYAxis=2;
		val=getParameter("PRECISSION_Y_AXIS");
		if(val!=null) {
			try {
				precissionYAxis=Integer.parseInt(val);
			} catch(NumberFormatException e) {}
		}

		thickness=0.04;
		val=getParameter("THICKNESS");
		if(val!=null) {
			try {
				thickness=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		gridH=1.0;
		val=getParameter("GRID_H");
		if(val!=null) {
			try {
				gridH=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		gridV=1.0;
		val=getParameter("GRID_V");
		if(val!=null) {
			try {
				gridV=Double.parseDouble(val);
			} catch(NumberFormatException e) {}
		}

		eqOfFunc=false;
		val=getParameter("EQ_OR_FUNC");
		if(val!=null) {
			// Only the exact text "YES" turns this on; any other value, including "yes", leaves it
			// false.
			eqOfFunc=val.equals("YES");
		}

		val=getParameter("X_AXIS_NAME");
		if(val!=null)
			xAxisName=val;
		else xAxisName="x";

		val=getParameter("Y_AXIS_NAME");
		if(val!=null)
			yAxisName=val;
		else yAxisName="y";

		
		// The plot area is square units of u pixels, with u chosen so the longer span fits in 380
		// pixels. For x -5..5 and y -3..3, xr=10 and yr=6, so u=38 and the size is 380x228.
		// Integer division truncates, so a span of 7 gives u=54 and 378 pixels. At least one span
		// must be nonzero, or the division throws ArithmeticException.
		int xr=xRange.getB2()-xRange.getB1();
		int yr=yRange.getB2()-yRange.getB1();
		int u=380/(yr<xr?xr:yr);
		plotter.setMinimumSize(new Dimension(xr*u,yr*u));
		plotter.setMaximumSize(new Dimension(xr*u,yr*u));
		plotter.setPreferredSize(new Dimension(xr*u,yr*u));
		plotter.setSize(new Dimension(xr*u,yr*u));
		
		plotter.setXRange(xRange);
		plotter.setYRange(yRange);
		plotter.setXAxisName(xAxisName);
		plotter.setYAxisName(yAxisName);
		plotter.setScale(scale);
		plotter.setStretchX(stretchX);
		plotter.setStretchY(stretchY);
		plotter.setPrecissionXAxis(precissionXAxis);
		plotter.setPrecissionYAxis(precissionYAxis);
		
		// Row i starts with the points (1, i+1) and (2, i+1), the constant line y=i+1. The point
		// cells are written before ps[i] exists, so notifyDataChanges ignores them. Setting the
		// name afterwards goes through the String branch and fills ts[i]. The colour write re-adds
		// the polynomial in the row colour. The count "2" equals the two points, so no rebuild
		// happens.
		if(firstTime) {
			for(int i=0;i<MAX_FUNCS;i++) {
				TFraction[][] pss=new TFraction[2][];
				for(int j=0;j<pss.length;j++) {
					pss[j]=new TFraction[]{new TFraction(1+j),new TFraction(1+i)};
					ftm.setValueAt(new Point(new BigTFraction(pss[j][0]),new BigTFraction(pss[j][1]),dic),i,5+j);
				}
				ps[i]=new ModularPolynom(pss);
				ps[i].setVisibleRanges(xRange, yRange);
				ps[i].setName("f_"+i);
				ps[i].addCCListener(this);
				ps[i].setGrid(gridH,gridV);
				plotter.add(ps[i]);
				ftm.setValueAt("f_"+i,i,0);
				ftm.setValueAt(COLS[(i+1)%COLS.length],i,2);
				ftm.setValueAt(new NOP("2"),i,4);
			}
		} else {
			// Later restarts keep the existing polynomials and their points and only pass on the
			// new ranges and grid.
			for(int i=0;i<MAX_FUNCS;i++) {
				ps[i].setVisibleRanges(xRange, yRange);
				ps[i].setGrid(gridH,gridV);
			}
		}

		mdFunctionTerm.setFormula(genFunctionsOO());

		firstTime=false;
	}
	
	/**
	 * A null argument keeps the previous target, and the button stays disabled until a non-null
	 * plotter is set.
	 */
	public void setFunctionPlotter(FunctionPlotter fp) {
		if(fp!=null) {
			this.fp=fp;
			btNew.setEnabled(true);
		}
	}
	
	String genSolutionPlain() {
		String str="not implemented";
		return str;
	}

	String genSolutionHTML() {
		String str="not implemented";
		return str;
	}

	String genSolutionOO() {
		String ooStr="";
		return ooStr;
	}

	void genF1() {
	}
	
	protected boolean actionPerformedCheck(StringBuffer msg) {
		return false;
	}
	
	/**
	 * Builds a term, highest degree first, for each active row and sends it to the function
	 * plotter with the row's name and colour. The exponent is cs.length-j-1, and zero coefficients
	 * are skipped. A positive coefficient after the first gets "+", while a negative one brings
	 * its sign through its own text. With coefficients [2, 0, 5] the term is "2x^2+5".
	 */
	protected void actionPerformedNew() {
		for(int i=0;i<ftm.getRowCount();i++) {
			if((Boolean)ftm.getValueAt(i,1)) {
				BigTFraction[] cs=ps[i].getCoefficients();
				String term="";
				for(int j=0;j<cs.length;j++) {
					double c=cs[j].doubleValue();
					if(c!=0.0) {
						if(j>0)
							if(0.0<c) term+="+";
						term+=cs[j].toString();
						int exp=cs.length-j-1;
						switch(exp) {
							case 0:break;
							case 1:term+="x";break;
							default:term+="x^"+exp;break;
						}
					}
				}
				
				
				fp.setFunction((String)ftm.getValueAt(i,0),term,(Color)ftm.getValueAt(i,2));
			}
		}
	}

	protected String actionPerformedSolve() {
		String str="";
		return str;
	}

	/**
	 * Creates the plotter that restart later sizes and fills, so this must run before restart.
	 */
	protected JComponent[] getDisplayComponents() {
		setLayoutSettigngs(1,1,10);
		plotter=new DisplayF();
		GridBagLayout l=new GridBagLayout();
		JPanel p=new JPanel(l);
		GridBagConstraints c=new GridBagConstraints();
		c.gridx=0;c.gridy=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.gridheight=GridBagConstraints.REMAINDER;
		c.fill=GridBagConstraints.NONE;
		c.anchor=GridBagConstraints.CENTER;
		c.weightx=1.0;c.weighty=1.0;
		l.addLayoutComponent(plotter, c);
		p.add(plotter);

		return new JComponent[] {new JScrollPane(p)};
	}

	protected JComponent[] getExerciseComponents() {
		mdFunctionTerm=new MDisplay();
		mdFunctionTerm.setBackground(Color.WHITE);
		return new JComponent[] {new JScrollPane(mdFunctionTerm)};
	}

	/**
	 * The table model reads column titles from dic, so init must fill dic first. Each renderer and
	 * editor is registered for the class that getColumnClass reports for its columns. The
	 * MAX_FUNCS rows added here start with the defaults from addRow, which restart then
	 * overwrites.
	 */
	protected JComponent[] getInputComponents() {
		ftm=new FunctionTableModel(this,dic);
		table=new JTable(ftm);
		
		table.setDefaultRenderer(Color.class,new ColorRenderer());
		table.setDefaultRenderer(Boolean.class,new BooleanRenderer());
		table.setDefaultRenderer(Point.class,new PointRenderer());
		table.setDefaultRenderer(Mode.class,new ModeRenderer());
		table.setDefaultRenderer(NOP.class,new NOPRenderer());
		
		table.setDefaultEditor(Color.class,new ColorEditor());
		table.setDefaultEditor(Boolean.class,new BooleanEditor());
		table.setDefaultEditor(Point.class,new PointEditor());
		table.setDefaultEditor(Mode.class,new ModeEditor());
		table.setDefaultEditor(NOP.class,new NOPEditor());

		table.setFillsViewportHeight(true);
		
		for(int i=0;i<MAX_FUNCS;i++)
			ftm.addRow();
		return new JComponent[] {new JScrollPane(table)};
	}

	public String[] getTransferList() {
		return new String[]{rb.getString("TRANSFER.FUNCTIONS"),rb.getString("TRANSFER.GRAPH")};
	}

	/**
	 * For the graph, each polynomial is switched to not movable while the image is rendered and
	 * switched back afterwards. An item matching neither label returns null.
	 */
	protected Object getTransferObject(String item, TransferSettings s) {
		Object obj=null;

		if(item.equals(rb.getString("TRANSFER.FUNCTIONS"))) {
			switch(s.getTextFormat()) {
				case TransferSettings.TEXT_FORMAT_PLAIN:obj="not implemented";break;
				case TransferSettings.TEXT_FORMAT_HTML:obj="not implemented";break;
				case TransferSettings.TEXT_FORMAT_OO:obj=genFunctionsOO();break;
				case TransferSettings.TEXT_FORMAT_IMG:obj=mdFunctionTerm.getRenderedFormula(genFunctionsOO(), s);break;
				default:obj=null;break;
			}
		} else if(item.equals(rb.getString("TRANSFER.GRAPH"))) {
			for(int i=0;i<ps.length;i++) {
				ps[i].setMovable(false);
			}
			obj=plotter.getImage(s.getUnitResolution(),s.getThickness());
			for(int i=0;i<ps.length;i++) {
				ps[i].setMovable(true);
			}
		}
		return obj;
	}

	/**
	 * Builds matrix markup with one row per active table row: rows are joined by " ## " and
	 * columns by " # ". A name such as "f_0" becomes "f_{0}", but an underscore in the first
	 * position is left as is. With only row 0 active, term "1" and eqOfFunc false, the result is
	 * "matrix{ alignr{ f_{0}(x) } # {}={} # alignl{ 1 } }". With no active row it is "matrix{  }".
	 */
	String genFunctionsOO() {
		String ooStr="matrix{ ";
		int col=0;
		for(int i=0;i<MAX_FUNCS;i++) {
			if((Boolean)ftm.getValueAt(i,1)) {
				if(col>0)
					ooStr+=" ## ";
				String name=ftm.getValueAt(i, 0).toString();
				int idx=name.indexOf('_');
				if(idx>0)
					name=name.substring(0, idx+1)+"{"+name.substring(idx+1)+"}";
				ooStr+="alignr{ "+name+(eqOfFunc?":~ y":"(x)")+" } # {}={} # alignl{ "+ts[i]+" }";
				col++;
			}
		}

		ooStr+=" }";
		return ooStr;
	}
	
	/**
	 * Caches the converted term for one row, then redraws the whole formula, because
	 * genFunctionsOO always joins every active row.
	 */
	protected void updateFTerms(int idx, BigTFraction[] cs) {
		ts[idx]=polynomToOO(cs);
		String ooStr=genFunctionsOO();
		mdFunctionTerm.setFormula(ooStr);
	}

	/**
	 * The guard is set before any table write so those writes do not rebuild the polynomial that
	 * is reporting the change. A source not found in ps is ignored. In points mode the row shows
	 * the polynomial's points; in coefficient mode each cell shows one coefficient as its x part,
	 * with y zero. The formula uses the coefficients carried by the event.
	 */
	public void csChanged(ModularPolynomCCEvent evt) {
		if(interruptEvents)
			return;

		interruptEvents=true;
		ModularPolynom p=(ModularPolynom)evt.getSource();
		int idx;
		// The loop body is empty; the loop only finds the row index by equals, ending at ps.length
		// if there is no match.
		for(idx=0;idx<ps.length && !p.equals(ps[idx]);idx++);

		if(idx<ps.length) {
			// if mode is P -> change points!
			// else change coefficients
			if(((Mode)table.getValueAt(idx,3)).getMode()==Mode.MODE_POINTS) {
				BigTFraction[][] points=p.getPs();
				for(int i=0;i<points.length;i++) {
					ftm.setValueAt(new Point(points[i][0],points[i][1],dic),idx,5+i);
				}
			} else {
				BigTFraction[] cs=p.getCoefficients();
				for(int i=0;i<cs.length;i++) {
					ftm.setValueAt(new Point(cs[i],BigTFraction.ZERO,dic),idx,5+i);
				}
			}
			BigTFraction[] cs=evt.getCoefficients();
			updateFTerms(idx,cs);
		}
		interruptEvents=false;
	}
	
	/**
	 * Called by FunctionTableModel.setValueAt after the value is stored, with r as the row and c
	 * as the column, and it dispatches on the type of the new value. During the first restart
	 * ps[r] is still null for the point writes, so those are skipped.
	 */
	public void notifyDataChanges(Object v, int r, int c) {
		if(interruptEvents)
			return;

		interruptEvents=true;
		if(ps[r]!=null) {

			if(v instanceof Point) {
				// calculate polynom
				if(((Mode)table.getValueAt(r,3)).getMode()!=Mode.MODE_POINTS) {
					int noc=((NOP)table.getValueAt(r,4)).getIntValue();
					for(int i=0;i<noc;i++) {
						TFraction x=ps[r].getPs()[i][0].tfractionValue();
						TFraction y=new TFraction(0L);
						for(int j=0;j<noc;j++) {
							TFraction aux=(j==c-5?(Point)v:(Point)table.getValueAt(r, 5+j)).getXValue().tfractionValue();
							y=y.arithmetic('+', aux.arithmetic('*', x.pow(noc-j-1)));
						}
						ps[r].setP(x, y, i);
					}
				} else {
					// In points mode the edited column maps straight to point index c-5.
					Point p=(Point)v;
					ps[r].setP(p.getXValue().tfractionValue(),p.getYValue().tfractionValue(),c-5);
				}
				BigTFraction[] cs=ps[r].getCoefficients();
				updateFTerms(r,cs);
			} else if(v instanceof Boolean) {
				// Toggling the row adds the polynomial back in the row colour or removes it. The
				// formula is refreshed either way, because genFunctionsOO lists only active rows.
				if((Boolean)v)
					plotter.add(ps[r], (Color)ftm.getValueAt(r,2));
				else plotter.remove(ps[r]);
				BigTFraction[] cs=ps[r].getCoefficients();
				updateFTerms(r,cs);
			} else if(v instanceof Color) {
				// The polynomial is removed and added again because the colour is passed in
				// through add.
				plotter.remove(ps[r]);
				plotter.add(ps[r], (Color)v);
			} else if(v instanceof String) {
				ps[r].setName((String)v);
				BigTFraction[] cs=ps[r].getCoefficients();
				updateFTerms(r,cs);
			} else if(v instanceof Mode) {
				// mode changed
				if(((Mode)v).getMode()==Mode.MODE_POINTS) {
					BigTFraction[][] pts=ps[r].getPs();
					for(int i=0;i<pts.length;i++) {
						ftm.setValueAt(new Point(pts[i][0],pts[i][1],dic),r,5+i);
					}					
				} else {
					BigTFraction[] cs=ps[r].getCoefficients();
					for(int i=0;i<cs.length;i++) {
						ftm.setValueAt(new Point(cs[i],BigTFraction.ZERO,dic),r,5+i);
					}
				}
			} else if(v instanceof NOP) {
				// A new count builds a new polynomial: point k is (1+k, 1+r), giving the constant
				// y=r+1. For r=1 and count 3 the points are (1,2), (2,2) and (3,2). The polynomial
				// is rebuilt only when the count differs from the current number of points.
				if(((NOP)v).getIntValue()!=ps[r].getPs().length) {
					plotter.remove(ps[r]);
					TFraction[][] pss=new TFraction[((NOP)v).getIntValue()][];
					for(int k=0;k<pss.length;k++)
						pss[k]=new TFraction[]{new TFraction(1+k),new TFraction(1+r)};
					
					if(((Mode)table.getValueAt(r,3)).getMode()==Mode.MODE_POINTS) {
						for(int j=0;j<pss.length;j++) {
							ftm.setValueAt(new Point(new BigTFraction(pss[j][0]),new BigTFraction(pss[j][1]),dic),r,5+j);
						}
					} else {
						// In coefficient mode every coefficient but the last is set to zero and
						// the constant term to r+1. These writes fire notifyDataChanges, but
						// interruptEvents makes them return at once.
						for(int j=0;j<pss.length-1;j++) {
							ftm.setValueAt(new Point(BigTFraction.ZERO,BigTFraction.ZERO,dic),r,5+j);
						}
						ftm.setValueAt(new Point(new BigTFraction(r+1),BigTFraction.ZERO,dic),r,5+pss.length-1);
					}
					
					// The new polynomial replaces the old one in ps and needs the same setup as in
					// restart: ranges, name, listener, grid, and adding it to the plotter in the
					// row colour.
					ps[r]=new ModularPolynom(pss);
					ps[r].setVisibleRanges(xRange, yRange);
					ps[r].setName(ftm.getValueAt(r, 0).toString());
					ps[r].addCCListener(this);
					ps[r].setGrid(gridH, gridV);
					plotter.add(ps[r], (Color)ftm.getValueAt(r,2));
					BigTFraction[] cs=ps[r].getCoefficients();
					updateFTerms(r,cs);
				}
			}
		}
		interruptEvents=false;
	}
	
	/**
	 * The panel holds one button, labelled with strClear. It stays disabled until
	 * setFunctionPlotter receives a non-null target, and its action is handled by this module.
	 */
	protected JPanel createControlPanel(String strCheck, String strShow, String strClear, String strCnt, boolean solverModule) {
		JPanel controlbar=new JPanel();
		
		/* GridBagLayout constraints */
		GridBagLayout layoutmanager=new GridBagLayout();
		controlbar.setLayout(layoutmanager);
		GridBagConstraints gbc=new GridBagConstraints();
		Border b =	BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black,1),
				BorderFactory.createEmptyBorder(binset,binset,binset,binset));
		controlbar.setBorder(b);

		/* Create a New Button */
		btNew=new JButton(strClear);
		btNew.setEnabled(false);
		btNew.addActionListener(this);

		gbc.gridx=0;gbc.gridy=0;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridheight=GridBagConstraints.REMAINDER;
		gbc.fill=GridBagConstraints.NONE;
		gbc.weightx=1.0;gbc.weighty=1.0;
		gbc.anchor=GridBagConstraints.WEST;
		gbc.insets=new Insets(5,0,2,2);
		
		layoutmanager.addLayoutComponent(btNew,gbc);
		controlbar.add(btNew);

		return controlbar;
	}

	/* CHECK-BOX */
	class BooleanRenderer extends JCheckBox implements TableCellRenderer {
		/**
		 * The renderer for the active column: a single check box whose tick state is set from each
		 * cell value when that cell is painted.
		 */
		private static final long serialVersionUID = 1L;
		boolean selected=true;
		public BooleanRenderer() {
	        setAlignmentX(CENTER_ALIGNMENT);
			setOpaque(true);
		}
		public Component getTableCellRendererComponent(JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			changeValue((Boolean)value);
			return this;
		}
		protected void changeValue(Boolean b) {
			selected=b;
			setSelected(selected);
		}
	}
	
	/**
	 * A click commits the edit at once through fireEditingStopped, so JTable stores
	 * getCellEditorValue through setValueAt. The row is then repainted, so point cells appear or
	 * blank out as the row is switched on or off.
	 */
	class BooleanEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {
		private static final long serialVersionUID = 1L;
		JTable table;
		int crow;
		boolean selected;
		JCheckBox cb=new JCheckBox();
		public BooleanEditor() {
			cb.addActionListener(this);
	        cb.setAlignmentX(CENTER_ALIGNMENT);
		}
		public Object getCellEditorValue() {
			return new Boolean(selected);
		}
		public Component getTableCellEditorComponent(JTable table,
		    Object value, boolean isSelected, int row, int column) {
			this.table=table;
			crow=row;
			selected=((Boolean)value).booleanValue();
			setValue(selected);
			return cb;
		}
		protected void setValue(boolean b) {
			cb.setSelected(b);
		}
		public void stateChanged(ChangeEvent e) {
			
		}
		public void actionPerformed(ActionEvent e) {
			selected=cb.isSelected();
			fireEditingStopped();
			((FunctionTableModel)table.getModel()).fireTableRowsUpdated(crow,crow);
		}
	}

	/* POINT */
	class Point extends JDialog implements ActionListener {
		/**
		 * Serves both as the value stored in a point cell and as the modal dialog that edits it. x
		 * holds the coefficient in coefficient mode, where y is zero.
		 */
		private static final long serialVersionUID = 1L;
		BigTFraction x;
		BigTFraction y;
		JTextField tfX;
		JTextField tfY;
		int ind=5;
		JButton btOK;
		JButton btCancel;
		
		public Point(BigTFraction x, BigTFraction y, Properties dic) {
			super((Dialog)null,true);
			setIconImage(new ImageIcon(GIFSolver.data).getImage());
			this.x=x;
			this.y=y;
			tfX=new JTextField(8);
			tfY=new JTextField(8);
			btOK=new JButton(dic.getProperty("BUTTON_OK","BUTTON_OK"));
			btCancel=new JButton(dic.getProperty("BUTTON_CANCEL","BUTTON_CANCEL"));
			btOK.setActionCommand("OK");
			btCancel.setActionCommand("CANCEL");
			btOK.addActionListener(this);
			btCancel.addActionListener(this);
			GridBagLayout l=new GridBagLayout();
			GridBagConstraints c=new GridBagConstraints();
			
			Container p=getContentPane();
			p.setLayout(l);
			Box box=Box.createHorizontalBox();
			box.add(new JLabel("("));
			box.add(tfX);
			box.add(new JLabel(" | "));
			box.add(tfY);
			box.add(new JLabel(")"));

			c.gridx=0;c.gridy=0;
			c.gridwidth=GridBagConstraints.REMAINDER;
			c.gridheight=-1;
			c.anchor=GridBagConstraints.CENTER;
			c.fill=GridBagConstraints.NONE;
			c.insets=new Insets(10,10,10,10);
			c.weightx=1.0;c.weighty=1.0;
			l.setConstraints(box,c);
			p.add(box);
			
			box=Box.createHorizontalBox();
			box.add(Box.createHorizontalGlue());
			box.add(btOK);
			box.add(Box.createHorizontalStrut(ind));
			box.add(btCancel);
			
			c.gridx=0;c.gridy=1;
			c.gridwidth=GridBagConstraints.REMAINDER;
			c.gridheight=GridBagConstraints.REMAINDER;
			c.anchor=GridBagConstraints.EAST;
			c.fill=GridBagConstraints.NONE;
			c.insets=new Insets(0,10,10,10);
			c.weightx=1.0;c.weighty=0.0;
			l.setConstraints(box,c);
			p.add(box);
		}
		/**
		 * Opening the dialog refreshes both fields from the current values, so text typed before a
		 * cancel is not shown again.
		 */
		public void setVisible(boolean b) {
			if(b) {
				tfX.setText(x.toString());
				tfY.setText(y.toString());
			}
			super.setVisible(b);
		}
		public void setOwner(Component c) {
			setLocation(c.getLocationOnScreen());
		}
		public BigTFraction getXValue() {
			return x;
		}
		public BigTFraction getYValue() {
			return y;
		}
		public void setXValue(BigTFraction x) {
			this.x=x;
		}
		public void setYValue(BigTFraction y) {
			this.y=y;
		}
		/**
		 * Each field is parsed on its own, so a field that does not parse keeps its old value
		 * while the other can still change. Cancel leaves both values as they were.
		 */
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("OK")) {
				try {
					x=new BigTFraction(tfX.getText().trim());
				} catch(NumberFormatException nfe) {
				} catch(ArithmeticException ae) {}
				try {
					y=new BigTFraction(tfY.getText().trim());
				} catch(NumberFormatException nfe) {
				} catch(ArithmeticException ae) {}
				setVisible(false);
			} else if(e.getActionCommand().equals("CANCEL")) {
				setVisible(false);
			}
		}
	}

	/**
	 * Draws a point cell only for active rows and for columns within the row's count; other cells
	 * are blank. In points mode the text is "(x|y)", in coefficient mode only x.
	 */
	class PointRenderer extends JTextField implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		Point point;
		int mode=Mode.MODE_POINTS;
		public PointRenderer() {
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(RIGHT);
		}
		public Component getTableCellRendererComponent(JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			if((Boolean)table.getModel().getValueAt(row,1) && column-5<((NOP)table.getModel().getValueAt(row,4)).getIntValue()) {
				mode=((Mode)table.getValueAt(row,3)).getMode();
				changeValue((Point)value);
			} else setText("");
			return this;
		}
		protected void changeValue(Point p) {
			point=p;
			String str=mode==Mode.MODE_POINTS?"("+point.getXValue()+"|"+point.getYValue()+")":point.getXValue()+"";
			setText(str);
			setToolTipText(str);
		}
	}
	
	/**
	 * In points mode the text field is read-only and a mouse press opens the modal Point dialog.
	 * In coefficient mode the field is editable and is parsed when it loses focus.
	 */
	class PointEditor extends AbstractCellEditor implements TableCellEditor, MouseListener, FocusListener {
		private static final long serialVersionUID = 1L;
		Point p;
		JTextField tf;
		JDialog dialog;
		int mode;
		JTable table;
		int r,c;

		public PointEditor() {
			tf=new JTextField();
			tf.setEditable(false);
			tf.addFocusListener(this);
			tf.addMouseListener(this);
		}
		public Object getCellEditorValue() {
			return p;
		}
		/**
		 * The value stored afterwards is the same Point object, changed in place by the dialog or
		 * by focusLost.
		 */
		public Component getTableCellEditorComponent(JTable table,
		    Object value, boolean isSelected, int row, int column) {
			this.table=table;
			this.r=row;
			this.c=column;
			p=(Point)value;
			setValue(p);
			mode=((Mode)table.getValueAt(row,3)).getMode();
			String str=mode==Mode.MODE_POINTS?"("+p.getXValue()+"|"+p.getYValue()+")":p.getXValue()+"";
			tf.setText(str);
			tf.setEditable(mode==Mode.MODE_COEFFICIENTS);
			return tf;
		}
		protected void setValue(Point p) {}
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		/**
		 * The modal dialog blocks until it closes, so fireEditingStopped then stores the edited
		 * point, and the model passes it to notifyDataChanges.
		 */
		public void mousePressed(MouseEvent e) {
			if(mode==Mode.MODE_POINTS) {
				p.pack();
				p.setOwner(tf);
				p.setVisible(true);
				fireEditingStopped();
			}
		}
		public void mouseReleased(MouseEvent e) {}
		public void focusGained(FocusEvent e) {}
		/**
		 * A value that is not already a fraction is turned into one from its double value. Text
		 * that does not parse keeps the old x, but the point is still written back, which calls
		 * notifyDataChanges again.
		 */
		public void focusLost(FocusEvent e) {
			BigTFraction f;
			try {
				f=new BigTFraction(tf.getText().trim());
				if(!f.isFraction())
					f=BigTFraction.makeFraction(f.doubleValue());
				p.setXValue(f);
			} catch (NumberFormatException nfe) {
			} catch (ArithmeticException ae) {}
			/* write back */
			((FunctionTableModel)table.getModel()).setValueAt(p,r,c);
		}
	}

	/* MODE */
	class Mode {
		/**
		 * MODE_VALUES also fills the mode combo box, so an item's index in the box equals its mode
		 * constant: 0 shows "P" for points, 1 shows "x" for coefficients.
		 */
		public static final int MODE_POINTS=0;
		public static final int MODE_COEFFICIENTS=1;
		public final String[] MODE_VALUES={"P","x"};
		int mode;
		public Mode(int mode) {
			this.mode=mode;
		}
		public int getMode() {
			return mode;
		}
		public String toString() {
			return MODE_VALUES[mode];
		}
	}

	class ModeRenderer extends JTextField implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		Mode m;
		public ModeRenderer() {
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(RIGHT);
		}
		public Component getTableCellRendererComponent(JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			changeValue((Mode)value);
			return this;
		}
		protected void changeValue(Mode m) {
			this.m=m;
			setText(m.toString());
		}
	}
	
	/**
	 * The combo box index becomes the new Mode, and selecting an item commits the edit
	 * immediately.
	 */
	class ModeEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {
		private static final long serialVersionUID = 1L;
		JTable table;
		int crow;
		Mode m;
		JComboBox<String> cb;
		public ModeEditor() {
			m=new Mode(Mode.MODE_POINTS);
			cb=new JComboBox<String>(m.MODE_VALUES);
			cb.setEditable(false);
			cb.addActionListener(this);
	        cb.setAlignmentX(CENTER_ALIGNMENT);
		}
		public Object getCellEditorValue() {
			return new Mode(cb.getSelectedIndex());
		}
		public Component getTableCellEditorComponent(JTable table,
		    Object value, boolean isSelected, int row, int column) {
			this.table=table;
			crow=row;
			m=(Mode)value;
			setValue(m);
			return cb;
		}
		protected void setValue(Mode m) {
			cb.setSelectedIndex(m.getMode());
		}
		public void actionPerformed(ActionEvent e) {
			m=new Mode(cb.getSelectedIndex());
			fireEditingStopped();
			((FunctionTableModel)table.getModel()).fireTableRowsUpdated(crow,crow);
		}
	}
	
	/* NOP */
	class NOPRenderer extends JTextField implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		NOP nop;
		public NOPRenderer() {
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(RIGHT);
		}
		public Component getTableCellRendererComponent(JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			changeValue((NOP)value);
			return this;
		}
		protected void changeValue(NOP n) {
			nop=n;
			setText(nop.toString());
		}
	}
	
	class NOPEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {
		private static final long serialVersionUID = 1L;
		JTable table;
		int crow;
		NOP p;
		JComboBox<String> cb;
		/**
		 * Offers the counts from 2 up to MAX_POINTS: with MAX_POINTS=5 the items are "2", "3", "4"
		 * and "5".
		 */
		public NOPEditor() {
			String[] ns=new String[MAX_POINTS-1];
			for(int i=0;i<ns.length;i++)
				ns[i]=(i+2)+"";
			cb=new JComboBox<String>(ns);
			cb.setEditable(false);
			cb.addActionListener(this);
	        cb.setAlignmentX(CENTER_ALIGNMENT);
		}
		public Object getCellEditorValue() {
			return new NOP((String)cb.getSelectedItem());
		}
		public Component getTableCellEditorComponent(JTable table,
		    Object value, boolean isSelected, int row, int column) {
			this.table=table;
			crow=row;
			p=(NOP)value;
			setValue(p.toString());
			return cb;
		}
		protected void setValue(String p) {
			cb.setSelectedItem(p);
		}
		public void actionPerformed(ActionEvent e) {
			p=new NOP((String)cb.getSelectedItem());
			fireEditingStopped();
			((FunctionTableModel)table.getModel()).fireTableRowsUpdated(crow,crow);
		}
	}

	/**
	 * Holds the point count as text; getIntValue parses it, and every value the editor offers is
	 * an integer.
	 */
	class NOP {
		String n;
		public NOP(String n) {
			this.n=n;
		}
		public String toString() {
			return n;
		}
		public int getIntValue() {
			return Integer.parseInt(n);
		}
	}
	
	/* TABLE */
	class FunctionTableModel extends AbstractTableModel {
		/**
		 * Each row is an Object[10]: name, active flag, colour, Mode, NOP, then five Point cells
		 * in columns 5 to 9.
		 */
		Vector data;
		String[] colNames;
		Properties dic;
		PFinder owner;
		private static final long serialVersionUID = 1L;

		public FunctionTableModel(PFinder owner, Properties dic) {
			super();
			this.owner=owner;
			data=new Vector<Object[]>();
			this.dic=dic;
			colNames=new String[10];
			colNames[0]=dic.getProperty("COL_NAME","COL_NAME");
			colNames[1]=dic.getProperty("COL_ACTIVE","COL_ACTIVE");
			colNames[2]=dic.getProperty("COL_COLOR","COL_COLOR");
			colNames[3]=dic.getProperty("COL_MODE","COL_MODE");
			colNames[4]=dic.getProperty("COL_NOP","COL_NOP");
			for(int i=1;i<=MAX_POINTS;i++)
				colNames[4+i]=i+"";
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return ((Object[])data.elementAt(rowIndex))[columnIndex];
		}
		
		/**
		 * In an inactive row only the active check box can be edited. In an active row every cell
		 * can be edited except point columns at or beyond the count: with count 3, columns 5 to 7
		 * are editable and 8 and 9 are not.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if((Boolean)getValueAt(rowIndex, 1)) {
				if(columnIndex>=5)
					if(columnIndex-5>=((NOP)getValueAt(rowIndex,4)).getIntValue())
						return false;
				return true;
			}
			else if(columnIndex==1) return true;
			return false;
		}
		
		/**
		 * The class is found by matching the column title, so if two titles were equal the earlier
		 * column's class would be used for both.
		 */
		public Class getColumnClass(int c) {
			String name=this.getColumnName(c);
			for(int i=0;i<colNames.length;i++)
				if(name.equals(colNames[i])) {
					switch(i) {
						case 0:return String.class;
						case 1:return Boolean.class;
						case 2:return Color.class;
						case 3:return Mode.class;
						case 4:return NOP.class;
						default:return Point.class;
					}
				}
			return Object.class;
		}
		
		/**
		 * Every write reaches notifyDataChanges, including writes made by the module itself; only
		 * interruptEvents keeps those from recursing.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			((Object[])data.elementAt(rowIndex))[columnIndex]=aValue;
			owner.notifyDataChanges(aValue,rowIndex,columnIndex);
			fireTableCellUpdated(rowIndex,columnIndex);
		}
		
		/**
		 * A new row has an empty name, is active and blue, is in points mode with count
		 * MAX_POINTS, and has a separate Point at (0, 0) in each point column.
		 */
		public void addRow() {
			Point[] p=new Point[MAX_POINTS];
			for(int i=0;i<p.length;i++)
				p[i]=new Point(BigTFraction.ZERO,BigTFraction.ZERO,dic);
			data.add(new Object[]{"",new Boolean(true),Color.BLUE,new Mode(Mode.MODE_POINTS),new NOP(""+MAX_POINTS),p[0],p[1],p[2],p[3],p[4]});
			fireTableStructureChanged();
		}
		
		public void removeRow(int rowIndex) {
			data.remove(rowIndex);
			fireTableStructureChanged();
		}
		
		public String getColumnName(int column) {
			return colNames[column];
		}
		
		public void setData(Object[][] data) {
			this.data.setSize(0);
			for(int i=0;i<data.length;i++)
				this.data.addElement(data[i]);
			fireTableStructureChanged();
		}
		
		/**
		 * Swaps row i with the row above it; i=0 would throw, because index -1 is not valid for
		 * the Vector.
		 */
		public void up(int i) {
			Object o=data.elementAt(i);
			data.remove(i);
			data.add(i-1,o);
			fireTableStructureChanged();
		}
		
		public void down(int i) {
			Object o=data.elementAt(i);
			data.remove(i);
			data.add(i+1,o);
			fireTableStructureChanged();
		}

	}
	
	/* COLOR */
	class ColorRenderer extends JLabel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		Image img;
		int size=10;
		Color color=Color.BLACK;
		public ColorRenderer() {
			setHorizontalAlignment(CENTER);
			setOpaque(true);
			img=new BufferedImage(size,size,BufferedImage.TYPE_INT_RGB);
		}
		public Component getTableCellRendererComponent(JTable table,
		    Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			changeColor((Color)value);
			return this;
		}
		/**
		 * The same 10x10 image is repainted with the cell colour and used as the label's icon.
		 */
		protected void changeColor(Color c) {
			color=c;
			Graphics g=img.getGraphics();
			g.setColor(c);
			g.fillRect(0,0,size,size);
			Icon icon=new ImageIcon(img);
			setIcon(icon);
		}
	}

	class ColorEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {
		private static final long serialVersionUID = 1L;
		Color currentColor;
		JButton button;
		JColorChooser colorChooser;
		JDialog dialog;
		protected static final String EDIT = "edit";
		Image img;
		int size=10;

		public ColorEditor() {
			button = new JButton();
			button.setActionCommand(EDIT);
			button.addActionListener(this);
			button.setBorderPainted(false);

			// Set up the dialog that the button brings up.
			colorChooser = new JColorChooser();
			dialog = JColorChooser.createDialog(button,
					"Pick a Color",
					true, // modal
					colorChooser,
					this, // OK button handler
					null); // no CANCEL button handler
			img=new BufferedImage(size,size,BufferedImage.TYPE_INT_RGB);
		}
		
		/**
		 * Handles events from the editor button and from
		 * the dialog's OK button.
		 */
		public void actionPerformed(ActionEvent e) {
			// The chooser dialog is modal, so fireEditingStopped runs only after it closes, and
			// the table then stores whatever currentColor holds. Closing without OK leaves the
			// colour unchanged.
			if (EDIT.equals(e.getActionCommand())) {
				//The user has clicked the cell, so
				//bring up the dialog.
				button.setBackground(currentColor);
				colorChooser.setColor(currentColor);
				dialog.setVisible(true);

				//Make the renderer reappear.
				fireEditingStopped();

			} else { //User pressed dialog's "OK" button.
				currentColor = colorChooser.getColor();
			}
		}

		//Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
			return currentColor;
		}

		//Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table,
		    Object value, boolean isSelected, int row, int column) {
			currentColor = (Color)value;
			setColor(currentColor);
			return button;
		}
		protected void setColor(Color c) {
			Graphics g=img.getGraphics();
			g.setColor(c);
			g.fillRect(0,0,size,size);
			Icon icon=new ImageIcon(img);
			button.setIcon(icon);
		}
	}
}
