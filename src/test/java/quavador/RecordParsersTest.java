/*
 * Parses several line-based formats into record objects. These are Adaptive export rows in two
 * column layouts, offline and inline barcode lines, SAM files with the header kept or skipped, a
 * sample sheet line, GTF lines and interval strings. It also covers MatchFinder's exact and
 * mismatch search. Synthetic columns are named after their index, so each expected value points at
 * one column.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordParsersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills each cell with the prefix plus its index, so "o7" in an assertion means column 7 of
     * the 22-column row.
     */
    private static String[] columns(int count, String prefix) {
        String[] row = new String[count];
        for (int i = 0; i < count; i++) {
            row[i] = prefix + i;
        }
        return row;
    }

    @Test
    public void readsAdaptiveRowsInBothLayouts() throws Exception {
        // In the 22-column row the expected type is "original", with CDR3 nucleotides in column 0,
        // amino acids in 1, count in 2, V gene in 7 and J gene in 21.
        String[] original = columns(22, "o");
        original[0] = "TGTGCC";
        original[1] = "CA";
        original[2] = "12";
        // In the 67-column row the expected type is "alternate", with CDR3 nucleotides in column
        // 50, amino acids in 51, frame in 52, count in 54, V gene in 60 and J gene in 66.
        String[] alternate = columns(67, "a");
        alternate[1] = "Human";
        alternate[51] = "CAS*";
        alternate[52] = "In";
        alternate[54] = "3";
        // A copy of the 22-column row whose amino acids contain '*'; in this layout it is expected
        // to be non-productive.
        String[] stopCodon = original.clone();
        stopCodon[1] = "C*";
        DelimitedFileReader reader = new DelimitedFileReader("\t");
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "adaptive.tsv", String.join("\t", original),
                String.join("\t", alternate), String.join("\t", stopCodon)));

        AdaptiveObject row = new AdaptiveObject();
        reader.parseDelimitedLine();
        row.buildAdaptiveObject(reader.getDelimitedLine());
        assertEquals(Arrays.asList("original", "o7", "o21", "TGTGCC", "CA"),
                Arrays.asList(row.getRecordType(), row.getVGene(), row.getJGene(), row.getCDR3nt(), row.getCDR3aa()));
        assertEquals(Integer.valueOf(12), row.getCount());
        // The length counts the amino acids in "CA".
        assertEquals(Integer.valueOf(2), row.getCDR3AALength());
        assertTrue(row.getIsProductive());

        reader.parseDelimitedLine();
        row = new AdaptiveObject();
        row.buildAdaptiveObject(reader.getDelimitedLine());
        assertEquals(Arrays.asList("alternate", "a60", "a66", "a50"),
                Arrays.asList(row.getRecordType(), row.getVGene(), row.getJGene(), row.getCDR3nt()));
        assertEquals(Integer.valueOf(3), row.getCount());
        // "CAS*" contains a stop, yet the row is expected to be productive because column 52 reads
        // "In".
        assertTrue("the frame column decides in this layout", row.getIsProductive());

        reader.parseDelimitedLine();
        row = new AdaptiveObject();
        row.buildAdaptiveObject(reader.getDelimitedLine());
        assertFalse(row.getIsProductive());
    }

    @Test
    public void parsesOfflineAndInlineBarcodes() {
        OfflineBarcode offline = new OfflineBarcode();
        // The line holds an index, a barcode, then a bracketed label.
        offline.buildBarcode("ATC\tCGT\t[V1_ATC]");
        assertEquals("ATC", offline.getIndex());
        assertEquals("CGT", offline.getBarcode());
        InlineBarcode inline = new InlineBarcode();
        // The effective barcode joins "AC" with the first 2 bases of "GTT", giving "ACGT"; the
        // random count comes from the last column.
        inline.buildInlineBarcode("i1\tAC\tGTT\t4", 2);
        assertEquals("ACGT", inline.getEffectiveBarcode());
        assertEquals("i1", inline.getIndex());
        assertEquals(4, inline.getRandomCount());
    }

    @Test
    public void findsExactAndNearMatches() {
        MatchFinder finder = new MatchFinder();
        assertTrue(finder.findMatch("ACGT", "TTACGTTT", 1));
        MatchRecord exact = finder.retrieveMatchRecord();
        // ACGT sits at offset 2 of TTACGTTT; the end is exclusive, 2 + 4 = 6, with 0 mismatches.
        assertEquals(Arrays.asList(2, 6, 0), Arrays.asList(exact.getStart(), exact.getEnd(), exact.getMismatchCount()));

        assertTrue(finder.findMatch("ACGT", "TTAGGTTT", 1));
        MatchRecord near = finder.retrieveMatchRecord();
        // The window AGGT at offset 2 differs from ACGT at one base.
        assertEquals(Arrays.asList(2, 6, 1), Arrays.asList(near.getStart(), near.getEnd(), near.getMismatchCount()));
        assertEquals("AGGT", near.getTarget());
        // The counter stands at 2, one for each successful find so far.
        assertEquals(Integer.valueOf(2), finder.getMatchCounter());

        assertFalse("no exact match and no mismatch allowed", finder.findMatch("ACGT", "TTAGGTTT", 0));
        // AGGT at offset 0 and ACGA at offset 6 each have one mismatch, so neither is chosen.
        assertFalse("two windows tie", finder.findMatch("ACGT", "AGGTTTACGA", 1));
        // The windows of AGCGCGC have 3, 2, 4 and 2 mismatches. The best count of 2 occurs at
        // offsets 1 and 3 with the same text "GCGC", which is not treated as a tie.
        assertTrue("the best window twice is no tie", finder.findMatch("ACGT", "AGCGCGC", 2));
        assertEquals("GCGC", finder.retrieveMatchRecord().getTarget());
        // '.' stands for any base, so GT.A matches GTCA, while GTTA does not.
        assertTrue(finder.matchDownstream("GT.A", "AAGTCA"));
        assertFalse(finder.matchDownstream("GTTA", "AAGTCA"));
    }

    @Test
    public void readsSamKeepingOrSkippingTheHeader() throws Exception {
        File sam = TestFiles.write(tmp.getRoot(), "a.sam", "@HD\tVN:1.6", "@SQ\tSN:chr1\tLN:1000",
                "R1#0/1\t16\tchr1\t5\t60\t4M\t*\t0\t0\tACGT\tII5I\tAS:i:50\tXS:i:20\tNM:i:1\tMD:Z:2A1",
                "R2\t0\tchr1\t9\t30\t4M\t*\t0\t0\tGGGG\tIIII");
        SAMReader reader = new SAMReader();
        reader.readFromFile(sam);
        // keepSAMHeader collects both "@" lines before any record is parsed.
        reader.keepSAMHeader();
        assertEquals(2, reader.getSAMHeader().size());
        assertTrue(reader.parseSAMRecord());
        SAMRecord first = reader.getSAMRecord();
        // The unique query name drops "#0/1" from "R1#0/1"; getQueryName keeps the full name.
        assertEquals("R1", first.getUniqueQueryName());
        assertEquals(Arrays.asList(16, 5, 60), Arrays.asList(first.getFlag(), first.getAlignmentPosition(), first.getMappingQuality()));
        assertEquals(Arrays.asList("chr1", "4M", "ACGT", "II5I"),
                Arrays.asList(first.getReferenceAlignmentName(), first.getCigarString(), first.getSeq(), first.getQual()));
        assertEquals(Arrays.asList(50, 20, 1), Arrays.asList(first.getAlignmentScore(),
                first.getHighestAlternateAlignmentScore(), first.getEditDistance()));
        assertEquals("2A1", first.getAttribute("MD"));
        // A tag absent from the record returns "NA".
        assertEquals("NA", first.getAttribute("XT"));
        assertTrue(reader.parseSAMRecord());
        assertEquals("R2", reader.getSAMRecord().getQueryName());
        assertFalse(reader.parseSAMRecord());

        SAMReader skipping = new SAMReader();
        skipping.readFromFile(sam);
        // skipSAMHeader discards the header lines, yet the first alignment is still returned and
        // the stored header stays empty.
        skipping.skipSAMHeader();
        assertTrue(skipping.parseSAMRecord());
        assertEquals("R1#0/1", skipping.getSAMRecord().getQueryName());
        assertTrue(skipping.getSAMHeader().isEmpty());

        // A file with only a header must yield no record in either mode; the header line is never
        // parsed as an alignment.
        File headerOnly = TestFiles.write(tmp.getRoot(), "h.sam", "@HD\tVN:1.6");
        SAMReader keepingOnly = new SAMReader();
        keepingOnly.readFromFile(headerOnly);
        keepingOnly.keepSAMHeader();
        assertEquals(1, keepingOnly.getSAMHeader().size());
        assertFalse(keepingOnly.parseSAMRecord());
        SAMReader skippingOnly = new SAMReader();
        skippingOnly.readFromFile(headerOnly);
        skippingOnly.skipSAMHeader();
        assertFalse(skippingOnly.parseSAMRecord());
    }

    @Test
    public void readsASampleSheet() throws Exception {
        SampleSheetReader reader = new SampleSheetReader();
        // Columns 0 to 4 give project type, project name, flowcell, lane and index. Column 7 gives
        // the sample ID and column 8 the phenotype. Column 5 is read back raw through
        // getElementFromOriginalEntry.
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "sheet.csv", "RNA,P1,FC1,3,ACGT,desc,N,S1,case"));
        assertTrue(reader.parseSeqSample());
        SeqSample sample = reader.getSeqSample();
        assertEquals(Arrays.asList("RNA", "P1", "FC1", "3", "ACGT", "S1", "case", "desc"),
                Arrays.asList(sample.getProjectType(), sample.getProjectName(), sample.getFlowcellID(), sample.getLane(),
                        sample.getIndex(), sample.getSampleID(), sample.getPhenoType(), sample.getElementFromOriginalEntry(5)));
        assertFalse(reader.parseSeqSample());
    }

    @Test
    public void parsesGtfLinesAndAttributes() {
        // On the '-' strand the plus-orientation getters return start 200 and end 100. An
        // attribute value is cut at its first space, so "T1 x" gives "T1".
        GTFRecord gtf = new GTFRecord("chr1\tsrc\texon\t100\t200\t.\t-\t.\tgene_id \"G1\"; transcript_id \"T1 x\";");
        assertEquals(Arrays.asList("chr1", "src", "exon", "."), Arrays.asList(gtf.getChrom(), gtf.getSource(), gtf.getFeature(), gtf.getScore()));
        assertEquals("G1", gtf.getAttribute("gene_id"));
        assertEquals("T1", gtf.getAttribute("transcript_id"));
        assertEquals(Integer.valueOf(200), gtf.getPlusOrientationStart());
        assertEquals(Integer.valueOf(100), gtf.getPlusOrientationEnd());
        GTFRecord plus = new GTFRecord("chr1\tsrc\texon\t100\t200\t.\t+\t.\tgene_id \"G1\";");
        // On the '+' strand the start is returned as written, 100.
        assertEquals(Integer.valueOf(100), plus.getPlusOrientationStart());
    }

    @Test
    public void testsPositionsAgainstAnInterval() {
        Interval interval = new Interval();
        // The range "200-100" is stored low to high as start 100 and stop 200.
        interval.addInfomation("chr1:200-100");
        assertEquals(100, interval.getStart());
        assertEquals(200, interval.getStop());
        // The chromosome name is matched regardless of case, and both ends of 100..200 count as
        // inside.
        assertTrue(interval.getIsCompatible("CHR1", 100));
        assertTrue(interval.getIsCompatible("chr1", 200));
        assertFalse(interval.getIsCompatible("chr1", 201));
        assertFalse(interval.getIsCompatible("chr2", 150));
    }
}
