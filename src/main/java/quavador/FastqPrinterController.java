/*
 * Routes records to one Phred+33 FASTQ printer per output name, creating and opening a printer the
 * first time a name is seen. closePrinters closes them all at the end.
 */
package quavador;

import java.util.HashMap;
import java.util.Iterator;

public class FastqPrinterController {
	HashMap<String,FastqPrinter> read1PrinterHM=new HashMap<String,FastqPrinter>();
	HashMap<String,FastqPrinter> read2PrinterHM=new HashMap<String,FastqPrinter>();
	HashMap<String,FastqPrinter> index1PrinterHM=new HashMap<String,FastqPrinter>();
	HashMap<String,FastqPrinter> index2PrinterHM=new HashMap<String,FastqPrinter>();
	public void print(String outName, FastqRecord tempFastqRecord){
		FastqPrinter tempFastqPrinter;
		if(read1PrinterHM.containsKey(outName)){
			tempFastqPrinter=read1PrinterHM.get(outName);
		}else{
			// A new printer reads the shared static format when it opens, so the static setters
			// below must run before the first print.
			tempFastqPrinter=new FastqPrinter();
			tempFastqPrinter.setOutFile(outName);
		}
		tempFastqPrinter.printFastq33Record(tempFastqRecord);
		read1PrinterHM.put(outName,tempFastqPrinter);
	}
	public void closePrinters(){
		Iterator<String> itr=read1PrinterHM.keySet().iterator();
		while(itr.hasNext()){
			String tempString=itr.next();
			FastqPrinter tempFastqPrinter=read1PrinterHM.get(tempString);
			tempFastqPrinter.closeFastqPrinter();
		}
	}
	public static void setPrintFormatToUncompressed(){
		FastqPrinter.setPrintFormatToUncompressed();
	}
	public static void setSimulatePrint(){
		FastqPrinter.setSimulatePrint();
	}
}
