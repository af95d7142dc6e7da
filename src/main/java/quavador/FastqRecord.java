package quavador;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.ProteinSequence;
import org.biojava.nbio.core.sequence.RNASequence;

/**
 * Static settings are shared by every record. qualityEncoding says how the stored quality string
 * is encoded.
 */
public class FastqRecord {
	/*STATIC HELPERS*/
	private static String qualityEncoding = "33"; /*HACKY WORK, EVENTUALLY SHOULD DO DETECTOR*/
	public static void setStaticQualityEncodingTo64() {
		qualityEncoding="64";
	}
	private static boolean miseq=false;
	public static void setMiseq(){
		miseq=true;
	}
	private static boolean keepFilteredQseq=false;
	public static void setKeepFilteredQseq(){
		keepFilteredQseq=true;
	}

	/**
	 * Shifts each character by +31. For example, 'I' (73, Q40) becomes 'h' (104).
	 */
	private static String convertQuality33to64(String qualityString) {
		String toReturn = "";
		for (int i = 0; i < qualityString.length(); i++) {
			int tempInt = qualityString.charAt(i) - 33;
			char tempChar = (char) (tempInt + 64);
			toReturn = toReturn + tempChar;
		}
		return toReturn;
	}
	/**
	 * 454 qualities are space-separated integers, and double spaces are collapsed first. Each
	 * score has the encoding offset added: "40 20" with offset 33 gives "I5".
	 */
	private static String convert454QualitytoIllumina(String qualities) {
		String toReturn = "";
		qualities = qualities.replaceAll("  ", " ");
		String[] tempArray = qualities.split(" ");
		int toAdd = new Integer(qualityEncoding).intValue();
		for (int i = 0; i < tempArray.length; i++) {
			toReturn = toReturn + (char) (new Integer(tempArray[i]).intValue() + toAdd);
		}
		return toReturn;
	}
	/**
	 * Shifts each character by -31, so 'h' becomes 'I'.
	 */
	private static String convertQuality64to33(String qualityString) {
		String toReturn = "";
		for (int i = 0; i < qualityString.length(); i++) {
			int tempInt = qualityString.charAt(i) - 64;
			char tempChar = (char) (tempInt + 33);
			toReturn = toReturn + tempChar;
		}
		return toReturn;
	}
	
	private static String translate(String seq){
					DNASequence DNA;
					try{ DNA =new DNASequence(seq); }catch(CompoundNotFoundException e){ throw new IllegalArgumentException(e); }
					RNASequence RNA=DNA.getRNASequence();
					ProteinSequence prot=RNA.getProteinSequence();
					String seqAA =prot.getSequenceAsString();
				return seqAA;
	}
	
	/*END STATIC HELPERS*/
	private String name;
	private String sequence;
	private String quality;
	private String qualityName;
	private String index;
	private boolean isReverseComplement=false;
	private int filter;
	public FastqRecord() {
		index="";
		filter=1;
	}
	/**
	 * Rebuilds the name with the new index. Only a name whose x field is "0" changes.
	 */
	public void setIndex(String newIndex){
		index=newIndex;
		name=fixName(name);
	}
	public String getIndex(){
		return index;
	}
	private String fixName(String originalName){
		String toReturn="";
		String[] tempArray=originalName.split(":");
		if(tempArray.length>6){
			String machine=tempArray[0];
			String run=tempArray[1];
			String flowcell=tempArray[2];
			String lane=tempArray[3];
			String tile=tempArray[4];
			String x=tempArray[5];
			String y=tempArray[6];
			if(x.equalsIgnoreCase("0")){
				x="i"+index;
			}
			toReturn=machine+":"+run+":"+flowcell+":"+lane+":"+tile+":"+x+":"+y;
		}else{
			toReturn=originalName;
		}
		return toReturn;
	}
	/**
	 * Adds the FastQ record information from 4 lines a FASTQ file to a FastQRecord object. Also checks that sequence and quality are same length. 
	 * @param name Line 1 from FASTQ file, usually starts with '@' sign
	 * @param sequence line 2 from FASTQ file, usually a series of bases in string format, e.g. 'ATCGGCT' or 'ATCNGNNA' etc.
	 * @param qualityName line 3 from FASTQ file, usually starts with a '+' sign
	 * @param quality line 4 from FASTQ file, usually a series of quality scores, e.g.'AAFF$%^%$&'
	 * @return A boolean value which will be True if FastQ is formated correctly
	 * @throws RuntimeException if sequence and quality strings are different lengths
	 */
	public boolean buildFastqRecord(String name, String sequence, String qualityName, String quality) {

		boolean toReturn = true;
		this.name = convertName(name);
		this.qualityName = qualityName;
		this.sequence = sequence;
		this.quality = quality;
		// A length mismatch throws, so this method never returns false.
		if(sequence.length()!=quality.length()){
			toReturn=false;
			System.err.println(name);
			throw new RuntimeException("Sequence and quality length don't match: \n'"+sequence+"' \nvs\n '"+quality+"'");
		}
		return toReturn;
	}
	public void buildFastqRecordFromSam(SAMRecord tempSAMRecord){
		name="@"+tempSAMRecord.getQueryName();
		sequence=tempSAMRecord.getSeq();
		qualityName="+"+tempSAMRecord.getQueryName();
		quality=tempSAMRecord.getQual();
	}
	/**
	 * Build a FASTQ record from a Qseq record. Reads failing the filter are skipped unless keepFilteredQseq is set.
	 * @param q QseqRecord
	 * @param index index sequence, used to find name of index fastq file
	 * @return false if the read was filtered out, true otherwise
	 */
	public boolean buildFastqRecordFromQseq(QseqRecord q, String index){
		boolean toReturn=true;
		// Whitespace-separated qseq fields are: 0 machine, 1 run, 2 lane, 3 tile, 4 x, 5 y, 7 read
		// number, 8 sequence, 9 quality, 10 filter. Field 6 is replaced by the index argument.
		String[] readInfo=q.getOriginalString().split("\\s");
		filter=new Integer(readInfo[10]).intValue();
		// A filtered read sets only filter, and all other fields keep their earlier values.
		if(filter==0&&!keepFilteredQseq){
			toReturn=false;
		}else{
			String machineName=readInfo[0];
			String runNumber=readInfo[1];
			String laneNumber=readInfo[2];
			String tileNumber=readInfo[3];
			String x=readInfo[4];
			String y=readInfo[5];
			String indexNumber=index;
			String readNumber=readInfo[7];
			// Qseq qualities are read as Phred+64 and converted when the encoding is 33. A '.'
			// no-call becomes 'N'.
			sequence=readInfo[8].replace(".", "N");
			quality=readInfo[9];
			if(qualityEncoding.equalsIgnoreCase("33")){
				quality=convertQuality64to33(quality);
			}
			// The run number is not included in the name.
			name="@"+machineName+":"+laneNumber+":"+tileNumber+":"+x+":"+y+"#"+indexNumber+"/"+readNumber;
			qualityName="+"+machineName+":"+laneNumber+":"+tileNumber+":"+x+":"+y+"#"+indexNumber+"/"+readNumber;
		}
		return toReturn;
	}
	public void buildFastqRecordFromCollapsedFastqRecord(CollapsedFastqRecord cfr, int readpair, int hierarchy){
		// For example, count 57, hierarchy 2 and pair 1 give "@57-2/1".
		name="@"+cfr.getCount()+"-"+hierarchy+"/"+readpair;
		sequence=cfr.getSequence(readpair);
		qualityName="+";
		quality="";
		for(int i=0; i<sequence.length(); i++){
			// Every base gets one constant quality: 'H' is Q39 in Phred+33 and 'h' is Q40 in
			// Phred+64.
			if(qualityEncoding.equalsIgnoreCase("33")){
				quality=quality+"H";
			}else{
				quality=quality+"h";
			}
		}
	}
	public boolean buildFastqRecordFrom454(FastaRecord seq,FastaRecord qual){
		boolean toReturn=true;
		// Spaces become underscores so the whole header stays one token.
		name=seq.getFastaName().replaceAll(">", "@");
		name=name.replaceAll(" ", "_");
		sequence=seq.getFastaSequence();
		qualityName=seq.getFastaName().replaceAll(">", "+");
		qualityName=qualityName.replaceAll(" ", "_");
		quality=FastqRecord.convert454QualitytoIllumina(qual.getFastaSequence());
		return toReturn;
	}
	public boolean buildFastqRecordFromFastaRecord(FastaRecord fr){
		boolean toReturn=true;
		name=fr.getFastaName().replaceAll(">", "@");
		name=name.replaceAll(" ", "_");
		sequence=fr.getFastaSequence();
		qualityName=fr.getFastaName().replaceAll(">", "+");
		qualityName=qualityName.replaceAll(" ", "_");
		quality="";
		for(int i=0; i<sequence.length(); i++){
			if(qualityEncoding.equalsIgnoreCase("33")){
				quality=quality+"H";
			}else{
				quality=quality+"h";
			}
		}
		return toReturn;
	}
	public int getFilterStatus(){
		return filter;
	}
	/**
	 * Checks that every base between start and end has at least the given Phred quality
	 * @return true if no base in the range falls below minQuality
	 */
	public boolean checkSequenceQuality(int start, int end, int minQuality){
		boolean toReturn=true;
		String tempString;
		if(qualityEncoding.equalsIgnoreCase("64")){
			tempString=convertQuality64to33(quality.substring(start, end));
		}else{
			tempString=quality.substring(start, end);
		}
		for(int i=0; i<tempString.length(); i++){
			int tempInt=tempString.charAt(i)-33;
			if(tempInt<minQuality){
				toReturn=false;
				// Ends the loop at the first base below minQuality.
				i=tempString.length();
			}
		}
		return toReturn;
	}
	
	public String getPhred33Quality() {
		String toReturn = "";
		if (qualityEncoding.equalsIgnoreCase("33")) {
			toReturn = quality;
		} else {
			toReturn = convertQuality64to33(quality);
		}
		return toReturn;
	}
	public String getPhred64Quality() {
		String toReturn = "";
		if (qualityEncoding.equalsIgnoreCase("64")) {
			toReturn = quality;
		} else {
			toReturn = convertQuality33to64(quality);
		}
		return toReturn;
	}
	public String getFastaName(){
		// Only the first '@' changes, whereas makeFastaRecord replaces every '@'.
		return name.replaceFirst("@", ">");
	}
	public String getReverseComplementSequence(){
		return revComp(sequence);
	}
	public String getReversePhred64Quality() {
		String toReturn = "";
		if (qualityEncoding.equalsIgnoreCase("64")) {
			toReturn = new StringBuilder(quality).reverse().toString();
		} else {
			toReturn =new StringBuilder (convertQuality33to64(quality)).reverse().toString();
		}
		return toReturn;
	}

	public String getReversePhred33Quality() {
		String toReturn = "";
		if (qualityEncoding.equalsIgnoreCase("33")) {
			toReturn = new StringBuilder(quality).reverse().toString();
		} else {
			toReturn =new StringBuilder (convertQuality64to33(quality)).reverse().toString();
		}
		return toReturn;
	}

	public String getOriginalSequenceQuality(){
		return quality;
	}
	private String revComp(String seq){
		return new ReverseComplementor().revComp(seq);
	}
	public void reverseComplementRecord() {
		sequence=revComp(sequence);
		// The quality string is reversed so it stays aligned with the reverse-complemented bases.
		quality=new StringBuilder(quality).reverse().toString();
		isReverseComplement=true;
	}
	public boolean getIsReverseComplement(){
		return isReverseComplement;
	}
	public String getQualityName() {
		return qualityName;
	}

	public void setQualityName(String newQualityName) {
		qualityName = newQualityName;
	}

	public String getName() {
		return name;
	}

	public String getSequence() {
		return sequence;
	}

	/**
	 * Makes less "unique" names
	 * 
	 * @return The name string without the order pair or barcode info
	 */
	public String getUniqueName() {
		// Drops everything from "/" and from "#" and after a space, then drops the first
		// character. "@M:2:3:10:20#ACGT/1" becomes "M:2:3:10:20".
		String[] tempArray = name.split("/");
		tempArray = tempArray[0].split("#");
		tempArray = tempArray[0].split(" ");
		String uniqueName = tempArray[0].substring(1, tempArray[0].length());
		return uniqueName;
	}
	private String convertName(String rawName){
		String toReturn="";
		String[] tempArray=rawName.split(" ");
		toReturn=tempArray[0];
		if(tempArray.length>1){
			tempArray=tempArray[1].split(":");
			toReturn=toReturn+"/"+tempArray[0];
		}
		return toReturn;
	}
	public FastaRecord makeFastaRecord(){
		FastaRecord tempFA=new FastaRecord();
		tempFA.buildFastaRecord(name.replaceAll("@", ">"), sequence);
		return tempFA;
	}
	public void updateSequence(String newSequence){
		sequence=newSequence;
	}
	public void convertToUpperCase(){
		sequence=sequence.toUpperCase();
	}
	/**
	 * Translates the sequence of the FastqRecord into a protein using BioJava3
	 * @param frame reading frame 1, 2, or 3 for starting position
	 * @param revComp Whether to use the reverse complement
	 * @return The translated protein
	 */
	public String getTranslatedFastq(int frame, boolean revComp){
		// The reverse complement is taken before the frame offset. For 10 bases in frame 2, one
		// base is dropped from the front, leaving 9 bases, or 3 codons.
		String toReturn=sequence;
		if(revComp){
			toReturn=revComp(toReturn);
		}
		toReturn=toReturn.substring(frame-1);
		
		int toTrim=1;
		while(toReturn.length()%3!=0){
			toReturn=toReturn.substring(0, toReturn.length()-toTrim);
	}
		toReturn=translate(toReturn);
		return toReturn;
	}
	public void updateFastqRecordName(String name){
		this.name=name;
	}
}
