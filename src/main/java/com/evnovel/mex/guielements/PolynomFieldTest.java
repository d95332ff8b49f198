/*
 * Opens a window holding one FuncTermField with its function name set to null, using the system
 * look and feel, and ends the program when the window is closed.
 */
package com.evnovel.mex.guielements;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class PolynomFieldTest extends JFrame {
	private static final long serialVersionUID = 1L;
    public PolynomFieldTest() {
        setLayout(new BorderLayout());
        FuncTermField ftf=new FuncTermField(25);
        ftf.setFunctionName(null); add(ftf, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
    public static void main(String[] args) {
        try {
            // If the system look and feel cannot be loaded, the exception is dropped and Swing
            // keeps its default look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(UnsupportedLookAndFeelException ex) {
        } catch(ClassNotFoundException ex) { }
        catch(InstantiationException ex) { }
        catch(IllegalAccessException ex) { }
        PolynomFieldTest pft=new PolynomFieldTest();
        // pack sizes the frame to its content's preferred sizes before it is shown.
        pft.pack(); pft.setVisible(true);
    }
}
