/*
 * Checks investigation solution bills against their linked appointment/removal records: loads the
 * records of the whole batch, gathers the ids of those with status "D" and refuses each bill
 * linked to one, naming the current operation.
 */
package kd.sihc.soecadm.opplugin.validator.investiprogramme;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;
import kd.sihc.soecadm.opplugin.validator.util.ValidatorHandler;

public class InvestigationSolutionValidatorBizData extends HRDataBaseValidator {

	private static final AppRemRegQueryService appRemRegQueryService = (AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

	@Override
	public void validate() {
		super.validate();
		List<Long> appRemRegIds = Arrays.stream(getDataEntities()).map(extendedData -> extendedData.getDataEntity().getLong("appremregid")).collect(Collectors.toList());
		Set<Long> appRemTerminated = appRemRegQueryService.getTerminatedAppRemRegIds(appRemRegIds);
		ValidatorHandler.validate(getDataEntities(), this::addErrorMessage, new ValidateHandlerAppRemRegStatus(this, appRemTerminated));
	}

}
