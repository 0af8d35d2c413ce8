/*
 * Handler in a validator chain that rejects a bill when its linked appointment/removal record id
 * appears in a caller-supplied set of terminated ids. The error message includes the current
 * operation's name, which it reads from the validator passed in.
 */
package kd.sihc.soecadm.opplugin.validator.investiprogramme;

import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.sihc.soecadm.opplugin.validator.util.ErrorMessage;
import kd.sihc.soecadm.opplugin.validator.util.ValidateContext;
import kd.sihc.soecadm.opplugin.validator.util.ValidatorHandler;

public class ValidateHandlerAppRemRegStatus extends ValidatorHandler {

	/**
	 * Supplied by the caller; membership in this set is the only thing that decides the result.
	 */
	Set<Long> appRemTerminated;

	AbstractValidator validator;

	@Override
	protected boolean isShortCircuit() {
		// Marks this handler as short-circuiting within the handler chain.
		return true;
	}

	public ValidateHandlerAppRemRegStatus(InvestigationSolutionValidatorBizData validator, Set<Long> appRemTerminated) {
		this.appRemTerminated = appRemTerminated;
		this.validator = validator;
	}

	@Override
	public boolean doValidate(ExtendedDataEntity extendedData, ValidateContext validateContext) {
		DynamicObject dataEntity = extendedData.getDataEntity();
		long appRemRegId = dataEntity.getLong("appremregid");
		// The long id is boxed to Long for the set lookup.
		boolean existTerminated = appRemTerminated.contains(appRemRegId);
		if (existTerminated) {
			validateContext.addErrorMessage(new ErrorMessage(String.format(
					ResManager.loadKDString("任免单已被终止，无法%s。", "DispatchDraftApplySubmitValidator_3",
							"sihc-soecadm-opplugin", new Object[0]),
					validator.getOperationName())));
		}
		// Returns true when the bill is rejected, so true means an error was recorded, not that
		// the bill passed.
		return existTerminated;
	}

}
