// Stand-in for the AIR runtime's FREObject, which AIR supplies at run time: it holds the value it
// was made with and returns it.
package com.adobe.fre;

public class FREObject {

    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    /**
     * Accepts any value, whereas AIR offers typed overloads.
     */
    public static FREObject newObject(Object value) {
        return new FREObject(value);
    }

    public String getAsString() {
        // Casts the stored value, so a wrong type throws ClassCastException, whereas AIR's
        // getAsString declares checked exceptions such as FRETypeMismatchException.
        return (String) value;
    }

    public int getAsInt() {
        return ((Number) value).intValue();
    }

}
