package com.velrono.lzj.cloudproduce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velrono.lzj.cloudproduce.JobTestBase;

import org.junit.Test;

/** The call every screen's request makes, through the SOAP client to the server on loopback. */
public class WebServiceClientTest extends JobTestBase {

    @Test
    public void anEmptyResultReadsAsEmptyText() throws Exception {
        assertEquals("", WebServiceClient.callWebService("AccountService.asmx", "GetUserCertifycation", "{\"uid\":\"999\"}"));
        assertEquals("", WebServiceClient.callWebService("AccountService.asmx", "GetEntCertifySubCompany", "{\"CertifyID\":\"999\"}"));
    }

    @Test
    public void withNoServerListeningTheCallThrows() throws Exception {
        pointAppAtNoServer();
        try {
            WebServiceClient.callWebService("AccountService.asmx", "UserLogin", "{\"userName\":\"demo01\",\"pwd\":\"123456\"}");
            fail("a call with no server must throw");
        } catch (Exception expected) {
            // the screens' catch blocks show their network message
        }
    }
}
