package com.evnovel.mex.exercises.eq;

import com.evnovel.applet.polynom.ParameterPool;
import com.evnovel.mex.application.modules.InputContainer;
import com.evnovel.mex.application.modules.ic.ValueSet;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Ableitung von MEEQA003rnd, bei der die Aufgabe nicht zuf&auml;llig, sondern aus den
 * Eingaben des Benutzers (Anzahl L&ouml;sungen, Nullstellen und Koeffizienten) erzeugt wird.
 */

public class MEEQA003slv extends MEEQA003rnd implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Eingabecontainer
     */
    InputContainer ic;
    /**
     * Label f&uuml;r die Anzahl an L&ouml;sungen.
     */
    String strNonLabel = "Anzahl L\u00f6sungen";
    /**
     * Fehlermeldungen
     */
    String errMsg01 = "Eingabefehler!";

    public MEEQA003slv(ParameterPool pp) {
        super(pp);
    }

    /**
     * Ermittelt Parameter f&uuml;r den Applet-Aufbau (Aufgabe, Beschriftungen, Vorlagen,
     * Fehlermeldung), baut die Oberfl&auml;che auf und startet eine neue Runde.
     */
    public void init() {
        String val = getParameter("EXERCISE");
        if (val != null) {
            exercise = val;
        } else {
            exercise = "";
        }

        val = getParameter("BUTTON_SOLVE");
        if (val != null) {
            strSolve = val;
        }
        val = getParameter("BUTTON_NEW");
        if (val != null) {
            strNew = val;
        }

        val = getParameter("TEMPLATE01");
        if (val != null) {
            strTempl01 = val;
        }

        val = getParameter("TEMPLATE02");
        if (val != null) {
            strTempl02 = val;
        }

        val = getParameter("TEMPLATE03");
        if (val != null) {
            strTempl03 = val;
        }

        val = getParameter("TEMPLATE04");
        if (val != null) {
            strTempl04 = val;
        }

        val = getParameter("TEMPLATE05");
        if (val != null) {
            strTempl05 = val;
        }

        // The cubic variant has a sixth template that MEEQA002slv does not read.
        val = getParameter("TEMPLATE06");
        if (val != null) {
            strTempl06 = val;
        }

        val = getParameter("NUMBER_OF_SOLUTIONS");
        if (val != null) {
            strNonLabel = val;
        }

        val = getParameter("ERROR_MESSAGE01");
        if (val != null) {
            errMsg01 = val;
        }


        initGUI(strSolve, strNew);

        ic.changeLabel("non", strNonLabel);

        restart();
    }


    /**
     * Ermittelt Parameter f&uuml;r eine neue Runde gleicher Art (Wertebereiche, maximaler Nenner,
     * Br&uuml;che eliminieren) und setzt Anzeige und Eingaben zur&uuml;ck.
     */
    public void restart() {

        minRestart();

        yRange = new Range(-5, 5);
        String val = getParameter("Y_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    yRange = new Range(b1, b2);
                } catch (NullPointerException e) {
                } catch (NumberFormatException e) {
                }
            }
        }
        // A_RANGE, with a default of -2..2, bounds the random leading coefficient bt of the
        // quadratic factor. Its format matches Y_RANGE.
        aRange = new Range(-2, 2);
        val = getParameter("A_RANGE");
        if (val != null) {
            String str = val;
            if (str.indexOf(";") > 0) {
                try {
                    int b1 = Integer.parseInt(str.substring(0, str.indexOf(";")));
                    int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
                    aRange = new Range(b1, b2);
                } catch (NullPointerException e) {
                } catch (NumberFormatException e) {
                }
            }
        }

        val = getParameter("MAX_DENOMINATOR");
        if (val != null) {
            try {
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                maxDenominator = 2;
            }
        } else {
            maxDenominator = 2;
        }

        elimFraq = false;
        // The parameter name is spelled ELIMINATE_FRAQTIONS here, unlike ELIMINATE_FRACTIONS in
        // MEEQA002slv, so pages must use this spelling.
        val = getParameter("ELIMINATE_FRAQTIONS");
        if (val != null) {
            elimFraq = (val.equals("YES") ? true : false);
        }

        edtExercise.setText(exercise);

        actionPerformedNew();
    }


    /**
     * Methode zur Vervollst&auml;ndigung der Aufgabe aus den Eingaben. Aus den vorgegebenen
     * Nullstellen werden die Koeffizienten der kubischen Gleichung berechnet.
     * Bei fehlerhafter Eingabe wird eine Meldung angezeigt und eine RuntimeException geworfen.
     *
     * @see #genExcerciseOO()
     * @see #actionPerformedCheck(StringBuffer)
     */
    void genF1() {

        //*******************************************************************//
        //*******    1)  Lesen der eingegebenen Aufgaben-Parameter  *********//
        //*******************************************************************//

        //Eingaben:
        if (ic.checkValues()) {
            int nos = (Integer) ic.getValue("non");
            tfx1 = (TFraction) ic.getValue("x1");
            tfx2 = (TFraction) ic.getValue("x2");
            tfx3 = (TFraction) ic.getValue("x3");

            // The options are 0, 1 and 3. For 3 there is no case, so all three entered zeros are
            // kept. For 0 and 1 only x1 is kept: a cubic has at least one real zero, so 0 gives
            // (x - x1) times a quadratic factor without zeros (method 3), 1 gives al*x^3 - al*x1^3.
            switch (nos) {
                case 0:
                    tfx2 = null;
                    tfx3 = null;
                    currMethod = 3;
                    break;
                case 1:
                    tfx2 = null;
                    tfx3 = null;
                    currMethod = 1;
                    break;
            }
            al = (TFraction) ic.getValue("al");
            ar = (TFraction) ic.getValue("ar");
            br = (TFraction) ic.getValue("br");
            cr = (TFraction) ic.getValue("cr");
            dr = (TFraction) ic.getValue("dr");
        } else {
            JOptionPane.showMessageDialog(this, errMsg01);
            throw new RuntimeException();
        }


        //********************************************************************//
        //*******    2)  Vervollst&auml;ndigen der fehlenden Aufgaben-Parameter  *********//
        //********************************************************************//

        TFraction[] tfs = new TFraction[]{tfx1, tfx2, tfx3};
        //Nullstelle 0 nach vorne ziehen:
        for (int i = 0; i < tfs.length; i++) {
            // The first pass moves a zero root to index 0 and stops at the first null, so nulls
            // stay at the end. For {2, 0, -2} it yields {0, 2, -2}.
            if (tfs[i] != null) {
                if (tfs[i].doubleValue() != 0) {
                    for (int j = i + 1; j < tfs.length; j++) {
                        if (tfs[j] != null) {
                            if (tfs[j].doubleValue() == 0) {
                                TFraction t = tfs[i];
                                tfs[i] = tfs[j];
                                tfs[j] = t;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                break;
            }
        }
        //Entgegengesetzte Nullstellen nebeneinander anordnen:
        for (int i = 0; i < tfs.length; i++) {
            if (tfs[i] != null) {
                if (tfs[i].doubleValue() != 0) {
                    // j starts at i + 2, so an opposite root already next to tfs[i] stays put. For
                    // {2, 3, -2}, -2 is swapped into index 1, giving {2, -2, 3}. Then i++ skips
                    // the pair.
                    for (int j = i + 2; j < tfs.length; j++) {
                        if (tfs[j] != null) {
                            if (tfs[j].doubleValue() == (tfs[i].doubleValue() * (-1))) {
                                TFraction t = tfs[i + 1];
                                tfs[i + 1] = tfs[j];
                                tfs[j] = t;
                                i++;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                break;
            }
        }
        tfx1 = tfs[0];
        tfx2 = tfs[1];
        tfx3 = tfs[2];

        //Zeigt die Aufgabenart an:
        if ((tfx2 == null) && (tfx3 == null)) {
            // Only x1: the switch above has set currMethod from the number of solutions.
        } else if (tfx1.doubleValue() == 0) {
            currMethod = 2;
        } else {
            currMethod = 3;
        }

        if ((tfx2 == null) && (tfx3 == null)) {
            if (currMethod == 3) {
                // bt is forced nonzero, and dt takes bt's sign so the square root below has a
                // positive product.
                bt = TFraction.random(maxDenominator, aRange.getB1(), aRange.getB2());
                bt = bt.cancelDown();
                if (bt.doubleValue() == 0.0) {
                    bt = new TFraction(1L);
                }

                //Absolutglieder
                if (bt.doubleValue() < 0) {
                    dt = TFraction.random(maxDenominator, yRange.getB1(), -1.0);
                } else {
                    dt = TFraction.random(maxDenominator, 1.0, yRange.getB2() - 1);
                }
                int max = Math.abs((int) (2 * Math.sqrt(dt.arithmetic('*', bt).doubleValue())) - 1);
                ct = TFraction.random(maxDenominator, -1 * max, max);

                // Koeffizienten von (x - x1) * (bt*x^2 + ct*x + dt):
                al = bt;
                // Expanding (x - x1)(bt*x^2 + ct*x + dt): with x1 = 1, bt = 1, ct = 0 and dt = 2
                // this gives x^3 - x^2 + 2x - 2.
                bl = ct.arithmetic('-', tfx1.arithmetic('*', bt));
                cl = dt.arithmetic('-', tfx1.arithmetic('*', ct));
                dl = tfx1.arithmetic('*', dt).arithmetic('*', -1L);
            } else {
                // al*x^3 - al*x1^3
                bl = new TFraction(0L);
                cl = new TFraction(0L);
                dl = tfx1.pow(3).arithmetic('*', -1L).arithmetic('*', al);
            }
        } else {
            // Koeffizienten von al*(x - x1)*(x - x2)*(x - x3):
            bl = al.arithmetic('*',
                    tfx1.arithmetic('+', tfx2.arithmetic('+', tfx3)).arithmetic('*', new TFraction(-1L)));
            cl = al.arithmetic('*',
                    tfx3.arithmetic('*', tfx1.arithmetic('+', tfx2)).arithmetic('+', tfx1.arithmetic('*', tfx2)));
            dl = al.arithmetic('*', tfx1.arithmetic('*', tfx2.arithmetic('*', tfx3))).arithmetic('*', -1L);
            // Quadratischer Restfaktor al*(x - x2)*(x - x3):
            bt = (TFraction) al.clone();
            ct = tfx2.arithmetic('+', tfx3).arithmetic('*', new TFraction(-1L)).arithmetic('*', al);
            dt = tfx2.arithmetic('*', tfx3).arithmetic('*', al);
        }

        mdTerm.setFormula(genExcerciseOO());
    }

    /**
     * Erzeugt die Aufgabe aus den Eingaben, sperrt die Eingabe und zeigt Aufgabe und L&ouml;sung an.
     *
     * @return false, wenn die Aufgabe nicht erzeugt werden konnte
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        try {
            genF1();
        } catch (RuntimeException e) {
            // Unlike MEEQA002slv, the failure is not printed. The user has already seen the dialog
            // for invalid input.
            return false;
        }

        ic.setEnabled(false);
        mdTerm.setFormula(genExcerciseOO());
        mdSolution.setFormula(genSolutionOO());
        mdSolution.setBackground(Color.WHITE);
        return true;
    }

    protected void actionPerformedNew() {
        mdTerm.setFormula("");
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        ic.setEnabled(true);
    }


    /**
     * Initialisierende Methode. Erzeugt die Eingabekomponenten.
     */
    protected JComponent[] getInputComponents() {
        ic = new InputContainer();

        ic.addEnumeration("non", "", new String[]{"0", "1", "3"});
        ic.addFraction("x1", "x<sub>1</sub>", null);
        ic.addFraction("x2", "x<sub>2</sub>", null);
        ic.addFraction("x3", "x<sub>3</sub>", null);
        ic.addFraction("al", "a<sub>l</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
        ic.addFraction("ar", "a<sub>r</sub>", null);
        ic.addFraction("br", "b<sub>r</sub>", null);
        ic.addFraction("cr", "c<sub>r</sub>", null);
        ic.addFraction("dr", "d<sub>r</sub>", null);


        return new JComponent[]{new JScrollPane(ic.getContainer())};
    }
}
