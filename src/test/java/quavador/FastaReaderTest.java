/*
 * Checks FastaReader's two parsing modes on small temporary files. parseFastaRecord joins wrapped
 * sequence lines up to the next ">" line, while parseFormattedFastaRecord reads strict pairs of
 * name and sequence lines. The test also checks that CollapsedFastaRecord splits a "rank-count"
 * name into two numbers.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastaReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsWrappedRecordsAndCollapsedNames() throws Exception {
        FastaReader reader = new FastaReader();
        // "AC" and "GT" sit on separate lines and are expected to come back joined as "ACGT"; the
        // name keeps its ">".
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "c.fa", ">3-120", "AC", "GT", ">4-7", "TTT"));
        assertTrue(reader.parseFastaRecord());
        FastaRecord first = reader.getFastaRecord();
        assertEquals(">3-120", first.getFastaName());
        assertEquals("ACGT", first.getFastaSequence());
        assertTrue(reader.parseFastaRecord());
        FastaRecord second = reader.getFastaRecord();
        assertEquals("TTT", second.getFastaSequence());
        assertFalse(reader.parseFastaRecord());
        // The final call that returned false adds nothing to the parsed count.
        assertEquals(2, reader.getParsedCount());

        CollapsedFastaRecord collapsed = new CollapsedFastaRecord();
        collapsed.buildFastaRecord(first.getFastaName(), first.getFastaSequence());
        // parseFastaName reads the name stored by buildFastaRecord, so it must be called after it;
        // ">3-120" gives rank 3 and count 120.
        collapsed.parseFastaName();
        assertEquals(Integer.valueOf(3), collapsed.getRank());
        assertEquals(Integer.valueOf(120), collapsed.getCount());
    }

    @Test
    public void readsTwoLineRecords() throws Exception {
        FastaReader reader = new FastaReader();
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "f.fa", ">a", "ACGT", ">b", "GG"));
        assertTrue(reader.parseFormattedFastaRecord());
        assertEquals(">a", reader.getFastaRecord().getFastaName());
        assertTrue(reader.parseFormattedFastaRecord());
        assertEquals("GG", reader.getFastaRecord().getFastaSequence());
        assertFalse(reader.parseFormattedFastaRecord());
        // Once the formatted parser has returned false, getIsDone reports that the input is
        // exhausted.
        assertTrue(reader.getIsDone());
    }
}
