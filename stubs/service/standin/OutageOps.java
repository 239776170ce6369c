// Stand-in for the utility's SOAP services, used by this project's tests and runs.
// Break-down / outage operations (DISCOM endpoint namespace).
package standin;

import static standin.StandInService.OUTAGE;
import static standin.StandInService.date;
import static standin.StandInService.format;
import static standin.StandInService.inArea;
import static standin.StandInService.json;
import static standin.StandInService.v;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OutageOps {
    static final String NS = "http://service.example/";
    /** Times the app sends, and the form it reads OUTAGE_START / OUTAGE_END back in. */
    static final String[] IN = {"dd-MMM-yyyy hh:mm a", "dd-MM-yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss"};
    static final String OUT = "dd-MM-yyyy hh:mm:ss a";
    static final String KEYS = "SNO,SUB_DIV_ID,AREA_TYPE,PSS_ID,PSS_NAME,FEEDER_ID,FEEDER_NAME,REASON,DATE_OUTAGE,OUTAGE_START,"
            + "OUTAGE_END,DURATION_OF_OUTAGE,STATUS,CONS_COUNT,ENT_USER,OUTAGE_TYPE,FEEDER_STAT";

    private OutageOps() {
    }

    static void register(StandInService s) {
        s.op(NS, "SaveOutageData", OUTAGE, "PSS_ID,START_DATETIME,END_DATETIME,REASON,OUTAGE_TYPE,ENT_USER,FEEDER_ID",
                p -> save(s, p, p.get("OUTAGE_TYPE"), p.get("END_DATETIME"), p.get("REASON").trim()));
        s.op(NS, "SaveOutageData_PSS", OUTAGE, "PSS_ID,START_DATETIME,ENT_USER,FEEDER_ID", p -> save(s, p, "UNSCHEDULED", "", ""));
        s.op(NS, "GetOutageDta", OUTAGE, "user_id", p -> {
            String area = v(p, "section").isEmpty() ? v(s.find("users", "uid", p.get("user_id")), "LOC_ID") : p.get("section");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> o : s.list("outages")) {
                refresh(o);
                if ((v(p, "outage_type").isEmpty() || p.get("outage_type").equals(o.get("OUTAGE_TYPE")))
                        && !o.get("FEEDER_STAT").matches("Restored|Cancelled") && inArea(s.find("pss", "PSS_ID", o.get("PSS_ID")), area)) {
                    out.add(o);
                }
            }
            return out.isEmpty() ? "No outage details available" : json(out, KEYS);
        });
        s.op(NS, "UpdateFeederStatus", OUTAGE, "user_id,sno,feeder_id,status", p -> update(s, p));
    }

    /** One outage per feeder; Success$<consumers on those feeders>. */
    private static String save(StandInService s, Map<String, String> p, String type, String endText, String reason) {
        Map<String, String> pss = s.find("pss", "PSS_ID", p.get("PSS_ID"));
        Date start = date(p.get("START_DATETIME"), IN);
        Date end = endText.isEmpty() ? null : date(endText, IN);
        if (pss == null) {
            return "FAIL:Unknown PSS " + p.get("PSS_ID");
        } else if (start == null || (end == null && !endText.isEmpty())) {
            return "FAIL:Invalid date " + p.get("START_DATETIME") + " / " + endText;
        } else if (end != null && end.before(start)) {
            return "FAIL:END_DATETIME is before START_DATETIME";
        } else if (!type.matches("SCHEDULED|UNSCHEDULED")) {
            return "FAIL:Unknown OUTAGE_TYPE " + type;
        }
        List<Map<String, String>> feeders = new ArrayList<>();
        for (String id : p.get("FEEDER_ID").split("\\$")) {
            Map<String, String> f = s.find("feeders", "FEEDER_ID", id.trim(), "PSS_ID", p.get("PSS_ID"));
            if (f == null) {
                return "FAIL:Feeder " + id + " is not on PSS " + p.get("PSS_ID");
            }
            feeders.add(f);
        }
        int sno = s.list("outages").stream().mapToInt(o -> Integer.parseInt(o.get("SNO"))).max().orElse(0);
        int count = 0;
        for (Map<String, String> f : feeders) {
            Map<String, String> o = s.add("outages", "SNO", String.valueOf(++sno), "SUB_DIV_ID", v(pss, "SUB_DIV_ID"), "AREA_TYPE", v(pss, "AREA_TYPE"),
                    "PSS_ID", v(pss, "PSS_ID"), "PSS_NAME", v(pss, "PSS_NAME"), "FEEDER_ID", v(f, "FEEDER_ID"), "FEEDER_NAME", v(f, "FEEDER_NAME"),
                    "REASON", reason, "DATE_OUTAGE", format(start, "dd-MM-yyyy"), "OUTAGE_START", format(start, OUT),
                    "OUTAGE_END", end == null ? "" : format(end, OUT), "STATUS", "OPEN", "CONS_COUNT", v(f, "CONSUMERS"),
                    "ENT_USER", p.get("ENT_USER"), "OUTAGE_TYPE", type, "FEEDER_STAT", type.equals("SCHEDULED") ? "Scheduled" : "Ongoing");
            refresh(o);
            count += Integer.parseInt(v(f, "CONSUMERS"));
        }
        return "Success$" + count;
    }

    /** EXTEND (new end), RESTORED (end given or now) or CANCELLED; a reason given replaces the outage's. */
    private static String update(StandInService s, Map<String, String> p) {
        Map<String, String> o = s.find("outages", "SNO", p.get("sno").trim(), "FEEDER_ID", p.get("feeder_id").trim());
        String status = p.get("status").trim().toUpperCase();
        Date end = v(p, "end_time").trim().isEmpty() ? (status.equals("RESTORED") ? new Date() : null) : date(p.get("end_time"), IN);
        if (o == null) {
            return "FAIL:No outage " + p.get("sno") + " on feeder " + p.get("feeder_id");
        } else if (o.get("FEEDER_STAT").matches("Restored|Cancelled")) {
            return "FAIL:Outage " + p.get("sno") + " is already " + o.get("FEEDER_STAT");
        } else if (!status.matches("EXTEND|RESTORED|CANCELLED")) {
            return "FAIL:Unknown status " + status;
        } else if (end == null && !status.equals("CANCELLED")) {
            return "FAIL:end_time is required";
        } else if (end != null && end.before(date(o.get("OUTAGE_START"), OUT))) {
            return "FAIL:end_time is before the outage start";
        }
        if (end != null) {
            o.put("OUTAGE_END", format(end, OUT));
        }
        o.put("STATUS", status.equals("EXTEND") ? "EXTENDED" : status);
        o.put("FEEDER_STAT", status.equals("EXTEND") ? "Ongoing" : status.equals("RESTORED") ? "Restored" : "Cancelled");
        if (!v(p, "reason").trim().isEmpty()) {
            o.put("REASON", p.get("reason").trim());
        }
        o.put("UPD_USER", p.get("user_id"));
        refresh(o);
        return "SUCCESS";
    }

    /** Moves the feeder state on with the clock and recomputes the duration. */
    private static void refresh(Map<String, String> o) {
        Date start = date(o.get("OUTAGE_START"), OUT), end = date(v(o, "OUTAGE_END"), OUT), now = new Date();
        if (o.get("FEEDER_STAT").equals("Scheduled") && !start.after(now)) {
            o.put("FEEDER_STAT", "Ongoing");
        }
        if (o.get("FEEDER_STAT").equals("Ongoing") && end != null && end.before(now)) {
            o.put("FEEDER_STAT", "Status Awaited");
        }
        long min = end == null ? 0 : (end.getTime() - start.getTime()) / 60000;
        o.put("DURATION_OF_OUTAGE", end == null ? "" : String.format("%02d hr %02d min", min / 60, min % 60));
    }
}
