/*
 * Gathers the messages that the handlers of a chain record for one bill.
 */
package kd.sihc.soecadm.opplugin.validator.util;

import java.util.ArrayList;
import java.util.List;

public class ValidateContext {

	private final List<ErrorMessage> errorMessages = new ArrayList<>();

	public void addErrorMessage(ErrorMessage errorMessage) {
		errorMessages.add(errorMessage);
	}

	public List<ErrorMessage> getErrorMessages() {
		return errorMessages;
	}

}
