/*
 * Runs each demrec operation plug-in through the host runner on the same three bills and compares
 * the whole printout with assertEquals. The order of bill blocks, messages and stored records
 * therefore all matter.
 */
package kd.sihc.soecadm.opplugin.web.demrec;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import host.OperationRunner;

import org.junit.Test;

/**
 * Each operation gets a pending bill, a bill no longer pending and a bill of a terminated record;
 * the two refused bills keep their empty counts and never reach the store.
 */
public class DemrecOpTest {

	/**
	 * Here record 2 is the terminated one. The appremreg records were stored first, so they print
	 * before any soecadm_demrec lines.
	 */
	private static final String RECORDS = "soecadm_appremreg: id=1;appremstatus=B\nsoecadm_appremreg: id=2;appremstatus=D\n";

	/**
	 * The six count fields, appended after the bill's own fields in the order they were set.
	 */
	private static final String ZEROS = "meetingpernum=0;meetingrecnum=0;meetingrecper=0;talkpernum=0;talkrecnum=0;talkrecper=0";

	static String run(Class<?> type, String operateKey, String operationName) throws Exception {
		return OperationRunner.run(type.getName(), operateKey, operationName,
				Arrays.asList("id=1;activitystatus=2;appremregid=1", "id=2;activitystatus=1;appremregid=1", "id=3;activitystatus=2;appremregid=2"),
				Arrays.asList("id=1;appremstatus=B", "id=2;appremstatus=D"));
	}

	/**
	 * The stored argument is everything printed after the appremreg records; an empty string means
	 * nothing was saved under soecadm_demrec.
	 */
	static String expected(String operationName, String validBill, String stored) {
		return "valid: " + validBill + "\n"
				+ "refused: id=2;activitystatus=1;appremregid=1\n  FatalError: 仅待处理的单据允许" + operationName + "。\n"
				+ "refused: id=3;activitystatus=2;appremregid=2\n  Error: 任免单已被终止，无法" + operationName + "。\n"
				+ RECORDS + stored;
	}

	@Test
	public void saveDefaultsCountsOfValidBillsOnly() throws Exception {
		String bill = "id=1;activitystatus=2;appremregid=1;" + ZEROS;
		// Save fills in the counts of the valid bill but stores nothing.
		assertEquals(expected("保存", bill, ""), run(DemrecSaveOp.class, "save", "保存"));
	}

	@Test
	public void saveOneStoresValidBills() throws Exception {
		String bill = "id=1;activitystatus=2;appremregid=1;" + ZEROS;
		assertEquals(expected("保存", bill, "soecadm_demrec: " + bill + "\n"), run(DemrecSaveOneOp.class, "save", "保存"));
	}

	@Test
	public void completeStoresValidBillsAsNoLongerPending() throws Exception {
		// The valid bill is expected to print with activitystatus=1 although its input line had 2.
		// The printout comes after the transaction, so the changed object itself is shown.
		String bill = "id=1;activitystatus=1;appremregid=1;" + ZEROS;
		assertEquals(expected("完成", bill, "soecadm_demrec: " + bill + "\n"), run(DemrecCompleteOp.class, "complete", "完成"));
	}

	@Test
	public void completeOneStoresValidBillsAsNoLongerPending() throws Exception {
		String bill = "id=1;activitystatus=1;appremregid=1;" + ZEROS;
		assertEquals(expected("完成", bill, "soecadm_demrec: " + bill + "\n"), run(DemrecCompleteOneOp.class, "complete", "完成"));
	}

}
