/*
 * Tests the BLAST wrappers in two ways. Two tests index a seeded random reference with the
 * external makeblastdb tool and run blastn through BlastController, so they need the BLAST+
 * programs on the path. The other tests parse fixed tabular hit lines into BlastRecord and check
 * strand, coordinates, overlap and score comparison. They then feed the same kind of lines through
 * BlastAggregator and PairedEndBestBlastRecord. The constant rows use the standard 12-column
 * tabular order: query, subject, identity, length, mismatches, gap opens, query start and end,
 * subject start and end, e-value and bit score.
 */
package quavador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlastTest {

    private static final String GI = "gi|12345|ref|NM_1|";
    /**
     * Subject 401 to 500 runs upward, so this hit is expected on the plus strand.
     */
    private static final String PLUS = "read7/1#0\t" + GI + "\t98.00\t100\t2\t0\t1\t100\t401\t500\t1e-40\t180";
    /**
     * Subject start 650 is above end 551, which the tests expect to be read as the minus strand.
     */
    private static final String MINUS = "read7/2#0\t" + GI + "\t97.00\t100\t3\t0\t1\t100\t650\t551\t1e-38\t170";
    /**
     * Subject span 480 to 560 on the same subject crosses both 401..500 and 551..650, so it
     * overlaps each of the other rows; its score of 180 ties PLUS.
     */
    private static final String BRIDGE = "read8/1\t" + GI + "\t99.00\t81\t0\t0\t1\t81\t480\t560\t1e-30\t180";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void runsBlastnAndReadsTheHits() throws Exception {
        // A fixed seed makes the reference the same on every run, so the exact coordinates
        // asserted below hold.
        String reference = randomBases(7, 1000);
        String db = makeDatabase(reference);
        // q2 is the reverse complement of 0-based bases 500..599, so blastn should report it on
        // the minus strand as subject 600 down to 501, 1-based.
        String minusRead = new ReverseComplementor().revComp(reference.substring(500, 600));
        // q1 is 0-based bases 100..199, which BLAST reports 1-based as 101..200.
        File query = TestFiles.write(tmp.getRoot(), "q.fa", ">q1", reference.substring(100, 200), ">q2", minusRead);

        BlastController controller = new BlastController();
        controller.setInstance(query.getPath(), db);
        controller.setTask("megablast");
        controller.setEValue(1e-10);
        controller.setWordSize(20);
        controller.setMinIdentity(90);
        controller.setMaxTargetSeqs(5);
        assertTrue(controller.setStrand("both"));
        controller.setOtherOption("-num_threads", "1");
        controller.run();
        HashMap<String, BlastRecord> hits = new HashMap<>();
        while (controller.parseBlastRecord()) {
            BlastRecord hit = controller.getBlastRecord();
            // putIfAbsent keeps only the first hit reported for each query ID, so later HSPs for
            // the same query cannot replace it.
            hits.putIfAbsent(hit.getQueryID(), hit);
        }
        assertEquals(2, hits.size());
        BlastRecord q1 = hits.get("q1");
        assertEquals("ref1", q1.getAlignmentID());
        assertEquals("plus", q1.getStrand());
        assertEquals(Arrays.asList(101, 200, 1, 100), Arrays.asList(q1.getReferenceAlignmentStart(),
                q1.getReferenceAlignmentEnd(), q1.getQueryAlignmentStart(), q1.getQueryAlignmentEnd()));
        BlastRecord q2 = hits.get("q2");
        assertEquals("minus", q2.getStrand());
        assertEquals(Arrays.asList(600, 501), Arrays.asList(q2.getReferenceAlignmentStart(), q2.getReferenceAlignmentEnd()));
        // The length stays positive on the minus strand even though start is above end: 600 - 501
        // + 1 = 100.
        assertEquals(Integer.valueOf(100), q2.getReferenceAlignmentLength());
    }

    private static String randomBases(long seed, int length) {
        StringBuilder bases = new StringBuilder();
        Random random = new Random(seed);
        for (int i = 0; i < length; i++) {
            // nextInt(4) picks one of the four bases with equal chance.
            bases.append("ACGT".charAt(random.nextInt(4)));
        }
        return bases.toString();
    }

    private String makeDatabase(String reference) throws Exception {
        File refFasta = TestFiles.write(tmp.getRoot(), "ref.fa", ">ref1", reference);
        String db = new File(tmp.getRoot(), "refdb").getPath();
        // Both output streams go to one log file, so the child process never stalls on an unread
        // pipe.
        Process makeblastdb = new ProcessBuilder("makeblastdb", "-in", refFasta.getPath(), "-dbtype", "nucl", "-out", db)
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "makeblastdb.log")).start();
        // A non-zero exit code fails the test here, before blastn is pointed at a database that
        // does not exist.
        assertEquals(0, makeblastdb.waitFor());
        return db;
    }

    @Test(timeout = 120000)
    public void blastnWithoutOutputEndsWithNoRecords() throws Exception {
        String reference = randomBases(11, 1080);
        String db = makeDatabase(reference.substring(0, 1000));
        // The query is the 80 bases after the 1000 that were indexed, so blastn finds no hit.
        File query = TestFiles.write(tmp.getRoot(), "q.fa", ">q1", reference.substring(1000));
        // The second path names a database that was never built; this must also give no records,
        // not an exception.
        for (String database : new String[] {db, db + "_missing"}) {
            BlastController controller = new BlastController();
            controller.setInstance(query.getPath(), database);
            controller.run();
            assertFalse(database, controller.parseBlastRecord());
        }
    }

    @Test
    public void unknownStrandIsRefusedAndNothingStartsWithoutAQuery() throws Exception {
        Blaster blaster = new Blaster();
        assertFalse(blaster.setStrand("sideways"));
        assertFalse("no query was set, so no process starts", blaster.startBlast());
    }

    @Test(timeout = 60000)
    public void threadPoolEndsAfterRun() throws Exception {
        BlastThreadPool pool = new BlastThreadPool(2);
        pool.run();
        // awaitTermination returns true only if run left the executor shut down with its tasks
        // finished within 30 seconds.
        assertTrue(pool.executor.awaitTermination(30, TimeUnit.SECONDS));
    }

    @Test
    public void parsesTabularHits() throws Exception {
        BlastReader reader = new BlastReader();
        reader.readFromFile(TestFiles.write(tmp.getRoot(), "hits.tsv", PLUS, MINUS));
        assertTrue(reader.parseBlastRecord());
        BlastRecord plus = reader.getBlastRecord();
        assertTrue(reader.parseBlastRecord());
        BlastRecord minus = reader.getBlastRecord();
        assertFalse(reader.parseBlastRecord());

        assertEquals("plus", plus.getStrand());
        assertEquals("minus", minus.getStrand());
        // The plus-oriented getters reorder minus-strand coordinates so start is at most end:
        // 650/551 becomes 551/650.
        assertEquals(Integer.valueOf(551), minus.getPlusReferenceAlignmentStart());
        assertEquals(Integer.valueOf(650), minus.getPlusReferenceAlignmentEnd());
        assertEquals(Integer.valueOf(401), plus.getPlusReferenceAlignmentStart());
        assertEquals(Integer.valueOf(100), plus.getReferenceAlignmentLength());
        assertEquals(Integer.valueOf(100), minus.getReferenceAlignmentLength());
        // The gi number is the numeric field after "gi|" in the subject column.
        assertEquals(Integer.valueOf(12345), plus.getNCBIgi());
        // "read7/2#0" is expected to reduce to "read7", dropping the mate number and the "#0"
        // suffix.
        assertEquals("read7", minus.getPairedEndUniqueQueryID());
        assertEquals(180.0, plus.getScore(), 0);
    }

    @Test
    public void comparesOverlapsAndPositionsOfHits() {
        BlastRecord plus = new BlastRecord(PLUS);
        BlastRecord minus = new BlastRecord(MINUS);
        BlastRecord bridge = new BlastRecord(BRIDGE);
        // PLUS (401..500) and MINUS (551..650) share a subject but do not intersect.
        assertFalse(plus.findOverlap(minus));
        assertTrue(plus.findOverlap(bridge));
        assertTrue(minus.findOverlap(bridge));
        // Identical coordinates on a differently named subject do not count as an overlap.
        assertFalse(plus.findOverlap(new BlastRecord(PLUS.replace(GI, "other"))));

        // Both ends are inclusive: PLUS covers 401..500, so 500 is inside and 501 is not; MINUS
        // covers 551..650, so 551 is inside and 550 is not.
        assertTrue(plus.getIsCompatible(GI, 500));
        assertFalse(plus.getIsCompatible(GI, 501));
        assertTrue(minus.getIsCompatible(GI, 551));
        assertFalse(minus.getIsCompatible(GI, 550));
        assertFalse(minus.getIsCompatible("other", 600));

        // Only the query name differs, and compareTo still returns true.
        assertTrue(plus.compareTo(new BlastRecord(PLUS.replace("read7/1#0", "another"))));
        assertFalse(plus.compareTo(minus));
        // compareScoreTo is positive when this score is higher (180 against 170) and zero on a tie
        // (180 against 180).
        assertTrue(plus.compareScoreTo(minus) > 0);
        assertEquals(0, plus.compareScoreTo(bridge));
    }

    @Test
    public void keepsOnlyTheBestScoringHits() {
        BlastAggregator aggregator = new BlastAggregator("read7");
        aggregator.addBlastRecord(new BlastRecord(MINUS));
        aggregator.addBlastRecord(new BlastRecord(PLUS));
        // Scores added are 170, 180, 180, 170. Only the two hits at the top score of 180 are
        // expected, in the order they were added.
        aggregator.addBlastRecord(new BlastRecord(BRIDGE));
        aggregator.addBlastRecord(new BlastRecord(MINUS));
        List<String> kept = new ArrayList<>();
        for (BlastRecord br : aggregator.getBestRecords()) {
            kept.add(br.getQueryID());
        }
        assertEquals(Arrays.asList("read7/1#0", "read8/1"), kept);
    }

    private static BlastRecord hit(String gi, int score) {
        // Only the gi and the bit score vary; the subject takes the form "gi|<gi>|ref", so the key
        // file can map it to a name.
        return new BlastRecord("q\tgi|" + gi + "|ref\t99\t100\t0\t0\t1\t100\t1\t100\t1e-30\t" + score);
    }

    @Test
    public void intersectsBestPairedEndHitsByName() throws Exception {
        // The key maps gi 111 to HLA-A and gi 222 to HLA-B. addKey is static, so the mapping
        // applies to every PairedEndBestBlastRecord created afterwards.
        PairedEndBestBlastRecord.addKey(TestFiles.write(tmp.getRoot(), "key.csv", "111,HLA-A", "222,HLA-B").getPath());
        PairedEndBestBlastRecord pair = new PairedEndBestBlastRecord("q");
        pair.addAlignment(hit("111", 150), "read1");
        pair.addAlignment(hit("222", 150), "read1");
        // The repeated HLA-B hit at 150 must not make HLA-B appear twice in either list.
        pair.addAlignment(hit("222", 150), "read1");
        pair.addAlignment(hit("111", 120), "read2");
        pair.addAlignment(hit("222", 130), "read2");
        // read1's best score of 150 ties HLA-A and HLA-B, while read2's best is HLA-B at 130. Both
        // lists are expected to hold only HLA-B, the name found in both mates' best hits.
        assertEquals(Arrays.asList("HLA-B"), pair.getAlignmentOverlap1());
        assertEquals(Arrays.asList("HLA-B"), pair.getAlignmentOverlap2());

        PairedEndBestBlastRecord single = new PairedEndBestBlastRecord("s");
        single.addAlignment(hit("111", 150), "read1");
        single.addAlignment(hit("222", 150), "read1");
        // With hits for read1 only, the first list is expected to hold both tied names and the
        // second list is expected to be empty.
        assertEquals(Arrays.asList("HLA-A", "HLA-B"), single.getAlignmentOverlap1());
        assertTrue(single.getAlignmentOverlap2().isEmpty());
    }
}
