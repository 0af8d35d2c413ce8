/*
 * Answers questions about appointment/removal records for the validators.
 */
package kd.sihc.soecadm.business.application.service.appremreg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;

public class AppRemRegApplicationService {

	private static final AppRemRegQueryService appRemRegQueryService = (AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

	/**
	 * Holds every asked id: true where the record's containprocom is true, false where it is not
	 * or where there is no such record.
	 */
	public Map<Long, Boolean> isContainProCom(List<Long> appRemRegIds) {
		Map<Long, Boolean> containProCom = new HashMap<>();
		appRemRegIds.forEach(appRemRegId -> containProCom.put(appRemRegId, Boolean.FALSE));
		for (DynamicObject appRemRegInfo : appRemRegQueryService.getAppRemRegInfos(appRemRegIds)) {
			containProCom.put(appRemRegInfo.getLong("id"), Boolean.TRUE.equals(appRemRegInfo.get("containprocom")));
		}
		return containProCom;
	}

}
