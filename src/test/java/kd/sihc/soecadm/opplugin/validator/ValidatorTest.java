/*
 * Runs each validator through the host runner against two fixed appointment/removal records, id 1
 * terminated ("D") and id 2 with status "B", and checks each bill's printed block. The last test
 * skips the runner and calls the handler chain directly, collecting the raw messages.
 */
package kd.sihc.soecadm.opplugin.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.OperationRunner;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.OperateOption;
import kd.sihc.soecadm.opplugin.validator.intconvo.IntConvoCommonValidator;
import kd.sihc.soecadm.opplugin.validator.investiprogramme.InvestigationSolutionValidatorBizData;
import kd.sihc.soecadm.opplugin.validator.investiprogramme.InvestigationSolutionValidatorField;
import kd.sihc.soecadm.opplugin.validator.investiprogramme.ValidateHandlerAppRemRegStatus;
import kd.sihc.soecadm.opplugin.validator.investiprogramme.ValidateHandlerInvestigationSolutionField;
import kd.sihc.soecadm.opplugin.validator.investireport.InvRecordAppRemValidator;
import kd.sihc.soecadm.opplugin.validator.motion.MotionCommonValidator;
import kd.sihc.soecadm.opplugin.validator.util.ValidatorHandler;

import org.junit.Test;

public class ValidatorTest {

	/**
	 * Both records have containprocom true. An id with no line here, such as 9, has no record at
	 * all.
	 */
	private static final String RECORDS = "id=1;appremstatus=D;containprocom=true\nid=2;appremstatus=B;containprocom=true";

	/**
	 * Each variable is set on the operation option with the value "true", so passing "op_is_pop"
	 * only makes that variable present.
	 */
	static String run(Class<?> type, String operateKey, String operationName, String bills, String... variables) throws Exception {
		return OperationRunner.run(type.getName(), operateKey, operationName, Arrays.asList(bills.split("\n")),
				Arrays.asList(RECORDS.split("\n")), variables);
	}

	/**
	 * Builds the block the runner prints for one bill: a "valid: " line when no message is
	 * expected, otherwise "refused: " followed by each message indented by two spaces. The check
	 * is a substring match, so the listed messages must come first and in this order, but further
	 * messages after them for the same bill are not checked.
	 */
	static void assertBill(String output, String bill, String... messages) {
		StringBuilder expected = new StringBuilder(messages.length == 0 ? "valid: " : "refused: ").append(bill).append('\n');
		Arrays.stream(messages).forEach(message -> expected.append("  ").append(message).append('\n'));
		assertTrue(output, output.contains(expected));
	}

	@Test
	public void intConvoRefusesBillOfTerminatedRecordOnEnter() throws Exception {
		// Only the bill linked to record 1 is refused. The expected text shows the operation name
		// extended to "录入廉洁谈话".
		String output = run(IntConvoCommonValidator.class, "enter", "录入", "activitystatus=2;appremregid=1\nactivitystatus=2;appremregid=2");
		assertBill(output, "activitystatus=2;appremregid=1", "Error: 任免单已被终止，无法录入廉洁谈话。");
		assertBill(output, "activitystatus=2;appremregid=2");
	}

	@Test
	public void intConvoChoosesMessagesByOperateKeyAndGivesBoth() throws Exception {
		// This bill is both not pending and linked to the terminated record, so it is expected to
		// get both messages, the Error first.
		String bill = "activitystatus=1;appremregid=1";
		assertBill(run(IntConvoCommonValidator.class, "enter", "录入", bill), bill,
				"Error: 任免单已被终止，无法录入廉洁谈话。", "FatalError: 仅待处理的单据允许录入廉洁谈话。");
		assertBill(run(IntConvoCommonValidator.class, "docomplete", "完成", bill), bill,
				"Error: 任免单已被终止，无法完成廉洁谈话。", "FatalError: 仅待处理的单据允许完成廉洁谈话。");
		// For save, the bare operation name appears in both messages.
		assertBill(run(IntConvoCommonValidator.class, "save", "保存", bill), bill,
				"Error: 任免单已被终止，无法保存。", "FatalError: 仅待处理的单据允许保存。");
		// For submit, the same bill is expected to pass with no message.
		assertBill(run(IntConvoCommonValidator.class, "submit", "提交", bill), bill);
	}

	@Test
	public void motionRefusesCompletingConclusionZeroWhenDataToPublishExists() throws Exception {
		// Record 2 is not terminated and the bill is pending, so the conclusion-0 rule gives the
		// only message.
		String output = run(MotionCommonValidator.class, "complete", "完成", "activitystatus=2;appremregid=2;motionconclusion=0");
		assertBill(output, "activitystatus=2;appremregid=2;motionconclusion=0", "FatalError: 已产生要发文的数据，不可终止，请确认结果。");
	}

	@Test
	public void motionChecksStatusOneAndTerminatedStatusTwoOnly() throws Exception {
		// Here the terminated-record message is a FatalError, unlike the Error that the interview
		// validator gives.
		String output = run(MotionCommonValidator.class, "save", "保存",
				"activitystatus=1;appremregid=2\nactivitystatus=2;appremregid=1\nactivitystatus=3;appremregid=1");
		assertBill(output, "activitystatus=1;appremregid=2", "FatalError: 仅待处理的单据允许保存。");
		assertBill(output, "activitystatus=2;appremregid=1", "FatalError: 任免单已被终止，无法保存。");
		// Status 3 gets neither message, even though record 1 is terminated.
		assertBill(output, "activitystatus=3;appremregid=1");
		assertBill(run(MotionCommonValidator.class, "enter", "录入", "activitystatus=2;appremregid=1"),
				"activitystatus=2;appremregid=1", "FatalError: 任免单已被终止，无法录入动议结论。");
	}

	@Test
	public void motionConclusionRuleSkipsRefusedBillAndRecordlessId() throws Exception {
		// The second bill links to id 9, which has no record.
		String output = run(MotionCommonValidator.class, "complete", "完成",
				"activitystatus=2;appremregid=1;motionconclusion=0\nactivitystatus=2;appremregid=9;motionconclusion=0");
		// The bill already refused for its terminated record does not also get the conclusion
		// message.
		assertBill(output, "activitystatus=2;appremregid=1;motionconclusion=0", "FatalError: 任免单已被终止，无法完成动议。");
		assertBill(output, "activitystatus=2;appremregid=9;motionconclusion=0");
	}

	@Test
	public void invRecordRefusesBillOfTerminatedRecord() throws Exception {
		String output = run(InvRecordAppRemValidator.class, "submit", "提交", "activitystatus=2;appremregid=1\nactivitystatus=2;appremregid=2");
		assertBill(output, "activitystatus=2;appremregid=1", "Error: 任免单已被终止，无法提交。");
		assertBill(output, "activitystatus=2;appremregid=2");
	}

	@Test
	public void invRecordSkipsStatusOne() throws Exception {
		// Record 1 is terminated, yet a bill with status 1 is expected to pass submit.
		assertBill(run(InvRecordAppRemValidator.class, "submit", "提交", "activitystatus=1;appremregid=1"), "activitystatus=1;appremregid=1");
	}

	@Test
	public void investigationSolutionRefusesBillOfTerminatedRecord() throws Exception {
		// These bills carry only appremregid. The message uses the plain operation name, with no
		// suffix.
		String output = run(InvestigationSolutionValidatorBizData.class, "complete", "完成", "appremregid=1\nappremregid=2");
		assertBill(output, "appremregid=1", "Error: 任免单已被终止，无法完成。");
		assertBill(output, "appremregid=2");
	}

	@Test
	public void investigationSolutionFieldsGiveBothMessagesOrOnlyTheFirstWithPop() throws Exception {
		// The bill has no invmethodoption, and its start date is one day after its end date.
		String bill = "invstartdate=2026-03-10;invenddate=2026-03-09";
		assertBill(run(InvestigationSolutionValidatorField.class, "complete", "完成", bill), bill,
				"Error: 请选择考察方法。", "Error: 考察结束日期不能早于考察开始日期。");
		// With op_is_pop present, only the first failure is reported.
		assertBill(run(InvestigationSolutionValidatorField.class, "complete", "完成", bill, "op_is_pop"), bill, "Error: 请选择考察方法。");
	}

	@Test
	public void investigationSolutionDatesMayBeEqualButStartNotAfterEnd() throws Exception {
		// Both bills carry a method, so only the date rule can refuse them. Equal dates pass.
		String equal = "invmethodoption=talk;invstartdate=2026-03-09;invenddate=2026-03-09";
		String after = "invmethodoption=talk;invstartdate=2026-03-10;invenddate=2026-03-09";
		String output = run(InvestigationSolutionValidatorField.class, "complete", "完成", equal + "\n" + after, "op_is_pop");
		assertBill(output, equal);
		assertBill(output, after, "Error: 考察结束日期不能早于考察开始日期。");
	}

	@Test
	public void handlerChainStopsAfterShortCircuitHandlerThatRefused() {
		// The validators get an empty bill array; they only supply the operation name "完成" to the
		// handlers.
		InvestigationSolutionValidatorBizData bizData = new InvestigationSolutionValidatorBizData();
		bizData.initialize(new ExtendedDataEntity[0], "complete", "完成", new OperateOption());
		InvestigationSolutionValidatorField field = new InvestigationSolutionValidatorField();
		field.initialize(new ExtendedDataEntity[0], "complete", "完成", new OperateOption());
		DynamicObject terminated = new DynamicObject();
		terminated.set("appremregid", 1L);
		DynamicObject pending = new DynamicObject();
		pending.set("appremregid", 2L);
		List<String> messages = new ArrayList<>();
		// This consumer adds no "Error: " prefix, unlike the validator's addErrorMessage, and it
		// puts the bill's appremregid in front of each message.
		ValidatorHandler.validate(new ExtendedDataEntity[] {new ExtendedDataEntity(terminated), new ExtendedDataEntity(pending)},
				(extendedData, message) -> messages.add(extendedData.getDataEntity().getLong("appremregid") + " " + message),
				new ValidateHandlerAppRemRegStatus(bizData, Collections.singleton(1L)), new ValidateHandlerInvestigationSolutionField(field));
		// Bill 1 gets only the terminated message, because the status handler refused it and the
		// field handler never ran. Bill 2 passes that handler and gets the method message.
		assertEquals(Arrays.asList("1 任免单已被终止，无法完成。", "2 请选择考察方法。"), messages);
	}

}
