/*
 * Tests the two Configuration classes. The first is loaded from a file under user.home and from a
 * file named by a system property, can pull in includes, and looks up prefix and mode keys before
 * plain ones through typed getters. The second, in the conf package, reports which key matched and
 * reads its mode from a prefixed "mode" value. Each test points user.home at a temporary folder
 * and restores all system properties afterwards.
 */
package org.talvizo.commons.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	private static final String APP = "talvizotestapp";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Properties saved;

	@Before
	public void pointUserHomeAtTheFolder() {
		// A clone is kept because setProperties later replaces the whole set, which undoes both
		// user.home and any property a test adds, such as APP + ".conf".
		saved = (Properties) System.getProperties().clone();
		System.setProperty("user.home", folder.getRoot().getPath());
	}

	@After
	public void restoreSystemProperties() {
		System.setProperties(saved);
	}

	private File write(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void laterSourcesOverrideEarlierOnes() throws Exception {
		// The home file is ".talvizotestapp/talvizotestapp.conf" inside the folder that user.home
		// now names.
		write("." + APP + "/" + APP + ".conf", "a=home\nb=home\n");
		// The property APP + ".conf" names a file that is read after the home file, so its b=prop
		// replaces b=home while a keeps "home".
		System.setProperty(APP + ".conf", write("prop.conf", "b=prop\n").getPath());

		Configuration configuration = ConfigurationLoader.getConfiguration(APP);

		assertEquals("home", configuration.getProperty("a"));
		assertEquals("prop", configuration.getProperty("b"));
	}

	@Test
	public void includesOverrideAndMustExist() throws Exception {
		File include = write("include.conf", "a=include\n");
		// The key APP + ".include" names another file; with ALLOW_INCLUDES its values replace
		// those of the file that includes it, so a becomes "include".
		write("." + APP + "/" + APP + ".conf", "a=home\n" + APP + ".include=" + include.getPath() + "\n");
		Configuration configuration = new Configuration();
		ConfigurationLoader.loadConfiguration(configuration, APP, ConfigurationLoader.USE_USER_HOME | ConfigurationLoader.ALLOW_INCLUDES);
		assertEquals("include", configuration.getProperty("a"));

		// Once the included file is gone, loading must throw FileNotFoundException rather than
		// skip the include.
		include.delete();
		try {
			ConfigurationLoader.loadConfiguration(new Configuration(), APP, ConfigurationLoader.USE_USER_HOME | ConfigurationLoader.ALLOW_INCLUDES);
			fail("a missing include must throw");
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void prefixAndModeKeysComeFirstAndTypedGettersReadThem() throws Exception {
		Configuration configuration = new Configuration();
		configuration.setProperty("port", "1");
		configuration.setProperty("app.port", "2");
		configuration.setProperty("app.TEST.port", "3");
		configuration.setProperty("app.debug", "true");
		configuration.setProperty("file", folder.getRoot().getPath());
		configuration.setPrefix("app");
		// With prefix "app", "port" is looked up as app.port first, giving 2 instead of plain
		// port's 1.
		assertEquals(2, configuration.getInt("port", 0));
		configuration.setMode(Mode.TEST);

		// With mode TEST, app.TEST.port comes ahead of app.port and gives 3; a key found in no
		// form returns the given default, 7.
		assertEquals(3, configuration.getInt("port", 0));
		assertEquals(7, configuration.getInt("absent", 7));
		assertTrue(configuration.getBoolean("debug", false));
		assertFalse(configuration.getBoolean("absent", false));
		assertEquals(folder.getRoot(), configuration.getFile("file"));
		// getFile throws FileNotFoundException both for a key that is absent and for one,
		// "missing", whose path "none" is never created in the folder.
		for (String absent : new String[] { "absent", "missing" }) {
			configuration.setProperty("missing", new File(folder.getRoot(), "none").getPath());
			try {
				configuration.getFile(absent);
				fail(absent);
			} catch (FileNotFoundException e) {
			}
		}
	}

	@Test
	public void confConfigurationNamesTheMatchingKeyAndReadsItsMode() {
		org.talvizo.commons.io.conf.Configuration configuration = new org.talvizo.commons.io.conf.Configuration();
		configuration.setValue("db", "plain");
		configuration.setValue("test.db", "mode");
		configuration.setValue("app.db", "prefix");
		configuration.setPrefix("app");
		// The mode key carries the prefix, app.mode, and updateMode reads it, turning the value
		// "test" into Mode.TEST.
		configuration.setValue("app.mode", "test");
		configuration.updateMode();
		assertEquals(org.talvizo.commons.io.conf.Mode.TEST, configuration.getMode());

		// With everything switched on, the prefixed key app.db wins over test.db; with only the
		// mode switched on, test.db is the key that matches.
		assertEquals("app.db", configuration.getKeyValue("db", org.talvizo.commons.io.conf.Configuration.WITH_ALL_ONOFF).key);
		assertEquals("test.db", configuration.getKeyValue("db", org.talvizo.commons.io.conf.Configuration.WITH_MODE_ONOFF).key);
		// app.test.db, with both prefix and mode, ranks above app.db and test.db.
		configuration.setValue("app.test.db", "both");
		assertEquals("both", configuration.getString("db"));
		assertEquals("dflt", configuration.getString("absent", "dflt"));
	}
}
