/*
 * Reads one three-record FASTQ through each input route FastqReader offers: a plain file, gzip,
 * zip and standard input. The same text also drives checks of FastqCounter's length statistics and
 * PhredFinder's offset detection. A separate test checks DelimitedFileReader's splitting on
 * another file. Each test writes its inputs into a fresh TemporaryFolder.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FastqInputTest {

    /**
     * The three reads have 10, 5 and 7 bases. r1 carries a comment after a space, which the reader
     * is expected to turn into a "/1" suffix.
     */
    private static final String FASTQ = "@r1 1:N:0:AC\nACGTACGTAA\n+\nIIIIIIIIII\n@r2\nGGGCC\n+\nIIIII\n@r3\nTTTTTTT\n+\n5555555\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Drains the reader until parseFastqRecord returns false, keeping only the names.
     */
    private static List<String> names(FastqReader reader) throws Exception {
        List<String> names = new ArrayList<>();
        while (reader.parseFastqRecord()) {
            names.add(reader.getFastqRecord().getName());
        }
        return names;
    }

    private List<String> namesFromFile(File file) throws Exception {
        FastqReader reader = new FastqReader();
        assertTrue(reader.readFromFile(file));
        return names(reader);
    }

    @Test
    public void readsFastqPlainGzipZipAndStdin() throws Exception {
        // "@r1 1:N:0:AC" comes back as "@r1/1": the read number after the space becomes the mate
        // suffix and the rest of the comment is dropped.
        List<String> expected = Arrays.asList("@r1/1", "@r2", "@r3");
        File plain = TestFiles.write(tmp.getRoot(), "r.fq", FASTQ.trim());
        assertEquals(expected, namesFromFile(plain));

        File gz = tmp.newFile("r.fq.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(FASTQ.getBytes());
        }
        assertEquals(expected, namesFromFile(gz));

        // The upper-case ".ZIP" suffix checks that the archive is still recognised, and the single
        // entry inside is read.
        File zip = tmp.newFile("r.ZIP");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("r.fq"));
            out.write(FASTQ.getBytes());
        }
        assertEquals(expected, namesFromFile(zip));

        // System.in is swapped for an in-memory buffer and restored in finally, so later tests are
        // not fed this text.
        InputStream stdin = System.in;
        try {
            System.setIn(new ByteArrayInputStream(FASTQ.getBytes()));
            FastqReader reader = new FastqReader();
            assertTrue(reader.readFromStdin());
            assertEquals(expected, names(reader));
            assertEquals(3, reader.getParsedCount());
        } finally {
            System.setIn(stdin);
        }
    }

    @Test
    public void missingFileIsNotRead() {
        assertFalse(new FastqReader().readFromFile(new File(tmp.getRoot(), "absent.fq")));
    }

    @Test
    public void countsReadLengths() throws Exception {
        FastqCounter counter = new FastqCounter();
        // r4 adds 4 bases, giving lengths 10, 5, 7 and 4. The mean is 26 / 4 = 6.5, the minimum 4
        // and the maximum 10. The median of the sorted values 4, 5, 7, 10 is expected to be 7, the
        // element at index n/2.
        assertTrue(counter.parseFromFile(TestFiles.write(tmp.getRoot(), "r.fq", FASTQ.trim(), "@r4", "ACGT", "+", "IIII")));
        assertTrue(counter.countFastqRecords());
        assertEquals(4, counter.getCount());
        assertEquals(6.5, counter.getMean(), 1e-9);
        assertEquals(4, counter.getMinLength());
        assertEquals(10, counter.getMaxLength());
        assertEquals(7, counter.getMedian());
    }

    @Test
    public void malformedFastqIsNotCounted() throws Exception {
        FastqCounter counter = new FastqCounter();
        // The lone record stops after its "+" line with no quality, so counting is expected to
        // fail and leave the count at 0.
        counter.parseFromFile(TestFiles.write(tmp.getRoot(), "bad.fq", "@r1", "ACGT", "+"));
        assertFalse(counter.countFastqRecords());
        assertEquals(0, counter.getCount());
    }

    @Test
    public void findsPhredOffset() throws Exception {
        PhredFinder finder = new PhredFinder();
        // '#' (35) can only appear under Phred+33, so this record is expected to be read as offset
        // 33.
        assertEquals("33", finder.findPhredScale(TestFiles.write(tmp.getRoot(), "a.fq", "@a", "ACG", "+", "#5I"), 10));
        // '@', 'T' and 'h' (64, 84, 104) are all at or above 64, and the record is expected as
        // Phred+64.
        assertEquals("64", finder.findPhredScale(TestFiles.write(tmp.getRoot(), "b.fq", "@b", "ACG", "+", "@Th"), 10));
        // '#' points to Phred+33 and 'h' points to Phred+64, so the mix is expected to be reported
        // as ambiguous.
        assertEquals("ambiguous", finder.findPhredScale(TestFiles.write(tmp.getRoot(), "c.fq", "@c", "AC", "+", "#h"), 10));
        // Only the first record is looked at, so the second one's Phred+33 'I' is not seen.
        assertEquals("64", finder.findPhredScale(TestFiles.write(tmp.getRoot(), "d.fq", "@d", "A", "+", "h", "@e", "A", "+", "#"), 1));
    }

    @Test
    public void readsDelimitedLines() throws Exception {
        // The delimiter is given as a regular expression, so the pipe is escaped.
        DelimitedFileReader reader = new DelimitedFileReader("\\|");
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "d.txt", "a|b|c", "1|2||"));
        assertTrue(reader.parseDelimitedLine());
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(reader.getDelimitedLine()));
        assertTrue(reader.parseDelimitedLine());
        // "1|2||" is expected to yield only "1" and "2"; the trailing empty fields are dropped.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(reader.getDelimitedLine()));
        assertFalse(reader.parseDelimitedLine());
        assertTrue(reader.getIsDone());
    }
}
