import java.io.File;

import quavador.FastqCounter;
import quavador.FastqPrinter;
import quavador.FastqReader;

/**
 * Prints the record count and mean read length of a FASTQ file (plain or .gz), then writes its
 * reads as a plain FASTA file.
 */
public class FastqSummary {

    public static void main(String[] args) throws Exception {
        File fastq = new File(args[0]);
        FastqCounter counter = new FastqCounter();
        counter.parseFromFile(fastq);
        counter.countFastqRecords();
        System.out.println("records: " + counter.getCount());
        System.out.println("mean length: " + counter.getMean());

        FastqReader reader = new FastqReader();
        reader.readFromFile(fastq);
        FastqPrinter.setPrintFormatToUncompressed();
        FastqPrinter printer = new FastqPrinter();
        printer.setOutFile(args[1]);
        while (reader.parseFastqRecord()) {
            printer.printFasta(reader.getFastqRecord());
        }
        printer.closeFastqPrinter();
        System.out.println("wrote " + printer.getPrintedCount() + " reads to " + args[1]);
    }
}
