// Stand-in for the app's SOAP server (the .asmx services under <server>/MobileApp/): one service
// file, e.g. AccountService.asmx, answering its methods for SoapServer.
package stubserver;

import java.util.Map;

public interface Service {

    /**
     * Answers one method: p holds the method element's child elements by name; the answer is the
     * JSON text that goes into the method's result element ("" for no data). An exception or an
     * unknown method becomes a SOAP fault.
     */
    String call(String method, Map<String, String> p) throws Exception;
}
