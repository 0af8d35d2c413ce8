/*
 * Prepares records for saving. It registers the status validator and requests the meeting, talk,
 * conclusion and opinion fields for loading. Before the operation transaction it sets any empty
 * count field on each valid entity to zero. It calls no domain service; the zero defaults on the
 * valid entities are the only change it makes.
 */
package kd.sihc.soecadm.opplugin.web.demrec;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hr.hbp.opplugin.web.HRCoreBaseBillOp;
import kd.sihc.soecadm.common.utils.ExcludeGeneratedReport;
import kd.sihc.soecadm.opplugin.validator.demrec.DemrecStatusValidator;

public class DemrecSaveOp extends HRCoreBaseBillOp {

    @Override
    public void onAddValidators(final AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Runs before beforeExecuteOperationTransaction, so entities it rejects are not in
        // getValidExtDataEntities and keep their null counts.
        args.addValidator(new DemrecStatusValidator());
    }

    @Override
    @ExcludeGeneratedReport
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        // Same field list as DemrecSaveOneOp; a field read later but not listed here may not be
        // loaded.
        args.getFieldKeys().add("activitystatus");
        args.getFieldKeys().add("appremregid");
        args.getFieldKeys().add("perpositionentity");
        args.getFieldKeys().add("instanceid");
        args.getFieldKeys().add("meetingtheme");
        args.getFieldKeys().add("meetingdate");
        args.getFieldKeys().add("meetinglocation");
        args.getFieldKeys().add("meetingpernum");
        args.getFieldKeys().add("meetingrecnum");
        args.getFieldKeys().add("meetingrecper");
        args.getFieldKeys().add("talkpernum");
        args.getFieldKeys().add("talkrecnum");
        args.getFieldKeys().add("talkrecper");
        args.getFieldKeys().add("conclusion");
        args.getFieldKeys().add("opinion");
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        DynamicObject[] dynamicObjects =
                e.getValidExtDataEntities()
                        .stream()
                        .map(ExtendedDataEntity::getDataEntity)
                        .toArray(DynamicObject[]::new);
        // For example talkrecper null becomes 0 while meetingrecnum 2 stays 2; a field that
        // already holds 0 is also left as it is.
        List<String> nonNullPros = Lists.newArrayList(
                "meetingpernum", "meetingrecnum", "meetingrecper",
                "talkpernum", "talkrecnum", "talkrecper");
        // empty count fields default to 0
        Arrays.stream(dynamicObjects).forEach(dynamicObject -> {
            for (String nonNullPro : nonNullPros) {
                if (dynamicObject.get(nonNullPro) == null) {
                    dynamicObject.set(nonNullPro, 0);
                }
            }
        });
    }
}
