// Stand-in for the utility's SOAP services, used by this project's tests and runs.
// DISCOM verification of agency installations (V), of agriculture-camp installations (W), and
// industrial HT meter installation (I).
package standin;

import static standin.StandInService.CONSUMER_KEYS;
import static standin.StandInService.GENERAL;
import static standin.StandInService.date;
import static standin.StandInService.inArea;
import static standin.StandInService.json;
import static standin.StandInService.v;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VerificationOps {
    static final String V = "http://service.example/", W = "http://portal.example/", I = "http://utility.example/";
    static final String KEYS = CONSUMER_KEYS + ",TERMINAL_SEAL_NO,BODY_SEAL_NO,BOX_SEAL_NO,HOLOGRAM_SEAL_NO,METER_INSTALLER,METER_NO,"
            + "SERVICE_CABLE_PROVIDER,MATERIAL_DTLS,METER_INSTALL_DATE,METER_MAKE,MET_OWNER,CAPACITY,RECYCLE_U,MULTI_FACT=MUL_FACTOR,INITIAL_READING";
    static final String HT_KEYS = "REQUEST_NO,ACK_NO,RAPDRP_CA_NO,CNAME,C_FA_HU_NAME,MOBILENO,ADDRESS,SECTION_NAME,SUBDIVISIONNAME,DIV_NAME,"
            + "CONNECTION_TYPE,TARIFFID,PHASE,LOAD,DIV_ID,SUB_DIV_ID,SECTION_ID,DISTRICT_NAME,BLOCK_NAME,PANCHAYAT_NAME,VILLAGE_NAME,"
            + "DISTRICT_ID,BLOCK_ID,PANCHAYAT_ID,VILLAGE_ID,METER_SLNO,METER_MAKE,METER_MANUF_YEAR,MET_UNIT_SLNO,MU_MAKE,MU_MANUF_YEAR,ALLOTMENT_DATE";
    /** GetNSCDocImgAgriCamp DocType 1-8 → stored flag and side. */
    static final String[] DOCS = {"", "PHOTO front", "ID_PROOF front", "ADD_PROOF front", "ADD_PROOF back", "OWNER_PROOF front",
        "OWNER_PROOF back", "SELF_DECLARATION front", "METER_PHOTO front"};
    static final String NO_PHOTO = "PHOTO DOESN'T EXIST";

    private VerificationOps() {
    }

    static void register(StandInService s) {
        s.op(V, "GetNSCMIVerificationList", GENERAL, "USER_ID,SEC_ID", p -> json(pending(s, p.get("SEC_ID"), false), KEYS));
        s.op(W, "GetNSCMIVerificationListAgriCamp", GENERAL, "USER_ID,SEC_ID", p -> json(pending(s, p.get("SEC_ID"), true), KEYS));
        s.op(V, "GetNSCMeterImg", GENERAL, "ReqNo", p -> {
            String img = s.image(p.get("ReqNo"), "METER_IMAGE", "front");
            String ack = v(s.find("consumers", "REQUEST_NO", p.get("ReqNo")), "ACK_NO");
            img = img.isEmpty() ? s.image(ack, "METER_PHOTO", "front") : img;
            img = img.isEmpty() ? s.image(ack, "SW_PHOTO", "front") : img;
            return img.isEmpty() ? NO_PHOTO : img;
        });
        s.op(V, "GetNSCMaterialImg", GENERAL, "ReqNo", p -> {
            String img = s.image(p.get("ReqNo"), "MATERIAL_IMAGE", "front");
            return img.isEmpty() ? NO_PHOTO : img;
        });
        s.op(W, "GetNSCDocImgAgriCamp", GENERAL, "AckNo,DocType", p -> {
            int t = p.get("DocType").matches("[1-8]") ? Integer.parseInt(p.get("DocType")) : 0;
            String[] doc = DOCS[t].split(" ");
            String img = t == 0 ? "" : s.image(p.get("AckNo"), doc[0], doc[1]);
            img = img.isEmpty() && t == 8 ? s.image(p.get("AckNo"), "SW_PHOTO", "front") : img;
            return img.isEmpty() ? NO_PHOTO : img;
        });
        s.op(V, "UploadNSCMIVerifiedList", GENERAL, "USER_ID,CONSUMERID,VERIFICATION_DATE,ACTION_TAKEN", p -> verify(s, p, false));
        s.op(W, "UploadNSCMIVerifiedListAgriCamp", GENERAL, "USER_ID,CONSUMERID,VERIFICATION_DATE,ACTION_TAKEN", p -> verify(s, p, true));
        s.op(W, "SaveSuvidhaNSCImageAgriCamp", GENERAL, "AckNo,PicFlag", s::saveImage);

        s.op(I, "GetNSCConsumerList", GENERAL, "USER_ID,SEC_ID", p -> json(s.where("industrial",
                a -> !"INSTALLED".equals(a.get("STATUS")) && inArea(a, p.get("SEC_ID"))), HT_KEYS));
        s.op(I, "SaveNSCMeterInstallationHT", GENERAL, "METER_INSTALLER_ID,CONSUMERID,NEWMETERID,ALLOCATION_DATE", p -> {
            Map<String, String> a = s.find("industrial", "REQUEST_NO", p.get("CONSUMERID"));
            String by = v(a, "INSTALLER");
            if (a == null || !(by.isEmpty() || by.equals(p.get("METER_INSTALLER_ID")))) {
                return "FAIL:Request " + p.get("CONSUMERID") + " is not open";
            } else if (!p.get("NEWMETERID").equals(a.get("METER_SLNO"))) {
                return "FAIL:Meter " + p.get("NEWMETERID") + " is not allotted to request " + p.get("CONSUMERID");
            } else if (date(p.get("ALLOCATION_DATE"), "dd-MM-yyyy HH:mm:ss") == null) {
                return "FAIL:Invalid ALLOCATION_DATE " + p.get("ALLOCATION_DATE");
            }
            // A repeat upload of the same request (images failed last time) replaces the record.
            s.list("ht_installations").removeIf(r -> p.get("CONSUMERID").equals(r.get("CONSUMERID")));
            Map<String, String> r = new LinkedHashMap<>(p);
            r.keySet().removeIf(k -> k.startsWith("SYS_"));
            s.list("ht_installations").add(r);
            a.put("STATUS", "INSTALLED");
            a.put("INSTALLER", p.get("METER_INSTALLER_ID"));
            return "SUCCESS";
        });
        s.op(I, "SaveSuvidhaHTMeterImage", GENERAL, "ReqNo,PicFlag,ImgStr", p -> {
            if (s.find("industrial", "REQUEST_NO", p.get("ReqNo")) == null) {
                return "FAIL:Unknown request " + p.get("ReqNo");
            } else if (!p.get("PicFlag").matches("METER_IMAGE|MU_IMAGE|INSTALL_SLIP_IMAGE|HT_METER_READING")) {
                return "FAIL:Unknown PicFlag " + p.get("PicFlag");
            }
            return s.putImage(p.get("ReqNo"), p.get("PicFlag"), "front", p.get("ImgStr")) ? "SUCCESS" : "FAIL:Image is not Base64";
        });
    }

    /** Agency installations in the area not yet verified, with consumer, meter and material details. */
    private static List<Map<String, String>> pending(StandInService s, String area, boolean camp) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> inst : s.where("installations", i -> v(i, "VERIFIED").isEmpty())) {
            Map<String, String> c = s.find("consumers", "ACK_NO", inst.get("ACK_NO"));
            if (camp == "Y".equals(c.get("CAMP")) && inArea(c, area) && "AGENCY".equals(v(s.find("users", "uid", inst.get("METER_INSTALLER")), "type"))) {
                Map<String, String> r = new HashMap<>();
                Map<String, String> meter = s.find("meters", "METERNO", inst.get("METER_NO"), "MAKE", inst.get("METER_MAKE"));
                if (meter != null) {
                    r.putAll(meter);
                }
                r.putAll(c);
                r.putAll(inst);
                String[] sch = AgencyOps.SCHEDULES.get(v(s.find("materials", "ACK_NO", c.get("ACK_NO")), "MAT_SCHEDULE"));
                r.put("MATERIAL_DTLS", sch == null ? "" : sch[1]);
                out.add(r);
            }
        }
        return out;
    }

    /** Records a JEE/AEE approval (JMV) or rejection (JMR) of an installation. */
    private static String verify(StandInService s, Map<String, String> p, boolean camp) {
        Map<String, String> inst = s.find("installations", "ACK_NO", p.get("CONSUMERID"));
        Map<String, String> c = s.find("consumers", "ACK_NO", p.get("CONSUMERID"));
        String action = p.get("ACTION_TAKEN");
        if (inst == null || camp != "Y".equals(c.get("CAMP"))) {
            return "FAIL:No installation for " + p.get("CONSUMERID");
        } else if (!v(inst, "VERIFIED").isEmpty()) {
            return "FAIL:Installation " + p.get("CONSUMERID") + " is already verified";
        } else if (!inArea(c, v(s.find("users", "uid", p.get("USER_ID")), "LOC_ID"))) {
            return "FAIL:Consumer " + p.get("CONSUMERID") + " is not in the area of " + p.get("USER_ID");
        } else if (!action.matches("JMV|JMR")) {
            return "FAIL:Unknown ACTION_TAKEN " + action;
        } else if (action.equals("JMR") && v(p, "ACTION_REASON").trim().isEmpty()) {
            return "FAIL:ACTION_REASON is required";
        } else if (date(p.get("VERIFICATION_DATE"), "dd-MM-yyyy HH:mm:ss") == null) {
            return "FAIL:Invalid VERIFICATION_DATE " + p.get("VERIFICATION_DATE");
        }
        Map<String, String> r = new LinkedHashMap<>(p);
        r.keySet().removeIf(k -> k.startsWith("SYS_"));
        r.put("CAMP", camp ? "Y" : "N");
        s.list("verifications").add(r);
        inst.put("VERIFIED", action);
        inst.put("VERIFICATION", action.equals("JMV") ? "Approved by " + v(p, "USER_ROLE")
                : "Rejected by " + v(p, "USER_ROLE") + ": " + p.get("ACTION_REASON"));
        return "SUCCESS";
    }
}
