/*
 * Loads the system partition's build.prop into a Properties table on each open() call and answers
 * key lookups with a fallback the caller supplies.
 */
package app.quasavel.ui;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProp {

  private final Properties props = new Properties();

  private BuildProp() throws IOException {
    File file = new File(Environment.getRootDirectory(), "build.prop");
    try (FileInputStream input = new FileInputStream(file)) {
      // The stream is closed even when loading fails, and any read error propagates out of open().
      this.props.load(input);
    }
  }

  public String getProperty(String key, String value) {
    return this.props.getProperty(key, value);
  }

  public static BuildProp open() throws IOException {
    return new BuildProp();
  }
}
