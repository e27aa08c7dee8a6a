// Stand-in for the AIR runtime's FREExtension, which AIR supplies at run time: the initializer that
// AIR asks for the extension's context.
package com.adobe.fre;

/**
 * Declares only createContext, whereas AIR's FREExtension also declares initialize and dispose.
 */
public interface FREExtension {

    FREContext createContext(String contextType);

}
