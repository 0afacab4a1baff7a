package com.yf.stub;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in of the outside systems (not part of the product): one program on 127.0.0.1 that serves
 * the back end over Hessian and every partner API the code calls, each reply computed from the
 * request over the small data sets in stubs/. Tests call start(); by hand:
 * mvn -Dexec.classpathScope=test exec:java -Dexec.mainClass=com.yf.stub.StubServer
 */
public class StubServer {

	/** HTTP ports the code and the settings name. */
	static final int[] PORTS = { 80, 8080, 8087, 8099, 30003 };

	/** Path prefix (lower case) to the servlet that answers it; the longest prefix wins. */
	static final Map<String, HttpServlet> ROUTES = new TreeMap<String, HttpServlet>();

	private static Server server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		BackendStub.start(ROUTES);
		TrainStub.start(ROUTES);
		ChunqiuStub.start(ROUTES);
		PayStub.start(ROUTES);
		TongchengStub.start(ROUTES);
		VisaStub.start(ROUTES);
		FlightStub.start(ROUTES);
		InsuranceStub.start(ROUTES);
		SmsStub.start(ROUTES);
		TerminalStub.start(ROUTES);
		FtpStub.start(ROUTES);
		server = new Server();
		for (int port : PORTS) {
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(port);
			server.addConnector(connector);
		}
		server.addConnector(PayStub.tls(server));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new Dispatcher()), "/*");
		server.setHandler(context);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-ins started");
		server.join();
	}

	/** Sends each request to the route with the longest matching prefix, any case. */
	static class Dispatcher extends HttpServlet {
		static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws javax.servlet.ServletException, IOException {
			String path = req.getRequestURI().toLowerCase();
			HttpServlet target = null;
			int best = -1;
			for (Map.Entry<String, HttpServlet> e : ROUTES.entrySet()) {
				if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					target = e.getValue();
				}
			}
			if (target == null && path.endsWith("service")) {
				target = BackendStub.SERVLET;
			}
			if (target == null) {
				resp.sendError(404, path);
				return;
			}
			target.service(req, resp);
		}
	}
}
