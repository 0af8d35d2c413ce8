/*
 * Before an operation on investigation-record bills, loads the linked appointment/removal records
 * for the whole batch in one query. For each bill whose activity status is not "1", it looks for
 * the record with the matching id. If that record's status is "D", an error naming the current
 * operation is added. Bills with status "1" are not examined at all.
 */
package kd.sihc.soecadm.opplugin.validator.investireport;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;

public class InvRecordAppRemValidator extends HRDataBaseValidator {

	/**
	 * Shared by all instances and fetched once when the class loads.
	 */
	private static final AppRemRegQueryService APP_REM_REG_QUERY_SERVICE =
			(AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

	@Override
	public void validate() {
		super.validate();
		ExtendedDataEntity[] dataEntities = getDataEntities();
		// Ids are collected for every bill, including bills with status "1" that the loop below
		// skips.
		List<Long> appRemRegIdList = Arrays.stream(dataEntities).map(extendedDataEntity -> extendedDataEntity
				.getDataEntity().getLong("appremregid")).collect(Collectors.toList());
		DynamicObject[] appRemRegInfoDOArr = APP_REM_REG_QUERY_SERVICE.getAppRemRegInfos(appRemRegIdList);
		for (ExtendedDataEntity dataEntity : dataEntities) {
			DynamicObject entity = dataEntity.getDataEntity();
			String activityStatus = entity.getString("activitystatus");
			if (!"1".equals(activityStatus)) {
				long appRemRegId = entity.getLong("appremregid");
				// Uses the first record whose id matches. If none matches, the bill gets no check
				// and no error.
				Arrays.stream(appRemRegInfoDOArr).filter(dy -> appRemRegId == dy.getLong("id"))
						.findFirst().ifPresent(appRemRegInfoDO -> {
					if (HRStringUtils.equals(appRemRegInfoDO.getString("appremstatus"), "D")) {
						// The message template carries a %s placeholder, which is filled with the
						// name of the running operation.
						addErrorMessage(dataEntity, String
								.format(ResManager.loadKDString("任免单已被终止，无法%s。",
										"ActivityBillCommonValidator_1", "sihc-soecadm-opplugin", new Object[0]),
										getOperationName()));
					}
				});
			}
		}
	}

}
