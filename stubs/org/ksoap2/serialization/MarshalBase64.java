// Stand-in for ksoap2-android's org.ksoap2.serialization.MarshalBase64 (not served by any registry
// here): in ksoap2 it lets byte[] properties go out as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {

    /**
     * Registers base64 marshalling on the envelope: a no-op here, since the app
     * sends no binary property (every property is a String), so there is nothing to register.
     */
    public void register(SoapSerializationEnvelope envelope) {
    }
}
