package com.samsung.dpd.sirius.trouble.comparators;

import com.samsung.dpd.sirius.trouble.PrinterTrouble;
import com.samsung.dpd.sopapi.attributes.Alert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to perform searching the trouble by passing a trouble sample to return
 * a matched-trouble that we are looking for.
 * <p>Three types of searching are used in this class</p>
 * <ul>
 *     <li>searchFull</li>
 *     <li>searchAlertOnly</li>
 *     <li>searchErrorOnly</li>
 * </ul>
 *
 * @see PrinterTrouble
 *
 */
public class TroubleExplorer
{
	/**
	 * All three lists hold the same PrinterTrouble objects, each sorted by its own comparator; a
	 * list may only be searched with the comparator it was sorted by.
	 */
	private List<PrinterTrouble> troubleListFull;
	private List<PrinterTrouble> troubleListAlertOnly;
	private List<PrinterTrouble> troubleListErrorOnly;
	private CompareFull cmpFull;
	private CompareAlertOnly cmpAlert;
	private CompareErrorOnly cmpError;

	/**
	 * Builds the fixed table and sorts each list once; nothing in this class adds to the lists
	 * afterwards, so the sort order holds for every later search.
	 */
	public TroubleExplorer()
	{
		// The lists must exist before initLists runs, since addTrouble writes into all three.
		troubleListFull = new ArrayList<PrinterTrouble>();
		troubleListAlertOnly = new ArrayList<PrinterTrouble>();
		troubleListErrorOnly = new ArrayList<PrinterTrouble>();

		cmpFull = new CompareFull();
		cmpAlert = new CompareAlertOnly();
		cmpError = new CompareErrorOnly();

		// Sorting has to follow initLists: binarySearch on an unsorted list gives undefined
		// results rather than an error.
		initLists();

		// Collections.sort is stable, so entries that compare equal keep the order in which
		// initLists added them.
		Collections.sort(troubleListFull, cmpFull);
		Collections.sort(troubleListAlertOnly, cmpAlert);
		Collections.sort(troubleListErrorOnly, cmpError);
	}

	/**
	 * This method is used to find the matched-trouble with a given trouble sample using the
	 * full comparison. We also called it full search and returns the trouble we are looking for.
	 *
	 * @param trouble the trouble sample
	 * @return the trouble is found. If not, return null.
	 */
	public PrinterTrouble searchFull (PrinterTrouble trouble)
	{
		// Returns the stored entry whose alert group, alert code and printerError equal the
		// sample's; the sample's other fields play no part. A null sample throws
		// NullPointerException from the comparator.
		int result = Collections.binarySearch(troubleListFull, trouble, cmpFull);
		// A miss yields -(insertion point) - 1, which is always negative; e.g. a sample sorting
		// before every entry gives -1. When several entries compare equal, any one of them may be
		// returned.
		if (result >= 0)
			return troubleListFull.get(result);
		else return null;
	}

	/**
	 * This method is used to find the matched-trouble with a given trouble sample using the
	 * alert-only comparison. We also called it AlertOnly search and returns the trouble we are looking for.
	 *
	 * @param trouble the trouble sample
	 * @return the trouble is found. If not, return null.
	 */
	public PrinterTrouble searchAlertOnly (PrinterTrouble trouble)
	{
		// Matches on alert group, alert code and nAlertOnly; printerError is ignored here, so
		// entries differing only in it cannot be told apart.
		int result = Collections.binarySearch(troubleListAlertOnly, trouble, cmpAlert);
		if (result >= 0)
			return troubleListAlertOnly.get(result);
		else return null;
	}

	/**
	 * This method is used to find the matched-trouble with a given trouble sample using the
	 * error-only comparison. We also called it ErrorOnly search and returns the trouble we are looking for.
	 *
	 * @param trouble the trouble sample
	 * @return the trouble is found. If not, return null.
	 */
	public PrinterTrouble searchErrorOnly (PrinterTrouble trouble)
	{
		// Matches on printerError and nErrorOnly alone; alert group and code are ignored, so
		// entries from different groups can satisfy the same sample.
		int result = Collections.binarySearch(troubleListErrorOnly, trouble, cmpError);
		if (result >= 0)
			return troubleListErrorOnly.get(result);
		else return null;
	}

	/**
	 * Keeps the three lists in step: every trouble goes into all of them as one shared object.
	 * Adding after the constructor's sort would leave the lists unsorted for binarySearch.
	 */
	private void addTrouble (PrinterTrouble trouble)
	{
		troubleListFull.add(trouble);
		troubleListAlertOnly.add(trouble);
		troubleListErrorOnly.add(trouble);
	}

	/**
	 * Fixed trouble table. Insertion order does not affect searching, because the constructor
	 * sorts afterwards, but two entries equal under a comparator make that search return either of
	 * them.
	 */
	private void initLists ()
	{
		addTrouble(new PrinterTrouble(Alert.Group.COVER,
				Alert.Code.COVEROPEN,
				2048,
				1,
				"Cover Open",
				1, //printer operatior status
				1 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.JAM,
				64,
				5,
				"Paper Jam",
				1, //printer operatior status
				1 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.SUBUNIT_MISSING,
				128,
				10,
				"Tray is opened",
				1, //printer operatior status
				1 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.OUTPUT,
				Alert.Code.SUBUNIT_FULL,
				8,
				15,
				"Output tray is full",
				1, //printer operatior status
				1 //accessibility status
		));

		// Alert Group 2
		addTrouble(new PrinterTrouble(Alert.Group.FIN_DEVICE,
				Alert.Code.SUBUNIT_FULL,
				8,
				20,
				"Finisher stacker tray is full",
				1, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 3
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.CONFIGURATION_CHANGE,
				256,
				25,
				"Bypass tray is replaced",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.INPUT_MEDIA_CHANGE_REQUEST,
				256,
				30,
				"Paper size is mismatched",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 4
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.INPUT_TRAY_ELEVATION_FAILURE,
				256,
				35,
				"Obstruction in the tray",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 5
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.SUBUNIT_EMPTY,
				16384,
				100,
				"No Papaer",
				1, //printer operatior status
				1 //accessibility status
		));
		// Shares the fourth argument 100 with the entry above; only the group and code pair and
		// the third argument separate them.
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.INPUT_MEDIA_SUPPLY_EMPTY,
				4,
				100,
				"Tray empty - No Paper",
				1, //printer operatior status
				1 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.SUBUNIT_ALMOST_EMPTY,
				32768,
				105,
				"Low Paper",
				1, //printer operatior status
				1 //accessibility status
		));

		// Alert Group 6
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_MISSING,
				32,
				125,
				"Toner cartridge is missing",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_RECOVERABLE_FAILURE,
				32,
				130,
				"Failed to find toner catridge",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 7
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				256,
				135,
				"Toner sensing is on problem 1",
				0, //printer operatior status
				0 //accessibility status
		));
		// Same group, code and fourth argument as the entry above; only the third argument
		// differs, so any comparator ignoring the field it sets treats the two as equal.
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				512,
				135,
				"Toner sensing is on problem 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 8
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_LIFE_OVER,
				4096,
				145,
				"Toner catridge has done life cycle",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 9
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_WASTE_TONER_RECEPTACLE_ALMOST_FULL,
				256,
				150,
				"Waste tank has got full or open",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 10
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_OPC_LIFE_ALMOST_OVER,
				256,
				155,
				"Drum catridge is low",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 11
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_OPC_LIFE_OVER,
				256,
				160,
				"Drum catridge has done life cycle",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 12
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_RECOVERABLE_FAILURE,
				256,
				165,
				"Drum catridge is on problem 1",
				0, //printer operatior status
				0 //accessibility status
		));
		// Same group and code as the entry above, differing only in the third argument; the
		// numbered "1"/"2" pairs below follow this pattern.
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_RECOVERABLE_FAILURE,
				512,
				165,
				"Drum catridge is on problem 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 13
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_OFFLINE,
				256,
				170,
				"Communication error 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_OFFLINE,
				512,
				170,
				"Communication error 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 14
		addTrouble(new PrinterTrouble(Alert.Group.FIN_DEVICE,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				256,
				180,
				"The finisher's paddle unit has failed",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 15
		addTrouble(new PrinterTrouble(Alert.Group.MEDIA_PATH,
				Alert.Code.SUBUNIT_MOTOR_FAILURE,
				256,
				190,
				"The duplex fan has locked",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 16
		addTrouble(new PrinterTrouble(Alert.Group.MARKER,
				Alert.Code.SUBUNIT_UNDER_TEMPERATURE,
				256,
				200,
				"Fail to maintain a normal operating temperature",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER,
				Alert.Code.SUBUNIT_OVER_TEMPERATURE,
				256,
				201,
				"Exceed a normal operating temperature",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				256,
				202,
				"Fail to detect fuser unit 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				512,
				202,
				"Fail to detect fuser unit 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 17
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.CONFIGURATION_CHANGE,
				256,
				300,
				"Invalid machine serial number 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.CONFIGURATION_CHANGE,
				512,
				300,
				"Invalid machine serial number 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 18
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.SUBUNIT_THERMISTOR_FAILURE,
				256,
				302,
				"The ambient temperature sensor is on problem",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 19
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_ADDED,
				256,
				303,
				"The embedded Fax device was not installed properly",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 20
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_UNRECOVERABLE_STORAGE_ERROR,
				256,
				304,
				"Fail to defect HDD 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_UNRECOVERABLE_STORAGE_ERROR,
				512,
				304,
				"Fail to defect HDD 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 21
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				256,
				305,
				"Master controler board software has locked 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				512,
				305,
				"Master controler board software has locked 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 22
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.SUBUNIT_MOTOR_FAILURE,
				256,
				306,
				"The main motor is on problem",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 23
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.SUBUNIT_UNRECOVERABLE_FAILURE,
				32,
				307,
				"ITB error occurred",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 24
		addTrouble(new PrinterTrouble(Alert.Group.MARKER,
				Alert.Code.SUBUNIT_TIMING_FAILURE,
				256,
				308,
				"Laser scanner unit is on problem",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 25
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_RECOVERABLE_FAILURE,
				256,
				309,
				"The scanner's carriage is locked",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 26
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_TURNED_OFF,
				256,
				400,
				"Payment accessory(FDI) is on problem 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.HOST_RESOURCES_MIB_DEVICE_TABLE,
				Alert.Code.SUBUNIT_TURNED_OFF,
				512,
				400,
				"Payment accessory(FDI) is on problem 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group 27
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.SUBUNIT_MEMORY_EXHAUSTED,
				256,
				401,
				"Memory access is failed 1",
				0, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.SUBUNIT_MEMORY_EXHAUSTED,
				512,
				401,
				"Memory access is failed 2",
				0, //printer operatior status
				0 //accessibility status
		));

		// Alert Group SNMP Only
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.INPUT_MEDIA_TRAY_MISSING,
				65535,
				402,
				"Input media tray missing",
				1, //printer operatior status
				0 //accessibility status
		));
		// These SNMP-only entries all pass 65535 as the third argument, so they are told apart
		// only by group, code and the fourth argument.
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_TONER_CARTRIDGE_MISSING,
				65535,
				403,
				"Marker toner cartridge missing",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.OTHER,
				Alert.Code.SUBUNIT_REMOVED,
				65535,
				404,
				"Subunit removed",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.GENERAL_PRINTER,
				Alert.Code.DOOROPEN,
				65535,
				405,
				"Door Open",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.INPUT,
				Alert.Code.INPUT_MEDIA_SUPPLY_LOW,
				65535,
				406,
				"Input media supply low",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_TONER_EMPTY,
				65535,
				407,
				"Marker toner empty",
				1, //printer operatior status
				0 //accessibility status
		));
		addTrouble(new PrinterTrouble(Alert.Group.MARKER_SUPPLIES,
				Alert.Code.MARKER_TONER_ALMOST_EMPTY,
				65535,
				408,
				"Marker toner almost empty",
				1, //printer operatior status
				0 //accessibility status
		));
	}

	/**
	 * Returns a copy sorted by the full comparison, so callers can reorder or change the list
	 * without breaking searches; the PrinterTrouble objects themselves are shared, not copied.
	 */
	public List<PrinterTrouble> getTroublesFullList () {
		return new ArrayList<PrinterTrouble>(troubleListFull);
	}
}
