/*
 * Checks integrity-conversation bills before the enter, complete and save operations. It gathers
 * the appremregid of every bill in the batch and loads the linked appointment/removal records in
 * one query. It then checks each bill on its own: an error is added when its linked record has
 * status "D", and a fatal error when the bill's activity status is "1". The operation key chooses
 * the message text: an exact "enter", else a key containing "complete", else one containing
 * "save". Any other key gets no message.
 */
package kd.sihc.soecadm.opplugin.validator.intconvo;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRCoreBaseBillValidator;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;

/**
 * @description 廉洁谈话通用校验器<br>
 * <ul>
 * <li/>录入时校验
 * <li/>完成时校验
 * <li/>保存时校验
 * </ul>
 */
public class IntConvoCommonValidator extends HRCoreBaseBillValidator {

	/**
	 * Looked up once when the class loads and shared by every instance.
	 */
	private static final AppRemRegQueryService appRemRegQueryService = (AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

	@Override
	public void validate() {
		// Base-class checks run first, and their errors are kept alongside the ones added here.
		super.validate();
		String operateKey = getOperateKey();
		// Collects one id per bill, duplicates included, so the records for the whole batch come
		// back from a single query.
		List<Long> appRemRegIds = Arrays.stream(getDataEntities()).map(extendedData -> extendedData.getDataEntity().getLong("appremregid")).collect(Collectors.toList());
		DynamicObject[] appRemRegInfos = appRemRegQueryService.getAppRemRegInfos(appRemRegIds);

		for (ExtendedDataEntity extendedData : getDataEntities()) {
			final DynamicObject dataEntity = extendedData.getDataEntity();
			final String activityStatus = dataEntity.getString("activitystatus");
			final long appRemRegId = dataEntity.getLong("appremregid");
			// Each bill scans every returned record. A bill whose id matches no record gets no
			// termination check.
			for (DynamicObject appRemRegInfo : appRemRegInfos) {
				final long appRemRegInfoId = appRemRegInfo.getLong("id");
				if (appRemRegId == appRemRegInfoId) {
					final String appRemStatus = appRemRegInfo.getString("appremstatus");
					if ("D".equals(appRemStatus)) {
						// Only "enter" is matched exactly; the others match by substring, so a key
						// containing both "complete" and "save" gets the complete message.
						if ("enter".equals(operateKey)){
							// The terminated-record messages are plain errors, while the
							// activity-status messages below are fatal.
							addErrorMessage(extendedData,ResManager.loadKDString("任免单已被终止，无法录入廉洁谈话。",
									"IntConvoCommonValidator_0", "sihc-soecadm-opplugin", new Object[0]));
						}else if (operateKey.contains("complete")){
							addErrorMessage(extendedData, ResManager.loadKDString("任免单已被终止，无法完成廉洁谈话。",
									"IntConvoCommonValidator_1", "sihc-soecadm-opplugin", new Object[0]));
						}else if (operateKey.contains("save")) {
							addErrorMessage(extendedData, ResManager.loadKDString("任免单已被终止，无法保存。",
									"IntConvoCommonValidator_2", "sihc-soecadm-opplugin", new Object[0]));
						}
					}
				}
			}
			// Runs apart from the termination check, so one bill can receive both messages.
			if ("1".equals(activityStatus)) {
				if ("enter".equals(operateKey)) {
					addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许录入廉洁谈话。",
							"IntConvoCommonValidator_3", "sihc-soecadm-opplugin", new Object[0]));
				}else if (operateKey.contains("complete")){
					addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许完成廉洁谈话。",
							"IntConvoCommonValidator_4", "sihc-soecadm-opplugin", new Object[0]));
				}else if (operateKey.contains("save")){
					addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许保存。",
							"IntConvoCommonValidator_5", "sihc-soecadm-opplugin", new Object[0]));
				}
			}
		}
	}

}
