/*
 * Stand-in for the host platform's HRDataBaseValidator: its own checks do nothing here.
 */
package kd.hr.hbp.opplugin.validator;

import kd.bos.entity.validate.AbstractValidator;

public class HRDataBaseValidator extends AbstractValidator {

	@Override
	public void validate() {
	}
}
