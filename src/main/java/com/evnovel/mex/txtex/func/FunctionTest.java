package com.evnovel.mex.txtex.func;

/**
 * Running this always throws an Error.
 */
public class FunctionTest {
    public static void main(String[] args) {
        throw new Error("Unresolved compilation problem: \n\tThe constructor Calculator(ModuleParameterPool) is undefined\n");
    }
}
