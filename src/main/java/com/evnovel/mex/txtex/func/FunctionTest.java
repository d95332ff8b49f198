package com.evnovel.mex.txtex.func;

import com.evnovel.mex.application.ModuleParameterPool;
import com.evnovel.mex.types.DoubleValue;

import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Runs a text-exercise program through the Calculator and prints its result and its solution in
 * OpenOffice Math, for a sample program.
 * The labels of the fraction steps come from the METxtA001rnd texts of the MEX bundle.
 */
public class FunctionTest {
    public static void main(String[] args) throws Exception {
        ModuleParameterPool pp = new ModuleParameterPool(ResourceBundle.getBundle("MEX"), new Properties(), "METxtA001rnd");
        Calculator calc = new Calculator(pp.getParameter("LABEL_COMMON_DENOMINATOR"), pp.getParameter("LABEL_CANCEL_DOWN"));

        String program = "SUM1(\"kg\", [2|2], [A|\"Äpfel\"], [B|\"Birnen\"], [S|\"Obst\"]);"
                + "MUL1(\"€\", [2|2|2], [S|\"\"], [P|\"\"], [K|\"kosten\"]);";
        Hashtable mem = new Hashtable();
        mem.put("A", new DoubleValue(1.25));
        mem.put("B", new DoubleValue(2.5));
        mem.put("P", new DoubleValue(1.8));

        calc.parse(program);
        System.out.println("class:  " + calc.getExerciseClass());
        System.out.println("result: " + calc.calc(new Hashtable(mem)));
        System.out.println(calc.toOOString(new Hashtable(mem)));
    }
}
