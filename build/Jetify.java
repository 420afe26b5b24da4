// Build step: rewrites a library's old support-library references to AndroidX with Google's Jetifier
// (com.android.tools.build.jetifier:jetifier-processor), as a Gradle build with enableJetifier would.
// Run by build/android-res.sh with Java's single-file launcher:  java -cp 'jetifier/*' Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
