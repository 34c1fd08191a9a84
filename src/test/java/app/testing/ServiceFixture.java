package app.testing;

import java.io.File;

import app.config.LocalizedProperties;
import webservice.WebService;

/**
 * Gives a test a throw-away home and the stand-in web service on a free localhost port,
 * with the addresses of version.properties pointed at it. Each test class runs in a JVM of
 * its own (see the pom), so the program's singletons start from this state.
 */
public class ServiceFixture {

	public static WebService start(File folder) throws Exception {
		File home = new File(folder, "home");
		File data = new File(folder, "service");
		home.mkdirs();
		data.mkdirs();
		System.setProperty("user.home", home.getPath());
		WebService service = new WebService(0, data);
		LocalizedProperties props = LocalizedProperties.getInstance();
		for (String key : props.stringPropertyNames())
			props.setProperty(key, props.getProperty(key).replace("localhost:8642", "localhost:" + service.getPort()));
		return service;
	}
}
