package quavador;

import org.biojava3.core.sequence.DNASequence;
import org.biojava3.core.sequence.compound.NucleotideCompound;
import org.biojava3.core.sequence.template.SequenceView;

/**
 *
 * A simple revcomp fixing object utilizes BioJava.
 */
public class ReverseComplementor {
    
    /**
     * Returns the reverse complement through BioJava's DNASequence, for example ACGG to CCGT.
     */
    public String revComp(String s){
        DNASequence DNA=new DNASequence(s);

        SequenceView <NucleotideCompound> sv=DNA.getReverseComplement();
        return  sv.getSequenceAsString();
    }
}
