/*
 * A Swing panel for building a function term as a row of term fields (power, exponential, trig,
 * constant, variable), with the assembled formula rendered by an MDisplay beneath them. Buttons in
 * a control bar add fields or remove the selected one. Each field goes into polynomBox, which
 * fixes its layout and its order in the formula, and into the FieldGroup, which tracks selection;
 * the panel listens to each field for content changes. Each structural or content change ends in
 * contentChanged, which rebuilds the OpenOffice-math string from polynomBox's children and hands
 * it to the display. An optional power mode wraps the whole sum in parentheses raised to a
 * user-entered fraction.
 */
package com.evnovel.mex.guielements;

import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.guielements.functermfield.BaseField;
import com.evnovel.mex.guielements.functermfield.ConstField;
import com.evnovel.mex.guielements.functermfield.ContentChangedEvent;
import com.evnovel.mex.guielements.functermfield.ContentChangedListener;
import com.evnovel.mex.guielements.functermfield.ExpField;
import com.evnovel.mex.guielements.functermfield.FieldGroup;
import com.evnovel.mex.guielements.functermfield.PowerField;
import com.evnovel.mex.guielements.functermfield.SelectionChangedEvent;
import com.evnovel.mex.guielements.functermfield.SelectionChangedListener;
import com.evnovel.mex.guielements.functermfield.TrigField;
import com.evnovel.mex.guielements.functermfield.VarField;
import com.evnovel.mex.guielements.functermfield.icons.IconFuncConst;
import com.evnovel.mex.guielements.functermfield.icons.IconFuncE;
import com.evnovel.mex.guielements.functermfield.icons.IconFuncPower;
import com.evnovel.mex.guielements.functermfield.icons.IconFuncSinCos;
import com.evnovel.mex.guielements.functermfield.icons.IconFuncVar;
import com.evnovel.mex.guielements.functermfield.icons.IconTrash;
import com.evnovel.mex.guielements.functermfield.terms.BaseTerm;
import com.evnovel.mex.guielements.functermfield.terms.ConstTerm;
import com.evnovel.mex.guielements.functermfield.terms.ExpTerm;
import com.evnovel.mex.guielements.functermfield.terms.PowerTerm;
import com.evnovel.mex.guielements.functermfield.terms.TrigTerm;
import com.evnovel.mex.guielements.functermfield.terms.VarTerm;
import com.evnovel.mex.mdisplay.Formula;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Input field for function terms built from several kinds of terms.
 */
public class FuncTermField
    extends JPanel
    implements ActionListener, SelectionChangedListener, ContentChangedListener,
               KeyListener, ItemListener {

  /**
   * Power-term indicator
   */
  public static final int TERM_POWER = 1;

  /**
   * Exponential-term indicator
   */
  public static final int TERM_E = 2;

  /**
   * Trigonometric-term indicator
   */
  public static final int TERM_TRIG = 4;

  /**
   * Constant-term indicator
   */
  public static final int TERM_CONST = 8;

  /**
   * Variable-term indicator
   */
  public static final int TERM_VAR = 16;

  /**
   * Appended to every formula string; in OpenOffice math a phantom takes the space of its argument
   * without drawing it, here the same sample term the constructor renders to size the display.
   */
  static final String PHANTOM =
    "phantom{{1 over 1} x^{1 over 5}}";
  /**
   * Minimum height of a PowerField, used so the label panel lines up with the term fields.
   */
  int fieldHeight;
  JPanel pEqLeftSide;
  JPanel polynom;
  protected Box polynomBox;
  FieldGroup group;
  /**
   * btRem stays disabled until selectionChanged reports a selected field.
   */
  JButton btAddP, btAddE, btAddT, btAddC, btAddV, btRem;
  JCheckBox cbPotExpr;
  JTextField tfPower;
  /**
   * Last power text that parsed successfully; an invalid entry in tfPower is reverted to it.
   */
  String currPower;
  /**
   * Fixed at construction; when false, cbPotExpr and tfPower are never created, so each use of
   * them is guarded by this flag.
   */
  boolean potExpr;
  String fName;
  JLabel lEqLeftSide;
  MDisplay display;
  /**
   * Created by the first setKindOfTerms call, which the constructor makes before adding the bar to
   * the layout.
   */
  Box controlBar;

  private static final long serialVersionUID = -2626377778392648275L;

  /**
   * To initialize the polynomial input field.
   * @param terms Kind of supported term types.
   */
  public FuncTermField(int terms) {
    // Delegates with power mode switched off.
    this(terms,false);
  }

  /**
   * To initialize the polynomial input field.
   * @param terms Kind of supported term types.
   * @param potExpr Enabling the exponential mode.
   */
  public FuncTermField(int terms,boolean potExpr) {
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    // body part
    group = new FieldGroup();
    // Lets selectionChanged keep the remove button in step with the selection.
    group.addSelectionChangedListener(this);

    // Only used to measure a term field's height; it is never added to the box.
    PowerField pf = new PowerField();
    fieldHeight = pf.getMinimumSize().height;

    // function sign
    fName = "f";
    polynomBox = Box.createHorizontalBox();

    lEqLeftSide = new JLabel(" " + fName + "(x) = ");
    pEqLeftSide = new JPanel(new BorderLayout());
    pEqLeftSide.add(lEqLeftSide,BorderLayout.CENTER);

    Dimension size =
      new Dimension(
          lEqLeftSide.getMinimumSize().width,
          fieldHeight);

    pEqLeftSide.setMinimumSize(size);
    pEqLeftSide.setPreferredSize(size);
    // The label panel is child 0 of polynomBox, so every loop over term fields starts at index 1.
    polynomBox.add(pEqLeftSide);


    // box
    size =
      new Dimension(
          polynomBox.getMinimumSize().width,
          pf.getMinimumSize().height);
    polynomBox.setMinimumSize(size);

    // display
    display = new MDisplay();
    display.setBackground(Color.WHITE);

    // Renders the sample term at size 18 only to read its height; the display's minimum height is
    // that image height plus 40 pixels.
    Image img =
      display.getRenderedFormula("{1 over 1} x^{1 over 5}",
          new TransferSettings(18)).getRenderedFormula();
    size =
      new Dimension(display.getMinimumSize().width,
          img.getHeight(null) + 40);
    display.setMinimumSize(size);

    // polynom
    polynom = new JPanel();
    polynom.setLayout(layout);

    constraints.gridx = 0;
    constraints.gridy = 0;
    // A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the box takes the
    // whole grid and is pinned to the lower left.
    constraints.gridwidth = 0;
    constraints.gridheight = 0;
    constraints.anchor = GridBagConstraints.SOUTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    polynom.add(polynomBox);
    // Plain add registers the box with default constraints; this call replaces them with the ones
    // set above.
    layout.addLayoutComponent(polynomBox,constraints);

    btAddP =
      new JButton(new ImageIcon(IconFuncPower.png));
    btAddE =
      new JButton(new ImageIcon(IconFuncE.png));
    btAddT =
      new JButton(new ImageIcon(IconFuncSinCos.png));
    btAddC =
      new JButton(new ImageIcon(IconFuncConst.png));
    btAddV =
      new JButton(new ImageIcon(IconFuncVar.png));
    btRem =
      new JButton(new ImageIcon(IconTrash.png));
    btRem.setEnabled(false);

    // action commands
    btAddP.setActionCommand("ADDP");
    btAddE.setActionCommand("ADDE");
    btAddT.setActionCommand("ADDT");
    btAddC.setActionCommand("ADDC");
    btAddV.setActionCommand("ADDV");
    btRem.setActionCommand("REM");
    // action listeners
    btAddP.addActionListener(this);
    btAddE.addActionListener(this);
    btAddT.addActionListener(this);
    btAddC.addActionListener(this);
    btAddV.addActionListener(this);
    btRem.addActionListener(this);

    // Must run before controlBar is added to the panel further down, since it creates the bar.
    setKindOfTerms(terms);

    // A fresh layout for the outer panel; the earlier one stays with the polynom panel.
    layout = new GridBagLayout();
    constraints = new GridBagConstraints();
    setLayout(layout);
    this.potExpr = potExpr;
    Box potExprControl = null;

    // power expression
    if (potExpr) {
      currPower = "1";
      cbPotExpr = new JCheckBox();
      tfPower = new JTextField(currPower,4);
      cbPotExpr.addItemListener(this);
      tfPower.addKeyListener(this);
      // Read-only until the checkbox is ticked; see itemStateChanged.
      tfPower.setEditable(false);

      potExprControl = Box.createHorizontalBox();
      potExprControl.add(cbPotExpr);
      potExprControl.add(Box.createHorizontalStrut(5));
      potExprControl.add(tfPower);
      potExprControl.add(Box.createHorizontalGlue());
    }

    Box panel = Box.createVerticalBox();
    JScrollPane sp = new JScrollPane(polynom);
    sp.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    sp.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sp.validate();
    // The scroll pane gets the polynom's minimum height plus the horizontal scrollbar's height, so
    // the always-shown scrollbar does not cover the fields.
    size = polynom.getMinimumSize();
    size =
      new Dimension(size.width,
          size.height
          + sp.getHorizontalScrollBar().getPreferredSize().height);
    sp.setPreferredSize(size);
    sp.setMinimumSize(size);

    // The display pane is sized the same way, its minimum size plus one scrollbar height.
    size = display.getMinimumSize();
    size =
      new Dimension(size.width,
          size.height
          + sp.getHorizontalScrollBar().getPreferredSize().height);
    JScrollPane sp2 = new JScrollPane(display);
    sp2.setPreferredSize(size);
    sp2.setMinimumSize(size);

    panel.add(sp);
    panel.add(Box.createVerticalStrut(5));
    panel.add(controlBar);
    if (potExpr) {
      panel.add(potExprControl);
    }
    panel.add(Box.createVerticalStrut(5));
    panel.add(sp2);
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 0;
    constraints.gridheight = 0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets = new Insets(10,10,10,10);
    add(panel);
    layout.addLayoutComponent(panel,constraints);

    // init
    contentChanged(new ContentChangedEvent(this));
  }

  /**
   * Each ADD branch appends a new field at the end of polynomBox, registers it with the group and
   * this listener, relayouts and re-renders; REM removes the selected field. Other commands are
   * ignored.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("ADDP")) {
      PowerField pf = new PowerField();
      pf.addContendChangedListener(this);
      polynomBox.add(pf);
      group.add(pf);
      revalidate();
      contentChanged(new ContentChangedEvent(this));
    } else if (e.getActionCommand().equals("ADDE")) {
      ExpField pf = new ExpField();
      pf.addContendChangedListener(this);
      polynomBox.add(pf);
      group.add(pf);
      revalidate();
      contentChanged(new ContentChangedEvent(this));
    } else if (e.getActionCommand().equals("ADDT")) {
      TrigField pf = new TrigField();
      pf.addContendChangedListener(this);
      polynomBox.add(pf);
      group.add(pf);
      revalidate();
      contentChanged(new ContentChangedEvent(this));
    } else if (e.getActionCommand().equals("ADDC")) {
      ConstField pf = new ConstField();
      pf.addContendChangedListener(this);
      polynomBox.add(pf);
      group.add(pf);
      revalidate();
      contentChanged(new ContentChangedEvent(this));
    } else if (e.getActionCommand().equals("ADDV")) {
      VarField pf = new VarField();
      pf.addContendChangedListener(this);
      polynomBox.add(pf);
      group.add(pf);
      revalidate();
      contentChanged(new ContentChangedEvent(this));
    } else if (e.getActionCommand().equals("REM")) {
      // Null when nothing is selected, in which case REM does nothing.
      BaseField pf = group.getSelctedField();
      if (pf != null) {
        pf.removeContentChangedListener(this);
        polynomBox.remove(pf);
        revalidate();
        group.remove(pf);
        contentChanged(new ContentChangedEvent(this));
      }
    }
  }

  /**
   * To set the editable-mode of this component.
   * @param editable True, if it is editable.
   */
  public void setEditable(boolean editable) {
    // Any selected field is deselected before the buttons are switched.
    BaseField f = group.getSelctedField();
    if (f != null) {
      f.setSelected(false);
    }
    btAddP.setEnabled(editable);
    btAddE.setEnabled(editable);
    btAddT.setEnabled(editable);
    btAddC.setEnabled(editable);
    btAddV.setEnabled(editable);
    btRem.setEnabled((group.getSelctedField() != null) && editable);
    // Starts at 1 because child 0 is the label panel, which is not a BaseField and would fail the
    // cast.
    for (int i = 1;i < polynomBox.getComponentCount();i++) {
      ((BaseField)polynomBox.getComponent(i)).setEnabled(editable);
    }
  }

  /**
   * To reset the input field.
   */
  public void reset() {
    reset(false);
  }
  /**
   * To reset the input field.
   * @param hold Currently unused; the power field is always reset.
   */
  void reset(boolean hold) {
    // polynom
    while (1 < polynomBox.getComponentCount()) {
      BaseField pf = (BaseField)polynomBox.getComponent(1);
      pf.removeContentChangedListener(this);
      polynomBox.remove(pf);
      group.remove(pf);
    }
    // power
    if (potExpr) {
      currPower = "1";
      tfPower.setText(currPower);
      // Unticking the checkbox fires itemStateChanged when its state changes, which also makes
      // tfPower read-only again.
      cbPotExpr.setSelected(false);
    }

    revalidate();
    contentChanged(new ContentChangedEvent(this));
  }

  public void selectionChanged(SelectionChangedEvent evt) {
    btRem.setEnabled(evt.isSelected());
  }

  /**
   * To set function-name of this field.
   * @param fName The function-name. If null is given, nothing is displayed.
   */
  public void setFunctionName(String fName) {
    // A null name clears the label and also drops the name prefix from the formula string.
    this.fName = fName;
    if (fName != null) {
      lEqLeftSide.setText(" " + fName + "(x) = ");
    } else {
      lEqLeftSide.setText("");
    }
    // The label's width changes with the name, so the label panel is resized to match.
    Dimension size =
      new Dimension(lEqLeftSide.getMinimumSize().width,
          fieldHeight);

    pEqLeftSide.setMinimumSize(size);
    pEqLeftSide.setPreferredSize(size);
    display.setFormula(getPolynomFormula());
  }

  public void contentChanged(ContentChangedEvent evt) {
    // The event is not inspected; the whole formula is rebuilt from the current fields.
    display.setFormula(getPolynomFormula());
  }

  /**
   * Rendering the current polynomial by {@link MDisplay}.
   * @param ts The settings for transformation of formulas.
   * @return The current polynomial.
   */
  public Formula getPolynomFormula(TransferSettings ts) {
    // Renders with the given settings and returns the result without changing what the display
    // shows.
    return display.getRenderedFormula(getPolynomFormula(),ts);
  }

  /**
   * Reading out the current polynomial in OpenOffice-math format.
   * @return The current polynomial.
   */
  public String getPolynomFormula() {
    // In OpenOffice math a tilde is a space, so a name of f gives the prefix "f(x) ~=~ ".
    String term = (fName != null ? fName + "(x) ~=~ " : "");
    // Child count minus the label panel is the number of term fields.
    if ((polynomBox.getComponentCount() - 1) > 0) {
      if (potExpr) {
        // The opening parenthesis is written only while the checkbox is ticked; the closing one
        // below uses the same test.
        term += (cbPotExpr.isSelected() ? " left ( " : "");
      }
      for (int i = 0;i < polynomBox.getComponentCount() - 1;i++) {
        BaseField f = (BaseField)polynomBox.getComponent(i+1);
        if (f instanceof PowerField) {
          PowerField pf = (PowerField)f;
          // A plus is inserted only from the second term on, and only when the factor is positive;
          // a zero or negative factor adds no operator here. For example, factors 2 then -3 give
          // the two term strings with nothing between them.
          if (i > 0) {
            if (0 < pf.getFactor().doubleValue()) {
              term += " +";
            }
          }
          term += " " + pf.toOOString();
        } else if (f instanceof ExpField) {
          ExpField ef = (ExpField)f;
          if (i > 0) {
            if (0 < ef.getFactor().doubleValue()) {
              term += " +";
            }
          }
          term += " " + ef.toOOString();
        } else if (f instanceof TrigField) {
          TrigField tf = (TrigField)f;
          if (i > 0) {
            if (0 < tf.getFactor().doubleValue()) {
              term += " +";
            }
          }
          term += " " + tf.toOOString();
        } else if (f instanceof ConstField) {
          ConstField tf = (ConstField)f;
          // A constant with op ' ' after an earlier term is joined by multiplication: a factor of
          // 1 is placed directly after it, a negative factor is wrapped in parentheses, and any
          // other factor gets a cdot. For example, a factor of 2 gives " `cdot` " followed by the
          // term. A first term or any other op gets the plain string.
          if (i > 0 && (tf.getOp() == ' ')) {
            if (tf.getFactor().doubleValue() == 1.0) {
              term += " " + tf.toOOString();
            } else if (tf.getFactor().doubleValue() < 0.0) {
              term += " left( " + tf.toOOString() + " right ) ";
            } else {
              term += " `cdot` " + tf.toOOString();
            }
          } else {
            term += " " + tf.toOOString();
          }
        } else if (f instanceof VarField) {
          VarField tf = (VarField)f;
          // Variable terms follow the same joining rules as constant terms above.
          if (i > 0 && (tf.getOp() == ' ')) {
            if (tf.getFactor().doubleValue() == 1.0) {
              term += " " + tf.toOOString();
            } else if (tf.getFactor().doubleValue() < 0.0) {
              term += " left( " + tf.toOOString() + " right ) ";
            } else {
              term += " `cdot` " + tf.toOOString();
            }
          } else {
            term += " " + tf.toOOString();
          }
        }
      }
      if (potExpr) {
        // The exponent is the tfPower text as currently shown, closing the parenthesis opened
        // before the loop.
        term += (cbPotExpr.isSelected() ? " right )^{" + tfPower.getText() + "}" : "");
      }
    } else {
      // With no fields the right side is an empty group, so the formula is never left bare after
      // the equals sign.
      term += "{}";
    }

    return term + " " + PHANTOM;
  }

  /**
   * Setting up the value of power.
   * @param tf The initial power.
   */
  public void setPower(com.evnovel.mex.types.TFraction tf) {
    // Ignored without power mode. The checkbox ends up ticked only when the power is not 1; for
    // example, 1/2 ticks it and 1 unticks it.
    if (potExpr) {
      tfPower.setText(tf.toString());
      cbPotExpr.setSelected(tf.doubleValue() != 1.0);
      contentChanged(new ContentChangedEvent(this));
    }
  }

  /**
   * Reading out the value of power.
   * @return The power.
   */
  public com.evnovel.mex.types.TFraction getPower() {
    if (potExpr) {
      // Parses the current field text directly, without the exception handling used in
      // keyReleased.
      return new com.evnovel.mex.types.TFraction(tfPower.getText().
						   trim());
    } else {
      // Without power mode the power is always 1.
      return new com.evnovel.mex.types.TFraction(1L);
    }
  }

  /**
   * Checking the current input of terms respectively a given list. On any mismatch this method returns
   * false.
   * @param fs The list with terms.
   * @return True with an equal input.
   */
  public boolean checkInput(Hashtable fs) {
    // An empty input always returns false, even for an empty expected table.
    if ((polynomBox.getComponentCount() - 1) > 0) {
      Hashtable cfs = new Hashtable();
      for (int i = 1;i < polynomBox.getComponentCount();
           i++) {
        // Builds cfs keyed by term ID; fields whose terms share an ID are merged with union, so
        // several fields can collapse into one entry before the comparison.
        BaseTerm t1 =
          ((BaseField)polynomBox.getComponent(i)).getTerm();

        // adjust the power-terms for a correct check
        if (t1.getTermID().startsWith("x^0/")
            && t1 instanceof ExpTerm) {
          t1 = new PowerTerm(t1.getFactor(),new TFraction(0L));
        }

        BaseTerm t2 = (BaseTerm)cfs.get(t1.getTermID());
        if (t2 != null) {
          t2 = t2.union(t1);
        } else {
          t2 = t1;
        }
        // Stored under the merged term's own ID, which is taken after the union.
        cfs.put(t2.getTermID(),t2);
      }
      // Equal sizes plus every expected key being found in cfs mean both tables hold exactly the
      // same IDs; each pair of terms must then be equal.
      if (fs.size() != cfs.size()) {
        return false;
      } else {
        for (Enumeration ids = fs.keys(); ids.hasMoreElements();) {
          String id = (String)ids.nextElement();
          BaseTerm tf = (BaseTerm)fs.get(id);
          BaseTerm ctf = (BaseTerm)cfs.get(id);
          if (ctf == null) {
            return false;
          } else {
            if (!tf.equals(ctf)) {
              return false;
            }
          }
        }
      }
    } else {
      return false;
    }

    return true;
  }

  /**
   * Reading out the current input of terms.
   * @return An array of the current BaseTerm objects.
   */
  public BaseTerm[] getValues() {
    // One slot per term field, excluding the label panel, in the same order as the display.
    BaseTerm[] vs = new BaseTerm[polynomBox.getComponentCount() - 1];
    for (int i = 0;i < vs.length;i++) {
      vs[i] =
	((BaseField)polynomBox.getComponent(i + 1)).getTerm();
    }
    return vs;
  }

  /**
   * Setting up some initial terms for this input.
   * @param vs The array with terms.
   */
  public void setValues(BaseTerm[] vs) {
    // delete all current fields
    reset(false);

    // setting-up given values
    for (int i = 0;i < vs.length;i++) {
      // Each element must be one of the five listed term classes, since f is used without a null
      // check below.
      BaseField f = null;
      if (vs[i] instanceof PowerTerm) {
        f = new PowerField((PowerTerm)vs[i]);
      } else if (vs[i] instanceof ExpTerm) {
        f = new ExpField((ExpTerm)vs[i]);
      } else if (vs[i] instanceof TrigTerm) {
        f = new TrigField((TrigTerm)vs[i]);
      } else if (vs[i] instanceof ConstTerm) {
        f = new ConstField((ConstTerm)vs[i]);
      } else if (vs[i] instanceof VarTerm) {
        f = new VarField((VarTerm)vs[i]);
      }
      // Fields are appended in array order, which becomes their order in the formula.
      f.addContendChangedListener(this);
      polynomBox.add(f);
      group.add(f);
    }
    revalidate();
    contentChanged(new ContentChangedEvent(this));
  }

  /**
   * Setting up the kind of terms, this input field should support.
   * The given integer is a binary combination of <br> <code>
   * TERM_POWER <br> TERM_E <br> TERM_TRIG <br>
   * TERM_CONST <br> TERM_VAR. </code><br>
   * Multiple usage of these constants can be merged by logical or-operations.
   * @param terms
   *
   * @see FuncTermField#TERM_POWER
   * @see FuncTermField#TERM_E
   * @see FuncTermField#TERM_TRIG
   * @see FuncTermField#TERM_CONST
   * @see FuncTermField#TERM_VAR
   */
  public void setKindOfTerms(int terms) {
    // Can be called again later: the bar is cleared and the same button objects are added back.
    // For example, TERM_POWER | TERM_CONST = 9 sets bits 1 and 8 and shows the power and constant
    // buttons.
    if (controlBar == null) {
      controlBar = Box.createHorizontalBox();
    } else {
      controlBar.removeAll();
    }
    if ((terms & TERM_POWER) == TERM_POWER) {
      controlBar.add(btAddP);
      controlBar.add(Box.createHorizontalStrut(5));
    }
    if ((terms & TERM_E) == TERM_E) {
      controlBar.add(btAddE);
      controlBar.add(Box.createHorizontalStrut(5));
    }
    if ((terms & TERM_TRIG) == TERM_TRIG) {
      controlBar.add(btAddT);
      controlBar.add(Box.createHorizontalStrut(5));
    }
    if ((terms & TERM_CONST) == TERM_CONST) {
      controlBar.add(btAddC);
      controlBar.add(Box.createHorizontalStrut(5));
    }
    if ((terms & TERM_VAR) == TERM_VAR) {
      controlBar.add(btAddV);
      controlBar.add(Box.createHorizontalStrut(5));
    }
    // The remove button and the trailing glue are always added, whatever the mask.
    controlBar.add(btRem);
    controlBar.add(Box.createHorizontalGlue());
    controlBar.revalidate();
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
    // Only Enter in tfPower commits a power.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      if (e.getSource().equals(tfPower)) {
        // If the text does not parse, the field reverts to the last valid power; the formula is
        // re-rendered either way.
        try {
          TFraction tf = new TFraction(tfPower.getText().
                                       trim());
          currPower = tf.toString();
        } catch (NumberFormatException nfe) {
          tfPower.setText(currPower);
        } catch (ArithmeticException ae) {
          tfPower.setText(currPower);
        }
        contentChanged(new ContentChangedEvent(this));
      }
    }
  }

  public void keyTyped(KeyEvent e) {
  }

  public void itemStateChanged(ItemEvent e) {
    // Ticking makes the power editable; toggling in either direction re-renders to add or drop the
    // parentheses and exponent.
    tfPower.setEditable(e.getStateChange() == ItemEvent.SELECTED);
    contentChanged(new ContentChangedEvent(this));
  }

}
