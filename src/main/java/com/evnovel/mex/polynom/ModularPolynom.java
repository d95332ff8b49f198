/*
 * Defines a polynomial by 2 to 5 control points, whose coefficients MathUtil.genCoefficients
 * derives from those points. Points are held as exact fractions in ps and mirrored as named
 * DraggeblePoint handles in dps. Each move snaps to the grid, nudges x off another point's x,
 * stores the point, recomputes xs and the inherited cs, then notifies general listeners and then
 * coefficient listeners.
 */
package com.evnovel.mex.polynom;

import com.evnovel.mex.display.DraggeblePoint;
import com.evnovel.mex.display.Label;
import com.evnovel.mex.math.MathUtil;
import com.evnovel.mex.types.BigTFraction;
import com.evnovel.mex.types.TFraction;

import java.util.Vector;

public class ModularPolynom extends PolynomFunction {
    public static final int MIN_POINTS = 2;
    public static final int MAX_POINTS = 5;
    public static final String POINT_P = "POINT_P";

    boolean movable;
    /**
     * One [x, y] pair of fractions per point.
     */
    BigTFraction [][] ps;
    BigTFraction [] xs;

    DraggeblePoint [] dps;

    boolean gridActive;
    /**
     * A step of 0 turns snapping off on that axis even while gridActive is true.
     */
    double gridH=1, gridV=1;

    Vector modularPolynomCCListeners = new Vector ();

    public ModularPolynom (TFraction [][] ps) {
        super (new Coefficient [0]);
        if (ps.length < MIN_POINTS || MAX_POINTS < ps.length)
            throw new IllegalArgumentException ();
        cs = new Coefficient [ps.length];  // Enforce resize in super

        // Assign parameters
        this.ps = new BigTFraction [ps.length][];
        dps = new DraggeblePoint [ps.length];
        for (int i = 0; i < ps.length; i++) {
            // Row i is read as x = [0] and y = [1]; the handle is named POINT_P plus i so the
            // DraggeblePoint overload can map it back.
            this.ps [i] = new BigTFraction [] {new BigTFraction(ps[i][0]), new BigTFraction(ps[i][1])};
            dps[i] = new DraggeblePoint (POINT_P + i, ps[i][0].doubleValue(), ps[i][1].doubleValue());
        }

        // Calculate coefficients
        xs = MathUtil.genCoefficients (this.ps);
        // xs[i] gets exponent xs.length - i - 1, so the highest power comes first; three entries
        // give exponents 2, 1, 0.
        for (int i = 0; i < xs.length; i++) {
            cs [i] = new Coefficient (xs[i].doubleValue(), xs.length -i -1);
        }

        movable = true;
        name = null;

        gridActive = true;

        notifyCCChanges ();

    }

    public DraggeblePoint [] draggablePoints (){
        return movable ? dps : null;
    }

    public boolean isDraggable () {
        return movable;
    }

    /**
     * pid must be a valid index; setP checks this before calling.
     */
    public void setDraggeblePoint (BigTFraction x, BigTFraction y, int pid) {
        int i=pid;
        int p = 3;  // Mil-Level for rounding
        double minD = 0.1; // Minimum distance between Ps
        BigTFraction gH, gV; // Grid

        gH = BigTFraction.makeFraction (gridH);
        gV = BigTFraction.makeFraction (gridV);
        // Snaps to the nearest grid multiple: step 0.5 and x = 1.3 give 2.6, rounded to 3, so x
        // becomes 1.5.
        x = gridH != 0 && gridActive ? gH.arithmetic ('*', Math.round (x.arithmetic('/', gH).doubleValue())) : x;
        y = gridV != 0 && gridActive ? gV.arithmetic ('*', Math.round (y.arithmetic('/', gV).doubleValue())) : y;

        BigTFraction md = new BigTFraction(1L, 10L); // Minimum distance between Xs
        // An x equal to another point's x is moved 1/10 toward zero, or from 0 to -1/10; only the
        // first match is handled.
        for (int j = 0; j < ps.length; j++) { // move points bitwise around existing points
            if (i == j) continue;
            if (x.doubleValue() == ps[j][0].doubleValue()) {
                if (x.doubleValue() < 0) x = x.arithmetic('+', md);
                else x = x.arithmetic('-', md);
                break;
            }
        }

        ps [i][0] = x;
        ps [i][1] = y;
        dps [i] = new DraggeblePoint (POINT_P + i, x.doubleValue(), y.doubleValue());

        xs = MathUtil.genCoefficients (ps);
        for (i = 0; i < xs.length; i++) {
            cs [i] = new Coefficient (xs[i].doubleValue(), xs.length - i - 1);
        }

        notifyChanges();
        notifyCCChanges ();
    }

    /**
     * The index is the digits after POINT_P in the handle name, so a non-numeric rest makes
     * Integer.parseInt throw; handles with other names are ignored.
     */
    public void setDraggeblePoint (DraggeblePoint dp){
        if (dp.getName ().startsWith (POINT_P)) {
            int i = Integer.parseInt (dp.getName().substring (POINT_P.length()));
            int p = 3;  // Mil-Level for rounding

            double minD = 0.1; // Minimum distance between Ps
            // Rounded by MathUtil.round with p = 3, then snapped in doubles: step 0.5 turns y =
            // -0.74 into round(-1.48) = -1, so -0.5.
            double nx = gridH != 0 && gridActive ? Math.round (MathUtil.round(dp.getX(), p) / gridH) * gridH : MathUtil.round(dp.getX(), p);
            double ny = gridV != 0 && gridActive ? Math.round (MathUtil.round(dp.getY(), p) / gridV) * gridV : MathUtil.round(dp.getY(), p);

            for (int j = 0; j < ps.length; j++) { // move points bitwise around existing points
                if (i == j) continue;
                if (nx == ps[j][0].doubleValue()) {
                    if (nx < 0) nx += minD;
                    else nx -= minD;
                    break;
                }
            }

            ps [i][0] = BigTFraction.makeFraction (nx);
            ps [i][1] = BigTFraction.makeFraction (ny);
            dps [i] = new DraggeblePoint (POINT_P + i, nx, ny);

            xs = MathUtil.genCoefficients (ps);
            for (i = 0; i < xs.length; i++) {
                cs [i] = new Coefficient (xs[i].doubleValue(), xs.length - i - 1);
            }

            notifyChanges();
            notifyCCChanges ();
        }
    }

    /**
     * Repeats the steps of setDraggeblePoint(DraggeblePoint).
     */
    public void setDraggeblePoint_ (DraggeblePoint dp) {
        if (dp.getName ().startsWith (POINT_P)) {
            int i = Integer.parseInt (dp.getName().substring (POINT_P.length()));
            int p = 3;  // Mil-Level for rounding

            double minD = 0.1; // Minimum distance between Ps
            double nx = gridH != 0 && gridActive ? Math.round (MathUtil.round(dp.getX(), p) / gridH) * gridH : MathUtil.round(dp.getX(), p);
            double ny = gridV != 0 && gridActive ? Math.round (MathUtil.round(dp.getY(), p) / gridV) * gridV : MathUtil.round(dp.getY(), p);

            for (int j = 0; j < ps.length; j++) {
                if (i == j) continue;
                if (nx == ps[j][0].doubleValue()) {
                    if (nx < 0) nx += minD;
                    else nx -= minD;
                    break;

                }
            }

            ps [i][0] = BigTFraction.makeFraction (nx);
            ps [i][1] = BigTFraction.makeFraction (ny);
            dps [i] = new DraggeblePoint (POINT_P + i, nx, ny);

            xs = MathUtil.genCoefficients (ps);
            for (i = 0; i < xs.length; i++) {
                cs [i] = new Coefficient (xs[i].doubleValue(), xs.length - i - 1);
            }

            notifyChanges();
            notifyCCChanges ();
        }
    }

    public Label getLabel () {
        if (name != null && xRange != null && yRange != null){
            double x = xRange.getB1() + 0.5;
            double y = calc (x);

            // Walks right from xRange.getB1() + 0.5 in steps of 0.5 until the value lies at least
            // 0.5 inside both yRange bounds, or stops at xRange.getB2() whether or not a spot fit.
            while ((y < yRange.getB1() + 0.5
                || yRange.getB2() - 0.5 < y) && x < xRange.getB2()) {
                x += 0.5;
                y = Math.round (calc (x));
            }

            return new Label (x + lXOffs, y + lYOffs, name);
        } else return null;
    }

    public boolean isMovable () {
        return movable;
    }

    /**
     * Existing points are not re-snapped until they next move.
     */
    public void setGrid (double gridH, double gridV) {
        this.gridH = gridH;
        this.gridV = gridV;
    }

    public void setP (TFraction x, TFraction y, int i) {
        if (i >= 0 && i < ps.length) {
            // Snapping is switched off so the fractions are kept exactly, though the x nudge still
            // applies.
            gridActive = false;
            setDraggeblePoint (new BigTFraction (x), new BigTFraction (y), i);
            gridActive = true;
        }
    }

    /**
     * The stored array itself; writing into it skips recomputation and notification.
     */
    public BigTFraction [][] getPs () {
        return ps;
    }

    public BigTFraction [] getCoefficients () {
        return xs;
    }

    public void setMovable (boolean movable) {
        this.movable = movable;
        notifyChanges ();
    }

    public void addCCListener (ModularPolynomCCListener l){
        // null is ignored; a listener added twice is called twice per change.
        if (l != null)
            modularPolynomCCListeners.add (l);
    }

    public void removeCCListener (ModularPolynomCCListener l) {
        if (l != null)
            modularPolynomCCListeners.remove (l);
    }

    protected synchronized void notifyCCChanges() {
        ModularPolynomCCEvent evt = new ModularPolynomCCEvent (this, xs);
        // Listeners run in registration order and all receive the live xs array.
        for (int i = 0; i < modularPolynomCCListeners.size(); i++) {
            ((ModularPolynomCCListener) modularPolynomCCListeners.elementAt (i)).csChanged (evt);
        }
    }
}
