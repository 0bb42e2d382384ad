/*
 * Scans a firmware image for either of two four-byte header signatures near its start, then reads
 * a group code, a three-byte model code and a firmware-type code at fixed distances past the
 * signature. read hands the bytes to one RomHeader, which feeds them through two streaming
 * matchers and records the group label, model entry and type label for getModelName and toString.
 * The model entry is looked up only in the table chosen by the group code, by comparing the three
 * model bytes with each entry's triple. Results stay null until a read finds a signature and
 * matching codes, and matcher state persists across reads on the same instance.
 */
package com.samsung.dpd.sirius.firmware;

import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Logger;

public class FirmwareFileAnalyzer {
    /**
     * Streaming matcher that is fed one value per call and reports once the whole pattern has been
     * seen in consecutive calls.
     */
    private static class ByteChunk {
        private final int[] byteArray;
        private final int length;
        /**
         * counter is how many values verify has examined, capped at searchLimit; offset is how
         * many leading pattern entries currently match.
         */
        private int counter = 0;
        private int offset = 0;
        private final int searchLimit;

        public ByteChunk(final int[] byteArray, final int searchLimit) {
            this.byteArray = byteArray;
            this.length = byteArray.length;
            this.searchLimit = searchLimit;
        }

        /**
         * Each call consumes one value while under the limit and not yet matched: a hit advances
         * offset, and a miss resets it to 0 without testing that value against the first entry.
         * With pattern {p0,p1,p2,p3}, feeding p0,p1,p2,p3 returns true on the fourth call. After a
         * match the guard stops all updates, so every later call returns true; once counter
         * reaches searchLimit without a match, every later call returns false.
         */
        public boolean verify(final int value) {
            if (counter < searchLimit && offset < length) {
                counter++;
                if (byteArray[offset] == value) {
                    offset++;
                } else {
                    offset = 0;
                }
            }

            return offset >= length;
        }
    }

    /**
     * Pairs a display name with the three model-code bytes expected in the header; equals and
     * hashCode are not overridden, so the group sets hold entries by identity.
     */
    private static class ModelHeaderPart {
        final String modelName;
        final int[] chunk;

        public ModelHeaderPart(final String modelName, final int numBits1, final int numBits2, final int numBits3) {
            this.modelName = modelName;
            this.chunk = new int[3];
            this.chunk[0] = numBits1;
            this.chunk[1] = numBits2;
            this.chunk[2] = numBits3;
        }

        /**
         * True only for a non-null array of exactly three values equal position by position to the
         * stored triple, e.g. {0,1,5} matches an entry built with (0,1,5) but {0,0,5} does not.
         */
        public boolean accept(final int[] numBits) {
            return numBits != null && numBits.length == chunk.length && numBits[0] == chunk[0] && numBits[1] == chunk[1]
                    && numBits[2] == chunk[2];
        }

        @Override
        public String toString() {
            return modelName;
        }
    }

    /**
     * Per-analyzer parser holding two signature matchers and the last decoded group, model and
     * type.
     */
    static class RomHeader {
        private static final int[] imgByteArray = { 0x24, 0x49, 0x4D, 0x47 };
        private static final int[] mfpByteArray = { 0x24, 0x4D, 0x46, 0x50 };
        /**
         * Lookup tables from group code to candidate models; within each set every triple is
         * distinct, so at most one entry accepts a given triple and HashSet iteration order cannot
         * change the result.
         */
        private static final Collection<ModelHeaderPart> MONO_LBPS = new HashSet<ModelHeaderPart>();
        private static final Collection<ModelHeaderPart> COLOR_LBPS = new HashSet<ModelHeaderPart>();
        private static final Collection<ModelHeaderPart> MONO_MFPS = new HashSet<ModelHeaderPart>();
        private static final Collection<ModelHeaderPart> COLOR_MFPS = new HashSet<ModelHeaderPart>();

        private static final String GROUP_INKJET = "InkJet Printer";
        private static final String GROUP_INKJET_MFP = "InkJet MFP";
        private static final String GROUP_MONO_LBP = "Mono LBP";
        private static final String GROUP_COLOR_LBP = "Color LBP";
        private static final String GROUP_MONO_MFP = "Mono MFP";
        private static final String GROUP_COLOR_MFP = "Color MFP";
        private static final String GROUP_COLOR_GLCD_OLE = "Color GLCD OLE";

        private static final String TYPE_UNKNOWN = "Do not Care";
        private static final String TYPE_BOOTER = "Booter";
        private static final String TYPE_KERNEL = "Kernel";
        private static final String TYPE_EMULATION = "Emulation";
        private static final String TYPE_NETWORK = "NIC";
        private static final String TYPE_BOOTER_KERNEL = "B + K";
        private static final String TYPE_BOOTER_KERNEL_EMULATION_NETWORK = "B + K + E + N";
        private static final String TYPE_KERNEL_EMULATION_NETWORK = "K + E + N";

        /**
         * Each matcher examines at most 200 values, so a signature is found only near the start of
         * the data. These are instance fields, so their counters and offsets are not reset between
         * verify calls.
         */
        private final ByteChunk imgHeaderSignature = new ByteChunk(imgByteArray, 200);
        private final ByteChunk mfpHeaderSignature = new ByteChunk(mfpByteArray, 200);

        private static final ModelHeaderPart MODEL_DALI = new ModelHeaderPart("CLP-660", 0, 0, 13);
        private static final ModelHeaderPart MODEL_DALI20 = new ModelHeaderPart("CLP-610", 0, 0, 24);
        private static final ModelHeaderPart MODEL_GOGH = new ModelHeaderPart("CLP-300", 0, 0, 6);
        private static final ModelHeaderPart MODEL_CEZANNE = new ModelHeaderPart("CLP-770", 0, 0, 14);
        private static final ModelHeaderPart MODEL_DOVE = new ModelHeaderPart("ML-3050", 0, 0, 5);
        private static final ModelHeaderPart MODEL_ORIOLE = new ModelHeaderPart("ML-2570", 0, 0, 7);
        private static final ModelHeaderPart MODEL_CYGNUS = new ModelHeaderPart("ML-3470", 0, 0, 15);
        private static final ModelHeaderPart MODEL_MILLET = new ModelHeaderPart("CLP-310", 0, 0, 25);
        private static final ModelHeaderPart MODEL_SWAN = new ModelHeaderPart("ML-1630", 0, 0, 34);
        private static final ModelHeaderPart MODEL_RUBENS = new ModelHeaderPart("CLP-350", 0, 1, 5);
        private static final ModelHeaderPart MODEL_PLOVER = new ModelHeaderPart("ML-2850", 0, 1, 4);

        private static final ModelHeaderPart MODEL_ELBERT = new ModelHeaderPart("SCX-5x30", 0, 0, 2);
        private static final ModelHeaderPart MODEL_ELBERT2 = new ModelHeaderPart("SCX-5x35", 0, 0, 26);
        private static final ModelHeaderPart MODEL_ELBRUZ = new ModelHeaderPart("SCX-6x22", 0, 0, 9);
        private static final ModelHeaderPart MODEL_STANLEY24 = new ModelHeaderPart("SCX-4x24", 0, 0, 32);
        private static final ModelHeaderPart MODEL_STANLEY28 = new ModelHeaderPart("SCX-4x28", 0, 0, 33);
        private static final ModelHeaderPart MODEL_MANASLU = new ModelHeaderPart("SCX-6325", 0, 1, 0);
        private static final ModelHeaderPart MODEL_JUNGFRAU = new ModelHeaderPart("SCX-6x45", 0, 0, 12);
        private static final ModelHeaderPart MODEL_RUSHMORE = new ModelHeaderPart("SCX-6x55", 0, 0, 11);

        private static final ModelHeaderPart MODEL_LOGAN = new ModelHeaderPart("SCX-4500", 0, 0, 30);

        private static final ModelHeaderPart MODEL_IRIS = new ModelHeaderPart("CLX-3160", 0, 0, 4);
        private static final ModelHeaderPart MODEL_ROSE = new ModelHeaderPart("CLX-8380", 0, 0, 10);
        private static final ModelHeaderPart MODEL_LILY20 = new ModelHeaderPart("CLX-6200", 0, 0, 23);
        private static final ModelHeaderPart MODEL_LILY24 = new ModelHeaderPart("CLX-6240", 0, 0, 18);
        private static final ModelHeaderPart MODEL_MAPLE = new ModelHeaderPart("CLX-216x", 0, 1, 1);
        private static final ModelHeaderPart MODEL_TULIP = new ModelHeaderPart("CLX-3170", 0, 1, 3);

        /**
         * Stays null until a verify call finds an accepting entry; a later verify that finds none
         * leaves the previous value in place.
         */
        private ModelHeaderPart currentModel = null;
        private String groupString;
        private String fwTypeString;
        private Collection<ModelHeaderPart> verifiedModels;

        static {
            MONO_LBPS.add(MODEL_DOVE);
            MONO_LBPS.add(MODEL_ORIOLE);
            MONO_LBPS.add(MODEL_CYGNUS);
            MONO_LBPS.add(MODEL_SWAN);
            MONO_LBPS.add(MODEL_PLOVER);

            COLOR_LBPS.add(MODEL_DALI);
            COLOR_LBPS.add(MODEL_DALI20);
            COLOR_LBPS.add(MODEL_GOGH);
            COLOR_LBPS.add(MODEL_CEZANNE);
            COLOR_LBPS.add(MODEL_MILLET);
            COLOR_LBPS.add(MODEL_RUBENS);

            /* MONO_MFPS */
            MONO_MFPS.add(MODEL_ELBERT);
            MONO_MFPS.add(MODEL_ELBERT2);
            MONO_MFPS.add(MODEL_ELBRUZ);
            MONO_MFPS.add(MODEL_STANLEY24);
            MONO_MFPS.add(MODEL_STANLEY28);
            MONO_MFPS.add(MODEL_MANASLU);
            MONO_MFPS.add(MODEL_JUNGFRAU);
            MONO_MFPS.add(MODEL_RUSHMORE);

            /* Add New MONO MFP here */
            MONO_MFPS.add(MODEL_LOGAN);

            /* Adding CLX Color Models */
            COLOR_MFPS.add(MODEL_IRIS);
            COLOR_MFPS.add(MODEL_ROSE);
            COLOR_MFPS.add(MODEL_LILY20);
            COLOR_MFPS.add(MODEL_LILY24);
            COLOR_MFPS.add(MODEL_MAPLE);
            COLOR_MFPS.add(MODEL_TULIP);
        }

        /**
         * Returns the index of the last signature byte, which is the base for the header offsets
         * read in verify. Because || short-circuits, the second matcher is not fed a byte on which
         * the first returns true, and once the first has matched it is never fed again. A matched
         * signature keeps returning true, so if it ends too close to the end of the data the loop
         * runs on and returns -1.
         */
        private int findSignature(final byte[] data) {
            for (int index = 0; index < data.length; index++) {
                // Passing the byte to verify sign-extends it; every pattern entry lies below 0x80,
                // so each compares against the byte's plain value.
                final byte elem = data[index];
                final boolean found = imgHeaderSignature.verify(elem) || mfpHeaderSignature.verify(elem);
                if (found) {
                    // the header is read up to 20 bytes past the signature, so they must be there
                    if (index + 20 < data.length) {
                        return index;
                    }
                }
            }

            return -1;
        }

        public String getModelName() {
            return currentModel == null ? null : currentModel.modelName;
        }

        @Override
        public String toString() {
            // currentModel is concatenated through ModelHeaderPart.toString, giving its name;
            // fields never set print as null, e.g. "Group: null Model: null Type: null" before any
            // successful read.
            return "Group: " + groupString + " Model: " + currentModel + " Type: " + fwTypeString;
        }

        /**
         * Decodes the header relative to the signature end: with the last signature byte at index
         * 50, the group code comes from 59, the model triple from 60 to 62 and the type from 70,
         * so the data must be at least 71 bytes long, which findSignature guarantees.
         */
        public void verify(final byte[] data) {
            final int index = findSignature(data);
            // Returns without touching any field when no signature is found; index 0 is rejected
            // as well.
            if (index <= 0) {
                return;
            }

            // Group codes 1, 2 and 7 get a label but an empty candidate set, so no model can be
            // identified for them.
            final int groupType = data[index + 9];
            switch (groupType) {
                case 0x1:
                    groupString = GROUP_INKJET;
                    verifiedModels = new HashSet<ModelHeaderPart>();
                    break;

                case 0x2:
                    groupString = GROUP_INKJET_MFP;
                    verifiedModels = new HashSet<ModelHeaderPart>();
                    break;

                case 0x3:
                    groupString = GROUP_MONO_LBP;
                    verifiedModels = MONO_LBPS;
                    break;

                case 0x4:
                    groupString = GROUP_COLOR_LBP;
                    verifiedModels = COLOR_LBPS;
                    break;

                case 0x5:
                    groupString = GROUP_MONO_MFP;
                    verifiedModels = MONO_MFPS;
                    break;

                case 0x6:
                    groupString = GROUP_COLOR_MFP;
                    verifiedModels = COLOR_MFPS;
                    break;

                case 0x7:
                    groupString = GROUP_COLOR_GLCD_OLE;
                    verifiedModels = new HashSet<ModelHeaderPart>();
                    break;

                default:
                    // An unknown code leaves groupString at its previous value and, with an empty
                    // set, currentModel unchanged.
                    logger.warning("Model type is incorrect. Possibly bad data");
                    verifiedModels = new HashSet<ModelHeaderPart>();
                    break;
            }

            // Header bytes are signed, so a stored byte at or above 0x80 becomes negative here and
            // cannot equal any table triple, whose values are all small non-negative numbers.
            final int[] modelBits = new int[3];
            modelBits[0] = data[index + 10];
            modelBits[1] = data[index + 11];
            modelBits[2] = data[index + 12];

            // The first accepting entry is kept and the break ends the search.
            for (final ModelHeaderPart model : verifiedModels) {
                if (model.accept(modelBits)) {
                    currentModel = model;
                    break;
                }
            }

            // This read stays in bounds because findSignature only returns an index with index +
            // 20 < data.length.
            final int fwType = data[index + 20];
            // There is no default branch: a code outside 0 to 7 leaves fwTypeString at its
            // previous value, which is null before any successful decode.
            switch (fwType) {
                case 0x0:
                    fwTypeString = TYPE_UNKNOWN;
                    break;

                case 0x1:
                    fwTypeString = TYPE_BOOTER;
                    break;

                case 0x2:
                    fwTypeString = TYPE_KERNEL;
                    break;

                case 0x3:
                    fwTypeString = TYPE_EMULATION;
                    break;

                case 0x4:
                    fwTypeString = TYPE_NETWORK;
                    break;

                case 0x5:
                    fwTypeString = TYPE_BOOTER_KERNEL;
                    break;

                case 0x6:
                    fwTypeString = TYPE_BOOTER_KERNEL_EMULATION_NETWORK;
                    break;

                case 0x7:
                    fwTypeString = TYPE_KERNEL_EMULATION_NETWORK;
                    break;
            }
        }
    }

    /**
     * Static so the nested RomHeader can log through it when the group code is unrecognized.
     */
    private static final Logger logger = Logger.getLogger(FirmwareFileAnalyzer.class.getName());
    /**
     * One header parser per analyzer, so repeated read calls update the same fields and share
     * matcher state.
     */
    private final RomHeader romHeader = new RomHeader();

    /**
     * Provides model name from the data areas it read see: {@link #read(byte[])}
     *
     * @return a String if model is found null otherwise.
     */
    public String getModelName() {
        return romHeader.getModelName();
    }

    /**
     * Read data from caller.
     *
     * @param data the firmware bytes to search for a ROM header
     */
    public void read(final byte[] data) {
        // Each call runs a full decode; any field this call does not set keeps the result of an
        // earlier call.
        romHeader.verify(data);
    }

    @Override
    public String toString() {
        return romHeader.toString();
    }
}
