/*
 * Writes FASTQ and FASTA through FastqPrinter, FastqPrinterController and the threaded
 * RunnableFastqPrinter. It then reads the files back with FastqReader or FastaReader to check what
 * reached disk. Several settings here are static on the printer classes: records to hold, print
 * format and maximum queue size. These settings carry over to later tests in the same JVM.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastqWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every written record shares sequence ACGT and quality II5I, so only name handling and
     * quality encoding differ between cases.
     */
    private static FastqRecord record(String name) {
        FastqRecord fr = new FastqRecord();
        fr.buildFastqRecord(name, "ACGT", "+", "II5I");
        return fr;
    }

    /**
     * Reduces each record read back to its name and quality, so one string comparison covers both
     * name rewriting and Phred conversion.
     */
    private static List<String> read(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        FastqReader reader = new FastqReader();
        assertTrue(reader.readFromFile(file));
        while (reader.parseFastqRecord()) {
            FastqRecord fr = reader.getFastqRecord();
            lines.add(fr.getName() + " " + fr.getOriginalSequenceQuality());
        }
        return lines;
    }

    @Test
    public void writesFastqAndFastaFiles() throws Exception {
        // Three records are printed against a hold size of 2, and all three must be in the file
        // once the printer is closed.
        FastqPrinter.setRecordsToHold(2);
        FastqPrinter printer = new FastqPrinter();
        printer.setOutFile(new File(tmp.getRoot(), "out.fq").getPath());
        FastqRecord indexed = record("@M:1:FC:2:11:0:20 1:N:0:AC");
        indexed.setIndex("AC");
        printer.printFastq33Record(indexed);
        printer.printFastq33Record(record("@M:1:FC:2:11:0"));
        printer.printFastq64Record(record("@r3"));
        printer.closeFastqPrinter();
        assertEquals(3, printer.getPrintedCount());
        List<String> expected = new ArrayList<>();
        expected.add("@M:1:FC:2:11:iAC:c0/1 II5I");
        expected.add("@M:1:FC:2:11:0 II5I");
        // printFastq64Record wrote II5I in Phred+64, so it comes back as hhTh.
        expected.add("@r3 hhTh");
        // The default format compressed the output and added ".gz" to the requested name.
        assertEquals(expected, read(new File(tmp.getRoot(), "out.fq.gz")));

        // This static switch makes this printer write out.fa as plain text with no suffix added.
        FastqPrinter.setPrintFormatToUncompressed();
        FastqPrinter fasta = new FastqPrinter();
        fasta.setOutFile(new File(tmp.getRoot(), "out.fa").getPath());
        fasta.printFasta(record("@r1"));
        // The XCRFinder form writes the name without the "/1" mate suffix, so it is read back as
        // ">r2".
        fasta.printFastaForXCRFinder(record("@r2/1"));
        fasta.closeFastqPrinter();
        // The switch comes after closing, and out.fa is still read back below as plain FASTA.
        fasta.setInstancePrintFormatToGzip();
        FastaReader reader = new FastaReader();
        reader.readFromFile(new File(tmp.getRoot(), "out.fa"));
        assertTrue(reader.parseFastaRecord());
        assertEquals(">r1", reader.getFastaRecord().getFastaName());
        assertTrue(reader.parseFastaRecord());
        assertEquals(">r2", reader.getFastaRecord().getFastaName());
        assertFalse(reader.parseFastaRecord());
    }

    @Test
    public void controllerWritesOneFilePerName() throws Exception {
        FastqPrinterController controller = new FastqPrinterController();
        String a = new File(tmp.getRoot(), "a.fq.gz").getPath();
        String b = new File(tmp.getRoot(), "b").getPath();
        // The controller keeps one printer per path, so the two writes to path a go to the same
        // file.
        controller.print(a, record("@r1"));
        controller.print(b, record("@r2"));
        controller.print(a, record("@r3"));
        controller.closePrinters();
        assertEquals(2, read(new File(a)).size());
        // "a.fq.gz" is used as given, while "b" gains a ".gz" suffix.
        assertEquals(1, read(new File(b + ".gz")).size());
    }

    @Test
    public void printsToStandardOut() {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        try {
            // An autoflushing PrintStream captures the output; the real System.out is restored in
            // finally.
            System.setOut(new PrintStream(captured, true));
            FastqPrinter printer = new FastqPrinter();
            printer.printFastq33RecordToStandardOut(record("@r1"));
            printer.printFastq64RecordToStandardOut(record("@r2"));
        } finally {
            System.setOut(out);
        }
        // %n matches the platform line separator that the printer's lines are compared against.
        assertEquals(String.format("@r1%nACGT%n+%nII5I%n@r2%nACGT%n+%nhhTh%n"), captured.toString());
    }

    @Test(timeout = 60000)
    public void backgroundPrinterWritesEveryQueuedRecordInOrder() throws Exception {
        // 2000 records pass through a queue capped at 50, and all must be written in the order
        // queued.
        RunnableFastqPrinter.setMaximumQueueSize(50);
        RunnableFastqPrinter printer = new RunnableFastqPrinter(new File(tmp.getRoot(), "bg.fq").getPath());
        Thread thread = new Thread(printer);
        thread.start();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            printer.queue(record("@r" + i));
            expected.add("@r" + i + " II5I");
        }
        printer.setInactive();
        // join waits until the thread has ended after setInactive, so the file is complete before
        // it is read.
        thread.join();
        assertEquals(expected, read(new File(tmp.getRoot(), "bg.fq.gz")));
    }

    @Test(timeout = 10000)
    public void backgroundPrinterWritesAQueueThatGrewPastItsSize() throws Exception {
        // All three records are queued before the thread starts, so the queue already holds more
        // than the size of 2.
        RunnableFastqPrinter.setMaximumQueueSize(2);
        final List<FastqRecord> written = Collections.synchronizedList(new ArrayList<FastqRecord>());
        // The override records each batch before writing it, so the test can see how many records
        // a dequeue call received.
        RunnableFastqPrinter printer = new RunnableFastqPrinter(new File(tmp.getRoot(), "grown.fq").getPath()) {
            @Override
            public void dequeue(ArrayList<FastqRecord> batch) {
                written.addAll(batch);
                super.dequeue(batch);
            }
        };
        for (int i = 0; i < 3; i++) {
            printer.queue(record("@r" + i));
        }
        Thread thread = new Thread(printer);
        thread.start();
        while (written.isEmpty()) {
            Thread.sleep(10);
        }
        // The first batch handed to dequeue must hold all three records at once.
        assertEquals(3, written.size());
        printer.setInactive();
        thread.join();
    }

    @Test(expected = IOException.class)
    public void backgroundPrinterThrowsWhenItCannotCreateItsFile() throws Exception {
        // The parent directory "missing" does not exist, so the constructor must throw
        // IOException.
        new RunnableFastqPrinter(new File(tmp.getRoot(), "missing/bg.fq").getPath());
    }
}
