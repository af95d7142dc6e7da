/*
 * Returns the reverse complement of a DNA string through BioJava, so "AAC" gives "GTT".
 */
package quavador;

import org.biojava.nbio.core.exceptions.CompoundNotFoundException;
import org.biojava.nbio.core.sequence.DNASequence;
import org.biojava.nbio.core.sequence.compound.NucleotideCompound;
import org.biojava.nbio.core.sequence.template.SequenceView;

/**
 *
 * A simple revcomp fixing object utilizes BioJava.
 */
public class ReverseComplementor {
    
    public String revComp(String s){
        DNASequence DNA;
        // A character BioJava cannot read is rethrown unchecked as IllegalArgumentException.
        try{ DNA=new DNASequence(s); }catch(CompoundNotFoundException e){ throw new IllegalArgumentException(e); }

        SequenceView <NucleotideCompound> sv=DNA.getReverseComplement();
        return  sv.getSequenceAsString();
    }
}
