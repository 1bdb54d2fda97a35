package com.velrono.lzj.cloudproduce.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velrono.lzj.cloudproduce.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Issue 3: the call every screen's request makes, through the SOAP client to the server on loopback. */
public class WebServiceClientTest extends JobTestBase {

    @Test
    public void propertiesArriveAndTheResultTextComesBack() throws Exception {
        // A password and a name that must be escaped and encoded on the way there.
        newUser("900", "张三&<x>", "p&<1\"", "", "13900000900");
        JSONObject user = call("AccountService.asmx", "UserLogin", "{\"userName\":\"张三&<x>\",\"pwd\":\"p&<1\\\"\"}");
        assertEquals("900", user.getString("UserID"));
        assertEquals("张三&<x>", user.getString("UserName"));
        JSONObject wrong = call("AccountService.asmx", "UserLogin", "{\"userName\":\"demo01\",\"pwd\":\"654321\"}");
        assertEquals("No", wrong.getString("Result"));

        JSONObject code = call("AccountService.asmx", "GetMobileCode", "{\"mobile\":\"13911112222\",\"type\":\"1\",\"userId\":\"\"}");
        assertEquals(server.db.lastCode("13911112222"), code.getString("VCode"));
    }

    @Test
    public void anEmptyResultReadsAsEmptyText() throws Exception {
        assertEquals("", WebServiceClient.callWebService("AccountService.asmx", "GetUserCertifycation", "{\"uid\":\"999\"}"));
        assertEquals("", WebServiceClient.callWebService("AccountService.asmx", "GetEntCertifySubCompany", "{\"CertifyID\":\"999\"}"));
    }

    @Test
    public void withNoServerListeningTheCallThrows() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        AppContext.setServerRoot("http://127.0.0.1:" + port);
        try {
            WebServiceClient.callWebService("AccountService.asmx", "UserLogin", "{\"userName\":\"demo01\",\"pwd\":\"123456\"}");
            fail("a call with no server must throw");
        } catch (Exception expected) {
            // the screens' catch blocks show their network message
        }
    }
}
