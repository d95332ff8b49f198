/*
 * Builds a randomly generated quadratic, shown as a function or an equation, and asks whether its
 * parabola is symmetric to the y-axis, answered with a pair of radio buttons. init reads label
 * overrides and builds the GUI before restart, because restart writes into the widgets. restart
 * reads the coefficient ranges and the display options, then calls genF1, which draws coefA, coefB
 * and coefC and sets isSymmetric exactly when coefB is zero. The check, solve and new actions all
 * read that shared state. The exercise and its proof that f(-x) equals or differs from f(x) can be
 * produced as plain text, HTML, formula markup or a rendered image.
 */
package com.evnovel.applet.polynom;

import com.evnovel.mex.application.BaseModule;
import com.evnovel.mex.application.TransferSettings;
import com.evnovel.mex.display.Range;
import com.evnovel.mex.mdisplay.MDisplay;
import com.evnovel.mex.types.TFraction;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class MEP2A005rnd extends BaseModule implements ActionListener {

	/**
	 * Coefficients of a x^2 + b x + c, redrawn by each genF1 call; every formatter below reads
	 * them.
	 */
	TFraction coefA, coefB, coefC;
	/**
	 * When true, coefA is drawn from aRange; when false, coefA is only ever -1 or 1.
	 */
	boolean stretchable;
	/**
	 * name is null when PARABLE_NAME is absent, and String.valueOf then writes it as "null";
	 * equationLeftSide is rebuilt from it on each restart.
	 */
	String name, equationLeftSide, exercise, term;
	/**
	 * True selects equation style ("name : y"); false selects function style ("name(x)"), which
	 * also adds the name(-x) and name(x) rows in the solutions.
	 */
	boolean eqOrFnc;
	int minConst, rangeConst, maxDenominator;
	double tParam;
	
	JEditorPane edtExercise;
	MDisplay mdTerm, mdSolution;

	JRadioButton rbIsSym, rbIsNotSym;
	ButtonGroup bg;
	/**
	 * The correct answer: true exactly when coefB is zero; both answer checking and the solve
	 * display compare against it.
	 */
	boolean isSymmetric;
	
	/**
	 * German default texts; each one can be replaced through the parameter read in init.
	 */
	String	strCheck = "Pr\u00fcfen",
			strSolve = "L\u00f6sung",
			strNew = "Neue Aufgabe",
			strCnt = "Aufgabe",
			strMsg1 = "Richtig!",
			strMsg2 = "Falsch!",
			strMsg3 = "Keine Antwort gew\u00e4hlt!",
			strMsg4 = "Die Parabel ist symmetrisch zur y-Achse!",
			strMsg5 = "Die Parabel ist nicht symmetrisch zur y-Achse!",
			strLabel01 = "ja",
			strLabel02 = "nein";

	/**
	 * Bounds for drawing coefB (xRange), coefC (yRange) and coefA (aRange); restart resets them to
	 * their defaults before reading the parameters again.
	 */
	Range xRange, yRange, aRange;
	
	private static final long	serialVersionUID = 1L;

	/**
	 * Runs init at once, so construction already reads the parameters, builds the GUI and
	 * generates the first task.
	 */
	public MEP2A005rnd(ParameterPool pp){
		super(pp);
		init();
	}//MEP2A005rnd

	public void init()
	{
		String val;
		
		// A missing EXERCISE parameter gives an empty text rather than null, because restart
		// passes it straight to setText.
		val = getParameter("EXERCISE");
		if(val != null)
			exercise = val;
		else
			exercise = "";
		
        val = getParameter("BUTTON_CHECK");
        if(val != null)
        	strCheck = val;

        val = getParameter("BUTTON_SOLVE");
        if(val != null)
        	strSolve = val;

        val = getParameter("BUTTON_NEW");
        if(val != null)
        	strNew = val;

        val = getParameter("COUNTER");
        if(val != null)
        	strCnt = val;

        val = getParameter("MESSAGE01");
        if(val != null)
        	strMsg1 = val;

        val = getParameter("MESSAGE02");
        if(val != null)
        	strMsg2 = val;

        val = getParameter("MESSAGE03");
        if(val != null)
        	strMsg3 = val;

        val = getParameter("MESSAGE04");
        if(val != null)
        	strMsg4 = val;

        val = getParameter("MESSAGE05");
        if(val != null)
        	strMsg5 = val;

        val = getParameter("SELECTION_SYMMETRIC");
        if(val != null)
        	strLabel01 = val;

        val = getParameter("SELECTION_NOT_SYMMETRIC");
        if(val != null)
        	strLabel02 = val;

        // The GUI has to exist before restart, since restart writes into edtExercise, mdTerm,
        // mdSolution, bg and both radio buttons.
        initGUI(strCheck, strSolve, strNew, strCnt);

        restart();
	}//init

    /**
     * Draws new coefficients and the answer flag, and builds the HTML form of the exercise into
     * the term field.
     */
    void genF1() {
    	
    	// When stretchable, coefA is a fraction whose denominator is limited by maxDenominator,
    	// drawn between the aRange bounds; a zero draw is replaced by 1 so the term stays
    	// quadratic.
    	if(stretchable)
    	{
    		coefA = TFraction.random(	maxDenominator,
    									aRange.getB1(),
    									aRange.getB2());
    		if(coefA.doubleValue() == 0.0) coefA = new TFraction(1L);
    	}
    	else
    		coefA = (Math.random() < 0.5) ? new TFraction(-1L, 1L) : new TFraction(1L, 1L);

        // With chance one half, coefB is forced to zero, so symmetric tasks come up at least half
        // the time; a random draw that lands on zero also counts as symmetric.
        if(0.5 < Math.random())
        {
        	coefB = TFraction.random(	maxDenominator,
        								xRange.getB1() + 0.5,
        								xRange.getB2() - 0.5);
        	// Example: with the default xRange of -5 to 5, coefB is drawn between -4.5 and 4.5,
        	// and only a value of exactly 0 sets isSymmetric.
        	isSymmetric = (coefB.doubleValue() == 0.0);
        }
        else
        {
        	coefB = new TFraction(0L); isSymmetric = true;
        }
        // The yRange bounds are narrowed by 0.5 on each side, in the same way as for coefB.
        coefC = TFraction.random(	maxDenominator,
        							yRange.getB1() + 0.5,
        							yRange.getB2() - 0.5);
        // A zero constant is replaced by 1, so coefC is never zero afterwards; the closing HTML
        // tags below are attached to the constant-term branch and depend on this.
        if(coefC.doubleValue() == 0.0) coefC = new TFraction(1L, 1L);

        // Coefficient 1 is written as nothing and -1 as a lone minus. A negative coefB or coefC is
        // negated with arithmetic('*', -1L) and placed after " - ", so the sign appears only once;
        // for example, coefB = -3 is written as " - " followed by 3, then x.
        term = new StringBuilder("<html><body><b><i>").append(equationLeftSide).append("</i>")
        		.append(" = ").append((coefA.doubleValue() == 1.0) ? "" : ((coefA.doubleValue() == -1.0) ? "-" : coefA.toString()))
        		.append(" <i>x</i><sup>2</sup>")
        		.append(coefB.doubleValue() != 0.0 ? (coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB)).append(" <i>x</i>") : "")
        		.append(coefC.doubleValue() != 0.0 ? (coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC)).append("</b></body></html>") : "")
        		.toString();
        // Shows the formula-markup version of the exercise; the HTML kept in term is not what is
        // displayed here.
        mdTerm.setFormula(genExerciseOO());
    }//genF1
	
	/**
	 * The entries offered for transfer; getTransferObject compares item against these same
	 * strings.
	 */
	public String[] getTransferList(){
		return new String[] {
				rb.getString("TRANSFER.EXERCISE"),
				rb.getString("TRANSFER.SOLUTION")
			};
	}//getTransferList

    /**
     * Returns the exercise or the solution in the requested text format, or null for an unknown
     * item or format.
     */
    protected Object getTransferObject(String item, TransferSettings s){
    	Object obj = null;
    	
    	if(item.equals(rb.getString("TRANSFER.EXERCISE")))
    	{
	    	// Only the exercise branch handles format choices inline; the solution branch hands
	    	// each format to its own gen method.
	    	switch(s.getTextFormat())
			{
			case TransferSettings.TEXT_FORMAT_PLAIN:
				// Plain text uses the same sign rules as genF1 but writes x^2 instead of HTML
				// markup.
				obj = new StringBuilder(	equationLeftSide ).append(" = ")
						.append((coefA.doubleValue() == 1.0) ? "" : ((coefA.doubleValue() == -1.0) ? "-" : coefA.toString()))
						.append(" x^2")
						.append(coefB.doubleValue() != 0.0 ? (coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB)).append(" x") : "")
						.append(coefC.doubleValue() != 0.0 ?	(coefC.doubleValue() < 0.0 ?	new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) :
															new StringBuilder(" + ").append(coefC))	: "").toString();
				break;
			case TransferSettings.TEXT_FORMAT_HTML:
	    		// Produces the same string that genF1 stores in term.
	    		obj = new StringBuilder("<html><body><b><i>").append(equationLeftSide).append("</i>")
	            		.append(" = ").append((coefA.doubleValue() == 1.0) ? "" : ((coefA.doubleValue() == -1.0) ? "-" : coefA.toString()))
	            		.append(" <i>x</i><sup>2</sup>")
	            		.append(coefB.doubleValue() != 0.0 ? (coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB)).append(" <i>x</i>") : "")
	            		.append(coefC.doubleValue() != 0.0 ? (coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC)).append("</b></body></html>") : "")
	            		.toString();
				break;
			case TransferSettings.TEXT_FORMAT_OO:
	    		obj = genExerciseOO();
				break;
			case TransferSettings.TEXT_FORMAT_IMG:
				obj = mdTerm.getRenderedFormula(genExerciseOO(), s);
				break;
			default:
				obj = null;
				break;
			}//switch
    	}
    	else if(item.equals(rb.getString("TRANSFER.SOLUTION")))
    		switch(s.getTextFormat())
    		{
    		// The IMG cases render the formula-markup text through the matching MDisplay, using
    		// the given settings.
    		case TransferSettings.TEXT_FORMAT_PLAIN:
        		obj = genSolutionPlain();
        		break;
    		case TransferSettings.TEXT_FORMAT_HTML:
        		obj = genSolutionHTML();
        		break;
    		case TransferSettings.TEXT_FORMAT_OO:
    			obj = genSolutionOO();
    			break;
    		case TransferSettings.TEXT_FORMAT_IMG:
    			obj = mdSolution.getRenderedFormula(genSolutionOO(), s);
    			break;
			default:
				obj = null;
				break;
    		}//switch
    		
    	return obj;
    }//getTransferObject
    
    /**
     * Builds a text proof: it writes f(-x) with -x substituted for x, simplifies it, and compares
     * it with f(x), ending with the symmetric or the non-symmetric message.
     */
    String genSolutionPlain()
    {
    	String str = "";
    	
    	// In the symmetric branch coefB is zero, so only a x^2 and c appear; since (-x)^2 = x^2,
    	// the simplified line equals f(x).
    	if(isSymmetric)
        {
        	// This local term shadows the field and holds only the substituted right-hand side.
        	String term =
        		new StringBuilder(	coefA.doubleValue() == -1.0 ?	"-" :
						        							(coefA.doubleValue() == 1.0 ?	"" :
						        																		coefA.toString()))
						.append(" (-x)^2")
						.append(coefC.doubleValue() == 0.0 ? "" : 
	        						(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).toString();
        	// In function style the lines are "name(-x) = term", then "= simplified", then "=
        	// name(x)". In equation style the name rows are dropped and term starts the second
        	// line instead.
        	str =	new StringBuilder(eqOrFnc ? "" :	new StringBuilder( String.valueOf(name) ).append("(-x)")
						                						.append(" = ").append( term).append("\n"))
        					.append(eqOrFnc ? term : "")
        							.append(" = ").append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" x^2")
        							.append(coefC.doubleValue() == 0.0 ? "" : 
            							(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC)))
            						.append(	eqOrFnc ?	"" :	new StringBuilder( "\n = ").append( name ).append("(x)")).append("\n")
            				.append("=> ").append(strMsg4).toString();
        }//if
        else
        {
        	// coefB is written without a zero check because this branch runs only when coefB is
        	// nonzero.
        	String term = new StringBuilder(	coefA.doubleValue() == -1.0 ?	"-" :
							        							(coefA.doubleValue() == 1.0 ?	"" :
							        																		coefA.toString()))
        							.append(" (-x)^2").append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB))
        							.append(" (-x)")
	        						.append(coefC.doubleValue() == 0.0 ? "" : 
	        							(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).toString();
        	
        	// The simplified line flips the sign of the linear term, because b(-x) = -bx. For
        	// example, coefB = 2 gives " - 2 x" there and " + 2 x" on the "=/=" line, which shows
        	// the original f(x).
        	str =	new StringBuilder(	eqOrFnc ?	"" :
        										new StringBuilder( String.valueOf(name) ).append("(-x)")
                								.append(" = ").append( term).append("\n"))
        					.append(eqOrFnc ? term : "")
        				.append(" = ").append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" x^2")
        				.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" + ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" - ").append(coefB)).append(" x")
        				.append(coefC.doubleValue() == 0.0 ? "" : 
            					(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).append("\n")
    					.append(" =/= " ).append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" x^2")
						.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB)).append(" x")
        				.append(coefC.doubleValue() == 0.0 ? "" : 
            					(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).append(	eqOrFnc ?	"" :
            						new StringBuilder("\n = ").append( name ).append("(x)"))
            			.append("\n=> ").append(strMsg5).toString();
        }//else

    	return str;
    }//genSolutionPlain
    
    /**
     * HTML version of genSolutionPlain, built as a table with right-aligned left side, centred
     * relation sign and left-aligned right side.
     */
    String genSolutionHTML()
    {
    	String str = "";
    	
    	if(isSymmetric)
        {
        	String term =
        		new StringBuilder(	coefA.doubleValue() == -1.0 ?	"-" : 
									(coefA.doubleValue() == 1.0 ? "" : coefA.toString()))
									.append(" (-<i>x</i>)<sup>2</sup>")
        							.append(	coefC.doubleValue() == 0.0 ?	"" : 
        								(	coefC.doubleValue() < 0.0 ? 	new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).toString();
        	// Each proof step is one table row; rows with the name are added only in function
        	// style, and the message is passed through toHTMLStr before output.
        	str =	new StringBuilder("<html><body><table>")
        	.append(	eqOrFnc ?	"" : 	new StringBuilder("<tr><td align=\"right\"><i>").append( name ).append("</i>(-<i>x</i>)")
        								.append("</td>").append("<td align=\"center\">").append( "=" ).append("</td>")
        								.append("<td align=\"left\">").append(term).append("</td>").append("</tr>"))
        		.append("<tr>").append("<td align=\"right\">").append(eqOrFnc ? term : "")
        		.append("</td>").append("<td align=\"center\">").append( "=" ).append("</td>")
        		.append("<td align=\"left\">").append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" <i>x</i><sup>2</sup>")
        		.append(coefC.doubleValue() == 0.0 ? "" : (coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).append("</td>").append("</tr>")
        	.append(	eqOrFnc ?	"" :	new StringBuilder("<tr><td align=\"right\"></td><td align=\"center\">=</td><td align=\"left\"><i>").append( name ).append("</i>(<i>x</i>)")
        								.append("</td>").append("</tr>" ))
        	.append("</table><br>").append("=> ").append(toHTMLStr(strMsg4)).append("</body></html>").toString();
            }
            else
            {
            	String term = new StringBuilder(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString()))
            							.append(" (-<i>x</i>)<sup>2</sup>").append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB))
            							.append(" (-<i>x</i>)").append(coefC.doubleValue() == 0.0 ? "" : 
            								(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).toString();
            	
            	// Adds an extra row with "=/=" that compares the flipped linear term with the
            	// original coefB, just as the plain version does.
            	str =	new StringBuilder(	"<html><body><table>")
            	.append(	eqOrFnc ?	"" : new StringBuilder("<tr><td align=\"right\"><i>").append( name ).append("</i>(-<i>x</i>)").append("</td>").append("<td align=\"center\">").append( "=" ).append("</td>")
            								.append("<td align=\"left\">").append(term).append("</td>").append("</tr>"))
            		.append("<tr>").append("<td align=\"right\">").append(eqOrFnc ? term : "").append("</td>").append("<td align=\"center\">").append( "=" ).append("</td>")
            		.append("<td align=\"left\">").append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" <i>x</i><sup>2</sup>")
            		.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" + ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" - ").append(coefB)).append(" <i>x</i>")
            		.append(coefC.doubleValue() == 0.0 ? "" : (coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).append("</td>").append("</tr>")
            	.append("<tr>").append("<td align=\"right\">").append("</td>").append("<td align=\"center\">").append( "=/=" ).append("</td>")
				.append("<td align=\"left\">").append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toString())).append(" <i>x</i><sup>2</sup>")
				.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefB)).append(" <i>x</i>")
				.append(coefC.doubleValue() == 0.0 ? "" : (coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L)) : new StringBuilder(" + ").append(coefC))).append("</td>").append("</tr>")
            	.append(	eqOrFnc ?	"" :	new StringBuilder("<tr><td align=\"right\"></td><td align=\"center\">=</td><td align=\"left\"><i>").append( name ).append("</i>(<i>x</i>)").append("</td>").append("</tr>" ))
                .append("</table><br>").append("=> ").append(toHTMLStr(strMsg5)).append("</body></html>").toString();
            }
    	
    	return str;
    }//genSolutionHTML
    
    /**
     * Formula-markup form of the exercise, which both MDisplay components use. It applies the same
     * sign and ±1 rules as the text formats, with coefficients written by toOOMath.
     */
    String genExerciseOO(){
    	return new StringBuilder( toOOStr(equationLeftSide) ).append(" ~=~ ")
				.append((coefA.doubleValue() == 1.0) ?	"" :
													(coefA.doubleValue() == -1.0 ? "-" : coefA.toOOMath()))
				.append(" x^2")
				.append(coefB.doubleValue() != 0.0 ?			(coefB.doubleValue() < 0.0 ?
																	new StringBuilder(" `-` ").append(coefB.arithmetic('*', -1L).toOOMath()) :
																	new StringBuilder(" `+` ").append(coefB.toOOMath())).append(" x") : "")
				.append(coefC.doubleValue() != 0.0 ?			(coefC.doubleValue() < 0.0 ?
																	new StringBuilder(" `-` ").append(coefC.arithmetic('*', -1L).toOOMath()) :
																	new StringBuilder(" `+` ").append(coefC.toOOMath())) : "").toString();
    }//genExerciseOO
    
    /**
     * Formula-markup version of the solution: a matrix in which "#" separates the cells of a row
     * and "##" separates rows, followed by the message on a new line.
     */
    String genSolutionOO()
    {
    	String str = "";
    	
    	if(isSymmetric)
        {
        	String term = new StringBuilder(	coefA.doubleValue() == -1.0 ?	"-" :
        													(coefA.doubleValue() == 1.0 ?	"" :
        																									coefA.toOOMath()))
		        								.append(" (-x)^2")
		        								.append(coefC.doubleValue() == 0.0 ? "" :
		        		        						(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefC.toOOMath()))).toString();
        	// In equation style the first cell holds "{}" instead of term when it is not needed,
        	// so every row keeps three cells.
        	str = new StringBuilder("alignl{ matrix{")
        								.append(eqOrFnc ? "" : new StringBuilder("alignr{ ").append(toOOStr(name)).append("(-x)")
        			                								.append(" } # alignc{{}={}} # alignl{ ").append(term).append(" } ## "))
        								.append(" alignr{ ").append(eqOrFnc ? term : "{}")
        								.append(" } # alignc{{}={}} # alignl{ ").append(	coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toOOMath()))
        								.append(" x^2").append(coefC.doubleValue() == 0.0 ? "" : 
            								(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefC.toOOMath()))).append(" }")
            							.append(	eqOrFnc ?	"" :	new StringBuilder(" ## alignr{  } # alignc{{}={}} # alignl{ ").append( toOOStr(name) ).append("(x) }"))
            				.append("}} newline ").append("alignl{{}drarrow nitalic{ ").append(toOOStr(strMsg4)).append(" }}").toString();
            }
            else
            {
            	String term =	new StringBuilder(	coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toOOMath()))
            								.append(" (-x)^2")
			            					.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefB.toOOMath()))
			            					.append(" (-x)")
			            					.append(coefC.doubleValue() == 0.0 ? "" : 
			            						(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefC.toOOMath()))).toString();
            	
            	// The non-symmetric matrix has a third row with "<>" that compares the flipped and
            	// the original linear terms; name is inserted here without toOOStr.
            	str = new StringBuilder("alignl{ matrix { ").append(	eqOrFnc ?	"" :
										new StringBuilder("alignr{ ").append(name).append("(-x)").append(" } # alignc{{}={}} # ").append("alignl{ ").append(term).append(" } ## ")).append("alignr{ ")
										.append(eqOrFnc ? term : "").append(" } # alignc{{}={}} # ").append("alignl{ ")
										.append((coefA.doubleValue() == -1.0) ?		"-" :
																						(coefA.doubleValue() == 1.0 ? "" : coefA.toOOMath()))
										.append(" x^2")
				        				.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" + ").append(coefB.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" - ").append(coefB.toOOMath())).append(" x")
				        				.append(coefC.doubleValue() == 0.0 ? "" : 
				            					(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefC.toOOMath()))).append(" } ## ").append("alignl{").append(" } # alignc{{}<>{}} # ").append("alignl{ ")
				        				.append(coefA.doubleValue() == -1.0 ? "-" : (coefA.doubleValue() == 1.0 ? "" : coefA.toOOMath()))
										.append(" x^2")
				        				.append(coefB.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefB.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefB.toOOMath()))
				        				.append(" x")
				        				.append(coefC.doubleValue() == 0.0 ? "" :
			            							(coefC.doubleValue() < 0.0 ? new StringBuilder(" - ").append(coefC.arithmetic('*', -1L).toOOMath()) : new StringBuilder(" + ").append(coefC.toOOMath()))).append(" }")
		            							.append(	eqOrFnc ?	"" :	new StringBuilder(" ## alignl{  } # alignc{{}={}} # alignl{ ").append( name ).append("(x)").append(" }")).append("}} newline ")
			           					.append("alignl{ {}drarrow nitalic{ ").append(toOOStr(strMsg5)).append(" }}").toString();
            }
    	
    	return str;
    }//genSolutionOO
    
	/**
	 * Resets to a fresh task. It re-reads the range and display parameters on every call, then
	 * generates the coefficients and clears the solution and answer state.
	 */
	public void restart()
	{
		// The base class restart runs first, then the module's own settings are reloaded.
		super.restart();
		
		// Ranges are given as "b1;b2". The semicolon must not be the first character, and each
		// bound must parse as an int; for example "-3;4" gives Range(-3, 4).
		xRange = new Range(-5, 5);
		String val = getParameter("X_RANGE");
		if(val != null)
		{
			String str = val;
			// Integer.parseInt does not trim spaces, so "-3; 4" fails. The default range is then
			// kept; only X_RANGE prints the stack trace, while the other two fail silently.
			if(str.indexOf(";") > 0){
				try{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";") ));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					xRange = new Range(b1, b2);
				}catch(NumberFormatException e){e.printStackTrace();}//try
			}//if
		}//if

		yRange = new Range(-5, 5);
		val = getParameter("Y_RANGE");
		if(val != null)
		{
			String str = val;
			if(str.indexOf(";") > 0){
				try{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";") ));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					yRange = new Range(b1, b2);
				}catch(NumberFormatException e){/* do nothing */}//try
			}//if
		}//if

		aRange = new Range(-2, 2);
		val = getParameter("A_RANGE");
		if(val != null)
		{
			String str = val;
			if(str.indexOf(";") > 0){
				try{
					int b1 = Integer.parseInt(str.substring(0, str.indexOf(";") ));
					int b2 = Integer.parseInt(str.substring(str.indexOf(";") + 1));
					aRange= new Range(b1, b2);
				}catch(NumberFormatException e){/* do nothing */}//try
			}//if
		}//if

        // Only the exact value "YES" turns stretching on.
        val = getParameter("STRETCHABLE");
        if(val != null)
        	stretchable = val.equals("YES");
        else
        	stretchable = false;
        
        // A missing or non-numeric MAX_DENOMINATOR falls back to 2.
        val =getParameter("MAX_DENOMINATOR");
        if(val != null){
        	try{
        		maxDenominator = Integer.parseInt(val);
        	}catch(NumberFormatException e){
        		maxDenominator = 2;
        	}//try
        }else{
        	maxDenominator = 2;
        }//if
        
        val = getParameter("PARABLE_NAME");
        if(val != null)
        	name = val;
        else
        	name = null;
        
        // Only the exact value "EQUATION" chooses equation style; any other value gives function
        // style.
        val = getParameter("EQUATION_OR_FUNCTION");
        if(val != null)
        	eqOrFnc = val.equals("EQUATION");
        else
        	eqOrFnc = false;
        	
        // For example, name "f" gives "f : y" in equation style and "f(x)" in function style.
        equationLeftSide =	(eqOrFnc ?	new StringBuilder( String.valueOf(name) ).append(" : y").toString() :
        								new StringBuilder( String.valueOf(name) ).append("(x)").toString());
        
		edtExercise.setText(exercise);

    	// genF1 must run after the ranges, stretchable, maxDenominator and equationLeftSide are
    	// set, because it reads all of them.
    	genF1();
        mdTerm.setFormula(genExerciseOO());
        // A null background marks the solution display as empty; actionPerformedSolve sets it to
        // white.
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        // Clears the previous answer and re-enables both buttons that a correct check or a solve
        // had disabled.
        bg.clearSelection();
        rbIsSym.setEnabled(true);
        rbIsNotSym.setEnabled(true);
	}//restart

	/**
	 * Appends the feedback text to msg and returns true only for a correct answer.
	 */
	protected boolean actionPerformedCheck(StringBuffer msg){

		// With neither button selected, the answer is rejected with the no-answer message.
		if(!rbIsSym.isSelected() && !rbIsNotSym.isSelected())
		{
			msg.append(strMsg3);
			return false;
		}
		else if(isSymmetric == rbIsSym.isSelected())
		{
			// Because the buttons form a group, at most one is selected, so comparing
			// rbIsSym.isSelected() with isSymmetric covers both answers; for example, a
			// non-symmetric parabola with "nein" selected gives false == false, which is correct.
			// The buttons are then locked so the answer cannot be changed.
			rbIsSym.setEnabled(false);
			rbIsNotSym.setEnabled(false);
			msg.append(strMsg1);;
			return true;
		}
		else
		{
			msg.append(strMsg2);
			return false;
		}
	}//actionPerformedCheck

    /**
     * Draws a new task while keeping the current parameters, with the same reset steps as the end
     * of restart.
     */
    protected void actionPerformedNew(){
    	
    	genF1();
        mdTerm.setFormula(genExerciseOO());
        mdSolution.setBackground(null);
        mdSolution.setFormula("");
        bg.clearSelection();
        rbIsSym.setEnabled(true);
        rbIsNotSym.setEnabled(true);
    }//actionPerformedNew
 
   /**
    * Locks the answer buttons and selects the correct one before showing the formula proof.
    */
   protected String actionPerformedSolve(){
	   rbIsSym.setEnabled(false);
	   rbIsNotSym.setEnabled(false);
	   // Setting both buttons keeps the group consistent with the shown answer.
	   rbIsSym.setSelected(isSymmetric);
	   rbIsNotSym.setSelected(!isSymmetric);

       mdSolution.setFormula(genSolutionOO());
       mdSolution.setBackground(Color.WHITE);
	   
	   // Returns the message for the correct case as the feedback text.
	   return (isSymmetric ? strMsg4 : strMsg5);
    }//actionPerformedSolve

    protected JComponent[] getDisplayComponents()
    {
    	setLayoutSettigngs(1, 1, 10);
    	
    	// mdSolution is created here; restart and actionPerformedSolve both write into it later.
    	mdSolution = new MDisplay();
    	mdSolution.setBackground(null);

    	return new JComponent[]{new JScrollPane(mdSolution)};
    }//getDisplayComponents

    /**
     * The exercise area pairs the read-only HTML text from EXERCISE with the formula display of
     * the term.
     */
    protected JComponent[] getExerciseComponents(){
    	edtExercise = new JEditorPane("text/html", "");
    	edtExercise.setEditable(false);
    	
    	mdTerm = new MDisplay();
    	// Matching the editor's background makes the formula look like part of the exercise text.
    	mdTerm.setBackground(edtExercise.getBackground());

    	return new JComponent[]{edtExercise, mdTerm}; 
    }//getExerciseComponents
    
    /**
     * Builds one panel that holds the answer buttons stacked in two rows.
     */
    protected JComponent[] getInputComponents(){
    	JComponent jc[];
    	GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel p = new JPanel();

        p.setLayout(layout);

        rbIsSym = new JRadioButton(strLabel01);
        rbIsNotSym = new JRadioButton(strLabel02);
        bg = new ButtonGroup();
        bg.add(rbIsSym);
        bg.add(rbIsNotSym);
        
        // The gbc object is reused for the second button; GridBagLayout keeps its own copy of the
        // constraints for each component, so changing gbc afterwards does not affect the first
        // button.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        // Both rows get half of the vertical weight.
        gbc.weighty = 0.5;
        // The first button sits at the bottom of the upper half and the second at the top of the
        // lower half, so the pair meets in the middle of the panel.
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        // Constraints are registered first; the plain p.add that follows passes no constraints,
        // which GridBagLayout ignores, so the registered ones stay in effect.
        layout.addLayoutComponent(rbIsSym, gbc);
        p.add(rbIsSym);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        // The second button sits at the top of its row so it lines up directly under the first.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        layout.addLayoutComponent(rbIsNotSym, gbc);
        p.add(rbIsNotSym);
        
        jc = new JComponent[]{p};
        
    	return jc;
    }//getInputComponents
    
}//MEP2A005rnd
