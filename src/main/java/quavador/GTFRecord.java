/*
 * Parses one tab-separated GTF line into its columns and a map of its attributes.
 */
package quavador;

import java.util.HashMap;

public class GTFRecord {
	private String chrom;
	private String source;
	private String feature;
	private String strand;
	private String attribute_string;
	private String originalEntry;
	private String score;
	private Integer start;
	private Integer end;
	private Integer frame;
	private HashMap<String,String> attributeHM=new HashMap<String,String>();
	public GTFRecord(String line){
		String[] stringArray=line.split("\t");
		originalEntry=line;
		chrom=stringArray[0];
		source=stringArray[1];
		feature=stringArray[2];
		start=new Integer(stringArray[3]);
		end=new Integer(stringArray[4]);
		score=stringArray[5];
		strand=stringArray[6];
		// Column index 8 is the attribute column; index 7 is not read.
		attribute_string=stringArray[8];
		populateAttributeString(attribute_string);
	}
	/**
	 * Each 'name value' pair is split at its spaces and quotes are removed from the value. For
	 * example, 'gene_id "A1"; exon 2;' maps gene_id to A1 and exon to 2. Only the first word of a
	 * value is kept, and a repeated name keeps its last value.
	 */
	private void populateAttributeString(String attributes){
		attributes=attributes.replaceAll("; ", ";");
		String[] tempStringArray=attributes.split(";");
		for(int i=0; i<tempStringArray.length; i++){
			String[] tempStringArray2=tempStringArray[i].split(" ");
			String attributeName=tempStringArray2[0];
			String attributeValue=tempStringArray2[1];
			attributeValue=attributeValue.replaceAll("\"", "");
			attributeHM.put(attributeName,attributeValue);
		}
	}
	public String getOriginalEntry(){
		return originalEntry;
	}
	public String getChrom(){
		return chrom;

	}
	public String getSource(){
		return source;
	}
	public String getFeature(){
		return feature;
	}
	public Integer getStart(){
		return start;
	}
	public Integer getEnd(){
		return end;
	}
	public String getScore(){
		return score;
	}
	public String getStrand(){
		return strand;
	}
	public String getAttribute(String attributeName){
		return attributeHM.get(attributeName);
	}
	/**
	 * Any strand other than '+' counts as minus and returns end. For example, strand '-', start
	 * 100 and end 200 gives 200.
	 */
	public Integer getPlusOrientationStart(){
		Integer toReturn;
		if(strand.equalsIgnoreCase("+")){
			toReturn=start;
		}else{
			toReturn=end;
		}
		return toReturn;
	}
	public Integer getPlusOrientationEnd(){
		Integer toReturn;
		if(strand.equalsIgnoreCase("+")){
			toReturn=end;
		}else{
			toReturn=start;
		}
		return toReturn;
	}
}
