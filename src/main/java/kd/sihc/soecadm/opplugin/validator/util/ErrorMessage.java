/*
 * One message that a validator handler records for a bill.
 */
package kd.sihc.soecadm.opplugin.validator.util;

public class ErrorMessage {

	private final String message;

	public ErrorMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

}
