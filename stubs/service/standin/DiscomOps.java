// Stand-in for the utility's SOAP services, used by this project's tests and runs.
// DISCOM endpoint (login, version, section lists, departmental installation) and the GIS
// endpoint's equivalents (no credentials).
package standin;

import static standin.StandInService.CONSUMER_KEYS;
import static standin.StandInService.GENERAL;
import static standin.StandInService.METER_KEYS;
import static standin.StandInService.NONE;
import static standin.StandInService.OUTAGE;
import static standin.StandInService.inArea;
import static standin.StandInService.json;
import static standin.StandInService.v;

import java.util.Map;

final class DiscomOps {
    static final String NS = "http://service.example/", GIS = "http://namespace.example/";

    private DiscomOps() {
    }

    static void register(StandInService s) {
        s.op(NS, "ValidateLogin", GENERAL, "uid,pass", p -> login(s, p, "DISCOM"));
        s.op(NS, "ValidateLoginNSCMI", GENERAL, "uid,pass,role", p -> login(s, p, p.get("role")));
        s.op(NS, "getSuvidhaDiscomAppVerDtls", GENERAL, "MODULE_NAME", p -> {
            Map<String, String> ver = s.find("versions", "MODULE_NAME", p.get("MODULE_NAME"));
            return ver == null ? "FAIL:Unknown module " + p.get("MODULE_NAME") : v(ver, "VERSION");
        });
        for (String ns : new String[] {NS, GIS}) {
            int auth = ns.equals(NS) ? GENERAL : NONE;
            // Applications the section installs itself (no agency), not agriculture-camp ones.
            s.op(ns, "GetNSCConsumerList", auth, "USER_ID,SEC_ID", p -> json(s.where("consumers", c -> "OPEN".equals(c.get("STATUS"))
                    && v(c, "INSTALLER").isEmpty() && !"Y".equals(c.get("CAMP")) && inArea(c, p.get("SEC_ID"))), CONSUMER_KEYS));
            s.op(ns, "GetNSCMeterList", auth, "USER_ID,SEC_ID", p -> json(s.where("meters", m -> !"INSTALLED".equals(m.get("STATUS"))
                    && v(m, "OWNER").isEmpty() && inArea(m, p.get("SEC_ID"))), METER_KEYS));
            s.op(ns, "GetMRUList", auth, "USER_ID,SEC_ID", p -> json(s.where("mrus", m -> inArea(m, p.get("SEC_ID"))), "BOOK_NO"));
            // The outage screens send the same two operations (same namespace and URL).
            s.op(ns, "GetPSSList", auth == NONE ? NONE : OUTAGE, "USER_ID,SEC_ID",
                    p -> json(s.where("pss", m -> inArea(m, p.get("SEC_ID"))), "PSS_ID,PSS_NAME"));
            s.op(ns, "GetFeederList", auth == NONE ? NONE : OUTAGE, "USER_ID,PSS_ID",
                    p -> json(s.where("feeders", f -> p.get("PSS_ID").equals(f.get("PSS_ID"))), "PSS_ID,FEEDER_NAME,FEEDER_ID"));
            s.op(ns, "GetNSCMeterInstallationOTP", auth, "ACK_NO", p -> {
                Map<String, String> c = s.find("consumers", "ACK_NO", p.get("ACK_NO"), "STATUS", "OPEN");
                return c == null ? "FAIL" : s.otp(p.get("ACK_NO"), "", v(p, "USER_ID"));
            });
        }
        s.op(NS, "SaveNSCMeterInstallation", GENERAL, "METER_INSTALLER_ID,CONSUMERID,NEWMETERID,METER_MAKE,ALLOCATION_DATE", p -> s.install(p, true));
        s.op(GIS, "UploadNSCMeterInstallation", NONE, "METER_INSTALLER_ID,CONSUMERID,NEWMETERID,ALLOCATION_DATE", p -> s.install(p, true));
        s.op(NS, "UploadNSCUnmeteredConnAgri", GENERAL, "METER_INSTALLER_ID,CONSUMERID,CONN_DATE", p -> s.install(p, false));
        s.op(NS, "SaveSuvidhaNSCImageAgriCamp", GENERAL, "AckNo,PicFlag", s::saveImage);
    }

    /** SUCCESS:name:role:LOC_ID:LOC_NAME for a user of the given type. */
    private static String login(StandInService s, Map<String, String> p, String type) {
        Map<String, String> u = s.find("users", "uid", p.get("uid").trim());
        if (u == null || !v(u, "pass").equals(p.get("pass"))) {
            return "INCORRECT CREDENTIALS";
        }
        if (!v(u, "type").equalsIgnoreCase(type)) {
            return "DISCOM".equals(type) ? "NotForDiscom" : "FAIL:" + p.get("uid") + " is not an " + type + " user";
        }
        return "SUCCESS:" + v(u, "name") + ":" + v(u, "role") + ":" + v(u, "LOC_ID") + ":" + v(u, "LOC_NAME");
    }
}
