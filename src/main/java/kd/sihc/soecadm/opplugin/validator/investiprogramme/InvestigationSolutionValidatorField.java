/*
 * Checks the fields of investigation solution bills; the operation option decides how the
 * handler combines its checks.
 */
package kd.sihc.soecadm.opplugin.validator.investiprogramme;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soecadm.opplugin.validator.util.ValidatorHandler;

public class InvestigationSolutionValidatorField extends HRDataBaseValidator {

	@Override
	public void validate() {
		super.validate();
		ValidatorHandler.validate(getDataEntities(), this::addErrorMessage, new ValidateHandlerInvestigationSolutionField(this));
	}

}
