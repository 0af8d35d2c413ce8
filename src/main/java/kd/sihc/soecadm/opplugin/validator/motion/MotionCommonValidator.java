/*
 * Checks motion bills before the enter, complete and save operations. It loads the linked
 * appointment/removal records and, from isContainProCom, a flag per record id, both for the whole
 * batch at once. For each bill, activity status "1" is refused outright. Status "2" is refused
 * when the linked record has status "D". Statuses other than "1" and "2" get neither check.
 * Finally, a bill not yet failed is refused when a complete operation meets motion conclusion "0"
 * and its record's flag is set; the message says data to be published already exists, so the bill
 * cannot be terminated. Every error here is fatal.
 */
package kd.sihc.soecadm.opplugin.validator.motion;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.opplugin.validator.HRCoreBaseBillValidator;
import kd.sihc.soecadm.business.application.service.appremreg.AppRemRegApplicationService;
import kd.sihc.soecadm.business.queryservice.AppRemRegQueryService;
import kd.sihc.soecadm.business.servicehelper.ServiceFactory;

import org.apache.commons.lang3.ObjectUtils;

/**
 * @description 动议通用校验器
 * <ul>
 * <li/>录入时校验
 * <li/>完成时校验
 * <li/>保存时校验
 * </ul>
 */
public class MotionCommonValidator extends HRCoreBaseBillValidator {


    /**
     * Both services are static and shared, fetched once when the class loads.
     */
    private static final AppRemRegQueryService appRemRegQueryService = (AppRemRegQueryService) ServiceFactory.getService(AppRemRegQueryService.class);

    private static final AppRemRegApplicationService appRemRegApplicationService = (AppRemRegApplicationService) ServiceFactory.getService(AppRemRegApplicationService.class);

    @Override
    public void validate() {
        super.validate();
        String operateKey = getOperateKey();
        List<Long> appRemRegIds = Arrays.stream(getDataEntities()).map(extendedData -> extendedData.getDataEntity().getLong("appremregid")).collect(Collectors.toList());
        DynamicObject[] appRemRegInfos = appRemRegQueryService.getAppRemRegInfos(appRemRegIds);
        // One call covers every id in the batch, and the returned map is keyed by
        // appointment/removal record id.
        Map<Long, Boolean> containProCom = appRemRegApplicationService.isContainProCom(appRemRegIds);
        for (ExtendedDataEntity extendedData : getDataEntities()) {
            final DynamicObject dataEntity = extendedData.getDataEntity();
            final String activityStatus = dataEntity.getString("activitystatus");
            final String motionConclusion = dataEntity.getString("motionconclusion");
            final long appRemRegId = dataEntity.getLong("appremregid");
            // The termination check sits in the "2" branch, so a bill with status "1" receives
            // only the pending-only message.
            if ("1".equals(activityStatus)) {
                if ("enter".equals(operateKey)) {
                    addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许录入动议结论。",
                            "MotionCommonValidator_3", "sihc-soecadm-opplugin", new Object[0]));
                } else if (operateKey.contains("complete")) {
                    addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许完成动议。",
                            "MotionCommonValidator_4", "sihc-soecadm-opplugin", new Object[0]));
                } else if (operateKey.contains("save")) {
                    addFatalErrorMessage(extendedData, ResManager.loadKDString("仅待处理的单据允许保存。",
                            "MotionCommonValidator_5", "sihc-soecadm-opplugin", new Object[0]));
                }
            } else if ("2".equals(activityStatus)) {
                // Scans every returned record for the matching id; a bill whose id is not found
                // skips the termination check.
                for (DynamicObject appRemRegInfo : appRemRegInfos) {
                    final long appRemRegInfoId = appRemRegInfo.getLong("id");
                    if (appRemRegId == appRemRegInfoId) {
                        final String appRemStatus = appRemRegInfo.getString("appremstatus");
                        if ("D".equals(appRemStatus)) {
                            // As with the pending-only messages, "enter" must match exactly, while
                            // "complete" and "save" match by substring.
                            if ("enter".equals(operateKey)) {
                                addFatalErrorMessage(extendedData, ResManager.loadKDString("任免单已被终止，无法录入动议结论。",
                                        "MotionCommonValidator_0", "sihc-soecadm-opplugin", new Object[0]));
                            } else if (operateKey.contains("complete")) {
                                addFatalErrorMessage(extendedData, ResManager.loadKDString("任免单已被终止，无法完成动议。",
                                        "MotionCommonValidator_1", "sihc-soecadm-opplugin", new Object[0]));
                            } else if (operateKey.contains("save")) {
                                addFatalErrorMessage(extendedData, ResManager.loadKDString("任免单已被终止，无法保存。",
                                        "MotionCommonValidator_2", "sihc-soecadm-opplugin", new Object[0]));
                            }
                        }
                    }
                }
            }
            // Only bills not already in the failed set reach the conclusion check, so a bill
            // refused above gets no further message from it.
            if (!getFalseDataEntities().contains(extendedData)) {
                // Requires both a key containing "complete" and a motion conclusion of exactly
                // "0".
                if (operateKey.contains("complete") && "0".equals(motionConclusion)) {
                    // ObjectUtils.isNotEmpty is false for a null or empty map, so in that case no
                    // bill is refused by this check.
                    if (ObjectUtils.isNotEmpty(containProCom) && containProCom.get(appRemRegId)) {
                        addFatalErrorMessage(extendedData, ResManager.loadKDString("已产生要发文的数据，不可终止，请确认结果。",
                                "MotionCommonValidator_6", "sihc-soecadm-opplugin", new Object[0]));
                    }
                }
            }
        }
    }


}
