package com.evnovel.mex.types;

public class DoubleValue  implements ToDoubleValue{
double value;
public DoubleValue(double v){
	value  = v;
}
public DoubleValue(Double v){
	this(v.doubleValue());
}
public double doubleValue() {
	return value;

}

}
