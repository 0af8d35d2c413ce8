/*
 * Checks an investigation solution bill for two things: an investigation method must be chosen,
 * and the start date must not be later than the end date. Each check is a predicate that records
 * its own error in the context and returns true when it fails. doValidate combines the two checks
 * differently depending on whether the validator's operation option carries the variable
 * "op_is_pop".
 */
package kd.sihc.soecadm.opplugin.validator.investiprogramme;

import java.util.Date;
import java.util.Objects;
import java.util.function.BiPredicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.sihc.soecadm.opplugin.validator.util.ErrorMessage;
import kd.sihc.soecadm.opplugin.validator.util.ValidateContext;
import kd.sihc.soecadm.opplugin.validator.util.ValidatorHandler;

import org.apache.commons.lang3.StringUtils;

/**
 考察方案完成时：
 <ul>
 <li>字段必填项校验（考察方法）
 <li>日期合理性校验（考察开始时间<=考察结束时间）
 </ul>
 */
public class ValidateHandlerInvestigationSolutionField extends ValidatorHandler {

	/**
	 * The validator whose operation option selects the combining mode in doValidate.
	 */
	private final InvestigationSolutionValidatorField validator;

	public ValidateHandlerInvestigationSolutionField(InvestigationSolutionValidatorField validator) {
		this.validator = validator;
	}

	BiPredicate<DynamicObject, ValidateContext> predicateInvMethod = (dataEntity, validateContext) -> {
		String invMethodOption = dataEntity.getString("invmethodoption");
		// Fails when the option string is null or empty.
		boolean result = StringUtils.isEmpty(invMethodOption);
		if (result) {
			validateContext.addErrorMessage(new ErrorMessage(
					ResManager.loadKDString("请选择考察方法。",
							"FinishInvestigationSolutionFieldValidator_0",
							"sihc-soecadm-formplugin", new Object[0])));
		}
		return result;
	};

	BiPredicate<DynamicObject, ValidateContext> predicateDate = (dataEntity, validateContext) -> {
		Date startDate = dataEntity.getDate("invstartdate");
		Date endDate = dataEntity.getDate("invenddate");
		// Compares only when both dates are set, so a missing date passes. Because after is
		// strict, equal dates also pass. Example: a start of the 10th and an end of the 9th gives
		// true and records the error.
		boolean result = Objects.nonNull(startDate) && Objects.nonNull(endDate) && startDate.after(endDate);
		if (result) {
			validateContext.addErrorMessage(new ErrorMessage(
					ResManager.loadKDString("考察结束日期不能早于考察开始日期。",
							"FinishInvestigationSolutionFieldValidator_1",
							"sihc-soecadm-formplugin", new Object[0])));
		}
		return result;
	};

	@Override
	public boolean doValidate(ExtendedDataEntity extendedData, ValidateContext validateContext) {
		DynamicObject dataEntity = extendedData.getDataEntity();
		if (validator.getOption().containsVariable("op_is_pop")) {
			// With "op_is_pop", or() stops at the first failure: if the method check fails, the
			// date check is skipped and only one message is recorded. The result is true if either
			// check fails.
			return this.predicateInvMethod.or(this.predicateDate).test(dataEntity, validateContext);
		} else {
			// Both predicates always run here, so both messages can be recorded. The returned
			// value is true if either check failed.
			boolean result1 = this.predicateInvMethod.test(dataEntity, validateContext);
			boolean result2 = this.predicateDate.test(dataEntity, validateContext);
			return result1 || result2;
		}
	}

}
