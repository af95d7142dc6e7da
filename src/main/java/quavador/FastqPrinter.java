/*
 * Writes sequencing records as FASTQ or FASTA text to a gzip or plain file. Lines are held in
 * memory and written out once a set number of records has been added. The output format, buffer
 * size and simulation mode are static and shared by every printer, and setOutFile reads them when
 * it opens the file. Callers open with setOutFile, add records, then call closeFastqPrinter. In
 * simulation mode nothing is opened or written, but the printed count still advances.
 */
package quavador;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

public class FastqPrinter {
	private static String printFormat="gzip";
	/**
	 * The threshold counts records, not lines: a FASTQ record buffers four lines and a FASTA
	 * record two.
	 */
	private static Integer recordsToHold=10000;
		/*CONTROL THE PRINTING FUNCTION*/
	public static void setRecordsToHold(int records){
		recordsToHold=records;
	}
	public static void setPrintFormatToUncompressed(){
		printFormat="uncompressed";
		System.err.println("Outputting in uncompressed format");
	}
	private static boolean simulatePrint=false;
	public static void setSimulatePrint(){
		simulatePrint=true;
		System.err.println("FastqPrinters are using simulation mode");
	}
	public static boolean getSimulatePrint(){
		return simulatePrint;
	}
	private PrintWriter pw;
	private int printed=0;
	private int currentCount=0;
	private File file;
	/**
	 * The capacity is taken from recordsToHold when the printer is built, so a later
	 * setRecordsToHold changes only the flush threshold.
	 */
	private ArrayList<String> stringAL=new ArrayList<String>(3*recordsToHold);
	public boolean setOutFile(String outFileName){
		boolean toReturn=true;
		if(!simulatePrint){
		// A .gz suffix is added only for gzip output whose name does not already end in gz;
		// uncompressed output uses the name as given.
		if(printFormat.equalsIgnoreCase("uncompressed")||outFileName.endsWith("gz")){
			file=new File(outFileName);
		}else{
			file=new File(outFileName+".gz");
		}
		try {
			if(printFormat.equalsIgnoreCase("uncompressed")){
				// Autoflush is on, so each println also flushes the underlying stream.
				pw=new PrintWriter(new FileOutputStream(file),true);
			}
			else{
				pw=new PrintWriter(new GZIPOutputStream(new FileOutputStream(file)),true);
			}
		} catch (IOException e) {
			toReturn=false;
			System.err.println("Had an IOException");
			System.err.println(e.getMessage());
		}
		}
		return toReturn;
	}
	/**
	 * These change the static format, so they affect every printer opened afterwards, not just
	 * this one.
	 */
	public void setInstancePrintFormatToGzip(){
		printFormat="gzip";
	}
	public void setIntancePrintFormatToUncompressed(){
		printFormat="uncompressed";
	}
	/**
	 * file is set only by setOutFile outside simulation mode.
	 */
	public void deleteOnExit(){
		file.deleteOnExit();
	}
	public void delete(){
		file.delete();
	}
	/**
	 * The count is reset even in simulation mode, so the threshold check keeps cycling while
	 * nothing is buffered.
	 */
	private void unload(){
		currentCount=0;
		if(!simulatePrint){
			for(int i=0; i<stringAL.size(); i++){
				pw.println(stringAL.get(i));
			}
			pw.flush();
			stringAL.clear();
		}
	}
	/**
	 * Names with at least seven colon fields are rebuilt from the first seven, so any later fields
	 * are dropped. When the sixth field contains 'i', the seventh is replaced by 'c', the running
	 * printed count and the text after its first slash. For example, with printed at 7 and y
	 * '123/1', y becomes 'c7/1'. Shorter names pass through unchanged.
	 */
	private String fixName(String name){
		String toReturn="";
		String[] tempArray=name.split(":");
		if(tempArray.length>6){
			String machine=tempArray[0];
			String run=tempArray[1];
			String flowcell=tempArray[2];
			String lane=tempArray[3];
			String tile=tempArray[4];
			String x=tempArray[5];
			String y=tempArray[6];
			if(x.contains("i")){
				String[] tempY=y.split("\\/");
				y="c"+printed+"/"+tempY[1];
			}
			toReturn=machine+":"+run+":"+flowcell+":"+lane+":"+tile+":"+x+":"+y;
		}else{
			toReturn=name;
		}
		return toReturn;
	}
	public void printFastq64Record(FastqRecord fr){
		if(!simulatePrint){
			stringAL.add(fixName(fr.getName()));
			stringAL.add(fr.getSequence());
			stringAL.add(fr.getQualityName());
			stringAL.add(fr.getPhred64Quality());
		}
		printed++;
		currentCount++;
	// Reaching the threshold writes every buffered line and resets currentCount.
	if(currentCount>=recordsToHold){
		unload();
	}
	}
	public boolean printFastq33Record(FastqRecord fr){
		boolean toReturn=true;
		if(!simulatePrint){
			stringAL.add(fixName(fr.getName()));
			stringAL.add(fr.getSequence());
			stringAL.add(fr.getQualityName());
			stringAL.add(fr.getPhred33Quality());
		}
		printed++;
		currentCount++;
	if(currentCount>=recordsToHold){
		unload();
	}
		return toReturn;
	}
	/**
	 * Writes straight to standard output without buffering, so currentCount is not touched.
	 */
	public boolean printFastq33RecordToStandardOut(FastqRecord fr){
		boolean toReturn=true;
		if(!simulatePrint){
			System.out.println(fixName(fr.getName()));
			System.out.println(fr.getSequence());
			System.out.println(fr.getQualityName());
			System.out.println(fr.getPhred33Quality());
		}
		printed++;
		return toReturn;
	}
	public boolean printFastq64RecordToStandardOut(FastqRecord fr){
		boolean toReturn=true;
		if(!simulatePrint){
			System.out.println(fixName(fr.getName()));
			System.out.println(fr.getSequence());
			System.out.println(fr.getQualityName());
			System.out.println(fr.getPhred64Quality());
		}
		printed++;
		return toReturn;
	}
	public void printFasta(FastqRecord fr){
		if(!simulatePrint){
			stringAL.add(fr.getFastaName());
			stringAL.add(fr.getSequence());
		}
		printed++;
		currentCount++;
		if(currentCount>=recordsToHold){
			unload();
		}
	}
	public void printFastaForXCRFinder(FastqRecord fr){
		if(!simulatePrint){
			stringAL.add(">"+fr.getUniqueName());
			stringAL.add(fr.getSequence());
		}
		printed++;
		currentCount++;
		if(currentCount>=recordsToHold){
			unload();
		}
	}
	/**
	 * Must be called to write lines still buffered below the threshold; closing the writer also
	 * finishes the gzip stream.
	 */
	public void closeFastqPrinter(){
		if(!simulatePrint){
			unload();
			pw.flush();
			pw.close();
		}
	}
	public int getPrintedCount(){
		return printed;
	}
	public void printPrintedCountToStderr(){
		System.err.println(printed);
	}
}
