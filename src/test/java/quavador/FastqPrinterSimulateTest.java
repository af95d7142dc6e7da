package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Simulate mode cannot be turned off again, so it has a test class, and so a JVM, of its own.
 */
public class FastqPrinterSimulateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void simulatedPrintingWritesNothing() {
        FastqPrinterController.setSimulatePrint();
        FastqPrinter printer = new FastqPrinter();
        File out = new File(tmp.getRoot(), "sim.fq");
        printer.setOutFile(out.getPath());
        FastqRecord fr = new FastqRecord();
        fr.buildFastqRecord("@r1", "ACGT", "+", "IIII");
        printer.printFastq33Record(fr);
        printer.printFasta(fr);
        printer.closeFastqPrinter();
        assertEquals(2, printer.getPrintedCount());
        assertFalse(out.exists());
        assertFalse(new File(tmp.getRoot(), "sim.fq.gz").exists());
    }
}
