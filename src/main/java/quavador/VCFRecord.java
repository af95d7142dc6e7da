/*
 * Parses one tab-separated VCF data line into typed fields and derived per-sample tables.
 * buildVCFRecord splits the columns, then fills the INFO map, the FORMAT key list and the raw
 * sample strings. storeValues, makeDistance and makeSNPHM then read those in that order, so the
 * INFO and FORMAT parsing must come first. The lists are appended to and never reset, so one
 * instance holds one line.
 */
package quavador;

import java.util.ArrayList;
import java.util.HashMap;

public class VCFRecord {
    private String chrom;
    private String reference;
    private String metrics;
    private String originalEntry;
    private String name;
    private int position;
    private int snpCount;
    private int indelCount;
    private double quality;
    /**
     * Raw sample columns, one colon-joined string per sample, in header order.
     */
    private final ArrayList<String> callsAL = new ArrayList<String>();
    /**
     * Reference allele at index 0 followed by the alternates, so positions match genotype allele
     * numbers.
     */
    private final ArrayList<String> nucAL = new ArrayList<String>();
    /**
     * Per-sample count of non-reference alleles, from 0 to 2.
     */
    private ArrayList<Integer> distAL;
    /**
     * Raw first and second allele indices of each sample's genotype, aligned with callsAL.
     */
    private ArrayList<Integer> leftCallAL;
    private ArrayList<Integer> rightCallAL;
    private String[] altArray;
    private HashMap<String,ArrayList<String>> metricsHM;
    /**
     * FORMAT key to the list of that key's value for every sample, in sample order.
     */
    private final HashMap<String,ArrayList<String>> valuesHM;
    private final ArrayList<String> valuesTypeAL;
    /**
     * Keys of the form REF>ALT, such as A>G, mapped to that alternate's frequency AC/AN.
     */
    private final HashMap<String,Double> snpFrequencyHM = new HashMap<String,Double>();
    
    public VCFRecord(){
        valuesHM = new HashMap<String,ArrayList<String>>();
        snpCount = 0;
        indelCount = 0;
        valuesTypeAL = new ArrayList<String>();
    }
    
    public void buildVCFRecord(String entry){
        String[] tempStringArray;
        originalEntry = entry;
        // Columns used are 0 CHROM, 1 POS, 2 ID, 3 REF, 4 ALT, 5 QUAL, 7 INFO, 8 FORMAT and 9
        // onward for samples; column 6 is not read.
        tempStringArray = entry.split("\t");
        this.chrom = tempStringArray[0];
        this.position = new Integer(tempStringArray[1]);
        this.name = tempStringArray[2];
        this.reference = tempStringArray[3];
        nucAL.add(reference);
        altArray = tempStringArray[4].split(",");
        for(int i = 0; i < altArray.length; i++){
            nucAL.add(altArray[i]);
            // An alternate counts as a SNP only when it and the reference are both one base long,
            // so REF A with ALT G,AT gives one SNP and one indel.
            if(altArray[i].length() == 1 && reference.length() == 1){snpCount++;}
            else{ indelCount++;}
        }
        this.quality = new Double(tempStringArray[5]);
        this.metrics = tempStringArray[7];
        metricsHM = makeMetricsHM(metrics);
        String[] valueTypesStringArray = tempStringArray[8].split(":");
        for(int i = 0; i < valueTypesStringArray.length; i++){
            valuesTypeAL.add(valueTypesStringArray[i]);
        }
        for(int i = 9; i < tempStringArray.length; i++){
            callsAL.add(tempStringArray[i]);
        }
        // These three steps rely on valuesTypeAL, callsAL and metricsHM, which are filled above.
        storeValues();
        distAL = makeDistance();
        makeSNPHM(altArray);
    }
    
    public void storeValues(){
        for(int i = 0; i < callsAL.size(); i++){
            String tempString;
            String[] tempValuesArray;
            tempString = callsAL.get(i);
            tempValuesArray = tempString.split(":");
            // Walks the FORMAT keys rather than the sample's fields, so every key list gets
            // exactly one entry per sample; a sample "0/1:12" under GT:DP:GQ contributes "NA" for
            // GQ.
            for(int j = 0; j < valuesTypeAL.size(); j++){
                String valueType = valuesTypeAL.get(j);
                String value;
                try{ value = tempValuesArray[j];}
                catch(ArrayIndexOutOfBoundsException aioobe){ value = "NA";}
                ArrayList<String> tempStringAL;
                if(valuesHM.containsKey(valueType)){
                    tempStringAL = valuesHM.get(valueType);
                } else {
                    tempStringAL = new ArrayList<String>();
                }
                tempStringAL.add(value);
                valuesHM.put(valueType, tempStringAL);
            }
        }
    }
    
    public ArrayList<String> getValueArray(String valueType){
        return valuesHM.get(valueType);
    }
    
    public int getSNPCount(){
        return snpCount;
    }
    
    public int getInDelCount(){
        return indelCount;
    }
    
    public double getQuality(){
        return quality;
    }
    
    /**
     * base is a REF>ALT key as built by makeSNPHM, not a single nucleotide.
     */
    public double getBaseFrequency(String base){
        return snpFrequencyHM.get(base);
    }
    
    public HashMap<String,Double> getSNPHM(){
        return snpFrequencyHM;
    }
    
    private void makeSNPHM(String[] altArray){
        String tempString;
        // AC holds one count per alternate, so its index i pairs with altArray[i].
        ArrayList<String> tempStringArrayList = metricsHM.get("AC");
        int tempCount;
        Integer denominator = new Integer(metricsHM.get("AN").get(0));
        int remainder = denominator;
        for(int i = 0; i < altArray.length; i++){
            tempString = this.reference+">"+altArray[i];
            tempCount = new Integer(tempStringArrayList.get(i));
            // Dividing as Double avoids integer truncation: AC 3 over AN 10 gives 0.3.
            Double frequency = new Double(tempCount)/denominator;
            snpFrequencyHM.put(tempString, frequency);
            remainder = remainder - tempCount;
        }
    }
    
    private HashMap<String,ArrayList<String>> makeMetricsHM(String metricsText){
        HashMap<String,ArrayList<String>> toReturn = new HashMap<String,ArrayList<String>>();
        String[] tempStringArray1 = metricsText.split(";");
        String[] tempStringArray2;
        String[] tempStringArray3;
        String key;
        ArrayList<String> tempStringAL;
        for(int i = 0; i < tempStringArray1.length; i++){
            // INFO text "AC=1,2;DB" becomes AC mapped to [1, 2] and DB mapped to an empty list.
            tempStringArray2 = tempStringArray1[i].split("=");
            key = tempStringArray2[0];
            tempStringAL = new ArrayList<String>();
            // Flags without "=value" keep an empty list
            try{
                tempStringArray3 = tempStringArray2[1].split(",");
                for(int j = 0; j < tempStringArray3.length; j++){
                    tempStringAL.add(tempStringArray3[j]);
                }
            } catch(ArrayIndexOutOfBoundsException e){}
            toReturn.put(key, tempStringAL);
        }
        return toReturn;
    }
    
    public ArrayList<String> getMetric(String metricName){
        return metricsHM.get(metricName);
    }
    
    private ArrayList<Integer> makeDistance(){
        ArrayList<Integer> toReturn = new ArrayList<Integer>();
        leftCallAL = new ArrayList<Integer>();
        rightCallAL = new ArrayList<Integer>();
        for(int i = 0; i < callsAL.size(); i++){
            // The first colon field is taken as the genotype whatever the FORMAT order, and is
            // split on / or | so phased and unphased calls parse alike.
            String[] tempStringArray = callsAL.get(i).split(":");
            tempStringArray = tempStringArray[0].split("[/|]");
            
            int leftCallInt;
            try{
                leftCallInt = new Integer(tempStringArray[0]);
            }
                catch(NumberFormatException nfe){
                    leftCallInt = 0;
                }
            int rightCallInt;
            try{
                rightCallInt = new Integer(tempStringArray[1]);
            }
                catch(NumberFormatException nfe){
                    rightCallInt = 0;
                }
            leftCallAL.add(leftCallInt);
            rightCallAL.add(rightCallInt);
            // Capping each allele at 1 makes distance count alternate alleles regardless of which
            // alternate they are: 1/2 gives 2 and 0|1 gives 1, while the uncapped indices are
            // already stored above.
            if(leftCallInt > 1){ leftCallInt = 1;}
            if(rightCallInt > 1){ rightCallInt = 1;}
            int distance = leftCallInt + rightCallInt;
            toReturn.add(distance);
        }
        return toReturn;
    }
    
    public ArrayList<Integer> getLeftCallAL(){
        return leftCallAL;
    }
    
    public ArrayList<Integer> getRightCallAL(){
        return rightCallAL;
    }
    
    public String getSNPName(){
        return name;
    }
    
    public String getChrom(){
        return chrom;
    }
    
    public Integer getPosition(){
        return position;
    }
    
    /**
     * Returns nucAL, which holds the reference first and then the alternates.
     */
    public ArrayList<String> getAltArray(){
        return nucAL;
    }
    
    public ArrayList<String> getCallsAL(){
        return callsAL;
    }
    
    public String getReferenceBase(){
        return reference;
    }
    
    public String getOriginalEntry(){
        return originalEntry;
    }
    
    /**
     * Index 0 returns every sample's distance joined by tabs, such as 0, 1 and 2 separated by
     * tabs; any other index is 1-based, so 2 returns the second sample's value.
     */
    public String getDistance(Integer index){
        String toReturn = null;
        if(index == 0){
            for(int j = 0; j < distAL.size(); j++){
                if(toReturn == null){
                    toReturn = distAL.get(0).toString();
                }
                else{
                    toReturn = toReturn +"\t"+distAL.get(j);
                }
            }
        }
        else{
            toReturn = distAL.get(index-1).toString();
        }
        return toReturn;
    }
}
