// Stand-in for the utility's SOAP services, used by this project's tests and runs.
// Agency endpoint (SNC installers: lists per area type, OTPs, installation, cancellation,
// material erection, server time) and agriculture-camp endpoint (SNC_AGR installers).
package standin;

import static standin.StandInService.CONSUMER_KEYS;
import static standin.StandInService.GENERAL;
import static standin.StandInService.METER_KEYS;
import static standin.StandInService.date;
import static standin.StandInService.format;
import static standin.StandInService.json;
import static standin.StandInService.v;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AgencyOps {
    static final String NS = "http://powerutility.example/", CAMP = "http://discom.example/";
    /** Material schedules: phase they are for ("" = any) and description. */
    static final Map<String, String[]> SCHEDULES = Map.of("A", new String[] {"1", "GI Pipe with 4 mm cable"},
            "B", new String[] {"1", "GI Pipe with 6 mm cable"}, "C", new String[] {"1", "GI Angle with 4 mm cable"},
            "D", new String[] {"1", "GI Angle with 6 mm cable"}, "E", new String[] {"3", "GI Pipe with 6 mm cable"},
            "F", new String[] {"3", "GI Angle with 6 mm cable"}, "NM", new String[] {"", "No material"},
            "MC", new String[] {"", "Material cancellation"});
    static final String WORK_KEYS = "ACT_NO=REQUEST_NO,CON_ID=ACK_NO,CFNAME=CNAME,ADDRESS,TARIFF_ID=TARIFFID,METER_NO,SECTION_NAME,"
            + "SUBDIVISIONNAME,DIV_NAME,LOAD,ACK_NO,APPPHASE=PHASE,VERIFICATION,CONNECTIONTYPE=CONNECTION_TYPE,METER_INSTALL_DATE,"
            + "DISTNAME=DISTRICT_NAME,BLOCKNAME=BLOCK_NAME,PANCHAYATNAME=PANCHAYAT_NAME,VILLNAME=VILLAGE_NAME";

    private AgencyOps() {
    }

    static void register(StandInService s) {
        s.op(NS, "getServerDateTime", GENERAL, "", p -> "{\"SYSDATE\":\"" + StandInService.now("dd/MM/yyyy HH:mm:ss") + "\"}");
        for (String ns : new String[] {NS, CAMP}) {
            boolean camp = ns.equals(CAMP);
            String suffix = camp ? "AgriCamp" : "";
            // Applications allotted to the agency in the area type (SEC_ID = RAPDRP | NONRAPDRP).
            s.op(ns, "GetNSCConsumerList" + suffix, GENERAL, "USER_ID,SEC_ID", p -> json(s.where("consumers", c -> "OPEN".equals(c.get("STATUS"))
                    && p.get("USER_ID").equals(c.get("INSTALLER")) && p.get("SEC_ID").equals(c.get("AREA_TYPE"))
                    && camp == "Y".equals(c.get("CAMP"))), CONSUMER_KEYS));
            s.op(ns, "GetNSCMeterList" + suffix, GENERAL, "USER_ID,SEC_ID", p -> json(s.where("meters", m -> !"INSTALLED".equals(m.get("STATUS"))
                    && p.get("USER_ID").equals(m.get("OWNER")) && p.get("SEC_ID").equals(m.get("AREA_TYPE"))), METER_KEYS));
            s.op(ns, "SaveSuvidhaNSCImageAgriCamp", GENERAL, "AckNo,PicFlag", camp ? p -> campImage(s, p) : s::saveImage);
        }
        s.op(NS, "GetNSCMIWorkDoneList", GENERAL, "METER_INSTALLER_ID,AREA_TYPE", p -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (String kind : new String[] {"installations", "cancellations"}) {
                for (Map<String, String> w : s.where(kind, w -> p.get("METER_INSTALLER_ID").equals(w.get("METER_INSTALLER")))) {
                    Map<String, String> r = new HashMap<>(s.find("consumers", "ACK_NO", w.get("ACK_NO")));
                    r.putAll(w);
                    if (p.get("AREA_TYPE").equals(r.get("AREA_TYPE"))) {
                        out.add(r);
                    }
                }
            }
            return json(out, WORK_KEYS);
        });
        s.op(NS, "GetNSCMscServicesOTP", GENERAL, "ACK_NO,SERVICE_ID,USER_ID", p -> {
            Map<String, String> c = s.find("consumers", "ACK_NO", p.get("ACK_NO"), "INSTALLER", p.get("USER_ID"));
            boolean install = p.get("SERVICE_ID").matches("22|26"), material = p.get("SERVICE_ID").matches("32|33");
            boolean ok = c != null && (install ? "OPEN".equals(c.get("STATUS"))
                    : material && !"CANCELLED".equals(c.get("STATUS")) && s.find("materials", "ACK_NO", p.get("ACK_NO")) == null);
            return ok ? s.otp(p.get("ACK_NO"), p.get("SERVICE_ID"), p.get("USER_ID")) : "FAIL";
        });
        s.op(NS, "UploadNSCMeterCancellation", GENERAL, "METER_INSTALLER_ID,CONSUMERID,CANCEL_REASON,CANCEL_DATE", p -> {
            Map<String, String> c = s.find("consumers", "ACK_NO", p.get("CONSUMERID"), "INSTALLER", p.get("METER_INSTALLER_ID"));
            Date d = date(p.get("CANCEL_DATE"), "dd-MM-yyyy HH:mm:ss");
            if (c == null || !"OPEN".equals(c.get("STATUS"))) {
                return "FAIL:Consumer " + p.get("CONSUMERID") + " is not pending with " + p.get("METER_INSTALLER_ID");
            } else if (d == null) {
                return "FAIL:Invalid CANCEL_DATE " + p.get("CANCEL_DATE");
            }
            c.put("STATUS", "CANCELLED");
            s.add("cancellations", "ACK_NO", p.get("CONSUMERID"), "METER_INSTALLER", p.get("METER_INSTALLER_ID"), "USER_ROLE", v(p, "USER_ROLE"),
                    "CANCEL_REASON", p.get("CANCEL_REASON"), "METER_INSTALL_DATE", format(d, "dd/MM/yyyy HH:mm:ss"),
                    "VERIFICATION", "MIC"); // the work-saved lists show status MIC as a rejected installation
            return "SUCCESS";
        });
        s.op(NS, "SaveNSCMeterInstallation", GENERAL, "METER_INSTALLER_ID,CONSUMERID,NEWMETERID,METER_MAKE,ALLOCATION_DATE", p -> s.install(p, true));
        s.op(NS, "UploadNSCUnmeteredConnAgri", GENERAL, "METER_INSTALLER_ID,CONSUMERID,CONN_DATE", p -> s.install(p, false));
        s.op(CAMP, "SaveNSCMeterInstallationAgriCamp", GENERAL, "METER_INSTALLER_ID,CONSUMERID,NEWMETERID,METER_MAKE,ALLOCATION_DATE",
                p -> s.install(p, true));
        s.op(CAMP, "SaveNSCMeterInstallationAgriCamp_UM", GENERAL, "METER_INSTALLER_ID,CONSUMERID,ALLOCATION_DATE", p -> s.install(p, false));
        s.op(NS, "GetNSCMaterialErectionList", GENERAL, "USER_ID,SEC_ID", p -> json(s.where("consumers", c -> !"CANCELLED".equals(c.get("STATUS"))
                && p.get("USER_ID").equals(c.get("INSTALLER")) && p.get("SEC_ID").equals(c.get("AREA_TYPE")) && !"Y".equals(c.get("CAMP"))
                && s.find("materials", "ACK_NO", c.get("ACK_NO")) == null), CONSUMER_KEYS));
        s.op(NS, "SaveNSCMaterialErection", GENERAL, "USER_ID,ACK_NO,MAT_SCHEDULE,MAT_ERECTION_DATE", p -> material(s, p));
    }

    /**
     * A camp applicant's photo: an ID proof names its document by an ID code (1-8), an address
     * proof front by an address code (9-16), other photos by none; the code is kept with the image.
     */
    private static String campImage(StandInService s, Map<String, String> p) {
        String flag = p.get("PicFlag"), doc = v(p, "DocId");
        boolean front = !v(p, "base64PHOTO_front").isEmpty();
        if (!doc.matches("ID_PROOF".equals(flag) ? "[1-8]" : "ADD_PROOF".equals(flag) && front ? "9|1[0-6]" : "")) {
            return "FAIL:DocId " + doc + " is not a document code for " + flag;
        }
        String result = s.saveImage(p);
        if ("SUCCESS".equals(result) && !doc.isEmpty()) {
            s.find("images", "ID", p.get("AckNo"), "FLAG", flag, "SIDE", "front").put("DOC_ID", doc);
        }
        return result;
    }

    /** Records the material erected (or none / cancelled) for an allotted application; FAIL:<message> otherwise. */
    private static String material(StandInService s, Map<String, String> p) {
        Map<String, String> c = s.find("consumers", "ACK_NO", p.get("ACK_NO"), "INSTALLER", p.get("USER_ID"));
        String[] schedule = SCHEDULES.get(p.get("MAT_SCHEDULE"));
        if (c == null || "CANCELLED".equals(c.get("STATUS"))) {
            return "FAIL:Application " + p.get("ACK_NO") + " is not allotted to " + p.get("USER_ID");
        } else if (s.find("materials", "ACK_NO", p.get("ACK_NO")) != null) {
            return "FAIL:Material erection is already saved for " + p.get("ACK_NO");
        } else if (schedule == null || !(schedule[0].isEmpty() || schedule[0].equals(c.get("PHASE")))) {
            return "FAIL:Material schedule " + p.get("MAT_SCHEDULE") + " is not for phase " + c.get("PHASE");
        } else if (date(p.get("MAT_ERECTION_DATE"), "dd-MM-yyyy") == null) {
            return "FAIL:Invalid MAT_ERECTION_DATE " + p.get("MAT_ERECTION_DATE");
        }
        s.add("materials", "ACK_NO", p.get("ACK_NO"), "REQUEST_NO", c.get("REQUEST_NO"), "USER_ID", p.get("USER_ID"),
                "MAT_SCHEDULE", p.get("MAT_SCHEDULE"), "MAT_LAT", v(p, "MAT_LAT"), "MAT_LONG", v(p, "MAT_LONG"),
                "MAT_ERECTION_DATE", p.get("MAT_ERECTION_DATE"), "APP_VER", v(p, "APP_VER"));
        if (!v(p, "IMAGE").isEmpty()) {
            s.putImage(c.get("REQUEST_NO"), "MATERIAL_IMAGE", "front", p.get("IMAGE"));
        }
        return "SUCCESS";
    }
}
