/*
 * Calls the process layer directly, with no screen. The tests authenticate users against the
 * service and store a user, then read it back. A last test checks that the server time string
 * parses to within a minute of the local clock.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.junit.Test;

import java.util.Date;

/** Sign-in and server time through the app's process layer and the stand-in service. */
public class ProcessTest extends AppTest {
    @Test
    public void discomUserIsAuthenticatedAndStored() {
        ProcessDiscom process = new ProcessDiscom(app);
        String reply = process.authenticateUser("jee01", "jee@123", null);
        // The reply is colon-separated: status, name, role, location id and section name. The test
        // splits it and stores the parts as a sign-in would.
        assertEquals("SUCCESS:Ravi Kumar:JEE(S):1101:North Section", reply);
        String[] parts = reply.split(":");
        process.updateUserDetails(parts[1], "jee01", "jee@123", null, parts[2], parts[3], parts[4]);
        User user = process.getUserDetails();
        assertEquals("jee01", user.getUserId());
        assertEquals("JEE(S)", user.getUserRole());
        assertEquals("1101", user.getLocId());
        assertEquals("jee@123", user.password);
    }

    @Test
    public void wrongPasswordAndAgencyRole() {
        ProcessDiscom process = new ProcessDiscom(app);
        assertEquals("INCORRECT CREDENTIALS", process.authenticateUser("jee01", "wrong", null));
        // The overload with a role argument signs in an agency user; its role comes back as the
        // third field.
        assertEquals("SNC", process.authenticateUser("agn01", "agn@123", null, "AGENCY").split(":")[2]);
    }

    @Test
    public void serverTimeComesInTheFormItsCallersParse() {
        String time = new ProcessAgency(app).getServerDateTime();
        Date parsed = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", time);
        // The parsed server time must be within 60 seconds of the local clock. That holds only if
        // the reply uses dd/MM/yyyy HH:mm:ss.
        assertTrue(Math.abs(parsed.getTime() - System.currentTimeMillis()) < 60000);
    }
}
