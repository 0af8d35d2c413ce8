/*
 * Stand-in for the host platform's AbstractValidator. The host hands in the bills and the
 * operation through initialize and reads the messages back through getMessages.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

	private ExtendedDataEntity[] dataEntities;

	private String operateKey;

	private String operationName;

	private OperateOption option;

	/** Each bill that received a message, with its messages in the order they came. */
	private final Map<ExtendedDataEntity, List<String>> messages = new LinkedHashMap<>();

	public abstract void validate();

	public void initialize(ExtendedDataEntity[] dataEntities, String operateKey, String operationName, OperateOption option) {
		this.dataEntities = dataEntities;
		this.operateKey = operateKey;
		this.operationName = operationName;
		this.option = option;
	}

	public ExtendedDataEntity[] getDataEntities() {
		return dataEntities;
	}

	public String getOperateKey() {
		return operateKey;
	}

	public String getOperationName() {
		return operationName;
	}

	public OperateOption getOption() {
		return option;
	}

	public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
		messages.computeIfAbsent(dataEntity, key -> new ArrayList<>()).add("Error: " + message);
	}

	public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
		messages.computeIfAbsent(dataEntity, key -> new ArrayList<>()).add("FatalError: " + message);
	}

	/** The bills that received any message. */
	public Set<ExtendedDataEntity> getFalseDataEntities() {
		return messages.keySet();
	}

	public Map<ExtendedDataEntity, List<String>> getMessages() {
		return messages;
	}
}
