/*
 * Checks democratic-recommendation bills before an operation: a bill that is no longer pending
 * (activity status "1") gets a fatal error, and a bill whose linked appointment/removal record has
 * status "D" an error. Both messages name the current operation, and one bill can receive both.
 */
package kd.sihc.soecadm.opplugin.validator.demrec;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRCoreBaseBillValidator;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;

public class DemrecStatusValidator extends HRCoreBaseBillValidator {

	private static final AppRemRegQueryService appRemRegQueryService = (AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

	@Override
	public void validate() {
		super.validate();
		List<Long> appRemRegIds = Arrays.stream(getDataEntities()).map(extendedData -> extendedData.getDataEntity().getLong("appremregid")).collect(Collectors.toList());
		Set<Long> appRemTerminated = appRemRegQueryService.getTerminatedAppRemRegIds(appRemRegIds);
		for (ExtendedDataEntity extendedData : getDataEntities()) {
			DynamicObject dataEntity = extendedData.getDataEntity();
			if ("1".equals(dataEntity.getString("activitystatus"))) {
				addFatalErrorMessage(extendedData, String.format(ResManager.loadKDString("仅待处理的单据允许%s。",
						"DemrecStatusValidator_0", "sihc-soecadm-opplugin", new Object[0]), getOperationName()));
			}
			if (appRemTerminated.contains(dataEntity.getLong("appremregid"))) {
				addErrorMessage(extendedData, String.format(ResManager.loadKDString("任免单已被终止，无法%s。",
						"DemrecStatusValidator_1", "sihc-soecadm-opplugin", new Object[0]), getOperationName()));
			}
		}
	}

}
