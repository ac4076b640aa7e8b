package eu.torvono.api.common;

/**
 * Used to return View object to allow client select specific attribute
 * in serialization
 * 
 */
public class View {
    
    //Default is the base view: properties marked with it are serialized in every view.
    public interface Default {};

    //Print extends Default, so it inherits the default serialization fields.
    public interface Print extends Default {};
    
}
