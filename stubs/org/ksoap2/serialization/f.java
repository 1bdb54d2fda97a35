// Stand-in for ksoap2-android's org.ksoap2.serialization.MarshalBase64 (not served by any registry
// here): registering it on an envelope lets byte[] properties go out as base64 text.
package org.ksoap2.serialization;

public class f {

    /** Registers base64 marshalling of byte[] on the envelope (ksoap2's register). */
    public void a(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
