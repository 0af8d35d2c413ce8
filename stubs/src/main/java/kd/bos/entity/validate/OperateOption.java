/*
 * Stand-in for the host platform's operation option: the variables an operation is started with.
 */
package kd.bos.entity.validate;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {

	private final Map<String, String> variables = new HashMap<>();

	public boolean containsVariable(String name) {
		return variables.containsKey(name);
	}

	public void setVariableValue(String name, String value) {
		variables.put(name, value);
	}
}
