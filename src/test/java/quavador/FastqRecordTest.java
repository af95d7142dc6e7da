package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FastqRecordTest {

    private static FastqRecord record(String name, String sequence, String quality) {
        FastqRecord fr = new FastqRecord();
        fr.buildFastqRecord(name, sequence, "+", quality);
        return fr;
    }

    @Test
    public void worksOnARecord() {
        FastqRecord fr = record("@M:1:FC:2:11:0:20 1:N:0:ACGT", "ATGGCCAAAT", "IIII5IIIII");
        assertEquals("@M:1:FC:2:11:0:20/1", fr.getName());
        assertEquals("hhhhThhhhh", fr.getPhred64Quality());
        assertEquals("IIII5IIIII", fr.getPhred33Quality());
        assertTrue(fr.checkSequenceQuality(0, 4, 40));
        assertFalse(fr.checkSequenceQuality(2, 6, 40));
        assertEquals("MAK", fr.getTranslatedFastq(1, false));
        assertEquals("WPN", fr.getTranslatedFastq(2, false));
        assertEquals("IWP", fr.getTranslatedFastq(1, true));
        assertEquals("ATTTGGCCAT", fr.getReverseComplementSequence());
        assertEquals("CCGT", new ReverseComplementor().revComp("ACGG"));

        fr.setIndex("ACGT");
        assertEquals("@M:1:FC:2:11:iACGT:20/1", fr.getName());
        assertEquals("M:1:FC:2:11:iACGT:20", fr.getUniqueName());
        FastaRecord fasta = fr.makeFastaRecord();
        assertEquals(">M:1:FC:2:11:iACGT:20/1", fasta.getFastaName());
        assertEquals("ATGGCCAAAT", fasta.getFastaSequence());

        fr.reverseComplementRecord();
        assertEquals("ATTTGGCCAT", fr.getSequence());
        assertEquals("IIIII5IIII", fr.getOriginalSequenceQuality());
        assertTrue(fr.getIsReverseComplement());
    }
}
