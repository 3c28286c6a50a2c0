/*
 * Jetifies each .aar in the directory named by the first argument into a file of the same name in
 * the directory named by the second, using Jetifier's default configuration.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Jetify SRC_DIR OUT_DIR: runs Jetifier over each SRC_DIR/NAME.aar into OUT_DIR/NAME.aar (support library to AndroidX). */
public class Jetify {
  public static void main(String[] args) {
    File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
    Set<FileMapping> mappings = new HashSet<>();
    for (File aar : aars) {
      File out = new File(args[1], aar.getName());
      // Only outputs that are missing or older than their source are redone; an equal timestamp
      // counts as current.
      if (!out.exists() || out.lastModified() < aar.lastModified()) {
        mappings.add(new FileMapping(aar, out));
      }
    }
    // When nothing is stale, no processor is built.
    if (mappings.isEmpty()) {
      return;
    }
    Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, false, false, false, null);
    processor.transform2(mappings, true, false);
  }
}
