/*
 * Does the host platform's part for one operation: loads the plug-in or validator class, hands it
 * the bills, calls the plug-in events in the host's order and prints the outcome.
 * Arguments: <class> <operation key> <operation name> <bills file> <records file> [option variable ...]
 * Files hold one record a line as field=value pairs joined by ";".
 */
package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.OperateOption;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

/**
 * Runs one operation in memory. It clears the store and saves the record lines as
 * soecadm_appremreg. It then runs either the validators a plug-in registers or the class itself as
 * the sole validator. Any bill with a message, fatal or not, is refused, and only the remaining
 * bills reach the plug-in's before and begin events. Finally it prints each bill's verdict with
 * its messages, followed by every stored record.
 */
public class OperationRunner {

	public static void main(String[] args) throws Exception {
		String output = run(args[0], args[1], args[2], Files.readAllLines(Paths.get(args[3])),
				Files.readAllLines(Paths.get(args[4])), Arrays.copyOfRange(args, 5, args.length));
		System.out.write(output.getBytes(StandardCharsets.UTF_8));
		System.out.flush();
	}

	/** Runs one operation on the bill lines, with the record lines stored as soecadm_appremreg. */
	public static String run(String className, String operateKey, String operationName, List<String> billLines,
			List<String> recordLines, String... variables) throws Exception {
		DataStore.clear();
		DataStore.save("soecadm_appremreg", parseAll(recordLines));
		ExtendedDataEntity[] bills = Arrays.stream(parseAll(billLines)).map(ExtendedDataEntity::new)
				.toArray(ExtendedDataEntity[]::new);
		OperateOption option = new OperateOption();
		for (String variable : variables) {
			option.setVariableValue(variable, "true");
		}
		Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
		List<AbstractValidator> validators = new ArrayList<>();
		HRDataBaseOp plugin = null;
		if (instance instanceof HRDataBaseOp) {
			plugin = (HRDataBaseOp) instance;
			plugin.onPreparePropertys(new PreparePropertysEventArgs());
			AddValidatorsEventArgs addValidatorsArgs = new AddValidatorsEventArgs();
			plugin.onAddValidators(addValidatorsArgs);
			validators.addAll(addValidatorsArgs.getValidators());
		} else {
			validators.add((AbstractValidator) instance);
		}
		Map<ExtendedDataEntity, List<String>> messages = new LinkedHashMap<>();
		for (AbstractValidator validator : validators) {
			validator.initialize(bills, operateKey, operationName, option);
			validator.validate();
			validator.getMessages().forEach((bill, texts) -> messages.computeIfAbsent(bill, key -> new ArrayList<>()).addAll(texts));
		}
		List<ExtendedDataEntity> valid = Arrays.stream(bills).filter(bill -> !messages.containsKey(bill))
				.collect(Collectors.toList());
		if (plugin != null) {
			plugin.beforeExecuteOperationTransaction(new BeforeOperationArgs(valid));
			plugin.beginOperationTransaction(new BeginOperationTransactionArgs(
					valid.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new)));
		}
		StringBuilder output = new StringBuilder();
		for (ExtendedDataEntity bill : bills) {
			output.append(messages.containsKey(bill) ? "refused: " : "valid: ").append(format(bill.getDataEntity())).append('\n');
			messages.getOrDefault(bill, new ArrayList<>()).forEach(text -> output.append("  ").append(text).append('\n'));
		}
		DataStore.all().forEach((entity, records) -> records.values()
				.forEach(record -> output.append(entity).append(": ").append(format(record)).append('\n')));
		return output.toString();
	}

	private static DynamicObject[] parseAll(List<String> lines) throws ParseException {
		List<DynamicObject> records = new ArrayList<>();
		for (String line : lines) {
			if (!line.trim().isEmpty()) {
				records.add(parse(line.trim()));
			}
		}
		return records.toArray(new DynamicObject[0]);
	}

	/** Digits are a Long, yyyy-MM-dd a Date, true/false a Boolean, anything else a String. */
	private static DynamicObject parse(String line) throws ParseException {
		DynamicObject record = new DynamicObject();
		for (String pair : line.split(";")) {
			String[] fieldValue = pair.split("=", 2);
			String text = fieldValue[1];
			Object value = text;
			if (text.matches("\\d+")) {
				value = Long.valueOf(text);
			} else if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
				value = dateFormat().parse(text);
			} else if (text.equals("true") || text.equals("false")) {
				value = Boolean.valueOf(text);
			}
			record.set(fieldValue[0], value);
		}
		return record;
	}

	private static String format(DynamicObject record) {
		return record.getValues().entrySet().stream().filter(entry -> entry.getValue() != null)
				.map(entry -> entry.getKey() + "=" + (entry.getValue() instanceof Date
						? dateFormat().format((Date) entry.getValue()) : entry.getValue()))
				.collect(Collectors.joining(";"));
	}

	private static SimpleDateFormat dateFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		return format;
	}
}
