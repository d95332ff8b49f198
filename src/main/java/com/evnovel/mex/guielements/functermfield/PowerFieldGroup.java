package com.evnovel.mex.guielements.functermfield;

/**
 * Group of PowerFields (see FieldGroup), as PolynomField uses it.
 */
public class PowerFieldGroup extends FieldGroup {
	/**
	 * The group must hold only PowerFields, or this cast throws ClassCastException.
	 */
	public PowerField getSelctedField(){
		return (PowerField)super.getSelctedField();
	}
}
