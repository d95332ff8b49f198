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
 * Ableitung von MEEQA002rnd, bei der die Aufgabe nicht zuf&auml;llig, sondern aus den
 * Eingaben des Benutzers (Anzahl L&ouml;sungen, Nullstellen und Koeffizienten) erzeugt wird.
 */

public class MEEQA002slv extends MEEQA002rnd implements ActionListener {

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
    /**
     * The enumeration "non" offers only 0 and 2, so genF1 either gets both zeros or none.
     */
    private static final long serialVersionUID = 1L;

    public MEEQA002slv(ParameterPool pp) {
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

        val = getParameter("NUMBER_OF_SOLUTIONS");
        if (val != null) {
            strNonLabel = val;
        }

        val = getParameter("ERROR_MESSAGE01");
        if (val != null) {
            errMsg01 = val;
        }


        // initGUI must run before changeLabel, because getInputComponents (reached through it) is
        // what creates ic.
        initGUI(strSolve, strNew);

        // This relabels the "non" enumeration, which getInputComponents registers with an empty
        // label.
        ic.changeLabel("non", strNonLabel);

        restart();
    }


    /**
     * Ermittelt Parameter f&uuml;r eine neue Runde gleicher Art (Wertebereich, maximaler Nenner,
     * Br&uuml;che eliminieren) und setzt Anzeige und Eingaben zur&uuml;ck.
     */
    public void restart() {

        // Every parameter below is read again on each restart, so a round uses the current page
        // parameters, not values cached from init.
        minRestart();

        // The default range is -5..5. Y_RANGE is read as "b1;b2", and a value without ';' after
        // the first character keeps the default.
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

        val = getParameter("GENERAL");
        if (val != null) {
            // Any value other than exactly "YES" turns general off, but a missing parameter turns
            // it on.
            general = (val.equals("YES")) ? true : false;
        } else {
            general = true;
        }

        val = getParameter("MAX_DENOMINATOR");
        if (val != null) {
            try {
                maxDenominator = Integer.parseInt(val);
            } catch (NumberFormatException e) {
                // A non-numeric MAX_DENOMINATOR falls back to the same default of 2 as a missing
                // one.
                maxDenominator = 2;
            }
        } else {
            maxDenominator = 2;
        }

        elimFraq = false;
        val = getParameter("ELIMINATE_FRACTIONS");
        if (val != null) {
            elimFraq = (val.equals("YES") ? true : false);
        }

        edtExercise.setText(exercise);

        // This clears the formula and solution displays and re-enables the inputs for the next
        // entry.
        actionPerformedNew();
    }


    /**
     * Methode zur Vervollst&auml;ndigung der Aufgabe aus den Eingaben. Sind Nullstellen
     * vorgegeben, werden die Koeffizienten daraus berechnet, sonst zuf&auml;llig erzeugt.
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
            // Zeros are read even when nos is 0, so that count decides below whether the entered
            // x1 and x2 are used at all.
            int nos = (Integer) ic.getValue("non");
            tfn1 = (TFraction) ic.getValue("x1");
            tfn2 = (TFraction) ic.getValue("x2");
            if (nos == 0) {
                tfn1 = null;
                tfn2 = null;
            }
            al = (TFraction) ic.getValue("al");
            ar = (TFraction) ic.getValue("ar");
            br = (TFraction) ic.getValue("br");
            cr = (TFraction) ic.getValue("cr");

        } else {
            JOptionPane.showMessageDialog(this, errMsg01);
            // The exception tells actionPerformedCheck to return false after the dialog has
            // already been shown.
            throw new RuntimeException();
        }


        //********************************************************************//
        //*******    2)  Vervollst&auml;ndigen der fehlenden Aufgaben-Parameter  *********//
        //********************************************************************//

        if ((tfn1 != null) && (tfn2 != null)) {
            // If x1 == -x2 then bl is 0, for example x1 = 2, x2 = -2 gives al*x^2 - 4al. Exact
            // double equality is applied to the fraction values.
            if (tfn1.doubleValue() == tfn2.doubleValue() * -1.0) {
                currMethod = 1;
            } else if (tfn1.doubleValue() == 0) {
                currMethod = 2;
            } else {
                currMethod = 3;
            }

            // bl = -al*(x1+x2), cl = al*x1*x2
            bl = tfn1.arithmetic('+', tfn2).arithmetic('*', new TFraction(-1L, 1L)).arithmetic('*', al);
            cl = tfn1.arithmetic('*', tfn2).arithmetic('*', al);

        } else {
            // Keine Nullstellen vorgegeben: cl mit dem Vorzeichen von al und bl zufaellig erzeugen
            if (al.doubleValue() < 0) {
                // cl takes the sign of al, so cl*al is positive and the square root below is
                // defined.
                cl = TFraction.random(maxDenominator, yRange.getB1(), -1.0);
            } else {
                cl = TFraction.random(maxDenominator, 1.0, yRange.getB2() - 1);
            }

            if (Math.round(Math.random()) == 1) {
                currMethod = 1;
            } else {
                currMethod = 3;
            }

            if (currMethod == 1) {
                bl = new TFraction(0L);
            } else {
                // Keeping |bl| <= 2*sqrt(al*cl) means bl^2 <= 4*al*cl. For al = 1 and cl = 4, max
                // is 4. The int cast truncates, so for al*cl = 2 max is 2.
                int max = Math.abs((int) (2 * Math.sqrt(cl.arithmetic('*', al).doubleValue())));
                bl = TFraction.random(maxDenominator, -1 * max, max);
                storeDoubleRootAtBound();
            }
        }

        // These overrides run after both branches, so the actual coefficients decide the method:
        // cl = 0 gives 2, and bl = 0 gives 1, which wins if both are zero.
        if (cl.doubleValue() == 0) {
            currMethod = 2;
        }

        if (bl.doubleValue() == 0) {
            currMethod = 1;
        }

        // The formula is set here so genF1 alone shows the generated exercise.
        // actionPerformedCheck sets it again.
        mdTerm.setFormula(genExcerciseOO());
    }

    /**
     * Erzeugt die Aufgabe aus den Eingaben, sperrt die Eingabe und zeigt Aufgabe und L&ouml;sung an.
     *
     * @return false, wenn die Aufgabe nicht erzeugt werden konnte
     */
    protected boolean actionPerformedCheck(StringBuffer msg) {
        try {
            // Any RuntimeException from genF1, including the one thrown for invalid input, ends
            // the check with false and leaves the inputs enabled.
            genF1();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }

        // Inputs stay locked until actionPerformedNew, so the displayed solution always matches
        // the entered values.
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

        ic.addEnumeration("non", "", new String[]{"0", "2"});
        ic.addFraction("x1", "x<sub>1</sub>", null);
        ic.addFraction("x2", "x<sub>2</sub>", null);
        // The ValueSet limits al to finite values and passes 0.0 as a third argument.
        ic.addFraction("al", "a<sub>l</sub>", new ValueSet(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0));
        ic.addFraction("ar", "a<sub>r</sub>", null);
        ic.addFraction("br", "b<sub>r</sub>", null);
        ic.addFraction("cr", "c<sub>r</sub>", null);


        return new JComponent[]{new JScrollPane(ic.getContainer())};
    }
}
