/*
 * Tests the VCF classes on a fixture written fresh before each test. The fixture has two meta
 * lines, a column line naming samples s1 to s3, a record at chr1:100 with REF A and ALT G and T,
 * and an AT>A record at chr1:200. VCFReader is opened with readFromFile and then readVCFHeader;
 * after that, each parseVCFRecord advances one record and getVCFRecord returns it. The parsed
 * records feed VCFRecord queries, VCFAggregate group counts and MergedVCF per-sample allele
 * counts.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VCFTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File vcf;

    @Before
    public void writeVCF() throws Exception {
        // In the first record, s2 gives only GT, s3 is a no-call, and the INFO field has a bare DB
        // flag with no value, so the missing-data cases are covered.
        vcf = TestFiles.write(tmp.getRoot(), "m.vcf",
                "##fileformat=VCFv4.2",
                "##contig=<ID=chr1,length=1000>",
                "#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\ts1\ts2\ts3",
                "chr1\t100\trs1\tA\tG,T\t50\tPASS\tAN=6;AC=2,1;DB\tGT:DP\t0/1:10\t1/2\t./.:7",
                "chr1\t200\trs2\tAT\tA\t30\tPASS\tAN=6;AC=2\tGT\t0/0\t0/0\t1/1");
    }

    /**
     * The header is read before any record is parsed, so parseVCFRecord starts at the first data
     * line.
     */
    private VCFReader openWithHeader() throws Exception {
        VCFReader reader = new VCFReader();
        reader.readFromFile(vcf);
        reader.readVCFHeader();
        return reader;
    }

    @Test
    public void readsHeaderAndRecords() throws Exception {
        VCFReader reader = openWithHeader();
        assertEquals(3, reader.getHeader().size());
        assertEquals(Integer.valueOf(1000), reader.getContigLength("chr1"));
        assertEquals(Arrays.asList("s1", "s2", "s3"), reader.getSampleList());

        assertTrue(reader.parseVCFRecord());
        VCFRecord snp = reader.getVCFRecord();
        assertEquals(Integer.valueOf(100), snp.getPosition());
        assertEquals(Arrays.asList("A", "G", "T"), snp.getAltArray());
        assertEquals(Arrays.asList("0/1", "1/2", "./."), snp.getValueArray("GT"));
        // A FORMAT key that a sample leaves out, here DP for s2, comes back as "NA", so the list
        // keeps one entry per sample.
        assertEquals(Arrays.asList("10", "NA", "7"), snp.getValueArray("DP"));
        assertEquals(Arrays.asList("2", "1"), snp.getMetric("AC"));
        assertTrue(snp.getMetric("DB").isEmpty());
        assertEquals(2, snp.getSNPCount());
        assertEquals(0, snp.getInDelCount());
        // The expected frequency is AC over AN: G has AC=2 and AN=6, giving 2/6.
        assertEquals(2.0 / 6, snp.getBaseFrequency("A>G"), 1e-9);
        assertEquals(1.0 / 6, snp.getBaseFrequency("A>T"), 1e-9);

        assertTrue(reader.parseVCFRecord());
        VCFRecord indel = reader.getVCFRecord();
        assertEquals(0, indel.getSNPCount());
        assertEquals(1, indel.getInDelCount());
        // After the last record, parseVCFRecord returns false.
        assertEquals(false, reader.parseVCFRecord());
    }

    @Test
    public void genotypeDistancesCountSamplesFromOne() throws Exception {
        VCFReader reader = openWithHeader();
        reader.parseVCFRecord();
        VCFRecord record = reader.getVCFRecord();
        assertEquals(Arrays.asList(0, 1, 0), record.getLeftCallAL());
        assertEquals(Arrays.asList(1, 2, 0), record.getRightCallAL());
        // Index 0 joins every sample's value with tabs, and index n returns sample n alone. The
        // expected values match the number of non-zero alleles in each call: 1/2 gives 2 and ./.
        // gives 0.
        assertEquals("1\t2\t0", record.getDistance(0));
        assertEquals("1", record.getDistance(1));
        assertEquals("2", record.getDistance(2));
        assertEquals("0", record.getDistance(3));

        VCFRecord phased = new VCFRecord();
        phased.buildVCFRecord("1\t100\trs1\tA\tG\t50\tPASS\tAN=4;AC=1\tGT\t0|1\t1|1");
        // A record built straight from one line with the phased "|" separator gives the same
        // counts as "/".
        assertEquals("1\t2", phased.getDistance(0));
    }

    @Test
    public void aggregatesCallsPerGroupAcrossRecords() throws Exception {
        VCFReader reader = openWithHeader();
        HashMap<String, String> groups = new HashMap<>();
        groups.put("s1", "X");
        groups.put("s2", "Y");
        groups.put("s3", "X");
        ArrayList<String> groupOrder = new ArrayList<>(Arrays.asList("X", "Y"));
        VCFAggregate aggregate = new VCFAggregate();
        reader.parseVCFRecord();
        // Groups print in groupOrder, separated by spaces, each as two comma-separated counts.
        assertEquals("3,1 0,2", aggregate.aggregate(reader.getVCFRecord(), reader.getSampleList(), groups, groupOrder));
        reader.parseVCFRecord();
        // The counts add up across calls on the same aggregate: Y goes from 0,2 to 2,2 after s2's
        // 0/0.
        assertEquals("5,3 2,2", aggregate.aggregate(reader.getVCFRecord(), reader.getSampleList(), groups, groupOrder));
    }

    @Test
    public void countsOneSamplesAllelesInAMergedVCF() throws Exception {
        MergedVCF merged = new MergedVCF();
        merged.samplesToGroup(new Scanner("s1,case\ns2,control\ns3,case\n"));
        merged.readMergedVCF(new Scanner(vcf));
        HashMap<String, Integer> expected = new HashMap<>();
        expected.put("G", 1);
        expected.put("T", 1);
        // Allele indexes map into REF followed by ALT, so s2's 1/2 counts one G and one T.
        assertEquals(expected, merged.getSNPCalls("s2", "chr1", 100));
        expected.clear();
        assertEquals("a no-call counts no allele", expected, merged.getSNPCalls("s3", "chr1", 100));
        expected.clear();
        expected.put("AT", 2);
        assertEquals(expected, merged.getSNPCalls("s1", "chr1", 200));
        assertEquals(2, merged.getSNPPositions().get("chr1").size());

        // A second read adds a chr2 record with no header line to the data already loaded.
        merged.readMergedVCF(new Scanner("chr2\t5\t.\tC\tT\t9\tPASS\t.\tGT\t0|1\t1|1\t0/0\n"));
        expected.clear();
        expected.put("C", 1);
        expected.put("T", 1);
        assertEquals("phased", expected, merged.getSNPCalls("s1", "chr2", 5));
    }
}
