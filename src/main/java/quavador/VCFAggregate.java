/*
 * Counts reference and alternate allele calls per ethnic group from parsed VCF records and renders
 * the totals as one text line. Each call to aggregate walks one record's samples, maps each sample
 * to its group through the supplied table and adds the sample's two genotype calls to that group's
 * tallies in ethnicCallsHM.
 */
package quavador;

import java.util.ArrayList;
import java.util.HashMap;

public class VCFAggregate {
    /**
     * Group ID to a map holding "ref" and "alt" counts; it is never cleared, so the totals
     * accumulate over every record passed to the same instance.
     */
    HashMap<String,HashMap<String,Integer>> ethnicCallsHM = new HashMap<String,HashMap<String,Integer>>();
    
//  PUBLIC CONSTRUCTOR
    
    public VCFAggregate(){
        
    }
    
//  PUBLIC METHOD - AGGREGATE
    
    
    public String aggregate(VCFRecord record, ArrayList<String> sampleList, HashMap<String,String> sampleToEthnic, ArrayList<String> ethnicList){
        String tempString = "";
        ArrayList<Integer> leftCallAL = record.getLeftCallAL();
        ArrayList<Integer> rightCallAL = record.getRightCallAL();
        // sampleList must follow the record's sample column order, because index i picks both the
        // sample name and that sample's calls.
        for(int i = 0; i < sampleList.size(); i++){
            String sampleID = sampleList.get(i);
            String ethnicID = sampleToEthnic.get(sampleID);
            int leftCallInt = leftCallAL.get(i);
            int rightCallInt = rightCallAL.get(i);
            HashMap<String,Integer> tempIntegerHM;
            int tempRefCount;
            int tempAltCount;
            if(ethnicCallsHM.containsKey(ethnicID)){
                tempIntegerHM = ethnicCallsHM.remove(ethnicID);
                tempRefCount = tempIntegerHM.remove("ref");
                tempAltCount = tempIntegerHM.remove("alt");
            }
            else{
                tempIntegerHM = new HashMap<String,Integer>();
                tempRefCount = 0;
                tempAltCount = 0;
            }
            // Any allele index above zero counts as alternate, so one sample called 0/1 adds 1 to
            // ref and 1 to alt.
            if(leftCallInt > 0){ tempAltCount++;} else{ tempRefCount++;}
            if(rightCallInt > 0){ tempAltCount++;} else{ tempRefCount++;}
            tempIntegerHM.put("ref", tempRefCount);
            tempIntegerHM.put("alt", tempAltCount);
            ethnicCallsHM.put(ethnicID, tempIntegerHM);
        }
        // Groups are written in ethnicList order as ref,alt pairs joined by spaces, for example
        // "3,1 0,2".
        for(int i = 0; i < ethnicList.size(); i++){
            if(i == 0){
                tempString = ethnicCallsHM.get(ethnicList.get(i)).get("ref")+","+ethnicCallsHM.get(ethnicList.get(i)).get("alt");
            }
            else{tempString = tempString+" "+ethnicCallsHM.get(ethnicList.get(i)).get("ref")+","+ethnicCallsHM.get(ethnicList.get(i)).get("alt");}
        }
        return tempString;
    }
}
