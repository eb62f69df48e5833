/*
 * Stand-in for the repair desk's SOAP web service (android.asmx), which is not part of this
 * project. JDK only. It keeps users (from users.txt), customers and devices in memory for as long
 * as it runs, and answers SOAP 1.1 (document/literal, namespace http://tempuri.org/) on
 * POST /android.asmx. See README.md.
 *
 * Start: java stubs/server/repairdesk/RepairDeskServer.java PORT [USERS_FILE]
 */
package repairdesk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RepairDeskServer {

    static final String NAMESPACE = "http://tempuri.org/";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A device's stages in order; each list method shows the devices at one stage. */
    enum Stage { RECEIVED, REPAIR, TESTING, DISPATCH, FINAL_TESTING, CLOSED }

    /** The fields of a stage list row, as the app's list screens read them. */
    static final String[] LIST_ROW = {"id", "CompanyName", "ContactPerson", "EMailID", "contactNumber", "States", "City",
            "CompanyAddress", "RecivedType", "CourierName", "DocketNo", "DeviceModel", "DeviceSrno", "problem", "w_type",
            "Amount", "tax", "Amountwithtax", "repairRemark", "testRemark", "DispatchRemark"};
    /** A date search row; "row name=field" where the row names a field otherwise. */
    static final String[] DATE_ROW = {"CompanyName", "DeviceModel", "DeviceSerialNumber=DeviceSrno", "EntryDate",
            "Remark=problem", "RepairDate", "RepairRemark=repairRemark", "Testdate=TestDate", "TestRemark=testRemark",
            "DispatchedDate=DispatchDate", "DispatchRemark"};
    /** A row of a search by company name, contact number, serial number or city. */
    static final String[] FILTER_ROW = {"CompanyName", "ContactPerson", "EMailID", "contactNumber", "States", "City",
            "CompanyAddress", "RecivedType", "CourierName", "DocketNo", "DeviceSrno", "DeviceModel", "problem", "w_type",
            "Amount", "tax", "Amountwithtax", "Entry_x0020_Date=EntryDate", "Repair_x0020_Date=RepairDate",
            "Test_x0020_Date=TestDate", "Dispatch_x0020_Date=DispatchDate"};

    private final HttpServer http;
    /** User name to {password, role}. */
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, Map<String, String>> customers = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Stage> stages = new HashMap<>();
    private int lastCustomerId;
    private int lastDeviceId;

    public RepairDeskServer(int port, Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile)) {
            String[] user = line.trim().split("\\s+");
            if (user.length == 3 && !line.startsWith("#")) {
                users.put(user[0], new String[]{user[1], user[2]});
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/android.asmx", this::handle);
    }

    public static void main(String[] args) throws IOException {
        Path usersFile = Path.of(args.length > 1 ? args[1] : "stubs/server/users.txt");
        new RepairDeskServer(Integer.parseInt(args[0]), usersFile).start();
        System.out.println("Repair desk stand-in on 127.0.0.1:" + args[0]);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Runs one method with its parameters by name. The result is a String, or a String[] for the
     * methods that answer a string array. An unknown method throws IllegalArgumentException.
     */
    public synchronized Object call(String method, Map<String, String> p) {
        switch (method) {
            case "Login":
                return login(p.get("username"), p.get("pwd"));
            case "SaveUserDashBoardData":
                return saveCustomer(p);
            case "AddDeviceDetails":
                return addDevice(p);
            case "ShowAllDeviceList":
                return list(Stage.RECEIVED);
            case "SendForRepair":
                return move(p.get("rowid"), Stage.RECEIVED, "Device Send For Repair");
            case "HBShowAllDeviceList":
                return list(Stage.REPAIR);
            case "HBSaveDeviceStatus":
                return remark(p.get("queryString"), Stage.REPAIR, "repairRemark", p.get("deviceStatus"), "Data Updated");
            case "HBSendForTesting":
                return move(p.get("id"), Stage.REPAIR, "Data Updated");
            case "TBShowAllDeviceList":
                return list(Stage.TESTING);
            case "TBSaveDeviceStatus":
                return remark(p.get("qrid"), Stage.TESTING, "testRemark", p.get("deviceStatus"), "Remark Updated.");
            case "TBSendForDispatch":
                return move(p.get("id"), Stage.TESTING, "Device send for dispatch");
            case "DispatchShowAllDeviceList":
                return list(Stage.DISPATCH);
            case "DispatchRemarkUpdate":
                return dispatchRemark(p);
            case "DispatchSendbyCourier":
                return move(p.get("qrId"), Stage.DISPATCH, "Device dispatched");
            case "FinalTestingShowAllDevice":
                return list(Stage.FINAL_TESTING);
            case "FinalTestingSaveRemark":
                return remark(p.get("qrId"), Stage.FINAL_TESTING, "FinalRemark", p.get("DeviceStatus"), "FinalDeviceRemark Updated.");
            case "FinalTestingSend":
                return move(p.get("rowid"), Stage.FINAL_TESTING, "Repairmode Updated");
            case "getSearchDeviceDetails":
                return search(p);
            default:
                throw new IllegalArgumentException("Unknown method: " + method);
        }
    }

    /** What the service holds: each device's fields with its customer's and its stage, in the order added. */
    public synchronized List<Map<String, String>> devices() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : devices.keySet()) {
            Map<String, String> row = row(id);
            row.put("stage", stages.get(id).name());
            rows.add(row);
        }
        return rows;
    }

    private String[] login(String userName, String password) {
        String[] user = users.get(userName);
        if (user == null || !user[0].equals(password)) {
            return new String[]{"-1", "Invalid user name or password."};
        }
        return new String[]{user[1], userName};
    }

    private String saveCustomer(Map<String, String> p) {
        Map<String, String> customer = new HashMap<>();
        customer.put("CompanyName", p.get("companyname"));
        customer.put("ContactPerson", p.get("contactperson"));
        customer.put("EMailID", p.get("Emailid"));
        customer.put("States", p.get("States"));
        customer.put("City", p.get("city"));
        customer.put("CompanyAddress", p.get("CompanyAddress"));
        customer.put("pin", p.get("pin"));
        customer.put("RecivedType", p.get("Recivedtype"));
        customer.put("CourierName", p.get("CourierName"));
        customer.put("DocketNo", p.get("DocketNO"));
        customer.put("contactNumber", p.get("contactNumber"));
        String id = String.valueOf(++lastCustomerId);
        customers.put(id, customer);
        return id;
    }

    private String[] addDevice(Map<String, String> p) {
        String masterId = p.get("masterId");
        if (!customers.containsKey(masterId)) {
            String message = "No customer with id " + masterId + ".";
            return new String[]{message, "<NewDataSet><xmltable><Error>" + escape(message) + "</Error></xmltable></NewDataSet>"};
        }
        Map<String, String> device = new HashMap<>();
        String id = String.valueOf(++lastDeviceId);
        device.put("id", id);
        device.put("customer", masterId);
        device.put("DeviceModel", p.get("DeviecModel"));
        device.put("DeviceSrno", p.get("DeviceSrno"));
        device.put("problem", p.get("Remark"));
        device.put("Amount", p.get("Amount"));
        device.put("tax", p.get("Tax"));
        device.put("Amountwithtax", p.get("amountwithtax"));
        device.put("w_type", p.get("w_type"));
        for (int i = 1; i <= 4; i++) {
            device.put("img" + i, p.get("img" + i));
        }
        device.put("EntryDate", today());
        devices.put(id, device);
        stages.put(id, Stage.RECEIVED);
        return new String[]{"Device Add Sucessfully", "<NewDataSet />"};
    }

    /** Moves the device on to the next stage, dating the stage it enters. */
    private String move(String id, Stage from, String done) {
        Map<String, String> device = deviceAt(id, from);
        if (device == null) {
            return missing(id, from);
        }
        Stage to = Stage.values()[from.ordinal() + 1];
        stages.put(id, to);
        String dateField = to == Stage.REPAIR ? "RepairDate" : to == Stage.TESTING ? "TestDate" : to == Stage.DISPATCH ? "DispatchDate" : null;
        if (dateField != null) {
            device.put(dateField, today());
        }
        return done;
    }

    private String remark(String id, Stage stage, String field, String text, String done) {
        Map<String, String> device = deviceAt(id, stage);
        if (device == null) {
            return missing(id, stage);
        }
        device.put(field, text);
        return done;
    }

    private String dispatchRemark(Map<String, String> p) {
        Map<String, String> device = deviceAt(p.get("qsid"), Stage.DISPATCH);
        if (device == null) {
            return missing(p.get("qsid"), Stage.DISPATCH);
        }
        device.put("DispatchRemark", p.get("deviceStatus"));
        for (int i = 1; i <= 4; i++) {
            device.put("dispatchImg" + i, p.get("img" + i));
        }
        return "Dispatch Remark Updated";
    }

    private String list(Stage stage) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : devices.keySet()) {
            if (stages.get(id) == stage) {
                rows.add(row(id));
            }
        }
        return dataSet(rows, LIST_ROW);
    }

    private String search(Map<String, String> p) {
        String searchBy = p.get("searchBy");
        List<Map<String, String>> rows = new ArrayList<>();
        if ("Select Filter Type".equals(searchBy)) {
            LocalDate from = date(p.get("startDate"));
            LocalDate to = date(p.get("endDate"));
            if (from.isAfter(to)) {
                LocalDate earlier = to;
                to = from;
                from = earlier;
            }
            String dateType = p.get("searchByDate");
            String[] fields = "ALL".equals(dateType) ? new String[]{"EntryDate", "RepairDate", "TestDate", "DispatchDate"}
                    : "Entry Date".equals(dateType) ? new String[]{"EntryDate"}
                    : "Repair Date".equals(dateType) ? new String[]{"RepairDate"}
                    : "Testing Date".equals(dateType) ? new String[]{"TestDate"}
                    : "Dispatch Date".equals(dateType) ? new String[]{"DispatchDate"} : new String[0];
            for (String id : devices.keySet()) {
                Map<String, String> row = row(id);
                for (String field : fields) {
                    if (row.get(field) != null && !date(row.get(field)).isBefore(from) && !date(row.get(field)).isAfter(to)) {
                        rows.add(row);
                        break;
                    }
                }
            }
            return dataSet(rows, DATE_ROW);
        }
        String field = "Company Name".equals(searchBy) ? "CompanyName" : "Contact No".equals(searchBy) ? "contactNumber"
                : "Serial No".equals(searchBy) ? "DeviceSrno" : "City".equals(searchBy) ? "City" : null;
        if (field == null) {
            throw new IllegalArgumentException("Unknown searchBy: " + searchBy);
        }
        String text = p.getOrDefault("searchText", "").toLowerCase(Locale.ROOT);
        for (String id : devices.keySet()) {
            Map<String, String> row = row(id);
            if (row.get(field) != null && row.get(field).toLowerCase(Locale.ROOT).contains(text)) {
                rows.add(row);
            }
        }
        return dataSet(rows, FILTER_ROW);
    }

    private Map<String, String> deviceAt(String id, Stage stage) {
        return stages.get(id) == stage ? devices.get(id) : null;
    }

    private static String missing(String id, Stage stage) {
        return "No device with id " + id + " at stage " + stage + "; nothing changed.";
    }

    /** The device's fields with its customer's. */
    private Map<String, String> row(String id) {
        Map<String, String> row = new HashMap<>(customers.get(devices.get(id).get("customer")));
        row.putAll(devices.get(id));
        return row;
    }

    /** One string holding a NewDataSet with an xmltable per row. */
    private static String dataSet(List<Map<String, String>> rows, String[] columns) {
        if (rows.isEmpty()) {
            return "<NewDataSet />";
        }
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (Map<String, String> row : rows) {
            xml.append("<xmltable>");
            for (String column : columns) {
                String[] names = column.split("=");
                String value = row.get(names[names.length - 1]);
                xml.append('<').append(names[0]).append('>').append(escape(value == null ? "" : value))
                        .append("</").append(names[0]).append('>');
            }
            xml.append("</xmltable>");
        }
        return xml.append("</NewDataSet>").toString();
    }

    private static String today() {
        return LocalDate.now().format(DATE);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text, DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new IllegalArgumentException("Not a dd/MM/yyyy date: " + text);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element soapBody = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            Element request = firstElement(soapBody);
            Map<String, String> parameters = new HashMap<>();
            for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    parameters.put(child.getLocalName(), child.getTextContent());
                }
            }
            String method = request.getLocalName();
            Object result = call(method, parameters);
            StringBuilder value = new StringBuilder();
            if (result instanceof String[]) {
                for (String item : (String[]) result) {
                    value.append("<string>").append(escape(item)).append("</string>");
                }
            } else {
                value.append(escape((String) result));
            }
            body = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + value
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("Empty SOAP body");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
