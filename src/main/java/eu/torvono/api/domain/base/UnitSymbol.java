package eu.torvono.api.domain.base;

/**
 * Constant names are the symbols themselves, so name() gives the unit text.
 */
public enum UnitSymbol {
    degC,    // degree Celsius
    s,       // second
    min,     // minute
    h,       //hour
    deg,     //degree
    rad,     //radian
    /**
     * Stands for a dimensionless value.
     */
    none,    //empty string
    Hz,      //hertz
    g,       //gram
    Pa,      //pascal
    m,       //metre
    m2,      //square metre
    m3,      //cubic metre

}
