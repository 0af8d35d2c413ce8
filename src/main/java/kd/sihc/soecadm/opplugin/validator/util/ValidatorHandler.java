/*
 * One check in a validator's chain of handlers. doValidate records its messages in the context and
 * returns true when the bill is refused. The chain runs each bill through the handlers in order and
 * stops after a short-circuit handler that refused it.
 */
package kd.sihc.soecadm.opplugin.validator.util;

import java.util.function.BiConsumer;

import kd.bos.entity.ExtendedDataEntity;

public abstract class ValidatorHandler {

	public abstract boolean doValidate(ExtendedDataEntity extendedData, ValidateContext validateContext);

	protected boolean isShortCircuit() {
		return false;
	}

	/** Runs the chain on each bill and hands every recorded message to addErrorMessage. */
	public static void validate(ExtendedDataEntity[] dataEntities, BiConsumer<ExtendedDataEntity, String> addErrorMessage,
			ValidatorHandler... handlers) {
		for (ExtendedDataEntity extendedData : dataEntities) {
			ValidateContext validateContext = new ValidateContext();
			for (ValidatorHandler handler : handlers) {
				if (handler.doValidate(extendedData, validateContext) && handler.isShortCircuit()) {
					break;
				}
			}
			validateContext.getErrorMessages().forEach(errorMessage -> addErrorMessage.accept(extendedData, errorMessage.getMessage()));
		}
	}

}
