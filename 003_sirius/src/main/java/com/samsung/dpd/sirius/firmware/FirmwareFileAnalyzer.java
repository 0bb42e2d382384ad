/*
 * Identifies a printer firmware image from the leading bytes of its ROM header. RomHeader feeds
 * the bytes one at a time to two ByteChunk readers until either of two fixed four-byte signatures
 * appears with at least 20 bytes after it. It then reads fixed offsets past the signature's last
 * byte. One byte picks a product group and its table of ModelHeaderPart entries, the next three
 * bytes pick a model from that table, and a later byte picks a firmware type label. Call read
 * before getModelName or toString, or they report nulls.
 */
package com.samsung.dpd.sirius.firmware;

import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Logger;

public class FirmwareFileAnalyzer {

	/**
	 * 
	 * Trivial byte chunk sequence reader
	 * 
	 */
	private static class ByteChunk {
		private final int[] byteArray;
		/**
		 * Counts bytes examined while the chunk is still unmatched. Once it reaches searchLimit,
		 * further bytes are ignored, so a signature that starts too late is never found.
		 */
		private int counter = 0;
		private final int length;
		/**
		 * Index of the next expected signature byte, which is also the number of consecutive
		 * matching bytes so far. Reaching length means the chunk has matched.
		 */
		private int offset = 0;
		private final int searchLimit;

		public ByteChunk(final int[] byteArray, final int searchLimit) {
			this.byteArray = byteArray;
			this.length = byteArray.length;
			this.searchLimit = searchLimit;
		}

		/**
		 * Read in byte values and return true when full chunk pass through the
		 * input
		 * 
		 * @param byteVal
		 * @return if chunk are matched
		 */
		public boolean verify(final int byteVal) {
			// After searchLimit bytes are counted, or after a full match, the state stops changing
			// and the call only reports the stored result. Example: with a four-byte chunk and a
			// limit of 200, a match ending on the 150th byte stays true for every later call.
			if (counter < searchLimit) {
				if (offset < length) {
					counter++;
					if (byteArray[offset] == byteVal) {
						offset++; // value match, move pointer
					} else {
						offset = 0; // value does not match, start from scratch
					}
				}
			}
			return offset >= length;
		}
	}

	/**
	 * Pairs a model name with the three header values that identify it inside one product group.
	 */
	private static class ModelHeaderPart {
		final int[] chunk;
		final String modelName;

		public ModelHeaderPart(final String modelName, final int arg1,
				final int arg2, final int arg3) {
			this.modelName = modelName;
			this.chunk = new int[3];
			this.chunk[0] = arg1;
			this.chunk[1] = arg2;
			this.chunk[2] = arg3;
		}

		/**
		 * @param header
		 * 
		 * @return true if argument array matches this model's header part
		 */
		public boolean accept(final int[] header) {
			// Needs exactly three values equal to the stored ones, in order. A null or differently
			// sized array is rejected rather than throwing.
			return header != null
					&& header.length == chunk.length // lengths are the same
					&& header[0] == chunk[0]
					&& header[1] == chunk[1]
					&& header[2] == chunk[2];
		}

		@Override
		public String toString() {
			return modelName;
		}
	}

	/**
	 * 
	 * The ROM header model.
	 * 
	 */
	static class RomHeader {
		/**
		 * Per-group model tables, filled once by the static block below. verify picks one table by
		 * the group byte and searches only that table.
		 */
		private static final Collection<ModelHeaderPart> COLOR_LBPS = new HashSet<ModelHeaderPart>();
		private static final Collection<ModelHeaderPart> COLOR_MFPS = new HashSet<ModelHeaderPart>();
		private static final String GROUP_COLOR_GLCD_OLE = "Color GLCD OLE";
		private static final String GROUP_COLOR_LBP = "Color LBP";
		private static final String GROUP_COLOR_MFP = "Color MFP";
		private static final String GROUP_INKJET = "InkJet Printer";
		private static final String GROUP_INKJET_MFP = "InkJet MFP";
		private static final String GROUP_MONO_LBP = "Mono LBP";
		private static final String GROUP_MONO_MFP = "Mono MFP";
		/**
		 * The two signatures: a match on either one marks where the fixed header offsets are
		 * counted from.
		 */
		private static final int[] imgByteArray = new int[] { 0x24, 0x49, 0x4D,
				0x47 };
		private static final int[] mfpByteArray = new int[] { 0x24, 0x4D, 0x46,
				0x50 };
		private static final ModelHeaderPart MODEL_CEZANNE = new ModelHeaderPart(
				"CLP-770", 0x00, 0x00, 14);
		private static final ModelHeaderPart MODEL_CYGNUS = new ModelHeaderPart(
				"ML-3470", 0x00, 0x00, 15);
		private static final ModelHeaderPart MODEL_DALI = new ModelHeaderPart(
				"CLP-660", 0x00, 0x00, 13);
		private static final ModelHeaderPart MODEL_DALI20 = new ModelHeaderPart(
				"CLP-610", 0x00, 0x00, 24);
		private static final ModelHeaderPart MODEL_DOVE = new ModelHeaderPart(
				"ML-3050", 0x00, 0x00, 5);
		private static final ModelHeaderPart MODEL_ELBERT = new ModelHeaderPart(
				"SCX-5x30", 0x00, 0x00, 2);
		private static final ModelHeaderPart MODEL_ELBERT2 = new ModelHeaderPart(
				"SCX-5x35", 0x00, 0x00, 26);
		private static final ModelHeaderPart MODEL_ELBRUZ = new ModelHeaderPart(
				"SCX-6x22", 0x00, 0x00, 9);
		private static final ModelHeaderPart MODEL_GOGH = new ModelHeaderPart(
				"CLP-300", 0x00, 0x00, 6);
		private static final ModelHeaderPart MODEL_IRIS = new ModelHeaderPart(
				"CLX-3160", 0x00, 0x00, 4);
		private static final ModelHeaderPart MODEL_JUNGFRAU = new ModelHeaderPart(
				"SCX-6x45", 0x00, 0x00, 12);
		private static final ModelHeaderPart MODEL_LILY20 = new ModelHeaderPart(
				"CLX-6200", 0x00, 0x00, 23);
		private static final ModelHeaderPart MODEL_LILY24 = new ModelHeaderPart(
				"CLX-6240", 0x00, 0x00, 18);
		private static final ModelHeaderPart MODEL_LOGAN = new ModelHeaderPart(
				"SCX-4500", 0x00, 0x00, 30);
		private static final ModelHeaderPart MODEL_MANASLU = new ModelHeaderPart(
				"SCX-6325", 0x00, 0x01, 0);
		private static final ModelHeaderPart MODEL_MAPLE = new ModelHeaderPart(
				"CLX-216x", 0x00, 0x01, 1);
		private static final ModelHeaderPart MODEL_MILLET = new ModelHeaderPart(
				"CLP-310", 0x00, 0x00, 25);
		private static final ModelHeaderPart MODEL_ORIOLE = new ModelHeaderPart(
				"ML-2570", 0x00, 0x00, 7);
		private static final ModelHeaderPart MODEL_PLOVER = new ModelHeaderPart(
				"ML-2850", 0x00, 0x01, 4);
		private static final ModelHeaderPart MODEL_ROSE = new ModelHeaderPart(
				"CLX-8380", 0x00, 0x00, 10);
		private static final ModelHeaderPart MODEL_RUBENS = new ModelHeaderPart(
				"CLP-350", 0x00, 0x01, 5);
		private static final ModelHeaderPart MODEL_RUSHMORE = new ModelHeaderPart(
				"SCX-6x55", 0x00, 0x00, 11);
		private static final ModelHeaderPart MODEL_STANLEY24 = new ModelHeaderPart(
				"SCX-4x24", 0x00, 0x00, 32);
		private static final ModelHeaderPart MODEL_STANLEY28 = new ModelHeaderPart(
				"SCX-4x28", 0x00, 0x00, 33);
		private static final ModelHeaderPart MODEL_SWAN = new ModelHeaderPart(
				"ML-1630", 0x00, 0x00, 34);
		private static final ModelHeaderPart MODEL_TULIP = new ModelHeaderPart(
				"CLX-3170", 0x00, 0x01, 3);
		private static final Collection<ModelHeaderPart> MONO_LBPS = new HashSet<ModelHeaderPart>();
		private static final Collection<ModelHeaderPart> MONO_MFPS = new HashSet<ModelHeaderPart>();
		private static final String TYPE_BOOTER = "Booter";
		private static final String TYPE_BOOTER_KERNEL = "B + K";
		private static final String TYPE_BOOTER_KERNEL_EMULATION_NETWORK = "B + K + E + N";
		private static final String TYPE_EMULATION = "Emulation";
		private static final String TYPE_KERNEL = "Kernel";
		private static final String TYPE_KERNEL_EMULATION_NETWORK = "K + E + N";
		private static final String TYPE_NETWORK = "NIC";
		private static final String TYPE_UNKNOWN = "Don\u2019t Care";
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

			MONO_MFPS.add(MODEL_ELBERT);
			MONO_MFPS.add(MODEL_ELBERT2);
			MONO_MFPS.add(MODEL_ELBRUZ);
			MONO_MFPS.add(MODEL_STANLEY24);
			MONO_MFPS.add(MODEL_STANLEY28);
			MONO_MFPS.add(MODEL_MANASLU);
			MONO_MFPS.add(MODEL_JUNGFRAU);
			MONO_MFPS.add(MODEL_RUSHMORE);
			MONO_MFPS.add(MODEL_LOGAN);

			COLOR_MFPS.add(MODEL_IRIS);
			COLOR_MFPS.add(MODEL_ROSE);
			COLOR_MFPS.add(MODEL_LILY20);
			COLOR_MFPS.add(MODEL_LILY24);
			COLOR_MFPS.add(MODEL_MAPLE);
			COLOR_MFPS.add(MODEL_TULIP);
		}
		/**
		 * These readers are created once per RomHeader, so their match progress and 200-byte
		 * budget carry over from one verify call to the next.
		 */
		private final ByteChunk imgHeaderSignature = new ByteChunk(
				imgByteArray, 200);
		private final ByteChunk mfpHeaderSignature = new ByteChunk(
				mfpByteArray, 200);
		/**
		 * Stays null until a table entry accepts the three model bytes, and getModelName then
		 * returns null.
		 */
		private ModelHeaderPart currentModel = null;
		private String fwTypeString;
		private String groupString;
		private Collection<ModelHeaderPart> verifiedModels;

		/**
		 * Seeks for the image or MFP signature in the ROM header.
		 * 
		 * @param romHeader
		 * 
		 * @return index of the last signature byte, or -1 if not found
		 */
		private int findSignature(final byte[] romHeader) {
			int mfpSubLen;
			for (int i = 0; i < romHeader.length; i++) {
				// The MFP reader only sees a byte when the image reader has not matched on it,
				// because of the short-circuit && on the next statement.
				final boolean imgSubLen = imgHeaderSignature
						.verify(romHeader[i]);
				// the MFP signature is only checked when the image one has not matched
				mfpSubLen = !imgSubLen
						&& mfpHeaderSignature.verify(romHeader[i]) ? 1 : 0;
				// A match alone is not enough: the index is returned only when at least 20 more
				// bytes follow, because verify reads up to signaturePos + 20. Example: signature
				// bytes at indices 5 to 8 give i = 8, which is accepted only if the array holds
				// more than 28 bytes.
				if (imgSubLen || mfpSubLen > 0) {
					if (i + 20 < romHeader.length) {
						return i;
					}
				}
			}

			// Also the result for an empty array, or when every match ends too close to the end of
			// the data.
			return -1;
		}

		public String getModelName() {
			return currentModel == null ? null : currentModel.modelName;
		}

		@Override
		public String toString() {
			// Unset parts print as null. currentModel prints as its model name through
			// ModelHeaderPart.toString.
			return "Group: " + groupString + " Model: " + currentModel
					+ " Type: " + fwTypeString;
		}

		/**
		 * Apply ROM header verification for incoming firmware ROM header.
		 * 
		 * @param firmwareRomHeader
		 */
		public void verify(final byte[] firmwareRomHeader) {
			// seek for signature
			final int signaturePos = findSignature(firmwareRomHeader);
			// A result of -1 (not found) leaves every field unchanged.
			if (signaturePos > 0) {
				// extract model type
				switch (firmwareRomHeader[signaturePos + 9]) {
				// The byte 9 places past the signature's last byte picks the group. Inkjet, GLCD
				// and unknown groups get an empty table, so no model can match for them.
				case 0x01:
					groupString = GROUP_INKJET;
					verifiedModels = new HashSet<ModelHeaderPart>();
					break;
				case 0x02:
					groupString = GROUP_INKJET_MFP;
					verifiedModels = new HashSet<ModelHeaderPart>();
					break;
				case 0x03:
					groupString = GROUP_MONO_LBP;
					verifiedModels = MONO_LBPS;
					break;
				case 0x04:
					groupString = GROUP_COLOR_LBP;
					verifiedModels = COLOR_LBPS;
					break;
				case 0x05:
					groupString = GROUP_MONO_MFP;
					verifiedModels = MONO_MFPS;
					break;
				case 0x06:
					groupString = GROUP_COLOR_MFP;
					verifiedModels = COLOR_MFPS;
					break;
				case 0x07:
					groupString = GROUP_COLOR_GLCD_OLE;
					verifiedModels = new HashSet<ModelHeaderPart>();
					break;
				default:
					// An unknown group byte leaves groupString at its previous value, null on a
					// fresh instance, and the model search then finds nothing.
					logger.warning("Model type is incorrect. Possibly bad data");
					verifiedModels = new HashSet<ModelHeaderPart>();
				}

				// The three bytes right after the group byte form the model key that accept
				// compares.
				int[] header = new int[] {
						firmwareRomHeader[signaturePos + 10],
						firmwareRomHeader[signaturePos + 11],
						firmwareRomHeader[signaturePos + 12] };

				// Within each group table the three-value keys all differ. At most one entry can
				// match, so the unordered HashSet iteration does not change the result.
				for (ModelHeaderPart mhp : verifiedModels) {
					if (mhp.accept(header)) {
						currentModel = mhp;
						break; // loop
					}
				}

				// fw type
				switch (firmwareRomHeader[signaturePos + 20]) {
				// The byte 20 places past the signature's last byte gives the firmware type:
				// values 0 to 7 map to labels.
				case 0:
					fwTypeString = TYPE_UNKNOWN;
					break;
				case 1:
					fwTypeString = TYPE_BOOTER;
					break;
				case 2:
					fwTypeString = TYPE_KERNEL;
					break;
				case 3:
					fwTypeString = TYPE_EMULATION;
					break;
				case 4:
					fwTypeString = TYPE_NETWORK;
					break;
				case 5:
					fwTypeString = TYPE_BOOTER_KERNEL;
					break;
				case 6:
					fwTypeString = TYPE_BOOTER_KERNEL_EMULATION_NETWORK;
					break;
				case 7:
					fwTypeString = TYPE_KERNEL_EMULATION_NETWORK;
					break;
				// Any other value leaves fwTypeString as it was, which is null on a fresh
				// instance.
				default:
				}
			}

		}
	}

	private static final Logger logger = Logger
			.getLogger(FirmwareFileAnalyzer.class.getName());

	/**
	 * One RomHeader holds all parsed state. Results of a later read replace or add to those of
	 * earlier reads on the same analyzer.
	 */
	private final RomHeader romHeader;

	public FirmwareFileAnalyzer() {
		romHeader = new RomHeader();
	}

	/**
	 * @return the identified model name
	 */
	public String getModelName() {
		return romHeader.getModelName();
	}

	/**
	 * Reads the ROM header bytes and fills up the header fields
	 * 
	 * @param firmwareRomHeader
	 */
	public void read(final byte[] firmwareRomHeader) {
		// When no signature is found, nothing changes, and on a fresh analyzer getModelName keeps
		// returning null.
		romHeader.verify(firmwareRomHeader);
	}

	@Override
	public String toString() {
		// Shows group, model and type as parsed. Any value not found is shown as null.
		return romHeader.toString();
	}
}
