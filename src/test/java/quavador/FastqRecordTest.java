/*
 * Checks FastqRecord's conversions and edits. These are name normalisation, Phred+33 and Phred+64
 * quality, quality windows, translation in three frames, reverse complement, index insertion, and
 * building records from SAM, 454 FASTA pairs, plain FASTA, collapsed reads and qseq rows. The qseq
 * test turns on a static keep-filtered switch that stays on for any later test in the same JVM.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class FastqRecordTest {

    /**
     * Fixes the separator line to "+", so each test varies only the name, sequence and quality.
     */
    private static FastqRecord record(String name, String sequence, String quality) {
        FastqRecord fr = new FastqRecord();
        fr.buildFastqRecord(name, sequence, "+", quality);
        return fr;
    }

    @Test
    public void worksOnARecord() {
        FastqRecord fr = record("@M:1:FC:2:11:0:20 1:N:0:ACGT", "ATGGCCAAAT", "IIII5IIIII");
        assertEquals("@M:1:FC:2:11:0:20/1", fr.getName());
        // Each Phred+64 character is 31 above its Phred+33 form: 'I' (quality 40) becomes 'h' and
        // '5' (quality 20) becomes 'T'.
        assertEquals("hhhhThhhhh", fr.getPhred64Quality());
        assertEquals("IIII5IIIII", fr.getPhred33Quality());
        // The end index is exclusive: window 0..4 covers four 'I' bases at 40 and passes threshold
        // 40, while window 2..6 includes the '5' (20) at index 4 and fails.
        assertTrue(fr.checkSequenceQuality(0, 4, 40));
        assertFalse(fr.checkSequenceQuality(2, 6, 40));
        // ATGGCCAAAT in frame 1 reads ATG GCC AAA = MAK; frame 2 reads TGG CCA AAT = WPN; frame 1
        // of the reverse complement ATTTGGCCAT reads ATT TGG CCA = IWP.
        assertEquals("MAK", fr.getTranslatedFastq(1, false));
        assertEquals("WPN", fr.getTranslatedFastq(2, false));
        assertEquals("IWP", fr.getTranslatedFastq(1, true));
        assertEquals("ATTTGGCCAT", fr.getReverseComplementSequence());
        assertEquals("CCGT", new ReverseComplementor().revComp("ACGG"));

        // setIndex replaces the sixth colon field "0" with "i" plus the index. The unique name
        // then drops the leading "@" and the "/1" suffix.
        fr.setIndex("ACGT");
        assertEquals("@M:1:FC:2:11:iACGT:20/1", fr.getName());
        assertEquals("M:1:FC:2:11:iACGT:20", fr.getUniqueName());
        FastaRecord fasta = fr.makeFastaRecord();
        assertEquals(">M:1:FC:2:11:iACGT:20/1", fasta.getFastaName());
        assertEquals("ATGGCCAAAT", fasta.getFastaSequence());

        // Reversing the record also reverses the quality string, so the '5' moves from index 4 to
        // index 5.
        fr.reverseComplementRecord();
        assertEquals("ATTTGGCCAT", fr.getSequence());
        assertEquals("IIIII5IIII", fr.getOriginalSequenceQuality());
        assertTrue(fr.getIsReverseComplement());
    }

    @Test
    public void setIndexLeavesANameWithoutAYFieldAsItIs() {
        // With only six colon fields there is no seventh field after the "0", and the name is
        // expected back unchanged.
        FastqRecord fr = record("@M:1:FC:2:11:0", "ACGT", "IIII");
        fr.setIndex("ACGT");
        assertEquals("@M:1:FC:2:11:0", fr.getName());
    }

    @Test
    public void buildsRecordsFromOtherSources() {
        FastqRecord fromSam = new FastqRecord();
        SAMRecord sam = new SAMRecord();
        // A SAM row with flag 0 gives the query name with an "@" prefix, the read as stored, and
        // the quality as Phred+33.
        sam.addInfo("R1#0/1\t0\tchr1\t5\t60\t4M\t*\t0\t0\tACGT\tII5I");
        fromSam.buildFastqRecordFromSam(sam);
        assertEquals("@R1#0/1 ACGT II5I", fromSam.getName() + " " + fromSam.getSequence() + " " + fromSam.getPhred33Quality());

        FastaRecord seq = new FastaRecord();
        seq.buildFastaRecord(">read 1", "ACG");
        FastaRecord qual = new FastaRecord();
        // Numeric 454 qualities 40, 20 and 30, split on runs of spaces, become 'I', '5' and '?'.
        // The space in the name becomes an underscore in both name lines.
        qual.buildFastaRecord(">read 1", "40  20 30");
        FastqRecord from454 = new FastqRecord();
        from454.buildFastqRecordFrom454(seq, qual);
        assertEquals("@read_1 +read_1 I5?", from454.getName() + " " + from454.getQualityName() + " " + from454.getPhred33Quality());

        FastqRecord fromFasta = new FastqRecord();
        fromFasta.buildFastqRecordFromFastaRecord(seq);
        // A FASTA record has no quality, so every base is expected to get 'H' (39).
        assertEquals("@read_1 ACG HHH", fromFasta.getName() + " " + fromFasta.getSequence() + " " + fromFasta.getPhred33Quality());

        CollapsedFastqRecord collapsed = new CollapsedFastqRecord();
        collapsed.incrementCount();
        collapsed.addSequence(2, "GGA");
        FastqRecord fromCollapsed = new FastqRecord();
        // The expected name "@2-5/2" is built from the arguments 2 and 5; the sequence is the one
        // stored under key 2.
        fromCollapsed.buildFastqRecordFromCollapsedFastqRecord(collapsed, 2, 5);
        assertEquals("@2-5/2 GGA HHH", fromCollapsed.getName() + " " + fromCollapsed.getSequence() + " " + fromCollapsed.getPhred33Quality());
    }

    @Test
    public void qseqReadFailingTheFilterIsSkippedUnlessKept() {
        QseqRecord passing = new QseqRecord();
        // The qseq columns are machine, run, lane, tile, x, y, index, read, sequence, quality and
        // filter. The name takes machine, lane, tile, x and y, then "#" with the given index and
        // "/" with the read number.
        passing.addInformation("M1\t7\t2\t11\t100\t200\t0\t1\tAC.T\tabcd\t1");
        assertTrue(passing.getPassesFilter());
        FastqRecord fr = new FastqRecord();
        assertTrue(fr.buildFastqRecordFromQseq(passing, "ACGT"));
        assertEquals("@M1:2:11:100:200#ACGT/1", fr.getName());
        // A '.' base call becomes 'N'.
        assertEquals("ACNT", fr.getSequence());
        // Phred+64 'a'..'d' (qualities 33..36) become Phred+33 'B'..'E'.
        assertEquals("BCDE", fr.getPhred33Quality());

        QseqRecord filtered = new QseqRecord();
        filtered.addInformation("M1\t7\t2\t11\t101\t201\t0\t1\tGGGG\tabcd\t0");
        assertFalse(filtered.getPassesFilter());
        FastqRecord skipped = new FastqRecord();
        assertFalse(skipped.buildFastqRecordFromQseq(filtered, "ACGT"));
        assertEquals(0, skipped.getFilterStatus());
        // This static switch is not reset here, so it stays on for later tests in the same JVM.
        FastqRecord.setKeepFilteredQseq();
        FastqRecord kept = new FastqRecord();
        assertTrue(kept.buildFastqRecordFromQseq(filtered, "ACGT"));
        assertEquals("GGGG", kept.getSequence());
    }

    @Test
    public void sequenceAndQualityOfDifferentLengthsThrow() {
        try {
            record("@r1", "ACGT", "III");
            fail("a length mismatch was accepted");
        } catch (RuntimeException expected) {
            // A quality one base shorter than the sequence must throw, with a message containing
            // "don't match".
            assertTrue(expected.getMessage().contains("don't match"));
        }
    }
}
