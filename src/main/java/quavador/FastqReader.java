package quavador;

import java.io.IOException;

public class FastqReader extends GenericFileReader{
	private FastqRecord tempFastqRecord;
	/**
	 * Read a FASTQ record from the open GenericFileReader
	 * @return true if a record was read, false once the input is exhausted
	 * @throws IOException
	 */
	public boolean parseFastqRecord() throws IOException {
		boolean toReturn=true;
		String name;
		String sequence;
		String qualityName;
		String quality;
		// A record is four consecutive lines. A null name line marks the end of input, and the
		// reader is closed then.
		if((name=getNextLine())!=null){
			sequence=getNextLine();
			qualityName=getNextLine();
			quality=getNextLine();
			tempFastqRecord=new FastqRecord();
			tempFastqRecord.buildFastqRecord(name, sequence, qualityName, quality);
		}else{
			closeBufferedReader();
			toReturn=false;
		}
		return toReturn;
	}
	/**
	 * Update the parsedCount, print out a reassuring message every 100,000 records
	 * @return the most recently parsed record
	 */
	public FastqRecord getFastqRecord(){
		// Each call counts one record, so call it once per parsed record. Progress is printed at
		// every multiple of 100000.
		incrementParsedCount();
		if(getParsedCount()%100000==0){
			System.err.println(getFilePath());
			System.err.println(getParsedCount());
		}
		return tempFastqRecord;
	}
}
