/*
 * Runs Jetifier's processor once, with its bundled default mapping config, over one input archive
 * and writes the AndroidX-rewritten copy to the output path.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

/**
 * Build step: rewrites a library built on the old support library (android.support.*) to AndroidX,
 * as Gradle's Jetifier does. Usage: java -cp jetifier-processor... Jetify.java in.aar out.aar
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        // args[0] is read and args[1] is written; with fewer than two arguments main throws before
        // any transform runs.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
