/*
 * Builds fixed in-memory sample records from loop counters: a list of 80 allocations, a list of
 * consumers chosen by an activity code, and a list of 20 meters. Each of the three static methods
 * creates new objects and a new list on every call, so results from separate calls share nothing.
 * Only the consumer list reads shared state, the sub-division name held in ApplicationVariables.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Meter;

public class DummyData {

    // getting the saved list
    public static ArrayList<Allocation> getSavedList() {

        // variables
        ArrayList<Allocation> AllocationArrayList = new ArrayList<>();
        // Starts true and is flipped after each sealed record, so uploaded status comes in blocks
        // of four: records 1 to 4 get "true", 5 to 8 get "false", and so on.
        Boolean isUploaded = true;

        // adding to the list
        for (int i = 1; i <= 80; i++) {

            // creating the object
            Allocation allocation = new Allocation();
            allocation.setAddress("Address for Consumer " + i + " is Patna Bihar " + i);
            // The leading empty string forces string concatenation, so i is repeated ten times
            // rather than summed: i = 3 gives 3333333333, while i = 12 gives a twenty-digit
            // string.
            allocation.setPhoneNo("" + i + i + i + i + i + i + i + i + i + i);
            // Every allocation shares this one consumer number.
            allocation.setConsumerNo("Consumer: 995565558444514");
            allocation.setConsumerName("Sample User " + i);

            // assigning new Allocation
            if (i % 4 == 1) {
                allocation.setActivity("N");
                allocation.setUploadedStatus(isUploaded.toString());
                allocation.setNewMeterNo("GENUSNEWMETER" + i);
            }
            // assigning un-meter to meter
            else if (i % 4 == 2) {
                allocation.setActivity("U");
                allocation.setUploadedStatus(isUploaded.toString());
                allocation.setNewMeterNo("GENUSNEWMETER" + i);
            }
            // assigning replacement
            else if (i % 4 == 3) {
                allocation.setActivity("R");
                allocation.setUploadedStatus(isUploaded.toString());
                allocation.setNewMeterNo("GENUSNEWMETER" + i);
                // Only replacement records carry both a new and an old meter number.
                allocation.setOldMeterNo("GENUSOLDMETER" + i);
            }
            // assigning Sealed
            else if (i % 4 == 0) {
                allocation.setActivity("S");
                allocation.setUploadedStatus(isUploaded.toString());
                allocation.setOldMeterNo("GENUSOLDMETER" + i);
                // Toggled after the sealed record has taken its status, so that record stays in
                // the same block as the three before it.
                isUploaded = !isUploaded;
            }

            // adding to the list
            AllocationArrayList.add(allocation);
        }

        return AllocationArrayList;
    }

    // setting the consumer data
    public static ArrayList<Consumer> getConsumerList(String activity) {

        // variable
        List<Consumer> consumerList = new ArrayList<>();

        // for NI
        if (activity.equalsIgnoreCase("NI")) {

            // adding the position value
            for (int i = 1; i <= 5; i++) {

                // creating the consumer
                Consumer consumer = new Consumer();
                // Matching on the activity code ignores case; a code other than the four handled
                // returns an empty list, and a null code throws NullPointerException. The index
                // ranges 1-5, 6-11, 12-18 and 19-26 do not overlap, so names and numbers stay
                // distinct across activities.
                consumer.setAddress("Consumer " + i + " Address is set to Address " + i);
                // Read from the shared ApplicationVariables field at call time, so every consumer
                // built in one call gets the same name.
                consumer.setSubDivisionName(ApplicationVariables.subDivisionName);
                // Appends the index as text: i = 3 gives 2993, and in the MR branch i = 12 gives
                // 29912.
                consumer.setSubDivId("299" + i);
                consumer.setConsumerName("Sample User NC" + i);
                consumer.setConsumerNo("55664478985NC" + i);
                consumer.setLoad("99");
                consumer.setPhase("3");
                consumer.setTarrifId("DS1");
                consumer.setMobileNo("9000000001");
                consumer.setActivity("NI");

                // adding to the list
                consumerList.add(consumer);
            }
        }

        // for UM
        else if (activity.equalsIgnoreCase("UM")) {

            // adding the position value
            for (int i = 6; i <= 11; i++) {

                // creating the consumer
                Consumer consumer = new Consumer();
                consumer.setAddress("Consumer " + i + " Address is set to Address " + i);
                consumer.setSubDivisionName(ApplicationVariables.subDivisionName);
                consumer.setSubDivId("299" + i);
                consumer.setConsumerName("Sample User UM" + i);
                consumer.setConsumerNo("55664478985UM" + i);
                consumer.setLoad("99");
                consumer.setPhase("3");
                consumer.setTarrifId("DS1");
                consumer.setMobileNo("9000000001");
                consumer.setActivity("UM");

                // adding to the list
                consumerList.add(consumer);
            }
        }

        // for MR
        else if (activity.equalsIgnoreCase("MR")) {

            // adding the position value
            for (int i = 12; i <= 18; i++) {

                // creating the consumer
                Consumer consumer = new Consumer();
                consumer.setAddress("Consumer " + i + " Address is set to Address " + i);
                consumer.setSubDivisionName(ApplicationVariables.subDivisionName);
                consumer.setSubDivId("299" + i);
                consumer.setConsumerName("Sample User MR" + i);
                consumer.setConsumerNo("55664478985MR" + i);
                consumer.setLoad("99");
                consumer.setPhase("3");
                consumer.setTarrifId("DS1");
                consumer.setMobileNo("9000000001");
                consumer.setActivity("MR");
                // The reading appends the index: i = 12 gives 2623212.
                consumer.setReading("26232" + i);
                consumer.setOldMeterNo("5544556" + i);
                // Even indexes 12, 14, 16 and 18 are marked MS and odd 13, 15 and 17 UMS, giving
                // four and three records.
                if (i % 2 == 0) {
                    consumer.setMeterUnmeter("MS");
                } else {
                    consumer.setMeterUnmeter("UMS");
                }

                consumer.setAccountNo("ROSPL-5546582" + i);
                consumer.setOldConsumerNo("989985665584");

                // adding to the list
                consumerList.add(consumer);
            }
        }

        // for MS
        else if (activity.equalsIgnoreCase("MS")) {

            // adding the position value
            for (int i = 19; i <= 26; i++) {

                // creating the consumer
                Consumer consumer = new Consumer();
                consumer.setAddress("Consumer " + i + " Address is set to Address " + i);
                consumer.setSubDivisionName(ApplicationVariables.subDivisionName);
                consumer.setSubDivId("299" + i);
                consumer.setConsumerName("Sample User MS" + i);
                consumer.setConsumerNo("55664478985MS" + i);
                // Unlike the other branches, load, phase and mobile number also get the index
                // appended: i = 19 gives load 9919, phase 319 and mobile 900000000119. No reading
                // or meter flag is set here.
                consumer.setLoad("99" + i);
                consumer.setPhase("3" + i);
                consumer.setTarrifId("DS1");
                consumer.setMobileNo("9000000001" + i);
                consumer.setActivity("MS");
                consumer.setOldMeterNo("5544556" + i);

                consumer.setAccountNo("ROSPL-5546582" + i);
                consumer.setOldConsumerNo("989985665584" + i);

                // adding to the list
                consumerList.add(consumer);
            }
        }

        // The cast succeeds because the list was created as an ArrayList above.
        return (ArrayList<Consumer>) consumerList;
    }

    // getting the meter data
    public static ArrayList<Meter> getMeterList() {

        // variables
        ArrayList<Meter> meterList = new ArrayList<>();

        // adding the meters
        for (int i = 1; i <= 20; i++) {

            // creating the meter
            Meter meter = new Meter();
            // Phase follows parity: odd indexes give 1 and even give 3, so there are ten of each
            // across the twenty meters.
            if (i % 2 == 0) {
                meter.setMeterPhase("3");
            } else {
                meter.setMeterPhase("1");
            }

            meter.setMake("GENUS");
            // Meter numbers run from 555551 to 5555520.
            meter.setMeterNo("55555" + i);

            // adding to the list
            meterList.add(meter);
        }

        return meterList;
    }
}
