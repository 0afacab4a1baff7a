package com.yf.stub;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.yf.system.base.flightinfo.CarbinInfo;
import com.yf.system.base.flightinfo.FlightInfo;
import com.yf.system.base.flightinfo.FlightSearch;

/**
 * Stand-in of the back-end server (not part of the product): serves every interface of
 * com.yf.system.base.service over Hessian at any path ending in its simple name, backed by an H2
 * database in MSSQLServer mode made from schema.sql and stubs/data/backend.sql. Entity Foo is table
 * T_FOO, property bar is column C_BAR, the id is ID. Methods that are not plain table access are
 * answered by the handlers other stand-ins put in HANDLERS. Also stands in for the reservation
 * system (findAllFlightinfo) and the Web_inter AliAir/QunarAir fare pages, both from STUB_FLIGHT.
 */
public class BackendStub {

	/** Answers a service method that is not plain table access. */
	public interface Handler {
		Object invoke(Object[] args) throws Exception;
	}

	/** Method name to its handler. */
	public static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

	static final HttpServlet SERVLET = new HessianServlet();

	private static final Map<String, HessianSkeleton> SKELETONS = new HashMap<String, HessianSkeleton>();

	private static Connection connection;

	static final String[] SERVICES = { "IAirService", "IMemberService", "ISystemService", "IHotelService", "ITrainService",
			"ITripService", "IAtomService", "IRateService", "ITicketSearchService", "ISearchFlightService" };

	public static void start(Map<String, HttpServlet> routes) throws Exception {
		connection = DriverManager.getConnection("jdbc:h2:mem:backend;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		run("/schema.sql");
		run("/backend.sql");
		for (String name : SERVICES) {
			Class<?> api = Class.forName("com.yf.system.base.service." + name);
			Object impl = Proxy.newProxyInstance(api.getClassLoader(), new Class[] { api }, new Tables());
			SKELETONS.put(name.toLowerCase(), new HessianSkeleton(impl, api));
		}
		HANDLERS.put("findAllFlightinfo", args -> flights((FlightSearch) args[0]));
		routes.put("/web_inter/aliair", new WebInter());
		routes.put("/web_inter/qunarair", new WebInter());
	}

	/** The flights of a route on a date (optional airline), cabins cheapest first, from STUB_FLIGHT. */
	public static List<FlightInfo> flights(FlightSearch search) throws SQLException {
		String air = search.getAirCompanyCode() == null ? "ALL" : search.getAirCompanyCode();
		List<FlightInfo> list = new ArrayList<FlightInfo>();
		for (Map<String, Object> f : query("SELECT * FROM STUB_FLIGHT WHERE DEP=? AND ARR=? AND (?='ALL' OR AIRCODE=?) ORDER BY DEPTIME",
				search.getStartAirportCode(), search.getEndAirportCode(), air, air)) {
			FlightInfo info = new FlightInfo();
			info.setAirline((String) f.get("FLIGHTNO"));
			info.setAirCompany((String) f.get("AIRCODE"));
			info.setAirCompanyName((String) f.get("AIRNAME"));
			info.setStartAirport((String) f.get("DEP"));
			info.setEndAirport((String) f.get("ARR"));
			info.setStartAirportHZL("");
			info.setEndAirportHZL("");
			info.setDepartTime(Timestamp.valueOf(search.getFromDate() + " " + f.get("DEPTIME") + ":00"));
			info.setArriveTime(Timestamp.valueOf(search.getFromDate() + " " + f.get("ARRTIME") + ":00"));
			info.setAirplaneType((String) f.get("PLANE"));
			info.setYPrice((Integer) f.get("YPRICE"));
			info.setAirportFee((Integer) f.get("AIRPORTFEE"));
			info.setFuelFee((Integer) f.get("FUELFEE"));
			info.setCarbins(new ArrayList<CarbinInfo>());
			for (Map<String, Object> c : query("SELECT * FROM STUB_FLIGHTCABIN WHERE FLIGHTNO=? ORDER BY PRICE", info.getAirline())) {
				CarbinInfo cabin = new CarbinInfo();
				cabin.setCabin((String) c.get("CABIN"));
				cabin.setPrice(((Integer) c.get("PRICE")).floatValue());
				cabin.setDiscount((Integer) c.get("DISCOUNT"));
				cabin.setLevel((Integer) c.get("DISCOUNT"));
				cabin.setSeatNum((String) c.get("SEATS"));
				info.getCarbins().add(cabin);
			}
			info.setLowCarbin(info.getCarbins().isEmpty() ? null : info.getCarbins().get(0));
			list.add(info);
		}
		return list;
	}

	/** Web_inter AliAir / QunarAir: each flight's lowest fare as AirNo=..&Price=..&zhekou=(discount/10), "@" after each. */
	static class WebInter extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			FlightSearch search = new FlightSearch();
			search.setStartAirportCode(req.getParameter("Scitycode"));
			search.setEndAirportCode(req.getParameter("Ecitycode"));
			search.setFromDate(req.getParameter("Sday"));
			StringBuilder text = new StringBuilder();
			try {
				for (FlightInfo f : flights(search)) {
					text.append("AirNo=" + f.getAirline() + "&Price=" + f.getLowCarbin().getPrice().intValue() + "&zhekou="
							+ f.getLowCarbin().getDiscount() / 10 + "@");
				}
			} catch (Exception e) {
				resp.sendError(400, String.valueOf(e));
				return;
			}
			resp.setContentType("text/plain;charset=UTF-8");
			resp.getWriter().print(text);
		}
	}

	/** The stand-in's database, for tests and the other stand-ins. */
	public static synchronized Connection db() {
		return connection;
	}

	/** Runs a script from the class path, statements separated by ";" at a line end. */
	static void run(String resource) throws SQLException {
		InputStream in = BackendStub.class.getResourceAsStream(resource);
		if (in == null) {
			return;
		}
		String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		Statement st = connection.createStatement();
		for (String sql : script.split(";\\s*\n")) {
			if (sql.replaceAll("(?m)^--.*$", "").trim().length() > 0) {
				st.execute(sql);
			}
		}
		st.close();
	}

	/** Runs a query with parameters and returns its rows as maps (column label to value). */
	public static synchronized List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
		return mapResult(sql, params);
	}

	/** Runs an update with parameters. */
	public static synchronized int update(String sql, Object... params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	static List<Map<String, Object>> rows(ResultSet rs) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i), rs.getObject(i));
			}
			rows.add(row);
		}
		rs.close();
		return rows;
	}

	/** The Hessian end point: the last path segment names the interface. */
	static class HessianServlet extends HttpServlet {
		static final long serialVersionUID = 1L;

		private final SerializerFactory factory = new SerializerFactory();

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			String path = req.getRequestURI();
			HessianSkeleton skeleton = SKELETONS.get(path.substring(path.lastIndexOf('/') + 1).toLowerCase());
			if (skeleton == null || !"POST".equals(req.getMethod())) {
				resp.sendError(404, path);
				return;
			}
			resp.setContentType("x-application/hessian");
			try {
				skeleton.invoke(req.getInputStream(), resp.getOutputStream(), factory);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	/** Generic table access by method name; other methods go to HANDLERS. */
	static class Tables implements InvocationHandler {

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			synchronized (BackendStub.class) {
				if (HANDLERS.containsKey(name)) {
					return HANDLERS.get(name).invoke(args);
				}
				if (name.equals("findMapResultBySql")) {
					return mapResult((String) args[0], (Object[]) args[1]);
				}
				if (name.startsWith("findAll") && name.endsWith("BySql")) {
					return beans(entity(m), limit((String) args[0], "", (Integer) args[1], (Integer) args[2]));
				}
				if (name.startsWith("findAll")) {
					Class<?> type = entity(m);
					return beans(type, limit("SELECT * FROM " + table(type) + " " + args[0], (String) args[1], (Integer) args[2], (Integer) args[3]));
				}
				if (name.startsWith("find")) {
					Class<?> type = m.getReturnType();
					List<Object> list = beans(type, "SELECT * FROM " + table(type) + " WHERE ID=" + ((Number) args[0]).longValue());
					return list.isEmpty() ? null : list.get(0);
				}
				if (name.startsWith("create")) {
					return create(args[0]);
				}
				if (name.startsWith("update") && name.endsWith("IgnoreNull")) {
					return update(args[0]);
				}
				if (name.startsWith("excute") && name.endsWith("BySql")) {
					Statement st = connection.createStatement();
					int n = st.executeUpdate((String) args[0]);
					st.close();
					return n;
				}
				if (name.startsWith("count") && name.endsWith("BySql")) {
					Object v = mapResult((String) args[0]).get(0).values().iterator().next();
					return ((Number) v).intValue();
				}
			}
			throw new UnsupportedOperationException(name);
		}
	}

	/** The entity a method reads: List<Foo> returned, or the method's name findAllFoo. */
	static Class<?> entity(Method m) throws ClassNotFoundException {
		if (m.getGenericReturnType() instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
		}
		String name = m.getName().replaceFirst("^findAll", "").replaceFirst("BySql$", "");
		return Class.forName("com.yf.system.base." + name.toLowerCase() + "." + name);
	}

	static String table(Class<?> type) {
		return "T_" + type.getSimpleName().toUpperCase();
	}

	static String limit(String sql, String orderby, int limit, int offset) {
		sql = sql + " " + (orderby == null ? "" : orderby);
		return limit < 0 ? sql : sql + " OFFSET " + offset + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
	}

	static List<Map<String, Object>> mapResult(String sql, Object... params) throws SQLException {
		PreparedStatement st = connection.prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++) {
			st.setObject(i + 1, params[i]);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (st.execute()) {
			rows = rows(st.getResultSet());
		}
		st.close();
		return rows;
	}

	static List<Object> beans(Class<?> type, String sql) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> row : mapResult(sql)) {
			Object bean = type.newInstance();
			for (Map.Entry<String, Object> col : row.entrySet()) {
				Method setter = setter(type, col.getKey().toUpperCase().replaceFirst("^C_", ""));
				if (setter != null && col.getValue() != null) {
					setter.invoke(bean, convert(col.getValue(), setter.getParameterTypes()[0]));
				}
			}
			list.add(bean);
		}
		return list;
	}

	static Method setter(Class<?> type, String property) {
		for (Method m : type.getMethods()) {
			if (m.getName().equalsIgnoreCase("set" + property) && m.getParameterTypes().length == 1) {
				return m;
			}
		}
		return null;
	}

	/** The bean's properties (name to value) read through its getters, the id aside. */
	static Map<String, Object> properties(Object bean) throws Exception {
		Map<String, Object> props = new LinkedHashMap<String, Object>();
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("get") && m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
					&& !m.getName().equals("getId")) {
				props.put(m.getName().substring(3).toUpperCase(), m.invoke(bean));
			}
		}
		return props;
	}

	static Object create(Object bean) throws Exception {
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Map.Entry<String, Object> p : properties(bean).entrySet()) {
			if (p.getValue() != null) {
				cols.append(cols.length() > 0 ? "," : "").append("C_").append(p.getKey());
				marks.append(marks.length() > 0 ? "," : "").append("?");
				values.add(p.getValue());
			}
		}
		String sql = cols.length() == 0 ? "INSERT INTO " + table(bean.getClass()) + " DEFAULT VALUES"
				: "INSERT INTO " + table(bean.getClass()) + " (" + cols + ") VALUES (" + marks + ")";
		PreparedStatement ps = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < values.size(); i++) {
			ps.setObject(i + 1, values.get(i));
		}
		ps.executeUpdate();
		ResultSet keys = ps.getGeneratedKeys();
		keys.next();
		setter(bean.getClass(), "Id").invoke(bean, keys.getLong(1));
		ps.close();
		return bean;
	}

	static int update(Object bean) throws Exception {
		StringBuilder sets = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Map.Entry<String, Object> p : properties(bean).entrySet()) {
			if (p.getValue() != null) {
				sets.append(sets.length() > 0 ? "," : "").append("C_").append(p.getKey()).append("=?");
				values.add(p.getValue());
			}
		}
		if (values.isEmpty()) {
			return 0;
		}
		values.add(bean.getClass().getMethod("getId").invoke(bean));
		return update("UPDATE " + table(bean.getClass()) + " SET " + sets + " WHERE ID=?", values.toArray());
	}

	static Object convert(Object value, Class<?> type) {
		if (type.isInstance(value)) {
			return value;
		}
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == long.class || type == Long.class) {
				return n.longValue();
			}
			if (type == int.class || type == Integer.class) {
				return n.intValue();
			}
			if (type == float.class || type == Float.class) {
				return n.floatValue();
			}
			if (type == double.class || type == Double.class) {
				return n.doubleValue();
			}
		}
		if (type == String.class) {
			return String.valueOf(value);
		}
		return value;
	}
}
