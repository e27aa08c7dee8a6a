// Stand-in for the AIR runtime's FREFunction, which AIR supplies at run time: a function that the
// AIR app calls through the extension's context.
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);

}
